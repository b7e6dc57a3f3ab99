// Stand-in for the ad SDK's obfuscated qz, the mediation native adapter.
package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * Adapter that loads native ads.
 */
public interface qz {

    /**
     * Requests a native ad.
     *
     * @param context the context.
     * @param listener receives the native ad's events.
     * @param serverParameters the server parameters.
     * @param params the targeting and the wanted ad types.
     * @param networkExtras the network extras.
     */
    void a(Context context, ra listener, Bundle serverParameters, re params, Bundle networkExtras);
}
