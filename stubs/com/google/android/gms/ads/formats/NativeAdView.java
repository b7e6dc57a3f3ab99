// Stand-in for the ad SDK's com.google.android.gms.ads.formats.NativeAdView.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view that holds a native ad's asset views and the ad ({@code unnamed.ml} or
 * {@code unnamed.mm}) shown in it.
 */
public class NativeAdView extends FrameLayout {

    private Object nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    /** Sets the native ad shown in this view. */
    public void setNativeAd(Object nativeAd) {
        // This stub only keeps the ad; the SDK also ties it to the asset views.
        this.nativeAd = nativeAd;
    }
}
