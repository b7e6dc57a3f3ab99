// Stand-in for the ad SDK's obfuscated ly, the native ad loader (AdLoader), with its builder ly.a.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads native ads. With no ad network behind it, every load ends, on the main thread, in the
 * listener's {@code a(lz.ERROR_CODE_NO_FILL)}.
 */
public class ly {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final lx listener;

    ly(lx listener) {
        this.listener = listener;
    }

    /**
     * Loads a native ad: the listener is told there is no fill.
     *
     * @param request the request.
     */
    public void a(lz request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The load always ends in no fill, unlike the SDK's loader, which asks the
                    // network.
                    listener.a(lz.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /**
     * Builds an {@link ly}. The options and the ad type listeners are accepted but not kept, since
     * a loader with no network never delivers an ad to them.
     */
    public static class a {

        private lx listener;

        /**
         * @param context the context.
         * @param adUnitId the ad unit id.
         */
        public a(Context context, String adUnitId) {
        }

        /** Sets the listener of the loader's events. */
        public a a(lx listener) {
            this.listener = listener;
            return this;
        }

        /** Sets the native ad options. */
        public a a(mk options) {
            return this;
        }

        /** Asks for app-install ads. */
        public a a(ml.a listener) {
            return this;
        }

        /** Asks for content ads. */
        public a a(mm.a listener) {
            return this;
        }

        /** Builds the loader. */
        public ly a() {
            return new ly(listener);
        }
    }
}
