/*
 * Holds one memo (title, description, date, type, flags, colours, location, alarm time and a
 * drawing) and serializes itself whole to a .imm file whose .jpg, .txt and .3gpp siblings share
 * its name stem. The drawing is a flat list of points in which an escape point carries a command
 * and the next point carries its operand. drawPath replays that list onto a canvas, caching each
 * finished stroke as a StrokeRecord. drawPathMatrix replays the whole list through a matrix for
 * renderBitmap, which feeds the share image and the thumbnail. rewind undoes strokes using that
 * cache, so it only knows strokes that drawPath has already seen. Deserialization runs no
 * constructor or field initializer here, so transient fields start null and a loaded memo needs
 * init, setPath and createPaint before drawing or using its paths.
 */
package com.blogspot.renrelio.immultimemo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import unnamed.FileUtils;

public class IMMemoInfo implements Serializable {
	private static final long serialVersionUID = 7105231L;
	public static final int TYPE_CORRUPT = 98;
	public static final int TYPE_MEMO = 1;	// Old memo format
	public static final int TYPE_TEXT = 2;	// text memo
	public static final int TYPE_MEMO2 = 3;	// current memo format
	public static final int TYPE_VOICE = 4;	// voice memo
	public static final int TYPE_UNLOADED = 99;	// not open and loaded memo file which type is unknown
	
	// marks a point whose y holds a command instead of a coordinate
	public static final int ESCAPE_VALUE = -0x10000;
	
	/**
	 * Command codes read from an escape point's y. The bound commands fall to the default branch
	 * in every reader below. MOVE_POINT opens a stroke, DRAW adds a smoothed segment and END_POINT
	 * closes it, each at its operand's coordinates. COLOR and WIDTH take their value from the
	 * operand's x.
	 */
	public static final int CMD_BOUND_LT = 5;
	public static final int CMD_BOUND_RB = 6;
	public static final int CMD_END_POINT = 1;
	public static final int CMD_MOVE_POINT = 2;
	public static final int CMD_COLOR = 3;
	public static final int CMD_DRAW = 4;
	public static final int CMD_WIDTH = 7;
	    	
	public String title = "";
    public String desc = "";
	private Date date = new Date();
	/**
	 * Stored as 0 or 1 rather than a boolean; only setChecked and getChecked touch it, apart from
	 * copy.
	 */
	private int bChecked = 0;
	
	/**
	 * Encoded drawing. For example [esc MOVE, (10,10), esc DRAW, (20,14), esc END, (30,18)] is one
	 * three-point stroke. Each command applies to exactly one following point.
	 */
	public ArrayList<IMPoint> mArray = new ArrayList<IMPoint>();
	public int nType = TYPE_UNLOADED;
	public int backColor = 0x00000000;
	public boolean backExist = false;
	public String pin = "";
	public boolean locExist = false;
	public double lat = 0;
	public double lng = 0;
	/**
	 * Wall-clock alarm time in milliseconds; 0 means no alarm, and setAlarm resets it to 0 when
	 * the time is too close or already past.
	 */
	public long mAlarm = 0;	
	public int textColor = 0x00000000;
	
	public transient Bitmap mThumbnail = null;
	/**
	 * Stroke cache owned by drawPath and consumed by rewind. Entries are in mArray order, and each
	 * entry's endIndex is where drawPath resumes parsing.
	 */
	public transient ArrayList<StrokeRecord> mDrawArray = null;
	public transient Paint mPaint;
	public transient String mMemoPath;
	public transient String mImagePath;
    public transient String mTextPath;
    public transient String mVoicePath;
	
	// a finished stroke cached for redrawing, covering mArray[startIndex, endIndex)
	public class StrokeRecord {
		/**
		 * Held already shifted by offsetX/offsetY, because drawPath offsets the same Path object
		 * after storing it.
		 */
		public Path path = new Path();
		public int color = Color.WHITE;
		public int startIndex = 0;
		public int endIndex = 0;
		public float offsetX = 0;
		public float offsetY = 0;
		public int strokeWidth = 5;
	}
	
