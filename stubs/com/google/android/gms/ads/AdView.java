// Stand-in for the ad SDK's com.google.android.gms.ads.AdView under this build's obfuscated
// member names: a plain placeholder showing "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import unnamed.lx;
import unnamed.lz;
import unnamed.ma;

/**
 * A banner view. It shows the word "Ad" on a grey background at the ad size; loading answers, on
 * the main thread, with the listener's loaded callback ({@code lx.a()}).
 */
public class AdView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ma adSize;
    private String adUnitId;
    private lx listener;
    private lz lastRequest;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdSize(ma adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public ma getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(lx listener) {
        this.listener = listener;
    }

    /**
     * Loads the banner: the request is kept and the listener is told it loaded.
     *
     * @param request the request.
     */
    public void a(lz request) {
        // This stub always reports a load, even with no ad size or unit id set; the SDK throws in
        // that case.
        lastRequest = request;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }

    /** Destroys the banner; callbacks not yet delivered are dropped. */
    public void a() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Pauses the banner; a placeholder has nothing to pause. */
    public void b() {
    }

    /** Resumes the banner. */
    public void c() {
    }

    /** The last request given to {@link #a(lz)}, or null. */
    public lz getLastRequest() {
        return lastRequest;
    }

    /** Measures to the ad size in pixels when one is set. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize != null) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    resolveSize(adSize.b(getContext()), widthMeasureSpec), MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    resolveSize(adSize.a(getContext()), heightMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
