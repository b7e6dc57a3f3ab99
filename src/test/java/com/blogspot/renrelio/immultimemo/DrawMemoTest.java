/*
 * Robolectric tests of IMDrawActivity's stroke list in IMApp.currentMemo. open sets up the current
 * memo and starts the editor, stroke and twoFingers dispatch touch sequences, shake sends
 * accelerometer readings after advancing the clock, and picker and swatch find colour swatches in
 * the latest dialog. The tests cover recording, shake undo and clearing, closing a stroke at the
 * point limit and on a second finger, saving on pause and back, and the colour and width tools
 * writing preferences and the pen.
 */
package com.blogspot.renrelio.immultimemo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class DrawMemoTest {
    @Before
    public void setUp() {
        TestDevice.prepare();
    }

    /**
     * The default preferences, where the tools store "color", "backcolor", "width" and
     * "delete_amount".
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    // Sets the state IMMultiMemo sets before starting an editor.
    static <T extends Activity> ActivityController<T> open(Class<T> c, int type, Intent extras) {
        // A type of 0 or less leaves IMApp.currentMemo as init leaves it.
        IMApp.init(RuntimeEnvironment.getApplication());
        if (type > 0) {
            IMApp.currentMemo = new IMMemoInfo();
            IMApp.currentMemo.nType = type;
        }
        // setClass changes and returns the same extras intent, so a shared intent would be
        // retargeted.
        Intent i = extras.setClass(RuntimeEnvironment.getApplication(), c);
        ActivityController<T> ac = Robolectric.buildActivity(c, i).setup();
        TestDevice.idle();
        return ac;
    }

    static void shake(SensorEventListener l, float v, long afterMs) {
        // The clock moves forward first so the reading arrives the given time after the previous
        // one.
        ShadowSystemClock.advanceBy(Duration.ofMillis(afterMs));
        // All three axes get the same value v.
        l.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {v, v, v}).build());
    }

    static void back(Activity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * The view of the latest AlertDialog, which for the colour picker is the grid of swatch rows.
     */
    static ViewGroup picker() {
        return (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    /**
     * Finds a swatch by its background colour and fails with AssertionError if no swatch has it.
     */
    static TextView swatch(ViewGroup grid, int color) {
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView t = (TextView) row.getChildAt(c);
                if (((ColorDrawable) t.getBackground()).getColor() == color) return t;
            }
        }
        throw new AssertionError("no swatch " + color);
    }

    /**
     * One down, one move and one up, with no intermediate points.
     */
    private static void stroke(View v, float x0, float y0, float x1, float y1) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Draws the view into a 200×200 bitmap that is thrown away.
     */
    private static void render(View v) {
        v.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
    }

    private static Intent newly() {
        return new Intent().putExtra("newly", true);
    }

    @Test
    public void strokesRecordedShakeUndoesBackSaves() {
        IMDrawActivity a = open(IMDrawActivity.class, 3, newly()).get();
        IMMemoInfo m = IMApp.currentMemo;
        View v = a.findViewById(R.id.draw);
        stroke(v, 10, 10, 60, 70);
        // One stroke records 10 points, and the last holds the move's end, 60,70.
        assertEquals(10, m.mArray.size());
        assertEquals(60f, m.mArray.get(9).x, 0);
        assertEquals(70f, m.mArray.get(9).y, 0);
        render(v);
        stroke(v, 20, 20, 90, 90);
        assertTrue(m.mArray.size() > 10);
        // A shake of 30 after 200 ms removes the second stroke and leaves the first stroke's 10
        // points.
        shake(a, 30, 200);
        assertEquals(10, m.mArray.size());
        back(a);
        // Back must both report RESULT_OK and write the memo file and a non-empty share image.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(new File(m.getMemoPath()).exists());
        assertTrue(new File(m.getShareImagePath()).length() > 0);
    }

    /**
     * Both pointers, ids 0 and 1, sit at y 50 at the given x positions.
     */
    private static MotionEvent twoFingers(int action, float x0, float x1) {
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            pp[i].id = i;
            pc[i].x = i == 0 ? x0 : x1;
            pc[i].y = 50;
        }
        // The pointer count is 2, so the view sees a second finger on each such event.
        return MotionEvent.obtain(0, 0, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * A closed stroke has ESCAPE_VALUE/CMD_END_POINT as its second-last point.
     */
    private static void assertClosed(IMMemoInfo m) {
        assertEquals(IMMemoInfo.ESCAPE_VALUE, m.mArray.get(m.mArray.size() - 2).x, 0);
        assertEquals(IMMemoInfo.CMD_END_POINT, m.mArray.get(m.mArray.size() - 2).y, 0);
    }

    @Test
    public void strokeClosedAtPointLimitAndWhenASecondFingerScrolls() {
        IMDrawActivity a = open(IMDrawActivity.class, 3, newly()).get();
        IMMemoInfo m = IMApp.currentMemo;
        View v = a.findViewById(R.id.draw);
        stroke(v, 10, 10, 300, 10); // wide enough to scroll
        // The first stroke leaves 10 points, so 1017 pairs of width commands fill the list to
        // 2044.
        for (int i = m.mArray.size(); i < 2044; i += 2) {
            m.mArray.add(m.new IMPoint(IMMemoInfo.ESCAPE_VALUE, IMMemoInfo.CMD_WIDTH));
            m.mArray.add(m.new IMPoint(5, 0));
        }
        stroke(v, 10, 10, 60, 70); // the move marker and one move bring it to exactly 2048 points
        // The limit of 2048 is reached, and the closing adds 2 more, giving 2050.
        assertEquals(2050, m.mArray.size());
        assertClosed(m);

        m.mArray.clear();
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 50, 0));
        // The second finger's first move must close the open stroke before any scrolling.
        v.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 10, 110));
        assertClosed(m);
        int closed = m.mArray.size();
        v.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 0, 100));
        v.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, -10, 90));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -10, 50, 0));
        // Later two-finger moves and the up scroll the view without adding points.
        assertEquals(closed, m.mArray.size());
        // The last stored point keeps the first finger's down x, 10, rather than a scrolled
        // position.
        assertEquals(10f, m.mArray.get(closed - 1).x, 0); // where the first finger was, not scrolled
    }

    @Test
    public void pauseSavesAndShakeAboveTenClearsAll() {
        // delete_amount is stored as a string; 11 undo steps sit above the ten-step level named in
        // the test, and width 16 sets the pen.
        prefs().edit().putString("delete_amount", "11").putInt("width", 16).commit();
        ActivityController<IMDrawActivity> ac = open(IMDrawActivity.class, 3, newly());
        IMMemoInfo m = IMApp.currentMemo;
        View v = ac.get().findViewById(R.id.draw);
        for (int i = 0; i < 12; i++) { // more strokes than 11 undo steps remove
            stroke(v, 10, 10, 60, 70);
            render(v);
        }
        ac.pause();
        // Pausing alone must already write the memo file.
        assertTrue(new File(m.getMemoPath()).exists());
        ac.resume();
        shake(ac.get(), 30, 200);
        // With an undo amount above ten, one shake empties the whole list rather than removing 11
        // strokes.
        assertTrue(m.mArray.isEmpty());
        stroke(v, 10, 10, 60, 70); // the next stroke keeps the chosen width
        // Index 3 holds the width, so the cleared memo's next stroke still uses 16.
        assertEquals(16f, m.mArray.get(3).x, 0);
        shake(ac.get(), 0, 200);
        // A reading of 0 after 200 ms also leaves the list empty.
        assertTrue(m.mArray.isEmpty());
        back(ac.get());
        // Backing out of an empty memo removes its file.
        assertFalse(new File(m.getMemoPath()).exists());
    }

    @Test
    public void toolsStorePrefsAndPen() {
        prefs().edit().putInt("color", Color.GREEN).putInt("backcolor", Color.BLUE).commit();
        IMDrawActivity a = open(IMDrawActivity.class, 3, newly()).get();
        shadowOf(a).clickMenuItem(R.id.backcolor);
        // The background picker ticks the stored background colour, blue.
        assertEquals("\u2713", swatch(picker(), Color.BLUE).getText().toString());
        swatch(picker(), Color.GREEN).performClick();
        assertEquals(Color.GREEN, prefs().getInt("backcolor", 0));
        // Picking green writes both the preference and the current memo's background colour.
        assertEquals(Color.GREEN, IMApp.currentMemo.backColor);
        shadowOf(a).clickMenuItem(R.id.color);
        // The pen picker ticks the stored pen colour, green, independent of the background change.
        assertEquals("\u2713", swatch(picker(), Color.GREEN).getText().toString());
        swatch(picker(), Color.CYAN).performClick();
        assertEquals(Color.CYAN, prefs().getInt("color", 0));
        shadowOf(a).clickMenuItem(R.id.width);
        // Item 4 in WIDTHS is 12 px.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertEquals(12, prefs().getInt("width", 0));
        stroke(a.findViewById(R.id.draw), 10, 10, 60, 70);
        // The new stroke carries the colour at index 1 and the width at index 3.
        assertEquals(Color.CYAN, (int) IMApp.currentMemo.mArray.get(1).x);
        assertEquals(12f, IMApp.currentMemo.mArray.get(3).x, 0);
    }
}