	/**
	 * Inner class, so serializing a point also writes a reference to its enclosing memo.
	 */
	public class IMPoint implements Serializable {
		private static final long serialVersionUID = 7105231000L;
		
		public float x;
		public float y;
		IMPoint(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}	

	IMMemoInfo() {
		bChecked = 0;
    	// All four paths share one millisecond timestamp stem, so the files of one memo differ
    	// only by extension.
    	mMemoPath = FileUtils.getFolderPath(IMApp.FOLDER_NAME) + "/memo_" + String.valueOf(date.getTime()) + ".imm";
    	mImagePath = FileUtils.getFolderPath(IMApp.FOLDER_NAME) + "/memo_" + String.valueOf(date.getTime()) + ".jpg";
    	mTextPath = FileUtils.getFolderPath(IMApp.FOLDER_NAME) + "/memo_" + String.valueOf(date.getTime()) + ".txt";
    	mVoicePath = FileUtils.getFolderPath(IMApp.FOLDER_NAME) + "/memo_" + String.valueOf(date.getTime()) + ".3gpp";
    	mDrawArray = new ArrayList<StrokeRecord>();
	}
	
    /**
     * Widens bounds to the union of itself and par. An empty rectangle is not special-cased, so
     * its zero edges still take part.
     */
    void appendBounds(RectF bounds, RectF par) {
        if (bounds.left > par.left) {
            bounds.left = par.left;
        }
        if (bounds.top > par.top) {
            bounds.top = par.top;
        }
        if (bounds.right < par.right) {
            bounds.right = par.right;
        }
        if (bounds.bottom < par.bottom) {
            bounds.bottom = par.bottom;
        }       	
    }

	/**
	 * Iterates indices start through len - 1, so len acts as an exclusive end index rather than a
	 * count. Only operands of move, draw and end commands widen the box. setEmpty fires only when
	 * start is not below len; a range holding nothing but colour or width commands keeps the
	 * 65536/0 starting values.
	 */
	void calcBound(ArrayList<IMPoint> array, int start, int len, RectF bounds) {
	    bounds.left = 65536;
	    bounds.top = 65536;
	    bounds.right = 0;
	    bounds.bottom = 0;
	    int nType = 0;
	    
	    int pos;
	    for (pos = start; pos < len; ++pos) {
	        IMPoint point = array.get(pos);
	        if (point.x == ESCAPE_VALUE) {
	            nType = (int)point.y;
	            continue;
	        } else {
	            switch (nType) {
	                case CMD_MOVE_POINT:
	                case CMD_DRAW:
	                case CMD_END_POINT:
	    	            if (bounds.left > point.x) {
	    	                bounds.left = point.x;
	    	            }
	    	            if (bounds.top > point.y) {
	    	                bounds.top = point.y;
	    	            }
	    	            if (bounds.right < point.x) {
	    	                bounds.right = point.x;
	    	            }
	    	            if (bounds.bottom < point.y) {
	    	                bounds.bottom = point.y;
	    	            }
	                    break;
	                default:
	                    break;
	            }
	            // Resetting after every operand means a point with no escape before it is read as
	            // type 0 and ignored.
	            nType = 0;
	        }
	    }
	    if (pos == start) {
	        bounds.setEmpty();
	    }
	}

	/**
	 * Returns whether there was drawing data to discard, and clears the stroke cache with it so
	 * stale indices cannot outlive the points.
	 */
	boolean clear() {
		boolean bResult = false;
		if (mArray.size() > 0) bResult = true;
		mDrawArray.clear();
		mArray.clear();
		return bResult;
	}
	
	void clearThumbnail() {
	    mThumbnail = null;
	}	

	/**
	 * Compares by creation date only, and treats a memo with a null date as equal to anything.
	 */
	public int compareTo(Date another) {
	    if (date != null) return date.compareTo(another); else return 0;
	}
	
