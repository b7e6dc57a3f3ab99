/*
 * Robolectric tests for the voice memo screen, opened as a new memo through DrawMemoTest.open with
 * the "newly" extra after TestDevice.prepare has run before each test. The tests press the
 * screen's buttons and then read its private recorder and player fields by reflection. They check
 * the recorder's state and output path, the enabled state of the record and play buttons, the
 * playback position after a skip, and the wake lock across pause and resume. The last test checks
 * that the screen finishes at once when storage reports no free space.
 */
package com.blogspot.renrelio.immultimemo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import com.google.android.gms.ads.AdView;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VoiceMemoTest {
    @Before
    public void setUp() {
        TestDevice.prepare();
    }

    /**
     * Keeps only the activity; tests that need the lifecycle for pause and resume call
     * DrawMemoTest.open themselves so they hold the controller.
     */
    private static IMVoiceActivity open() {
        return DrawMemoTest.open(IMVoiceActivity.class, 4, new Intent().putExtra("newly", true)).get();
    }

    @Test
    public void recordSavesStopEnablesPlay() {
        IMVoiceActivity a = open();
        IMMemoInfo m = IMApp.currentMemo;
        View rec = a.findViewById(R.id.btn_record), play = a.findViewById(R.id.btn_play);
        // Before any recording, play must be disabled and the ad frame's first child must be an
        // AdView.
        assertFalse(play.isEnabled());
        assertTrue(((ViewGroup) a.findViewById(R.id.ad_frame)).getChildAt(0) instanceof AdView);
        rec.performClick();
        // The recorder field is read after the first click, when the test expects it to exist and
        // be recording.
        MediaRecorder r = ReflectionHelpers.getField(a, "recorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(r).getState());
        // Starting a recording must target the memo's share voice path, must already have created
        // the file at getMemoPath, and must set RESULT_OK.
        assertEquals(m.getShareVoicePath(), shadowOf(r).getOutputPath());
        assertTrue(new File(m.getMemoPath()).exists());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // A second click on the same button stops the recording: the recorder is released, play
        // becomes enabled and record becomes disabled.
        rec.performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(r).getState());
        assertTrue(play.isEnabled());
        assertFalse(rec.isEnabled());
    }

    @Test
    public void callStopsRecordingThenSkipSeeksFromBarAndWakeLockOnlyInFront() {
        ActivityController<IMVoiceActivity> ac = DrawMemoTest.open(IMVoiceActivity.class, 4, new Intent().putExtra("newly", true));
        IMVoiceActivity a = ac.get();
        // Registers a 60000 ms duration for the memo's voice path, so the shadow player has media
        // info for the file it is asked to play and the seeks below have room.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(IMApp.currentMemo.getShareVoicePath()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The wake lock must already be held once the screen is up, before any button is pressed.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        a.findViewById(R.id.btn_record).performClick();
        // A ringing call plus idle must stop the recording, after which the play button is usable.
        shadowOf(a.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        TestDevice.idle();
        a.findViewById(R.id.btn_play).performClick();
        ((SeekBar) a.findViewById(R.id.seekbar)).setProgress(20000);
        a.findViewById(R.id.btn_ff).performClick();
        TestDevice.idle();
        MediaPlayer player = ReflectionHelpers.getField(a, "player");
        assertEquals(25000, player.getCurrentPosition());

        // The same lock object must be released on pause and held again on resume.
        ac.pause();
        assertFalse(lock.isHeld());
        ac.resume();
        assertTrue(lock.isHeld());
    }

    @Test
    public void noFreeSpaceFinishes() {
        // Reports 100 blocks with 0 free and 0 available on external storage, so opening the
        // screen must show the sd_not_enough_error toast and leave the activity finishing.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 0, 0);
        IMVoiceActivity a = open();
        assertEquals(a.getString(R.string.sd_not_enough_error), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
