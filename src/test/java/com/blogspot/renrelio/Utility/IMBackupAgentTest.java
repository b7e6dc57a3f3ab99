/*
 * Robolectric tests for IMBackupAgent: the unique id is created once, stored and reported to
 * BackupManager a single time, and onCreate registers a preference backup helper for the user
 * preference file.
 */
package com.blogspot.renrelio.Utility;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupManager;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Context;

import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IMBackupAgentTest {
    @Test
    public void uniqueIdIsMadeOnceAndKept() {
        Context ctx = RuntimeEnvironment.getApplication();
        String id = IMBackupAgent.getUniqueId(ctx);
        // Throws if the id is not in UUID form.
        UUID.fromString(id);
        assertEquals(id, ctx.getSharedPreferences("imapp_user_pref", 0).getString("PREF_UNIQUE_ID", null));
        // A second call must return the stored id rather than make a new one.
        assertEquals(id, IMBackupAgent.getUniqueId(ctx));
        // Only the first call, which stores the id, may notify BackupManager.
        assertEquals(1, shadowOf(new BackupManager(ctx)).getDataChangedCount());
    }

    @Test
    public void onCreateRegistersThePreferenceHelper() {
        IMBackupAgent agent = Robolectric.buildBackupAgent(IMBackupAgent.class).create().get();
        // The dispatcher's helper map is private, so the test reads it by reflection; the helper
        // is registered under the key "prefs".
        Map<String, ?> helpers = ReflectionHelpers.getField(agent.getDispatcher(), "mHelpers");
        SharedPreferencesBackupHelper helper = (SharedPreferencesBackupHelper) helpers.get("prefs");
        // The helper backs up exactly one preference group, imapp_user_pref.
        assertArrayEquals(new String[] {"imapp_user_pref"}, ReflectionHelpers.getField(helper, "mPrefGroups"));
    }
}
