/*
 * Home-screen widget provider that shows one memo: a drawing's thumbnail, a text memo's body, or a
 * voice memo's title, each on a tinted skin image. onReceive handles two app actions. REFRESH
 * redraws a widget for the memo whose file name arrives in the extras. RELOAD binds
 * IMApp.currentMemo to a widget unless that file name is already stored in preferences. Both save
 * per-widget settings under keys ending in the widget id; onUpdate reads them back to redraw, and
 * onDeleted removes them. Each draw calls resolveSkin first, which sets the shared skinResId and
 * ringResId fields that the two update methods then read.
 */
package com.blogspot.renrelio.immultimemo;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Map;
import java.util.concurrent.Future;

import unnamed.FileUtils;
import unnamed.Utils;

public class IMWidget extends AppWidgetProvider {


	/**
	 * Background drawable picked by the latest resolveSkin call; a skin value outside 1 to 3, or
	 * an unmatched provider name, leaves it at its previous value.
	 */
	protected int skinResId;
	/**
	 * Ring overlay drawable; resolveSkin resets it to 0 on each call and only skin 3 sets it, and
	 * 0 means no ring is drawn.
	 */
	protected int ringResId;
	
	/**
	 * Snapshot of IMApp.currentMemo taken on each RELOAD broadcast.
	 */
	private static IMMemoInfo lastMemo;
    /**
     * Context from the latest onReceive. Both update methods load the skin through it, and
     * onReceive assigns it before super.onReceive dispatches to onUpdate, so it is set whenever
     * they run.
     */
    private static Context appContext;
	private static final String appTag = "MultiMemo";

	
	/**
	 * Shows a drawing: hides the text view, puts the bitmap and click intent on R.id.draw and lays
	 * the tinted skin behind it; does nothing when resolveSkin finds no widget info for the id.
	 */
	private void updateWidgetWithBitmap(Context context, int appWidgetId, Bitmap bitmap, int backColor, PendingIntent pendingIntent) {
		if (resolveSkin(context, appWidgetId)) {
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			
			remoteViews.setViewVisibility(R.id.text, View.GONE);
			remoteViews.setOnClickPendingIntent(R.id.draw, pendingIntent);
			remoteViews.setImageViewBitmap(R.id.draw, bitmap);
			// Canvas can only draw into a mutable bitmap, so the skin's resource bitmap is copied;
			// if the copy comes back null the background is not set at all.
			BitmapDrawable backDrawable = (BitmapDrawable)appContext.getResources().getDrawable(skinResId);		
			Bitmap backBitmap = backDrawable.getBitmap();
			Bitmap mutableBitmap = backBitmap.copy(backBitmap.getConfig(), true);
			if (mutableBitmap != null) {				
				Canvas canvas = new Canvas(mutableBitmap);
				// MULTIPLY scales each skin channel by the colour: under yellow (255,255,0) a
				// white pixel becomes (255,255,0), a grey 128 pixel becomes (128,128,0), and black
				// stays black.
				canvas.drawColor(backColor, PorterDuff.Mode.MULTIPLY);
				remoteViews.setImageViewBitmap(R.id.text_layout, mutableBitmap);
			}
			if (ringResId != 0) {
				remoteViews.setImageViewResource(R.id.ring, ringResId); 
			}
			// updateAppWidget replaces the widget's whole content, so every view state is set
			// again on each call.
			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		}
	}

	/**
	 * Text counterpart of updateWidgetWithBitmap: hides the drawing view, sets text, colour and
	 * size on R.id.text, then applies the same skin steps.
	 */
	private void updateWidgetWithText(Context context, int appWidgetId, String text, float fontSize, int textColor, int backColor, PendingIntent pendingIntent) {
		if (resolveSkin(context, appWidgetId)) {
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		
			remoteViews.setViewVisibility(R.id.draw, View.GONE);
			remoteViews.setOnClickPendingIntent(R.id.text, pendingIntent);					
			remoteViews.setTextViewText(R.id.text, text);
			remoteViews.setTextColor(R.id.text, textColor);
			// RemoteViews calls TextView.setTextSize(float) by name, so fontSize is in scaled
			// pixels (sp).
			remoteViews.setFloat(R.id.text, "setTextSize", fontSize);
			BitmapDrawable backDrawable = (BitmapDrawable)appContext.getResources().getDrawable(skinResId);		
			Bitmap backBitmap = backDrawable.getBitmap();
			Bitmap mutableBitmap = backBitmap.copy(backBitmap.getConfig(), true);
			if (mutableBitmap != null) {				
				Canvas canvas = new Canvas(mutableBitmap);
				canvas.drawColor(backColor, PorterDuff.Mode.MULTIPLY);
				remoteViews.setImageViewBitmap(R.id.text_layout, mutableBitmap);
			}
			if (ringResId != 0) {
				remoteViews.setImageViewResource(R.id.ring, ringResId); 
			}
			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		}
	}
	

