/*
 * Holds the process-wide memo list and the memo being edited, and runs the memo file I/O. init
 * creates a four-thread executor and the location manager. If the list is empty, init also scans
 * the memo folder for .imm files, sorts them and publishes them. Scanned entries carry only a path
 * and a date until loadMemoAsync reads the serialized memo on a pool thread and reports back
 * through a Handler. saveCurrentMemo keeps or discards currentMemo and broadcasts a refresh for
 * widgets, while the check-flag helpers drive sharing and bulk deletion.
 */
package com.blogspot.renrelio.immultimemo;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import unnamed.FileUtils;

public class IMApp extends Application {
   public static final String FOLDER_NAME = "MultiMemo";
   public static final int KILOBYTE = 1024;
   /**
    * Set by init and nulled by shutdownExecutor; loadMemoAsync needs it to be non-null.
    */
   private static ExecutorService executor;
   public static LocationManager locationManager;
   public static IMMemoInfo currentMemo = null;
   /**
    * Copy-on-write, so each iterator walks a snapshot and is not disturbed when another thread
    * adds or removes memos during a loop.
    */
   private static CopyOnWriteArrayList<IMMemoInfo> memoList = new CopyOnWriteArrayList<>();
   /**
    * Staging list shared by loadMemos, sortMemos and commitTempList.
    */
   private static ArrayList<IMMemoInfo> tempList = new ArrayList<>();
   public static boolean autoSave = true;
   public static int appWidgetId = 0;

   /**
    * Adds the share file of each checked memo to arrayList; null share files are skipped. Returns
    * 2 as soon as a checked text memo has a PIN, keeping files already added. Otherwise it returns
    * 1 if arrayList holds any entry, including entries the caller put there beforehand, and 0 if
    * it is empty. For example, one checked drawing memo and one checked voice memo, both with
    * files, give 1.
    */
   public static int collectShareFiles(Context context, ArrayList<File> arrayList) {
      Iterator<IMMemoInfo> iterator = memoList.iterator();
      while(iterator.hasNext()) {
         IMMemoInfo memo = iterator.next();
         if(memo.getChecked()) {
            if(memo.nType == IMMemoInfo.TYPE_MEMO2) {
               File file = memo.getShareImage();
               if(file != null) {
                  arrayList.add(file);
               }
            } else if(memo.nType == IMMemoInfo.TYPE_TEXT) {
               // memo is protected by a PIN
               if(!memo.pin.equals("")) {
                  return 2;
               }
               
               File file = memo.getShareText(context);
               if(file != null) {
                  arrayList.add(file);
               }
            } else if(memo.nType == IMMemoInfo.TYPE_VOICE) {
               File file = memo.getShareVoice();
               if(file != null) {
                  arrayList.add(file);
               }
            }
         }
      }

      return arrayList.size() > 0 ? 1 : 0;
   }

   public static IMMemoInfo getMemo(int index) {
      return memoList.get(index);
   }

   public static IMMemoInfo setMemo(int index, IMMemoInfo newMemo) {
      return memoList.set(index, newMemo);
   }

   /**
    * Reads the serialized memo at memo.mMemoPath on a pool thread and copies it into the existing
    * object, so the caller's list entry fills in place. Success and failure both send a message
    * with what 6, arg1 = index and obj = memo. On any exception the memo is marked TYPE_CORRUPT
    * first.
    */
   public static Future<?> loadMemoAsync(final Context context, final IMMemoInfo memo, final int index, final Handler handler) {
      return executor.submit(new Runnable() {
         public void run() {
            IMMemoInfo memoInFile;
            File file = new File(memo.mMemoPath);
            FileInputStream fileInputStream = null;

            try {
               fileInputStream = new FileInputStream(file);
               ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
               memoInFile = (IMMemoInfo)objectInputStream.readObject();
               objectInputStream.close();
               fileInputStream.close();
               memo.copy(memoInFile);
               memo.convert();
               memo.init();
               memo.setPath(memo.mMemoPath);
               memo.setAlarm(context);
               // Skips the message once the task is interrupted, for example by shutdownNow in
               // shutdownExecutor.
               if (!Thread.currentThread().isInterrupted() && handler != null) {
                  handler.sendMessage(handler.obtainMessage(6, index, 0, memo));
               }
            } catch (Exception e) {
               try {
                  if (fileInputStream != null) fileInputStream.close();
               } catch (Exception closeError) {
               }
               // A file that cannot be opened, read or cast is still reported, so the caller's
               // entry at index gets an answer.
               memo.nType = IMMemoInfo.TYPE_CORRUPT;
               if (!Thread.currentThread().isInterrupted() && handler != null) {
                  handler.sendMessage(handler.obtainMessage(6, index, 0, memo));
               }
            }
         }
      });
   }

