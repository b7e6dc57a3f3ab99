// Stand-in for the ad SDK's obfuscated qy, the mediation interstitial listener.
package unnamed;

/**
 * Receives the events of a {@link qx} interstitial adapter. The letters mean the same as in
 * {@link lx}: {@code a(qx)} loaded, {@code a(qx, int)} failed to load, {@code b} clicked,
 * {@code c} opened (shown), {@code d} closed, {@code e} left the application.
 */
public interface qy {

    /** The interstitial loaded. */
    void a(qx adapter);

    /** The interstitial failed to load, with an {@code lz.ERROR_CODE_*} code. */
    void a(qx adapter, int errorCode);

    /** The interstitial was clicked. */
    void b(qx adapter);

    /** The interstitial was shown. */
    void c(qx adapter);

    /** The interstitial was closed. */
    void d(qx adapter);

    /** The interstitial left the application. */
    void e(qx adapter);
}