	/**
	 * Returns false only when the manager has no info for the id, which makes both update methods
	 * skip the draw. Otherwise it crosses the per-widget "skin" preference (default 1) with the
	 * provider's class name, which is how the three size subclasses get their own images.
	 */
	private boolean resolveSkin(Context context, int appWidgetId) {
		boolean success = true;
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
		if (appWidgetInfo != null) {
			ComponentName provider = appWidgetInfo.provider;
			// The short name may begin with a dot, so contains() is used rather than equality.
			String providerName = provider.getShortClassName();
		
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// RELOAD stores this as an int parsed from the global "skin" string preference.
			int skin = prefs.getInt("skin"+appWidgetId, 1);
			ringResId = 0;
			switch (skin) {
		   	   	case 3:
					if (providerName.contains("IMWidget2x1")) {
						skinResId =  R.drawable.w2x1_o;
						ringResId = R.drawable.w2x1_o_ring;
					} else if (providerName.contains("IMWidget2x2")) {
						skinResId =  R.drawable.w2x2_o;
						ringResId = R.drawable.w2x2_o_ring;
					} else if (providerName.contains("IMWidget4x1")) {				
						skinResId =  R.drawable.w4x1_o;
						ringResId = R.drawable.w4x1_o_ring;
					}
		   	   		break;
		   	   	case 2:
					if (providerName.contains("IMWidget2x1")) {
						skinResId =  R.drawable.w2x1_b;
					} else if (providerName.contains("IMWidget2x2")) {
						skinResId =  R.drawable.w2x2_b;					
					} else if (providerName.contains("IMWidget4x1")) {				
						skinResId =  R.drawable.w4x1_b;
					}
		   	   		break;
		   	   	case 1:
					if (providerName.contains("IMWidget2x1")) {
						skinResId =  R.drawable.w2x1;					
					} else if (providerName.contains("IMWidget2x2")) {
						skinResId =  R.drawable.w2x2;
					} else if (providerName.contains("IMWidget4x1")) {				
						skinResId =  R.drawable.w4x1;
					}
		   	   		break;
			}
		} else {
			success = false;
		}
		return success;
	}
   
