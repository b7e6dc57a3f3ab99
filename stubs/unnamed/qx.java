// Stand-in for the ad SDK's obfuscated qx, the mediation interstitial adapter.
package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * Adapter that loads and shows interstitial ads.
 */
public interface qx {

    /**
     * Requests an interstitial.
     *
     * @param context the context.
     * @param listener receives the interstitial's events.
     * @param serverParameters the server parameters.
     * @param params the targeting.
     * @param networkExtras the network extras.
     */
    void a(Context context, qy listener, Bundle serverParameters, qt params, Bundle networkExtras);

    /** Shows the loaded interstitial. */
    void e();
}