    /**
     * Same scan as calcBound over all of mArray. Unlike calcBound, bHasData makes the result empty
     * whenever no move, draw or end operand exists, and not only when the list is empty.
     */
    void computeBounds(RectF bounds) {
        bounds.left = 65536;
        bounds.top = 65536;
        bounds.right = 0;
        bounds.bottom = 0;
        int bHasData = 0;
        int nType = 0;

        for (IMPoint point : mArray) {
            if (point.x == ESCAPE_VALUE) {
                nType = (int) point.y;
            } else {
                switch (nType) {
                case CMD_DRAW:
                case CMD_END_POINT:
                case CMD_MOVE_POINT:
                    bHasData = 1;
                    if (bounds.left > point.x) {
                        bounds.left = point.x;
                    }
                    if (bounds.top > point.y) {
                        bounds.top = point.y;
                    }
                    if (bounds.right < point.x) {
                        bounds.right = point.x;
                    }
                    if (bounds.bottom < point.y) {
                        bounds.bottom = point.y;
                    }
                    break;
                default:
                    break;
                }
                nType = 0;
            }
        }
        if (bHasData == 0) {
            bounds.setEmpty();
        }
    }

	/**
	 * Rewrites an old-format drawing in place. An escape and the single point after it are kept as
	 * they are. Every other bare point gets a DRAW escape in front, and white is set first.
	 * Example: [esc MOVE, p1, p2, esc END, p3] becomes [esc COLOR, (WHITE,0), esc MOVE, p1, esc
	 * DRAW, p2, esc END, p3]. It returns false and changes nothing for other types.
	 */
	boolean convert() {
		boolean bResult = false;
		if (nType == TYPE_MEMO) {
			nType = TYPE_MEMO2;
			ArrayList<IMPoint> array = new ArrayList<IMPoint>();
			array.add(new IMPoint(ESCAPE_VALUE, CMD_COLOR));
			array.add(new IMPoint(Color.WHITE, 0));
			boolean bMoved = false;
			for (IMPoint point : mArray) {
				if (point.x == ESCAPE_VALUE) {
					array.add(new IMPoint(point.x, point.y));
					bMoved = true;
				} else if (bMoved) {
					array.add(new IMPoint(point.x, point.y));
					bMoved = false;
				} else {
					array.add(new IMPoint(ESCAPE_VALUE, CMD_DRAW));
					array.add(new IMPoint(point.x, point.y));
				}
			}
			mArray.clear();
			for (int pos = 0; pos < array.size(); ++pos) {
				IMPoint point = array.get(pos);
				mArray.add(new IMPoint(point.x, point.y));
			}
			array.clear();
			bResult = true;
		}
		return bResult;
	}
	
	public void copy(IMMemoInfo other) {
		title = other.title;
		desc = other.desc;
		date = other.date;
		bChecked = other.bChecked;
		// The new list holds the same IMPoint objects as other.mArray, so lists are separate but
		// points are shared. The Collections.copy after it copies those same references again.
		// Transient fields such as paths, paint, cache and thumbnail are not copied.
		mArray = new ArrayList<IMPoint>(other.mArray);
		Collections.copy(mArray, other.mArray);
		nType = other.nType;
		backColor = other.backColor;
		backExist = other.backExist;
		pin = other.pin;
		locExist = other.locExist;
		lat = other.lat;
		lng = other.lng;
		mAlarm = other.mAlarm;
		textColor = other.textColor;
	}
	
	/**
	 * Width 5 and white match the defaults that drawPath and StrokeRecord assume. Round joins and
	 * caps let the smoothed segments meet without corners.
	 */
	public void createPaint() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(5);		
	}