	/**
	 * Redraws each widget from stored settings: after a "Loading..." placeholder, it scans every
	 * memo for one whose image, text or voice file name equals the widget's stored "name", and
	 * draws it with the stored colours and font size.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Utils.loadPreferences(prefs);
		
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);			
		remoteViews.setTextViewText(R.id.text, "Loading...");
		// The placeholder goes to all ids at once and uses the 2x2 skin whatever the widget's
		// size.
		remoteViews.setImageViewResource(R.id.text_layout, R.drawable.w2x2);
      	AppWidgetManager.getInstance(context).updateAppWidget(appWidgetIds, remoteViews);
		IMApp.init(context);
	
		for (int widgetId : appWidgetIds) {	
			String name = prefs.getString("name"+widgetId, "");
			// Font size is stored as a string ("20" by default); a stored value that isn't a
			// number makes parseFloat throw NumberFormatException.
			float fontSize = Float.parseFloat(prefs.getString("fontsize"+widgetId, "20"));
			// The loop has no break, so every memo whose file name matches redraws the widget and
			// the last match wins.
			for (int i = 0; i < IMApp.getMemoCount(); i++) {
				IMMemoInfo memo = IMApp.getMemo(i);
				if (FileUtils.getFileName(memo.getShareImagePath()).equals(name)) {			
					// get() blocks until the load finishes so the thumbnail or text is present;
					// any exception is swallowed and the widget is drawn with whatever the memo
					// holds.
					Future<?> future = IMApp.loadMemoAsync(context, memo, 0, null);				
					try {
						future.get();
					} catch (Exception e) {}
					Bitmap bitmap = memo.getThumbnail();
	  		
					Intent intentMemo = new Intent();
					intentMemo.setClassName("com.blogspot.renrelio.immultimemo", "com.blogspot.renrelio.immultimemo.IMMultiMemo");
					// The memo's date in milliseconds and the widget id are the only data handed
					// to the activity.
					intentMemo.putExtra("widget_date", memo.getDate().getTime());
					intentMemo.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
							
					// PendingIntents differing only in extras count as the same one, and with
					// flags 0 an existing one keeps its old extras, so the current time cast to
					// int (its low 32 bits) gives each a fresh request code.
					PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intentMemo, 0);
	
					// Yellow background and black text are the defaults when no colour was stored.
					int backColor = prefs.getInt("backColor" + widgetId, Color.YELLOW);
					updateWidgetWithBitmap(context, widgetId, bitmap, backColor, pendingIntent);
				} else if (FileUtils.getFileName(memo.getShareTextPath()).equals(name)) {		
					Future<?> future = IMApp.loadMemoAsync(context, memo, 0, null);
					try {
						future.get();
					} catch (Exception e) {}
					
					Intent intentMemo = new Intent();
					intentMemo.setClassName("com.blogspot.renrelio.immultimemo", "com.blogspot.renrelio.immultimemo.IMMultiMemo");
					intentMemo.putExtra("widget_date", memo.getDate().getTime());
					intentMemo.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
							
					PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intentMemo, 0);
	  						
					int textColor = prefs.getInt("color" + widgetId, Color.BLACK); 
					int backColor = prefs.getInt("backColor" + widgetId, Color.YELLOW);
					updateWidgetWithText(context, widgetId, memo.desc, fontSize, textColor, backColor, pendingIntent);
				} else if (FileUtils.getFileName(memo.getShareVoicePath()).equals(name)) {					
					Future<?> future = IMApp.loadMemoAsync(context, memo, 0, null);
					try {
						future.get();
					} catch (Exception e) {}
	  				
					Intent intentMemo = new Intent();
					intentMemo.setClassName("com.blogspot.renrelio.immultimemo", "com.blogspot.renrelio.immultimemo.IMMultiMemo");
					intentMemo.putExtra("widget_date", memo.getDate().getTime());
					intentMemo.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
						
					PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intentMemo, 0);
					// Voice memos always show their title black on yellow; stored colours are not
					// read.
					updateWidgetWithText(context, widgetId, memo.title, fontSize, Color.BLACK, Color.YELLOW, pendingIntent);
				}
			}
		}          	
	}
	
	/**
	 * Removes every per-widget key that REFRESH and RELOAD write, in one commit. RELOAD refuses a
	 * memo whose file name appears as any preference value, so a leftover "name" or "content"
	 * entry would keep that memo off new widgets.
	 */
	@Override
	public void onDeleted (Context context, int[] appWidgetIds) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		for (int id : appWidgetIds) {
		    editor.remove("color" + id);
		    editor.remove("backColor" + id);
		    editor.remove("skin" + id);
		    editor.remove("name" + id);
		    editor.remove("content" + id);
		    editor.remove("fontsize" + id);
    		editor.remove("widget_font_size" + id);
	    }
	    editor.commit();
	    super.onDeleted(context, appWidgetIds);
	}
	
	/**
	 * Stores the context for the update methods, handles the REFRESH and RELOAD actions, then
	 * passes every intent to super, which dispatches the standard widget broadcasts to onUpdate
	 * and onDeleted.
	 */
	@Override
    public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
	    appContext = context;
    	if (action.equals("com.blogspot.renrelio.immultimemo.REFRESH")) {
		    int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		    Bundle extras = intent.getExtras();
		    // A memo opened from the launcher has no widget (INVALID_APPWIDGET_ID): nothing to
		    // update or store.
		    if (extras != null && appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
		    	// "name" is a memo file name; the loop stops at the first memo whose image, text
		    	// or voice file name equals it, and nothing is drawn if none does.
		    	String name = extras.getString("name");
				IMApp.init(context);
			
				for (int i = 0; i < IMApp.getMemoCount(); i++) {				
					IMMemoInfo memo = IMApp.getMemo(i);
					if (FileUtils.getFileName(memo.getShareImagePath()).equals(name)) {
					
						Future<?> future = IMApp.loadMemoAsync(context, memo, 0, null);
						try {
							future.get();
						} catch (Exception e) {}
						
						Bitmap bitmap = memo.getThumbnail();
					
						Intent intentMemo = new Intent();
						intentMemo.setClassName("com.blogspot.renrelio.immultimemo", "com.blogspot.renrelio.immultimemo.IMMultiMemo");
						intentMemo.putExtra("widget_date", memo.getDate().getTime());
						intentMemo.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
					
						PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intentMemo, 0);
 		   	   			// The memo's colour and name are committed so a later onUpdate redraws the
 		   	   			// same memo the same way.
 		   	   			int backColor = memo.backColor;
 		   	   			Editor editor = prefs.edit();
 		   	   			editor.putInt("backColor" + appWidgetId, backColor);
 	   					editor.putString("name" + appWidgetId, name);
 	    	   			editor.commit();    	   			
 		   	   			updateWidgetWithBitmap(appContext, appWidgetId, bitmap, backColor, pendingIntent);			
 		   	   			break;
					} else if (FileUtils.getFileName(memo.getShareTextPath()).equals(name)) {		   	   		
 		   	   			Future<?> future = IMApp.loadMemoAsync(context, memo, 0, null);						
 		   	   			try {
 		   	   				future.get();
 		   	   			} catch (Exception e) {}
		   	   	   	
 		   	   			Intent intentMemo = new Intent();
 		   	   			intentMemo.setClassName("com.blogspot.renrelio.immultimemo", "com.blogspot.renrelio.immultimemo.IMMultiMemo");
 		   	   			intentMemo.putExtra("widget_date", memo.getDate().getTime());
 		   	   			intentMemo.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                    
 		   	   			PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intentMemo, 0);
					
 		   	   			int textColor = memo.textColor; 
 		   	   			int backColor = memo.backColor;
 		   	   			Editor editor = prefs.edit();
 		   	   			editor.putInt("color" + appWidgetId, textColor);                    
 		   	   			editor.putInt("backColor" + appWidgetId, backColor);                   
 		   	   			editor.putString("content" + appWidgetId, memo.desc); 		                        
 		   	   			// The global "widget_font_size" preference (default "15", no id suffix) is
 		   	   			// copied into this widget's "fontsize" key, so later changes to the global
 		   	   			// setting don't alter this widget on onUpdate.
 		   	   			String widgetFontSize = prefs.getString("widget_font_size", "15");
 		   	   			float fontSize = Float.parseFloat(widgetFontSize);                   
 		   	   			editor.putString("fontsize" + appWidgetId, widgetFontSize);                   
 		   	   			editor.putString("name" + appWidgetId, name);
 		   	   			editor.commit();
                    
 		   	   			updateWidgetWithText(appContext, appWidgetId, memo.desc, fontSize, textColor, backColor, pendingIntent);
 		   	   			break;
					} else if (FileUtils.getFileName(memo.getShareVoicePath()).equals(name)) {
 		   	   			Future<?> future = IMApp.loadMemoAsync(context, memo, 0, null);
 		   	   			try {
 		   	   				future.get();
 		   	   			} catch (Exception e) {}
                    
 		   	   			Intent intentMemo = new Intent();
 		   	   			intentMemo.setClassName("com.blogspot.renrelio.immultimemo", "com.blogspot.renrelio.immultimemo.IMMultiMemo");
 		   	   			intentMemo.putExtra("widget_date", memo.getDate().getTime());
 		   	   			intentMemo.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
 		   	   			PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intentMemo, 0);	                    
 		   	   			Editor editor = prefs.edit();
 		   	   			// Voice memos store only title, size and name, since they are always drawn
 		   	   			// black on yellow.
 		   	   			editor.putString("content" + appWidgetId, memo.title);
 		   	   			String widgetFontSize = prefs.getString("widget_font_size", "15");
 		   	   			float fontSize = Float.parseFloat(widgetFontSize);                   
 		   	   			editor.putString("fontsize" + appWidgetId, widgetFontSize);
 		   	   			editor.putString("name" + appWidgetId, name);
 		   	   			editor.commit();
                 	    
 		   	   			updateWidgetWithText(appContext, appWidgetId, memo.title, fontSize, Color.BLACK, Color.YELLOW, pendingIntent);
 		   	   			break;
					}
				}
		    }
		} else if (action.equals("com.blogspot.renrelio.immultimemo.RELOAD")) {
		    // Without extras the id stays INVALID_APPWIDGET_ID and the colours stay black and
		    // yellow even when a memo is current.
		    int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
		    lastMemo = IMApp.currentMemo;
		    int textColor = Color.BLACK; 
		    int backColor = Color.YELLOW; 

	        Bundle extras = intent.getExtras();
		    if (extras != null) {
		        appWidgetId = extras.getInt( AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID );
		        if (lastMemo != null) {
		            textColor = lastMemo.textColor;
		            backColor = lastMemo.backColor;
		        }
		    }
		    // A text colour of 0 is fully transparent, so it falls back to black; a back colour of
		    // 0 is kept as is.
		    if (textColor == 0)
		    	textColor = Color.BLACK;
    
         	if (lastMemo != null) {
		    	Intent intentMemo = new Intent();
		    	intentMemo.setClassName("com.blogspot.renrelio.immultimemo", "com.blogspot.renrelio.immultimemo.IMMultiMemo");
		    	intentMemo.putExtra("widget_date", lastMemo.getDate().getTime());
		    	intentMemo.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			
		    	PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intentMemo, 0);
			
		    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);			
		    	// containsValue checks every stored value, not only "name" keys, so a memo already
		    	// bound to any widget, or one whose file name equals any other stored string, gets
		    	// the "already" message instead.
		    	Map<String, ?> allprefs = prefs.getAll();	
		    	// Drawing, text and voice memos, matching the three path getters used.
		    	if  (lastMemo.nType == IMMemoInfo.TYPE_MEMO2) {
		    		Bitmap bitmap = lastMemo.getThumbnail();
                    String name = FileUtils.getFileName(lastMemo.getShareImagePath());
                    if (!allprefs.containsValue(name)) {
                    	// The global skin is a string preference stored per widget as an int for
                    	// resolveSkin; a non-numeric value makes parseInt throw.
                    	String skin = prefs.getString("skin", "1");
                    	int skinNumber = Integer.parseInt(skin);        
                    	
                    	Editor editor = prefs.edit();
                    	editor.putInt("color" + appWidgetId, textColor);
                    	editor.putInt("backColor" + appWidgetId, backColor);
                    	editor.putInt("skin" + appWidgetId, skinNumber);
                    	editor.putString("content" + appWidgetId, name);
                    	editor.putString("name" + appWidgetId, name);
                    	// The commit must precede the draw because resolveSkin reads "skin" plus
                    	// the id back from these preferences; drawing first would use the previous
                    	// or default skin.
                    	editor.commit();
                 	                    	
                    	updateWidgetWithBitmap(appContext, appWidgetId, bitmap, backColor, pendingIntent);
                    } else {
                    	// The refusal stores nothing, so the skin comes from whatever "skin" plus
                    	// the id already holds, default 1.
                    	updateWidgetWithText(appContext, appWidgetId, appContext.getString(R.string.already), 15, Color.BLACK, Color.YELLOW, pendingIntent);
                   	                                    	
                    }
		    	} else if (lastMemo.nType == IMMemoInfo.TYPE_TEXT) {
		    		String name = FileUtils.getFileName(lastMemo.getShareTextPath());
                	if (!allprefs.containsValue(name)) {
                    	String skin = prefs.getString("skin", "1");
                    	int skinNumber = Integer.parseInt(skin);                    		   	   
                    
                    	Editor editor = prefs.edit();
                    	editor.putInt("color" + appWidgetId, textColor);
                    	editor.putInt("backColor" + appWidgetId, backColor);
                    	editor.putInt("skin" + appWidgetId, skinNumber);
                    	editor.putString("content" + appWidgetId, name);
                    	String widgetFontSize = prefs.getString("widget_font_size", "15");
                    	float fontSize = Float.parseFloat(widgetFontSize);                   
                    	editor.putString("fontsize" + appWidgetId, widgetFontSize);
                    	editor.putString("name" + appWidgetId, name);
                    	editor.commit();
                 	                    	
                    	updateWidgetWithText(appContext, appWidgetId, lastMemo.desc, fontSize, textColor, backColor, pendingIntent);
                	} else {
                    	updateWidgetWithText(appContext, appWidgetId, appContext.getString(R.string.already), 15, Color.BLACK, Color.YELLOW, pendingIntent);		                    	                                    	
                	}
                } else if (lastMemo.nType == IMMemoInfo.TYPE_VOICE) {
                	String name = FileUtils.getFileName(lastMemo.getShareVoicePath());
                	if (!allprefs.containsValue(name)) {
						String skin = prefs.getString("skin", "1");
						int skinNumber = Integer.parseInt(skin);                    		   	                    	
					
						Editor editor = prefs.edit();
						// Unlike the drawing and text branches, no colours are stored here;
						// onUpdate's voice branch ignores them anyway.
						editor.putString("content" + appWidgetId, name);
						editor.putInt("skin" + appWidgetId, skinNumber);
						String widgetFontSize = prefs.getString("widget_font_size", "15");
						float fontSize = Float.parseFloat(widgetFontSize);
						editor.putString("fontsize" + appWidgetId, widgetFontSize);
						editor.putString("name" + appWidgetId, name);
						editor.commit();
                 	                    	
						updateWidgetWithText(appContext, appWidgetId, lastMemo.title, fontSize, Color.BLACK, Color.YELLOW, pendingIntent);
                    } else {
						updateWidgetWithText(appContext, appWidgetId, appContext.getString(R.string.already), 15, Color.BLACK, Color.YELLOW, pendingIntent);		                    	                                    	
                    }	                    
		    	}                 
         	 }
		}
		// Custom actions reach super too, and AppWidgetProvider ignores actions it does not know.
		super.onReceive(context, intent);
	}
}
