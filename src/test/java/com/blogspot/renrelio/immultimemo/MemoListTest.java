/*
 * Robolectric checks of the IMMultiMemo list screen: lazy loading, deleting, sorting, sharing,
 * selecting, alarms, location and settings. Memos are built by memo() and written with saved()
 * before the activity starts. start() drives the lifecycle, answers the IMBilling activity
 * launched for result, then calls load(), which builds every row and waits until no memo still has
 * nType 99. The helpers row, text, checked, click, contextMenu and read let tests inspect rows,
 * invoke menus and read the saved file. memo() and T are also used by IMAppRulesTest.
 */
package com.blogspot.renrelio.immultimemo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;
import android.widget.AdapterView.AdapterContextMenuInfo;
import java.io.*;
import java.lang.reflect.Proxy;
import java.util.*;
import kr.renrelio.BillingUtil.IMBilling;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MemoListTest {
    /**
     * Base time in milliseconds. A memo's date is T plus its minute argument, so a larger minute
     * is newer.
     */
    static final long T = 1_600_000_000_000L;
    File dir;

    @Before
    public void setUp() {
        dir = TestDevice.prepare();
    }

    /**
     * Builds a memo without saving it. Its file is memo_<minute>.imm, so file names follow the
     * minute. Types 2 and 4 get no points. Type 1 gets bare points as in the old layout, and any
     * other type gets one command-form stroke.
     */
    static IMMemoInfo memo(File dir, int type, String title, int minute) {
        IMMemoInfo m = new IMMemoInfo();
        m.nType = type;
        m.title = title;
        m.setDate(new Date(T + minute * 60_000L));
        m.setPath(dir + "/memo_" + minute + ".imm");
        if (type != 2 && type != 4) {
            int e = IMMemoInfo.ESCAPE_VALUE;
            float[] p = type == 1 ? new float[] {10, 10, 60, 50, 100, 90}
                    : new float[] {e, 2, 10, 10, e, 4, 60, 50, e, 1, 100, 90};
            for (int i = 0; i < p.length; i += 2) m.mArray.add(m.new IMPoint(p[i], p[i + 1]));
        }
        return m;
    }

    static IMMemoInfo saved(IMMemoInfo m) {
        m.save();
        return m;
    }

    static IMMultiMemo start() throws Exception {
        return start(Robolectric.buildActivity(IMMultiMemo.class).create());
    }

    /**
     * Starting the activity launches IMBilling for result. That activity is run on the same intent
     * and its result code and intent are fed back, as the system would do, before the list is
     * loaded.
     */
    static IMMultiMemo start(ActivityController<IMMultiMemo> c) throws Exception {
        IMMultiMemo a = c.start().postCreate(null).resume().visible().get();
        TestDevice.idle();
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        Activity b = Robolectric.buildActivity(IMBilling.class, r.intent).setup().get();
        shadowOf(a).receiveResult(r.intent, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        return load(a);
    }

    static IMMultiMemo load(IMMultiMemo a) throws Exception {
        // getView is called on each row first, since a row is what starts loading its memo. Then
        // the loop polls for up to 500 rounds of 10 ms, idling the main looper each round so
        // posted results arrive, and stops early once no memo has nType 99.
        for (int i = 0; i < a.currentAdapter().getCount(); i++) row(a, i);
        for (int t = 0; t < 500; t++) {
            TestDevice.idle();
            boolean done = true;
            for (int i = 0; i < IMApp.getMemoCount(); i++) done &= IMApp.getMemo(i).nType != 99;
            if (done) break;
            Thread.sleep(10);
        }
        TestDevice.idle();
        return a;
    }

    /**
     * A null convertView makes a fresh row each time, so every call reflects the memo's current
     * state.
     */
    static View row(IMMultiMemo a, int i) {
        return a.currentAdapter().getView(i, null, a.listView());
    }

    static String text(IMMultiMemo a, int i) {
        return ((TextView) row(a, i).findViewById(R.id.textItem)).getText().toString();
    }

    static boolean checked(IMMultiMemo a, int i) {
        return ((CheckBox) row(a, i).findViewById(R.id.check)).isChecked();
    }

    static void click(IMMultiMemo a, int id) {
        a.onOptionsItemSelected(new RoboMenuItem(id));
        TestDevice.idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The proxy records the second argument of each add call, which is the item id in
     * Menu.add(groupId, itemId, order, title). Every other call returns null, so the list holds
     * the offered ids in order.
     */
    static List<Integer> contextMenu(IMMultiMemo a, int pos) {
        List<Integer> ids = new ArrayList<>();
        ContextMenu menu = (ContextMenu) Proxy.newProxyInstance(ContextMenu.class.getClassLoader(),
                new Class<?>[] {ContextMenu.class}, (p, m, args) -> {
                    if (m.getName().equals("add")) ids.add((Integer) args[1]);
                    return null;
                });
        // The position is passed as both the row position and its id. The target view is left
        // null.
        a.onCreateContextMenu(menu, a.listView(), new AdapterContextMenuInfo(null, pos, pos));
        return ids;
    }

    /**
     * Reads the saved file back by Java deserialization, so assertions check what was persisted
     * rather than the object held in memory.
     */
    static IMMemoInfo read(IMMemoInfo m) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(m.mMemoPath))) {
            return (IMMemoInfo) in.readObject();
        }
    }

    @Test
    public void listsMemosLazily() throws Exception {
        saved(memo(dir, 3, "", 1));
        saved(memo(dir, 1, "", 2));
        IMMemoInfo text = memo(dir, 2, "Shopping", 3);
        text.mAlarm = System.currentTimeMillis() + 3_600_000;
        saved(text);
        saved(memo(dir, 4, "Song", 4));
        // A sixth file at minute 5 that is not a serialized memo.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "memo_5.imm"))) {
            out.write("junk".getBytes());
        }
        ActivityController<IMMultiMemo> c = Robolectric.buildActivity(IMMultiMemo.class).create();
        // After create() alone, all five files are listed but none is loaded yet.
        assertEquals(5, IMApp.getMemoCount());
        for (int i = 0; i < 5; i++) assertEquals(IMMemoInfo.TYPE_UNLOADED, IMApp.getMemo(i).nType);
        IMMultiMemo a = start(c);

        // The junk file sorts first as the newest entry and is marked TYPE_CORRUPT. Its row shows
        // a damage message naming the file.
        assertEquals(IMMemoInfo.TYPE_CORRUPT, IMApp.getMemo(0).nType);
        assertEquals("memo_5.imm is damaged and can't be opened.", text(a, 0));
        assertEquals("Song", text(a, 1));
        assertEquals("Shopping", text(a, 2));
        // Only "Shopping", whose alarm lies an hour ahead, shows the alarm icon.
        assertEquals(View.GONE, row(a, 1).findViewById(R.id.alarm).getVisibility());
        assertEquals(View.VISIBLE, row(a, 2).findViewById(R.id.alarm).getVisibility());
        // Index 3 is the type-1 memo from minute 2. Loading converts it to TYPE_MEMO2, and both
        // drawing rows then have a thumbnail.
        assertEquals(IMMemoInfo.TYPE_MEMO2, IMApp.getMemo(3).nType);
        for (int i = 3; i < 5; i++) {
            assertNotNull(((ImageView) row(a, i).findViewById(R.id.imageItem)).getDrawable());
        }
        // Clicking one row's checkbox checks that memo alone.
        row(a, 2).findViewById(R.id.check).performClick();
        assertTrue(IMApp.getMemo(2).getChecked());
        assertFalse(IMApp.getMemo(1).getChecked());
    }

    static void deleteChecked(IMMultiMemo a) {
        a.findViewById(R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
    }

    @Test
    public void deletesCheckedMemos() throws Exception {
        // The share image and share text are created so their removal can be checked along with
        // the memo files.
        IMMemoInfo draw = saved(memo(dir, 3, "", 1));
        draw.createShareImage();
        IMMemoInfo text = saved(memo(dir, 2, "Note", 2));
        text.createShareText(RuntimeEnvironment.getApplication());
        IMMemoInfo locked = memo(dir, 2, "Secret", 3);
        locked.pin = "1234";
        saved(locked);
        IMMultiMemo a = start();
        a.findViewById(R.id.btn_delete).performClick();
        assertEquals("No memo is checked.", toast());

        // Newest first, index 0 is the locked memo from minute 3, so indices 1 and 2 are "Note"
        // and the drawing.
        IMApp.getMemo(1).setChecked(true);
        IMApp.getMemo(2).setChecked(true);
        deleteChecked(a);
        assertEquals("2 memo(s) deleted.", toast());
        assertEquals(1, a.currentAdapter().getCount());
        assertEquals("Secret", text(a, 0));
        for (String f : new String[] {draw.mMemoPath, draw.mImagePath, text.mMemoPath, text.mTextPath}) {
            assertFalse(f, new File(f).exists());
        }

        IMApp.getMemo(0).setChecked(true);
        // Deleting the locked memo is not done at once. IMTextActivity is opened for result with
        // "delete" set and the memo made current, and its file stays until that activity answers.
        deleteChecked(a);
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(IMTextActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("delete", false));
        assertSame(IMApp.getMemo(0), IMApp.currentMemo);
        assertTrue(new File(locked.mMemoPath).exists());
    }

    @Test
    public void sortsByPickedOrder() throws Exception {
        saved(memo(dir, 2, "banana", 1));
        saved(memo(dir, 2, "Apple", 2));
        saved(memo(dir, 2, "cherry", 3));
        IMMultiMemo a = start();
        // By default the newest, "cherry", comes first. Picking item 0 stores order "1" and lists
        // the titles ascending, ignoring case.
        assertEquals("cherry", text(a, 0));
        click(a, R.id.sort);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        load(a);
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(a).getString("sort_order2", ""));
        assertEquals("Apple banana cherry", text(a, 0) + " " + text(a, 1) + " " + text(a, 2));
    }

    @Test
    public void sharesCheckedMemos() throws Exception {
        IMMemoInfo note = memo(dir, 2, "Hi", 1);
        note.desc = "there";
        saved(note);
        saved(memo(dir, 3, "", 2));
        IMMemoInfo locked = memo(dir, 2, "Secret", 3);
        locked.pin = "1";
        saved(locked);
        IMMultiMemo a = start();
        click(a, R.id.share);
        assertEquals("No memo is checked.", toast());

        // Index 2 is the oldest, "Hi". One text memo is shared as ACTION_SEND inside the started
        // chooser intent. Its text is the title, a space and a newline, then the description and a
        // newline.
        IMApp.getMemo(2).setChecked(true);
        click(a, R.id.share);
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Hi \nthere\n", send.getStringExtra(Intent.EXTRA_TEXT));

        // Adding the drawing at index 1 makes the share a multipart ACTION_SEND_MULTIPLE with two
        // streams.
        IMApp.getMemo(1).setChecked(true);
        click(a, R.id.share);
        send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("multipart/mixed", send.getType());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // Including the locked memo at index 0 blocks the whole share with a toast.
        IMApp.getMemo(0).setChecked(true);
        click(a, R.id.share);
        assertEquals("A memo locked with a PIN can't be shared.", toast());
    }

    @Test
    public void selectsAllAndNone() throws Exception {
        saved(memo(dir, 2, "a", 1));
        saved(memo(dir, 4, "b", 2));
        IMMultiMemo a = start();
        // Context item 1 checks every row and item 2 unchecks every row.
        a.onContextItemSelected(new RoboMenuItem(1));
        TestDevice.idle();
        assertTrue(checked(a, 0) && checked(a, 1));
        a.onContextItemSelected(new RoboMenuItem(2));
        TestDevice.idle();
        assertFalse(checked(a, 0) || checked(a, 1));
    }

    /**
     * The context menu is built for row 0 first, then item 4 opens the alarm dialog. Its content
     * is read by position: child 0 is a DatePicker, child 1 a TimePicker, and child 2 a group
     * whose first child is pressed to confirm.
     */
    static void pickAlarm(IMMultiMemo a, Calendar at) {
        contextMenu(a, 0);
        a.onContextItemSelected(new RoboMenuItem(4));
        ViewGroup content = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((DatePicker) content.getChildAt(0)).updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        TimePicker time = (TimePicker) content.getChildAt(1);
        time.setCurrentHour(at.get(Calendar.HOUR_OF_DAY));
        time.setCurrentMinute(at.get(Calendar.MINUTE));
        ((ViewGroup) content.getChildAt(2)).getChildAt(0).performClick();
        TestDevice.idle();
    }

    @Test
    public void setsAndCancelsAlarm() throws Exception {
        IMMemoInfo m = saved(memo(dir, 2, "Wake", 1));
        IMMultiMemo a = start();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Activity.ALARM_SERVICE));
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, 1);
        // The pickers hold only hours and minutes, so seconds and milliseconds are zeroed for the
        // scheduled time to match exactly.
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        pickAlarm(a, at);
        assertEquals(at.getTimeInMillis(), alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(at.getTimeInMillis(), read(m).mAlarm);

        // Picking the current minute, which is not in the future, leaves no alarm scheduled and
        // saves 0 in the file.
        pickAlarm(a, Calendar.getInstance());
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(0, read(m).mAlarm);

        Intent fire = new Intent(IMMultiMemo.ALARM_ACTION).putExtra("type", 2).putExtra("title", "Wake").putExtra("date", "today");
        // The receiver is called directly with the extras of an alarm intent, and one notification
        // is expected.
        new IMMultiMemo.AlarmReceiver().onReceive(a, fire);
        ShadowNotificationManager nm = shadowOf((NotificationManager) a.getSystemService(Activity.NOTIFICATION_SERVICE));
        assertEquals(1, nm.size());
    }

    @Test
    public void showsLocation() throws Exception {
        IMMemoInfo m = memo(dir, 2, "here", 1);
        m.locExist = true;
        m.lat = 37.5;
        m.lng = 127.25;
        saved(m);
        saved(memo(dir, 2, "nowhere", 2));
        IMMultiMemo a = start();
        // Index 0 is "nowhere", from minute 2. Only "here" adds item 3, after the other three, and
        // choosing it opens a VIEW intent containing "37.5,127.25".
        assertEquals(Arrays.asList(1, 2, 4), contextMenu(a, 0));
        assertEquals(Arrays.asList(1, 2, 4, 3), contextMenu(a, 1));
        a.onContextItemSelected(new RoboMenuItem(3));
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertTrue(map.getDataString(), map.getDataString().contains("37.5,127.25"));
    }

    @Test
    public void settingsAndStartupScreen() throws Exception {
        IMMultiMemo a = start();
        click(a, R.id.setup);
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(IMMultiMemoSetup.class.getName(), r.intent.getComponent().getClassName());
        Activity setup = Robolectric.buildActivity(IMMultiMemoSetup.class, r.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        // The memo is saved while settings are open. After RESULT_OK comes back and the list
        // reloads, it is the newest row.
        saved(memo(dir, 2, "new", 1));
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        load(a);
        assertEquals("new", text(a, 0));

        String[] opened = {IMDrawActivity.class.getName(), IMTextActivity.class.getName()};
        for (int k = 0; k < 2; k++) {
            // A startup_screen of "2" must open IMDrawActivity and "3" must open IMTextActivity. A
            // new activity is built for each value.
            PreferenceManager.getDefaultSharedPreferences(a).edit().putInt("version", 32)
                    .putString("startup_screen", "" + (k + 2)).commit();
            ShadowActivity s = shadowOf(Robolectric.buildActivity(IMMultiMemo.class).setup().get());
            TestDevice.idle();
            List<String> names = new ArrayList<>();
            // Every activity started for result is collected, since the billing screen is started
            // as well.
            for (IntentForResult n; (n = s.getNextStartedActivityForResult()) != null; ) {
                names.add(n.intent.getComponent().getClassName());
            }
            assertTrue(names.toString(), names.contains(opened[k]) && !names.contains(opened[1 - k]));
        }
    }
}