	/**
	 * Always regenerates the JPEG at quality 80, unlike getShareImage, which reuses an existing
	 * file. When renderBitmap returns null the file created above is left empty and null is
	 * returned.
	 */
	public File createShareImage() {
		String path = getShareImagePath();
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		} 
		try {
			file.createNewFile();

	    	Bitmap bitmap = renderBitmap();
	    	
	    	if (bitmap != null) {
	            FileOutputStream fEncodeFos = new FileOutputStream(path);
	            BufferedOutputStream fbos = new BufferedOutputStream(fEncodeFos);
	            
	    	    boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fbos);
	    	    fbos.close();
	    	    if (compressed) {
	    	        	return file;
	    	    }
	    	}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;		
	}

	/**
	 * Rewrites the text file as the title, a space and newline, then the description. It returns
	 * null on any I/O failure.
	 */
	public File createShareText(Context context) {
		String path = getShareTextPath();
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		} 
		try {
			file.createNewFile();
			FileWriter fw = new FileWriter(file);
			fw.write(title);
			fw.write(" \n");
			fw.write(desc);
			fw.close();
			return file;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;		
	}	
	
	public void deleteShareText() {
		String path = getShareTextPath();
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		} 
	}
	
	/**
	 * Two phases. First it replays cached strokes, setting colour and width only when they change,
	 * and re-bases each one by removing the offset it was cached with and applying the new one.
	 * For example, a stroke cached at (10,20) and redrawn at (0,5) moves by (-10,-15). Then it
	 * parses mArray from the last cached endIndex, caching each newly closed stroke. mPaint must
	 * already exist (see createPaint), and mDrawArray must be non-null.
	 */
	public void drawPath(Canvas canvas, float fOffX, float fOffY) {
	    int previousColor = Color.WHITE;
	    int previousWidth = 5;
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(5);
		int nIndex = 0;
	    if (mDrawArray.size() > 0) {
			for (int pos = 0; pos < mDrawArray.size(); ++pos) {
				StrokeRecord sr = mDrawArray.get(pos);
			    Path path = new Path();
				if (sr.color != previousColor) {
					mPaint.setColor(sr.color);
					previousColor = sr.color;
				}
				if (sr.strokeWidth != previousWidth) {
					mPaint.setStrokeWidth(sr.strokeWidth);
					previousWidth = sr.strokeWidth;
				}
				path.set(sr.path);
				path.offset(-sr.offsetX, -sr.offsetY);
				path.offset(fOffX, fOffY);
		        canvas.drawPath(path, mPaint);
	            nIndex = sr.endIndex;				
			}
	    }
	    // Colour and width carry over from the last replayed record, so the paint matches what the
	    // uncached commands expect.
	    if (nIndex < mArray.size()) {
		    int nType = 0;
		    float x = 0;
		    float y = 0;
		    Path path = new Path();
		    // true while a stroke is open, from its move point to its end point; colour and width
		    // commands leave it as it is
		    boolean bNeedPath = false;
		    int startIndex = 0;
	        for (int pos = nIndex; pos < mArray.size(); ++pos) {
	            IMPoint point = mArray.get(pos);
	            if (point.x == ESCAPE_VALUE) {
	                nType = (int)point.y;
	            } else {
	                switch (nType) {
		                case CMD_END_POINT:
		                    path.lineTo(point.x, point.y);
		                    x = point.x;
		                    y = point.y;
		    				StrokeRecord sr = new StrokeRecord();
		    				sr.path = path;
		    				sr.color = previousColor;
		    				sr.startIndex = startIndex;
		    				// startIndex points at the MOVE escape and endIndex just past the END
		    				// operand, so the record covers exactly the stroke's own points.
		    				// Colour and width commands before the move stay outside that range
		    				// and are kept in the record's fields instead.
		    				sr.endIndex = pos + 1;
		    				sr.offsetX = fOffX;
		    				sr.offsetY = fOffY;
		    				sr.strokeWidth = previousWidth;
		    				mDrawArray.add(sr);
		    		        // Offsets the same Path object that was stored in sr, which is why sr
		    		        // keeps the offset it was drawn with.
		    		        path.offset(fOffX, fOffY);
		    		        canvas.drawPath(path, mPaint);
		                    bNeedPath = false;
		                    break;
		
		                case CMD_WIDTH:
		                    previousWidth = (int)point.x;
		        			mPaint.setStrokeWidth((int)point.x);
		                    break;
		                    
		                case CMD_MOVE_POINT:
		                    path = new Path();
		                    path.moveTo(point.x, point.y);
		                    x = point.x;
		                    y = point.y;
		                    startIndex = pos - 1;
		                    bNeedPath = true;
		                    break;
		                    
		                case CMD_COLOR:
		                    previousColor = (int)point.x;
		                    mPaint.setColor(previousColor);
		                    break;
		                    
		                case CMD_DRAW:
		                    // Curves towards the midpoint with the previous point as control,
		                    // which smooths the line. For example, from (0,0) with operand (10,4)
		                    // the curve ends at (5,2). The END lineTo or the final lineTo reaches
		                    // the real last point.
		                    path.quadTo(x, y, (point.x + x) / 2, (point.y + y) / 2);
		                    x = point.x;
		                    y = point.y;
		                    bNeedPath = true;
		                    break;
	                    default:
	                        bNeedPath = true;
	                        break;
	                }
	                nType = 0;
	            }
	        }
	        // An open stroke is drawn with a closing lineTo to its last point but is not cached,
	        // so it is reparsed on every call until its END arrives.
	        if (bNeedPath == true) {
	            path.lineTo(x, y);
		        path.offset(fOffX, fOffY);
	            canvas.drawPath(path, mPaint);
	        }
	    }	
	}

	/**
	 * Uncached full replay used for off-screen rendering. Each path is first offset and then
	 * transformed by matrix. The paint's colour and width are left as the last commands set them,
	 * so callers reset the paint first, as renderBitmap does through createPaint.
	 */
	public void drawPathMatrix(Canvas canvas, float fOffX, float fOffY, Matrix matrix) {
	    int nType = 0;
	    float x = 0;
	    float y = 0;
	    Path path = new Path();
	    // true unless the last stroke handled is closed; colour and width commands leave it as it is
	    boolean bNeedPath = true;
        for (int pos = 0; pos < mArray.size(); ++pos) {
            IMPoint point = mArray.get(pos);
            if (point.x == ESCAPE_VALUE) {
                nType = (int)point.y;
            } else {
                switch (nType) {
	                case CMD_END_POINT:
	                    path.lineTo(point.x, point.y);
	                    x = point.x;
	                    y = point.y;
	                    path.offset(fOffX, fOffY);
	                    path.transform(matrix);
	                    canvas.drawPath(path, mPaint);
	                    bNeedPath = false;
	                    break;
	
	                case CMD_WIDTH:
	        			mPaint.setStrokeWidth((int)point.x);
	                    break;
	                    
	                case CMD_MOVE_POINT:
	                    path = new Path();
	                    path.moveTo(point.x, point.y);
	                    x = point.x;
	                    y = point.y;
	                    bNeedPath = true;
	                    break;
	                    
	                case CMD_COLOR:
	                    mPaint.setColor((int)point.x);
	                    break;
	                    
	                case CMD_DRAW:
	                    path.quadTo(x, y, (point.x + x) / 2, (point.y + y) / 2);
	                    x = point.x;
	                    y = point.y;
	                    bNeedPath = true;
	                    break;
                    default:
                        bNeedPath = true;
                        break;
                }
                nType = 0;
            }
        }
    	if (bNeedPath == true) {
            path.lineTo(x, y);
	        path.offset(fOffX, fOffY);
            path.transform(matrix);
            canvas.drawPath(path, mPaint);
        }
	}
	
	@Override
	public boolean equals(Object obj) {
		// Identity is the date's text form, which has whole-second resolution. A String argument
		// is compared against that text directly; any other non-memo argument, null included,
		// makes the cast or field access throw.
		if (obj instanceof String) {
			String str = (String) obj;
			return date.toString().equals(str);
		}
		return date.toString().equals(((IMMemoInfo)obj).date.toString());
	}

	public boolean getChecked() {
		return bChecked == 1;
	}
	
	Date getDate() {
		return date;
	}
	/**
	 * Formats with the device's locale and 12/24-hour settings, date then time, separated by one
	 * space.
	 */
	public String getDateString(Context context) {
		java.text.DateFormat dfmt = android.text.format.DateFormat.getDateFormat(context);
		java.text.DateFormat tfmt = android.text.format.DateFormat.getTimeFormat(context);
		return dfmt.format(date) + " " + tfmt.format(date);
	}	
	public String getMemoPath() {
		return mMemoPath;
	}

	/**
	 * Reuses an existing image without re-rendering, so it can be stale after the drawing changes.
	 * createShareImage forces a new one.
	 */
	public File getShareImage() {
		String path = getShareImagePath();
		File file = new File(path);
		if (file.exists() == false) {
			try {
				file.createNewFile();
		    	Bitmap bitmap = renderBitmap();
		    	if (bitmap != null) {
		            FileOutputStream fEncodeFos = new FileOutputStream(path);
		            BufferedOutputStream fbos = new BufferedOutputStream(fEncodeFos);
		            
		    	    boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fbos);
		    	    fbos.close();
		    	    if (compressed) {
		    	        	return file;
		    	    }
		    	}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
		return file;
	}
	
	public String getShareImagePath() {
		return mImagePath;
	}

	/**
	 * Reuses an existing text file, so edits to title or description are not reflected until
	 * createShareText rewrites it.
	 */
	public File getShareText(Context context) {
		String path = getShareTextPath();
		File file = new File(path);
		if (file.exists() == false) {
			try {
				file.createNewFile();
				FileWriter fw = new FileWriter(file);
				fw.write(title);
				fw.write(" \n");
				fw.write(desc);
				fw.close();
				return file;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
		return file;
	}

	public String getShareTextPath() {
		return mTextPath;
	}

	/**
	 * The voice file is never created here; null means no recording exists at the memo's voice
	 * path.
	 */
	public File getShareVoice() {
		String path = getShareVoicePath();
		File file = new File(path);
		if (file.exists() == false) {
			return null;
		}
		return file;
	}
	
	public String getShareVoicePath() {
		return mVoicePath;
	}
	
	Bitmap getThumbnail() {
		if (mThumbnail == null) {
	    	Bitmap bitmap = renderBitmap();
	    	if (bitmap != null) {
	        	// The half-size render is squeezed to a fixed 480 by 64 whatever its aspect. The
	        	// result is cached until clearThumbnail, and no thumbnail is kept when the drawing
	        	// has no extent.
	        	mThumbnail = Bitmap.createScaledBitmap(bitmap, 96 * 5, 64, true);
	    	}
	    }
		return mThumbnail;		
	}
	
	@Override
	public int hashCode() {
		// Consistent with equals because both use the date text. setAlarm also uses this value as
		// the intent type, so each memo gets its own alarm while re-arming the same memo replaces
		// its earlier one.
		return date.toString().hashCode();
	}
	
	/**
	 * Called after deserialization to rebuild the transient stroke cache. pin is made non-null
	 * because a stream that lacks the field leaves it null.
	 */
	void init() {
		mDrawArray = new ArrayList<StrokeRecord>();
		if (pin == null) pin = "";
	}
	
	/**
	 * Undo step. When points follow the last cached stroke (an open stroke or trailing commands),
	 * only those are removed and the cache is kept. Otherwise the last cached stroke's range is
	 * removed with its record. For example, record [6,12) with 12 points removes indices 11 down
	 * to 6. With no cache at all, everything goes. Returns whether any data existed beforehand.
	 */
	boolean rewind() {
		boolean bResult = false;
		if (mArray.size() > 0) {
			bResult = true;
		}
		
		if (mDrawArray.size() > 0) {
			StrokeRecord sr = mDrawArray.get(mDrawArray.size() - 1);
			if (sr.endIndex < mArray.size()) {
				for (int pos = mArray.size() - 1; pos >= sr.endIndex; --pos) {
					mArray.remove(pos);
				}
			} else {
				// Math.min keeps the loop inside the list if it is shorter than the record's
				// endIndex.
				for (int pos = Math.min(mArray.size() - 1, sr.endIndex - 1); pos >= sr.startIndex; --pos) {
					mArray.remove(pos);
				}
				mDrawArray.remove(mDrawArray.size() - 1);
			}
		} else {
			for (int pos = mArray.size() - 1; pos >= 0; --pos) {
				mArray.remove(pos);
			}
		}
		
		return bResult;
	}
	
	/**
	 * Renders at half scale. The offset moves the bounds' top-left to the origin before scaling,
	 * so bounds (100,40) to (500,240) give a 200 by 100 bitmap. It returns null when either half
	 * dimension truncates to 0, including an empty drawing.
	 */
	private Bitmap renderBitmap() {
		RectF localBounds = new RectF();
    	computeBounds(localBounds);

    	Bitmap bitmap = null;
    	if ((int)localBounds.width() / 2 > 0 && (int)localBounds.height() / 2 > 0) {
	    	bitmap = Bitmap.createBitmap((int)localBounds.width() / 2, (int)localBounds.height() / 2, Bitmap.Config.ARGB_8888);
	    	Canvas canvas = new Canvas(bitmap);
	    	createPaint();
	    	Matrix matrix = new Matrix();
	    	matrix.setScale(0.5f, 0.5f);

	    	canvas.drawColor(backColor);
	    	drawPathMatrix(canvas, -localBounds.left, -localBounds.top, matrix);
    	}
		return bitmap;
	}
	
	/**
	 * Deleting first means the new serialization replaces the whole old file. The descriptor sync
	 * forces the bytes to storage before closing. Any exception is ignored, and the caller gets no
	 * result.
	 */
	void save() {
		try {
			File file = new File(getMemoPath());
			file.delete();
			if (file.createNewFile()) {
				FileOutputStream output = new FileOutputStream(file);
				ObjectOutputStream oos = new ObjectOutputStream(output);
				oos.writeObject(this);
				oos.flush();
				output.getFD().sync();
				oos.close();
				output.flush();
				output.close();
			}
		} catch (Exception e){
		}
	}
	
	/**
	 * Schedules a wake-up broadcast only when the alarm is more than 10 seconds ahead; an earlier
	 * or past time clears mAlarm instead. FLAG_UPDATE_CURRENT with the per-memo type refreshes the
	 * extras of an alarm already set for this memo.
	 */
	void setAlarm(Context context) {
		if (mAlarm != 0) {
			if (mAlarm > System.currentTimeMillis() + 10 * 1000) {
		        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		        Intent intent = new Intent(context, IMMultiMemo.AlarmReceiver.class);
		        intent.setAction(IMMultiMemo.ALARM_ACTION);
		        intent.setType(String.valueOf(hashCode()));
		        intent.putExtra("type", nType);
		        intent.putExtra("title", title);
		        intent.putExtra("date", getDateString(context));
		        
		        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		        manager.set(AlarmManager.RTC_WAKEUP, mAlarm, pendingIntent);
			} else {
				mAlarm = 0;
			}
		}
	}
	
	/**
	 * Expects a path ending in .imm. String.replace changes every occurrence, and a path without
	 * .imm leaves all four paths identical.
	 */
	void setPath(String path) {
		mMemoPath = path;
		mImagePath = path.replace(".imm", ".jpg");
		mTextPath = path.replace(".imm", ".txt");
		mVoicePath = path.replace(".imm", ".3gpp");
	}	

	public void setChecked(boolean bChecked) {
		if (bChecked) this.bChecked = 1;
		else this.bChecked = 0;
	}
	
	public void setDate(Date date) {
		this.date = date;
	}
}
