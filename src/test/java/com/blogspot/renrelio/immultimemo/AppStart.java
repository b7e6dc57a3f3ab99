/*
 * Builds the activity from the package manager's launch intent with mounted external storage. If
 * the main screen requests an activity for a result, that activity is started and its result
 * handed back. Then the title, the button labels on the command bar, the memo rows' texts and
 * whether the ad frame holds an AdView are printed. The main looper is idled after each step so
 * posted work has run before anything is read.
 */
package com.blogspot.renrelio.immultimemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The start: launches the app as the launcher would and prints its main screen. It is no test;
 * the README runs it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        // Storage must be mounted with stats registered, or the app's free-space figure would have
        // no StatFs data.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 2^20 blocks with 2^19 free and 2^19 available, so half the storage reads as
        // free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);

        // Uses the manifest's launcher activity, so the run starts where a device launch would.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                resolve(launch), launch).setup();
        Activity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        // IMMultiMemo asks for the billing restore; run it and hand its result back.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Null when the main screen starts nothing for a result; the round trip is then skipped.
        if (request != null) {
            Activity asked = Robolectric.buildActivity(resolve(request.intent), request.intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity askedShadow = shadowOf(asked);
            // Prints the short class name, the "data" extra (0 when absent) and the result code.
            System.out.println("asked for: " + request.intent.getComponent().getShortClassName()
                    + " (data " + request.intent.getIntExtra("data", 0) + "), answered "
                    + askedShadow.getResultCode());
            // Only after this does the main screen have the answer it waits for, so the screen is
            // printed afterwards.
            shadowOf(main).receiveResult(request.intent, askedShadow.getResultCode(), askedShadow.getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("title: " + main.getTitle());
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.cmd_bar);
        StringBuilder buttons = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Only Button children count; any other view in the bar is left out.
            if (bar.getChildAt(i) instanceof Button) {
                buttons.append("[").append(((Button) bar.getChildAt(i)).getText()).append("] ");
            }
        }
        System.out.println("command bar: " + buttons.toString().trim());
        ListView list = (ListView) main.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        // An unset adapter counts as zero memos rather than throwing.
        int rows = adapter == null ? 0 : adapter.getCount();
        System.out.println("memos: " + rows);
        for (int i = 0; i < rows; i++) {
            // Each row is built fresh with a null convertView and reduced to its texts.
            System.out.println("  " + describe(adapter.getView(i, null, list)));
        }
        ViewGroup adFrame = (ViewGroup) main.findViewById(R.id.ad_frame);
        // Reports the ad only when the frame's first child is an AdView.
        boolean hasAd = adFrame.getChildCount() > 0 && adFrame.getChildAt(0) instanceof AdView;
        System.out.println("ad_frame: " + (hasAd ? "holds the ad" : "no ad"));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resolve(Intent intent) {
        try {
            // The component name gives the activity class; a missing class is rethrown unchecked
            // so the run stops.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Joins a row's texts with two spaces and trims the end: a row showing "a" and "b" prints "a
     * b".
     */
    private static String describe(View row) {
        StringBuilder text = new StringBuilder();
        collect(row, text);
        return text.toString().trim();
    }

    private static void collect(View view, StringBuilder text) {
        // Button is a TextView too, so it is excluded explicitly; empty texts are skipped. Groups
        // are walked depth-first in child order, and other views add nothing.
        if (view instanceof TextView && !(view instanceof Button) && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append("  ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
