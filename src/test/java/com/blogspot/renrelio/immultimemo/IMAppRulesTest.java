/*
 * Robolectric checks of IMApp's static memo list: ordering by the "sort_order2" preference,
 * deleting checked memos, and gathering files to share. Each test saves memos into the folder
 * returned by TestDevice.prepare. list() then rebuilds IMApp from disk, loads every entry and
 * sorts it, so assertions read the static list in its final order.
 */
package com.blogspot.renrelio.immultimemo;

import static com.blogspot.renrelio.immultimemo.MemoListTest.memo;
import static org.junit.Assert.*;

import android.content.Context;
import android.preference.PreferenceManager;
import java.io.File;
import java.util.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IMAppRulesTest {
    Context ctx = RuntimeEnvironment.getApplication();
    File dir;

    @Before
    public void setUp() {
        dir = TestDevice.prepare();
    }

    /**
     * Saving must come first so that IMApp.init finds the files. Calling get() on each load blocks
     * until that memo is read, so sortMemos and later assertions see real titles and types.
     */
    void list(IMMemoInfo... ms) throws Exception {
        for (IMMemoInfo m : ms) m.save();
        IMApp.init(ctx);
        for (int i = 0; i < ms.length; i++) IMApp.loadMemoAsync(ctx, IMApp.getMemo(i), i, null).get();
        IMApp.sortMemos(ctx);
    }

    /**
     * Joins the titles in list order, so a whole ordering fits in one string such as "AbC".
     */
    static String titles() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < IMApp.getMemoCount(); i++) s.append(IMApp.getMemo(i).title);
        return s.toString();
    }

    @Test
    public void sortMemosFollowsSortOrder() throws Exception {
        // Memos "b", "A" and "C" at minutes 1, 3 and 2, so the order by title and the order by
        // date differ.
        list(memo(dir, 2, "b", 1), memo(dir, 2, "A", 3), memo(dir, 2, "C", 2));
        // Orders "1" to "4" in turn: titles ascending ignoring case, titles descending, newest
        // first (A at 3, C at 2, b at 1), oldest first. sortMemos is expected to return true for
        // the first three and false for "4".
        String[] want = {"AbC", "CbA", "ACb", "bCA"};
        for (int k = 0; k < 4; k++) {
            // commit() writes synchronously, so the next sortMemos reads the new order.
            PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("sort_order2", "" + (k + 1)).commit();
            assertEquals(k < 3, IMApp.sortMemos(ctx));
            assertEquals(want[k], titles());
        }
    }

    @Test
    public void deleteCheckedMemosDeletesExactlyTheChecked() throws Exception {
        IMMemoInfo[] ms = new IMMemoInfo[5];
        for (int i = 0; i < 5; i++) ms[i] = memo(dir, 2, "" + i, i);
        // Every memo but index 2 is checked, so the count returned and the surviving file show
        // exactly which memos were removed.
        for (int i : new int[] {0, 1, 3, 4}) ms[i].setChecked(true);
        list(ms);
        assertEquals(4, IMApp.deleteCheckedMemos());
        assertEquals("2", titles());
        for (int i = 0; i < 5; i++) assertEquals(i == 2, new File(ms[i].mMemoPath).exists());
    }

    @Test
    public void collectShareFilesPerType() throws Exception {
        IMMemoInfo voice = memo(dir, 4, "v", 3);
        new File(voice.mVoicePath).createNewFile();
        IMMemoInfo locked = memo(dir, 2, "p", 5);
        locked.pin = "1";
        // Minutes 1 to 5, so the shared names memo_1.jpg, memo_2.txt and memo_3.3gpp point back to
        // the drawing, the text memo and the recorded voice memo. The voice memo at minute 4 has
        // no recording, and the newest entry, at index 0, is the PIN-locked memo.
        list(memo(dir, 3, "", 1), memo(dir, 2, "t", 2), voice, memo(dir, 4, "silent", 4), locked);
        ArrayList<File> files = new ArrayList<>();
        assertEquals(0, IMApp.collectShareFiles(ctx, files));

        // Checks all but the locked memo. The voice memo without a recording adds no file, so
        // three names are expected.
        for (int i = 1; i < 5; i++) IMApp.getMemo(i).setChecked(true);
        assertEquals(1, IMApp.collectShareFiles(ctx, files));
        Set<String> names = new HashSet<>();
        for (File f : files) names.add(f.getName());
        assertEquals(new HashSet<>(Arrays.asList("memo_1.jpg", "memo_2.txt", "memo_3.3gpp")), names);

        IMApp.setAllChecked(false);
        IMApp.getMemo(1).setChecked(true);
        files.clear();
        // With only the voice memo without a recording checked, the result is 0. Adding the locked
        // memo at index 0 turns it into 2.
        assertEquals(0, IMApp.collectShareFiles(ctx, files));
        IMApp.getMemo(0).setChecked(true);
        assertEquals(2, IMApp.collectShareFiles(ctx, files));
    }
}
