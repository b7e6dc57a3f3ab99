// Stand-in for the ad SDK's obfuscated qv, the mediation banner adapter.
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Adapter that loads banner ads.
 */
public interface qv {

    /** Destroys the adapter. */
    void a();

    /** Pauses the adapter. */
    void b();

    /** Resumes the adapter. */
    void c();

    /**
     * Requests a banner.
     *
     * @param context the context.
     * @param listener receives the banner's events.
     * @param serverParameters the server parameters.
     * @param size the requested size.
     * @param params the targeting.
     * @param networkExtras the network extras.
     */
    void a(Context context, qw listener, Bundle serverParameters, ma size, qt params,
            Bundle networkExtras);

    /** Returns the banner view. */
    View d();
}
