// Stand-in for the ad SDK's obfuscated mb, the interstitial ad (InterstitialAd).
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * An interstitial ad. Loading answers, on the main thread, with the listener's loaded callback
 * ({@code lx.a()}); showing a loaded interstitial answers with opened ({@code lx.c()}).
 */
public class mb {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private lx listener;
    private lz lastRequest;
    private boolean loaded;

    public mb(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener. */
    public void a(lx listener) {
        this.listener = listener;
    }

    /**
     * Loads the interstitial: the request is kept and the listener is told it loaded.
     *
     * @param request the request.
     */
    public void a(lz request) {
        // This stub always reports a load, even with no ad unit id set; the SDK throws in that
        // case.
        lastRequest = request;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }

    /** Shows the interstitial once it has loaded; before that it does nothing. */
    public void g() {
        if (!loaded) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.c();
                }
            }
        });
    }

    /** The last request given to {@link #a(lz)}, or null. */
    public lz getLastRequest() {
        return lastRequest;
    }
}