   /**
    * shutdownNow interrupts loads that are running; loadMemoAsync cannot be used again until init
    * recreates the executor.
    */
   static void shutdownExecutor() {
      if(executor != null) {
         executor.shutdownNow();
      }

      executor = null;
   }

   public static void clearMemos() {
      memoList.clear();
   }

   public static void setAllChecked(boolean select) {
      Iterator<IMMemoInfo> iterator = memoList.iterator();

      while(iterator.hasNext()) {
         iterator.next().setChecked(select);
      }
   }

   public static boolean containsMemo(IMMemoInfo memo) {
      return memoList.contains(memo);
   }

   public static int getMemoCount() {
      return memoList.size();
   }

   public static IMMemoInfo removeMemoAt(int index) {
      return memoList.remove(index);
   }

   /**
    * Sorts a copy in tempList, then replaces memoList's contents with it. Returns false only when
    * sort_order2 holds something other than 1, 2 or 3, and in that case the list is still sorted
    * oldest first.
    */
   public static boolean sortMemos(Context context) {
      tempList.clear();
      tempList.addAll(memoList);
      boolean res = sortByOption(context, tempList);
      memoList.clear();
      memoList.addAll(tempList);
      return res;
   }

   private static boolean sortByOption(Context context, ArrayList<IMMemoInfo> arrayList) {
      // 1 means title A–Z, 2 means title Z–A, 3 (also the default when unset) means newest first,
      // and any other value means oldest first.
      String sortOrder = PreferenceManager.getDefaultSharedPreferences(context).getString("sort_order2", "3");
      if("1".equals(sortOrder)) {
         Collections.sort(arrayList, new TitleAscComparator());
         return true;
      } else if("2".equals(sortOrder)) {
         Collections.sort(arrayList, new TitleDescComparator());
         return true;
      } else if("3".equals(sortOrder)) {
         Collections.sort(arrayList, new DateDescComparator());
         return true;
      } else {
         Collections.sort(arrayList, new DateAscComparator());
         return false;
      }
   }

   /**
    * Publishes the staged list and then empties tempList.
    */
   private static void commitTempList() {
      memoList.clear();
      memoList.addAll(tempList);
      tempList.clear();
   }

   public static boolean removeMemo(IMMemoInfo memo) {
      return memoList.remove(memo);
   }

   /**
    * Decides by type whether currentMemo is worth keeping. Drawing types need at least one entry
    * in mArray, text needs a title or a description, and voice needs its recording file on disk;
    * any other type is kept. A kept memo gets a location, is saved, is added to the list if new
    * and is announced to widgets. A memo with no content is deleted together with its files. Does
    * nothing when currentMemo is null.
    */
   public static void saveCurrentMemo(Context context) {
      if(currentMemo != null) {
         boolean shouldSave = true;
         if(currentMemo.nType == IMMemoInfo.TYPE_MEMO || currentMemo.nType == IMMemoInfo.TYPE_MEMO2) {
            if(currentMemo.mArray.size() > 0) {
               currentMemo.createShareImage();
            } else {
               shouldSave = false;
            }
         } else if(currentMemo.nType == IMMemoInfo.TYPE_TEXT) {
            if (!"".equals(currentMemo.title) || !"".equals(currentMemo.desc)) {
               // For a PIN-protected text memo the share text file is deleted rather than written,
               // in line with collectShareFiles refusing to share it.
               if(currentMemo.pin.equals("")) {
                  currentMemo.createShareText(context);
               } else {
                  currentMemo.deleteShareText();
               }
            } else {
               shouldSave = false;
            }
         } else if(currentMemo.nType == IMMemoInfo.TYPE_VOICE) {
            File file = new File(currentMemo.getShareVoicePath());
            if(file.exists()) {
               if(currentMemo.title.equals("")) {
                  currentMemo.title = context.getString(R.string.untitled);
               }
            } else {
               shouldSave = false;
            }
         }

         if(shouldSave) {
            // A location is filled in only once: the last known GPS fix, else the last known
            // network fix. If both are null, the next save tries again. Needs locationManager,
            // which init sets.
            if (!currentMemo.locExist) {
               Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
               if (location == null) {
                  location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
               }

               if (location != null) {
                  currentMemo.lat = location.getLatitude();
                  currentMemo.lng = location.getLongitude();
                  currentMemo.locExist = true;
               }
            }

            currentMemo.save();
            currentMemo.clearThumbnail();

            // containsMemo goes through IMMemoInfo.equals, so a memo already in the list is not
            // added twice.
            if(!containsMemo(currentMemo)) {
               addMemo(currentMemo);
            }

            Intent intent = new Intent();
            intent.setAction("com.blogspot.renrelio.immultimemo.REFRESH");
            intent.putExtra("appWidgetId", appWidgetId);
            // Other types send the broadcast without a "name" extra.
            switch(currentMemo.nType) {
            case IMMemoInfo.TYPE_MEMO:
            case IMMemoInfo.TYPE_MEMO2:
               intent.putExtra("name", FileUtils.getFileName(currentMemo.getShareImagePath()));
               break;
            case IMMemoInfo.TYPE_TEXT:
               intent.putExtra("name", FileUtils.getFileName(currentMemo.getShareTextPath()));
               break;
            case IMMemoInfo.TYPE_VOICE:
               intent.putExtra("name", FileUtils.getFileName(currentMemo.getShareVoicePath()));
               break;
            default:
               break;
            }

            // for updating widgets
            context.sendBroadcast(intent);
         } else {
            deleteMemo(currentMemo);
         }
      }

   }

