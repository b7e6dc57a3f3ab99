/*
 * Runs the full-screen drawing screen for the memo in IMApp.currentMemo, and closes at once when
 * there is none. onCreate sizes the drawing view and loads pen color, pen width and background
 * from the default shared preferences. The menu dialogs change these settings and write them back.
 * Between onStart and onStop, accelerometer samples arrive, and a fast enough shake undoes strokes
 * or clears the memo, then re-arms the view's color and width markers. On the back key or onPause,
 * finishDrawing saves the memo at most once per batch of changes and returns RESULT_OK.
 */
package com.blogspot.renrelio.immultimemo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import unnamed.ColorPickerDialog;
import unnamed.Utils;
import unnamed.WidthPickerDialog;

public class IMDrawActivity extends Activity implements SensorEventListener {
    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVE = 1;
    private static final int STATE_PAUSED = 2;

    private IMDrawView drawView;

    // for shake
    private float shakeSpeed;
    /**
     * Axis values of the previous accepted sample. They start at zero, so the first sample is
     * compared against zero.
     */
    private float lastX;
    private float lastY;
    private float lastZ;
    private float currentX;
    private float currentY;
    private float currentZ;
    /**
     * Starts at 0, so the first accelerometer event always passes the 100 ms gate.
     */
    private long lastSensorTime;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Vibrator vibrator;
    /**
     * Threshold that shakeSpeed must exceed. onCreate overwrites it from preferences.
     */
    private int vibeSense = 800;
    /**
     * Number of undo steps per shake. Any value above 10 clears the whole memo instead.
     */
    private int deleteAmount = 1;

    private int penColor = Color.WHITE;
    private int backColor = 0;
    private int penWidth  = 5;

    private IMApp app;

    /**
     * The flag is cleared before saving, so a back key press followed by onPause saves only once.
     */
    private void finishDrawing() {
        if (drawView.hasChanges()) {
            drawView.clearSaveFlag();
            setResult(RESULT_OK, getIntent());
            IMApp.saveCurrentMemo(this);
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout inflates IMDrawView, whose constructor dereferences IMApp.currentMemo, so the
        // activity must stop before setContentView when there is no memo.
        if (IMApp.currentMemo == null) {
            finish();
        } else {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Android requires requestWindowFeature to come before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.draw);

            sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
            vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
            accelerometer = sensorManager.getDefaultSensor(
                    Sensor.TYPE_ACCELEROMETER);
            app = (IMApp)getApplication();
            drawView = (IMDrawView)findViewById(R.id.draw);
            drawView.setActivity(this);

            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // In portrait the drawing view takes swapped dimensions, and the two spacer views
            // share the rest. For example, on a 480x800 display the view is 800 wide and 480 tall,
            // and top and bottom are each 480x160. In landscape the view fills the display and the
            // spacers collapse to zero.
            if (display.getHeight() > display.getWidth()) {
                // Portrait mode
                drawView.getLayoutParams().width = display.getHeight();
                drawView.getLayoutParams().height = display.getWidth();
                findViewById(R.id.topView).getLayoutParams().width = display.getWidth();
                findViewById(R.id.topView).getLayoutParams().height =
                    (display.getHeight() - display.getWidth())/2;
                findViewById(R.id.bottomView).getLayoutParams().width = display.getWidth();
                findViewById(R.id.bottomView).getLayoutParams().height =
                    (display.getHeight() - display.getWidth())/2;
            } else {
                // Landscape mode
                drawView.getLayoutParams().width = display.getWidth();
                drawView.getLayoutParams().height = display.getHeight();
                findViewById(R.id.topView).getLayoutParams().width = 0;
                findViewById(R.id.topView).getLayoutParams().height = 0;
                findViewById(R.id.bottomView).getLayoutParams().width = 0;
                findViewById(R.id.bottomView).getLayoutParams().height = 0;
            }

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // These two settings are stored as strings and parsed here. A non-numeric value would
            // throw NumberFormatException.
            vibeSense = Integer.valueOf(prefs.getString("vibe_sense", "800"));
            deleteAmount = Integer.valueOf(prefs.getString("delete_amount", "1"));

            penColor = prefs.getInt("color", Color.WHITE);
            // setColor and setWidth also make the view record color and width markers before its
            // next stroke.
            drawView.setColor(penColor);
            penWidth = prefs.getInt("width", 5);
            drawView.setWidth(penWidth);
            // A new memo takes its background from preferences through setBackColor, which also
            // marks the memo changed. An existing memo shows its own stored background without
            // being marked changed.
            if (getIntent().getBooleanExtra("newly", false)) {
                // "created a new note"
                backColor = prefs.getInt("backcolor", 0);
                drawView.setBackColor(backColor);
            } else {
                // "edit an old note"
                drawView.refreshBackColor();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.draw_options, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Saves before the default handling finishes the activity. The event is always passed
            // on to super.
            case KeyEvent.KEYCODE_BACK :
                finishDrawing();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            // The picker opens with the stored color. The listener persists the choice, applies it
            // to the view and keeps penColor so that shake recovery can re-apply it.
            case R.id.color : {
                    final SharedPreferences prefs = 
                        PreferenceManager.getDefaultSharedPreferences(this);
                    ColorPickerDialog.OnColorSelectedListener listener =
                        new ColorPickerDialog.OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int value) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("color", value);
                                editor.commit();
                                drawView.setColor(value);
                                penColor = value;
                            }
                        };
                    ColorPickerDialog picker = new ColorPickerDialog(this, listener,
                        prefs.getInt("color", Color.WHITE), false);

                    picker.show();
                }
                break;

