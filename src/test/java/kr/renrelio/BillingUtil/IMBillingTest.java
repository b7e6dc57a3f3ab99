/*
 * Robolectric tests for the IMBilling activity. Each run builds and sets up a fresh activity with
 * the product id from getGooglePid under "unit" and an action code under "data".
 * IabHelper.setStoreSellsForTest chooses a store that does or does not sell, and setUp resets it
 * to not selling before each test. A purchase comes back as JSON in the "purchase" extra, which
 * token parses with Gson.
 */
package kr.renrelio.BillingUtil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.IabHelper;
import unnamed.PurchaseData;

@RunWith(RobolectricTestRunner.class)
public class IMBillingTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        IabHelper.setStoreSellsForTest(false);
    }

    @Test
    public void unpaidStore() {
        // With a store that does not sell, restore still answers RESULT_PURCHASED, carries the
        // literal string "null" and finishes.
        Activity restore = run(IMBilling.ACTION_RESTORE);
        assertEquals(IMBilling.RESULT_PURCHASED, shadowOf(restore).getResultCode());
        assertEquals("null", shadowOf(restore).getResultIntent().getStringExtra("purchase"));
        assertTrue(restore.isFinishing());

        // Buying shows the "Billing Unavailable" toast, cancels and finishes.
        Activity buy = run(IMBilling.ACTION_BUY);
        assertEquals("Billing Unavailable", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(buy).getResultCode());
        assertTrue(buy.isFinishing());

        // ACTION_NONE leaves the activity open, while the code 55 finishes it.
        assertFalse(run(IMBilling.ACTION_NONE).isFinishing());
        assertTrue(run(55).isFinishing());
    }

    @Test
    public void sellingStoreBuysConsumesAndBuysAgain() {
        IabHelper.setStoreSellsForTest(true);
        // A buy yields a token that a later restore returns; after a consume, restore finds
        // nothing.
        String first = token(run(IMBilling.ACTION_BUY));
        assertNotNull(first);
        assertEquals(first, token(run(IMBilling.ACTION_RESTORE)));

        assertTrue(run(IMBilling.ACTION_CONSUME).isFinishing());
        assertNull(token(run(IMBilling.ACTION_RESTORE)));

        // BUY_OR_CONSUME after a buy yields a token different from the previous one, and restore
        // then reports that newest token.
        String second = token(run(IMBilling.ACTION_BUY));
        String third = token(run(IMBilling.ACTION_BUY_OR_CONSUME));
        assertNotNull(third);
        assertNotEquals(second, third);
        assertEquals(third, token(run(IMBilling.ACTION_RESTORE)));
    }

    private Activity run(int action) {
        Intent intent = new Intent(ctx, IMBilling.class).putExtra("unit", IMBilling.getGooglePid(ctx))
                .putExtra("data", action);
        return Robolectric.buildActivity(IMBilling.class, intent).setup().get();
    }

    /**
     * Asserts RESULT_PURCHASED first; Gson turns the string "null" into a null object, so the
     * method returns null when nothing is owned.
     */
    private static String token(Activity billing) {
        assertEquals(IMBilling.RESULT_PURCHASED, shadowOf(billing).getResultCode());
        PurchaseData purchase = new Gson().fromJson(
                shadowOf(billing).getResultIntent().getStringExtra("purchase"), PurchaseData.class);
        return purchase == null ? null : purchase.getToken();
    }
}
