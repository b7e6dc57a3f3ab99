package com.blogspot.renrelio.immultimemo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import unnamed.FileUtils;
import unnamed.IabHelper;

/**
 * Puts the Robolectric device in order as a phone would be (storage mounted, free space
 * reported) and clears the app's static state, which outlives a single test.
 */
final class TestDevice {
    static File prepare() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        IMApp.shutdownExecutor();
        IMApp.clearMemos();
        IMApp.currentMemo = null;
        IMApp.autoSave = true;
        IMApp.appWidgetId = 0;
        IabHelper.setStoreSellsForTest(false);
        File folder = new File(FileUtils.getFolderPath("MultiMemo"));
        folder.mkdirs();
        return folder;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
