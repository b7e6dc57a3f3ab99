/*
 * Adds one AdView to a LinearLayout found by id on the given activity, then lets the caller remove
 * it from a frame and tear it down. The view is kept in the single field, so a second load
 * replaces the reference without tearing down the earlier view.
 */
package unnamed;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

/**
 * Puts one banner into a screen's ad frame and tears it down again.
 */
public class AdHelper {
    /**
     * Null before load and after destroy; both detach and destroy check it.
     */
    private AdView adView;

    public void load(Activity activity, int frameId, String adUnitId) {
        LinearLayout frame = (LinearLayout) activity.findViewById(frameId);
        adView = new AdView(activity);
        adView.setAdSize(new ma(AdSize.FULL_WIDTH, AdSize.AUTO_HEIGHT));
        adView.setAdUnitId(adUnitId);
        frame.addView(adView);
        adView.a(new lz.a().a());
    }

    /**
     * Only takes the view out of the frame and keeps the reference, so destroy can still tear it
     * down afterwards.
     */
    public void detach(LinearLayout frame) {
        if (adView != null) {
            frame.removeView(adView);
        }
    }

    public void destroy() {
        if (adView != null) {
            adView.a();
            adView = null;
        }
    }
}
