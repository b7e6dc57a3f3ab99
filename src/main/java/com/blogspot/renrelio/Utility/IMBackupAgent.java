/*
 * Keeps a per-install unique ID in a private preference file and registers that file with Android
 * backup. getUniqueId creates the ID on first use and then asks the shared BackupManager to
 * schedule a backup. onCreate registers the helper that backs up the same preference file.
 */
package com.blogspot.renrelio.Utility;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupManager;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class IMBackupAgent extends BackupAgentHelper {
   private static final String PREF_FILE_NAME = "imapp_user_pref";
   private static final String PREF_KEY_PREFS = "prefs";
   private static BackupManager backupManager;
   private static Object lock = new Object();

   /**
    * Creates the single BackupManager lazily; the lock stops two threads from each creating one.
    */
   public static BackupManager getBackupManager(Context context) {
      synchronized (lock) {
         if (backupManager == null) {
            backupManager = new BackupManager(context);
         }

         return backupManager;
      }
   }

   public static String getUniqueId(Context context) {
      SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
      String uniqueId = sharedPreferences.getString("PREF_UNIQUE_ID", null);
      if(uniqueId == null) {
         uniqueId = UUID.randomUUID().toString();
         SharedPreferences.Editor editor = sharedPreferences.edit();
         editor.putString("PREF_UNIQUE_ID", uniqueId);
         // commit writes to disk synchronously, so the new ID is stored before dataChanged
         // requests a backup.
         editor.commit();
         BackupManager manager = getBackupManager(context);
         manager.dataChanged();
      }

      return uniqueId;
   }

   @Override
   public void onCreate() {
      SharedPreferencesBackupHelper helper = new SharedPreferencesBackupHelper(this, PREF_FILE_NAME);
      this.addHelper(PREF_KEY_PREFS, helper);
   }
}