   /**
    * Deletes the memo's .imm file and its type-specific share file, ignoring whether each delete
    * succeeds, then removes the memo from memoList. A null memo is ignored.
    */
   public static void deleteMemo(IMMemoInfo memo) {
      if(memo != null) {
         String path = memo.getMemoPath();
         File file = new File(path);
         file.delete();
         if(memo.nType == IMMemoInfo.TYPE_MEMO || memo.nType == IMMemoInfo.TYPE_MEMO2) {
            path = memo.getShareImagePath();
            file = new File(path);
            file.delete();
         } else if(memo.nType == IMMemoInfo.TYPE_TEXT) {
            path = memo.getShareTextPath();
            file = new File(path);
            file.delete();
         } else if(memo.nType == IMMemoInfo.TYPE_VOICE) {
            path = memo.getShareVoicePath();
            file = new File(path);
            file.delete();
         }

         memoList.remove(memo);
      }

   }

   public static int getCheckedCount() {
      int count = 0;

      for(int i = memoList.size() - 1; i >= 0; --i) {
         if(memoList.get(i).getChecked()) {
            ++count;
         }
      }

      return count;
   }

   /**
    * Walks from the last index down, deletes each checked memo through deleteMemo and returns how
    * many were deleted.
    */
   public static int deleteCheckedMemos() {
      int deletedCount = 0;

      for(int i = memoList.size() - 1; i >= 0; --i) {
         IMMemoInfo memo = getMemo(i);
         if(memo.getChecked()) {
            deleteMemo(memo);
            if(i < memoList.size() - 1) {
               ++i;
            }

            ++deletedCount;
         }
      }

      return deletedCount;
   }

   /**
    * Returns true at the first checked memo, and false when none is checked or the list is empty.
    */
   public static boolean hasCheckedMemo() {
      Iterator<IMMemoInfo> iterator = memoList.iterator();

      IMMemoInfo memo;
      do {
         if(!iterator.hasNext()) {
            return false;
         }

         memo = iterator.next();
      } while(!memo.getChecked());

      return true;
   }

   /**
    * Makes the checked memo with the highest index current; currentMemo stays unchanged when none
    * is checked.
    */
   public static void selectLastCheckedMemo() {
      for(int i = memoList.size() - 1; i >= 0; --i) {
         IMMemoInfo memo = getMemo(i);
         if(memo.getChecked()) {
            currentMemo = memo;
            return;
         }
      }

   }