            // Same pattern as the color case, for pen width, with a default of 5.
            case R.id.width : {
                    final SharedPreferences prefs = 
                        PreferenceManager.getDefaultSharedPreferences(this);
                    WidthPickerDialog.OnWidthSelectedListener listener =
                        new WidthPickerDialog.OnWidthSelectedListener() {
                            @Override
                            public void onWidthSelected(int value) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("width", value);
                                editor.commit();
                                drawView.setWidth(value);
                                penWidth = value;
                            }
                        };
                    WidthPickerDialog picker = new WidthPickerDialog(this, listener,
                            prefs.getInt("width", 5));
                    picker.show();
                }
                break;

            // The background choice goes through setBackColor, which stores it on the memo and
            // marks it changed, so finishDrawing will save it.
            case R.id.backcolor : {
                    final SharedPreferences prefs = 
                        PreferenceManager.getDefaultSharedPreferences(this);
                    ColorPickerDialog.OnColorSelectedListener listener =
                        new ColorPickerDialog.OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int value) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("backcolor", value);
                                editor.commit();
                                drawView.setBackColor(value);
                                backColor = value;
                            }
                        };
                    ColorPickerDialog picker = new ColorPickerDialog(this, listener,
                        prefs.getInt("backcolor", Color.WHITE), true);
                    picker.show();
                }
                break;

            default :
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected void onPause() {
        // Saving here also covers leaving the screen by routes other than the back key.
        finishDrawing();
        super.onPause();
    }

    @Override
    protected void onResume() {
        Utils.showMessage(this, getString(R.string.memo_msg));
        super.onResume();
    }

    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Samples that arrive within 100 ms of the last accepted one are dropped entirely,
            // including the update of lastX..lastZ.
            long currentSensorTime = AnimationUtils.currentAnimationTimeMillis();
            long diffSensorTime = currentSensorTime - lastSensorTime;
            if (diffSensorTime > 100) { // 0.1[sec] 
                lastSensorTime = currentSensorTime;
                currentX = event.values[0];
                currentY = event.values[1];
                currentZ = event.values[2];

                // Only the change in the sum of the three axes counts, so opposite changes on two
                // axes cancel out. Example: the sum rises by 10 over 101 ms, giving |10/101|*10000
                // ≈ 990, which exceeds the default 800. The same change over 125 ms gives exactly
                // 800 and does not trigger.
                shakeSpeed = Math.abs(
                        (currentX + currentY + currentZ - lastX - lastY - lastZ) /
                        diffSensorTime ) * 10000;

                if (shakeSpeed > vibeSense) {
                    // The phone vibrates only when something was actually removed: 100 ms for a
                    // full clear, 50 ms for an undo.
                    if (deleteAmount > 10) {
                        if (drawView.clearStrokes()) {
                            vibrator.vibrate(100);
                            // Marks the pen color and width for re-recording so the next stroke
                            // starts with fresh markers after the history changed.
                            drawView.setColor(penColor);
                            drawView.setWidth(penWidth);
                            drawView.invalidate();
                        }
                    } else {
                        // undoSteps rewinds up to deleteAmount times and reports whether any
                        // rewind succeeded.
                        if (drawView.undoSteps(deleteAmount)) {
                            vibrator.vibrate(50);
                            drawView.setColor(penColor);
                            drawView.setWidth(penWidth);
                            drawView.invalidate();
                        }
                    }
                }

                // Stored after every accepted sample, whether or not a shake fired, so each speed
                // is measured against the previous sample.
                lastX = event.values[0];
                lastY = event.values[1];
                lastZ = event.values[2];
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The memo check is repeated here, and the listener is registered only when the device has
        // an accelerometer. Events come at SENSOR_DELAY_GAME rate and are then thinned by the 100
        // ms gate.
        if (IMApp.currentMemo != null) {
            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onStop() {
        // Unregister the listener.
        super.onStop();
        // sensorManager stays null when onCreate finished early for lack of a memo.
        if (sensorManager != null) sensorManager.unregisterListener(this);
    }
}
