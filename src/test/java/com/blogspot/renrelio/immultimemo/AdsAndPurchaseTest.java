/*
 * Robolectric tests for the paid state. The main screen, started through the billing restore round
 * trip, must show the ad and keep autoSave on until IMBilling reports a purchase. A licence file
 * with arbitrary text in the prepared folder must unlock nothing.
 */
package com.blogspot.renrelio.immultimemo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileWriter;

import kr.renrelio.BillingUtil.IMBilling;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.IabHelper;

@RunWith(RobolectricTestRunner.class)
public class AdsAndPurchaseTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private File folder;

    @Before
    public void setUp() {
        // The folder comes from TestDevice.prepare and is where the licence file test writes
        // license.dat.
        folder = TestDevice.prepare();
    }

    @Test
    public void unpaidShowsTheAdPaidDoesNot() {
        // Unpaid state: the frame holds the ad and autoSave is on.
        assertTrue(hasAd(startMain()));
        assertTrue(IMApp.autoSave);

        // Has IabHelper sell the product, so the buy below can succeed.
        IabHelper.setStoreSellsForTest(true);
        Intent buy = new Intent(ctx, IMBilling.class).putExtra("unit", IMBilling.getGooglePid(ctx))
                .putExtra("data", IMBilling.ACTION_BUY);
        Activity billing = Robolectric.buildActivity(IMBilling.class, buy).setup().get();
        // IMBilling reports RESULT_PURCHASED at once when built with the buy intent.
        assertEquals(IMBilling.RESULT_PURCHASED, shadowOf(billing).getResultCode());
        // A fresh start restores the purchase, so the ad is gone and autoSave is off.
        assertFalse(hasAd(startMain()));
        assertFalse(IMApp.autoSave);
    }

    @Test
    public void foreignLicenceFileUnlocksNothing() throws Exception {
        // Any text that is not a valid licence must leave both the ad and autoSave as in the
        // unpaid state.
        try (FileWriter w = new FileWriter(new File(folder, "license.dat"))) {
            w.write("not a licence");
        }
        assertTrue(hasAd(startMain()));
        assertTrue(IMApp.autoSave);
    }

    /**
     * Completes the start-up round trip. The main screen asks IMBilling for a restore, the intent
     * is run as its own activity, and that activity's result is fed back before idling so the main
     * screen applies it.
     */
    private static Activity startMain() {
        Activity main = Robolectric.buildActivity(IMMultiMemo.class).setup().get();
        TestDevice.idle();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(IMBilling.ACTION_RESTORE, asked.intent.getIntExtra("data", 0));
        ShadowActivity billing = shadowOf(Robolectric.buildActivity(IMBilling.class, asked.intent).setup().get());
        shadowOf(main).receiveResult(asked.intent, billing.getResultCode(), billing.getResultIntent());
        TestDevice.idle();
        return main;
    }

    private static boolean hasAd(Activity main) {
        ViewGroup frame = main.findViewById(R.id.ad_frame);
        // Exactly one child, and it must be an AdView.
        return frame.getChildCount() == 1 && frame.getChildAt(0) instanceof AdView;
    }
}