   /**
    * Builds one placeholder memo per .imm file with only its path and, as its date, the file's
    * last-modified time; the memo body is not read here. If listFiles returns null, for example
    * for an unreadable folder, the loop throws and the method returns false.
    */
   private static boolean loadMemos(Context context) {
      tempList.clear();

      try {
         String path = FileUtils.getFolderPath(FOLDER_NAME);
         File dest = new File(path);
         FilenameFilter filter = new MemoFileFilter();
         File[] files = dest.listFiles(filter);

         for(File file : files) {
            IMMemoInfo memo = new IMMemoInfo();
            memo.init();
            memo.setPath(file.getAbsolutePath());
            Date date = new Date();
            date.setTime(file.lastModified());
            memo.setDate(date);
            tempList.add(memo);
         }

         // Sorted here so that commitTempList publishes an already ordered list; the result flag
         // is not used.
         sortByOption(context, tempList);
         return true;
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }
   }

   private static boolean addMemo(IMMemoInfo memo) {
      return memoList.add(memo);
   }

   /**
    * Returns true only when the list was empty and the folder loaded. A later call with memos
    * present only recreates the executor and location manager, then returns false.
    */
   public static boolean init(Context context) {
      executor = Executors.newFixedThreadPool(4);
      locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
      String path = FileUtils.getFolderPath(FOLDER_NAME);
      File dest = new File(path);
      // Creates the folder on a first run so that listFiles has a directory to scan.
      dest.mkdirs();
      if(memoList.size() <= 0) {
         // load memo files from the memo folder
         if (loadMemos(context)) {
            commitTempList();
            return true;
         }
      }

      return false;
   }

   public static int getCheckedPinnedTextCount() {
      int count = 0;

      for (int i = memoList.size() - 1; i >= 0; --i) {
         IMMemoInfo memo = getMemo(i);
         if (memo.getChecked()) {
            if (memo.nType == IMMemoInfo.TYPE_TEXT) {
               if (!"".equals(memo.pin)) {
                  ++count;
               }
            }
         }
      }

      return count;
   }

   /**
    * Sorts by title, A to Z, ignoring case. A null title sorts before any non-null title, and two
    * nulls compare equal.
    */
   static class TitleAscComparator implements Comparator<IMMemoInfo> {
      private TitleAscComparator() {
      }

      public int compare(IMMemoInfo o, IMMemoInfo x) {
         return this.compareTitles(o, x);
      }

      public int compareTitles(IMMemoInfo o, IMMemoInfo x) {
         return o.title != null && x.title != null?o.title.compareToIgnoreCase(x.title):(o.title == null && x.title != null?-1:(o.title != null && x.title == null?1:0));
      }
   }

   /**
    * Reverse of TitleAscComparator, so null titles go last.
    */
   static class TitleDescComparator implements Comparator<IMMemoInfo> {
      private TitleDescComparator() {
      }

      public int compare(IMMemoInfo o, IMMemoInfo x) {
         return this.compareTitles(o, x);
      }

      public int compareTitles(IMMemoInfo o, IMMemoInfo x) {
         return o.title != null && x.title != null?x.title.compareToIgnoreCase(o.title):(o.title == null && x.title != null?1:(o.title != null && x.title == null?-1:0));
      }
   }

   /**
    * Oldest first by getDate, with null dates first.
    */
   static class DateAscComparator implements Comparator<IMMemoInfo> {
      private DateAscComparator() {
      }

      public int compare(IMMemoInfo o, IMMemoInfo x) {
         return this.compareDates(o, x);
      }

      public int compareDates(IMMemoInfo o, IMMemoInfo x) {
         return o.getDate() != null && x.getDate() != null?o.getDate().compareTo(x.getDate()):(o.getDate() == null && x.getDate() != null?-1:(o.getDate() != null && x.getDate() == null?1:0));
      }
   }

   /**
    * Newest first, with null dates last; this is the order used when sort_order2 is unset.
    */
   static class DateDescComparator implements Comparator<IMMemoInfo> {
      private DateDescComparator() {
      }

      public int compare(IMMemoInfo o, IMMemoInfo x) {
         return this.compareDates(o, x);
      }

      public int compareDates(IMMemoInfo o, IMMemoInfo x) {
         return o.getDate() != null && x.getDate() != null?x.getDate().compareTo(o.getDate()):(o.getDate() == null && x.getDate() != null?1:(o.getDate() != null && x.getDate() == null?-1:0));
      }
   }

   static class MemoFileFilter implements FilenameFilter {
      private MemoFileFilter() {
      }

      /**
       * The extension check ignores case, so memo.imm and MEMO.IMM both match.
       */
      public boolean accept(File dir, String fileName) {
         return fileName.toLowerCase().endsWith(".imm");
      }
   }
}
