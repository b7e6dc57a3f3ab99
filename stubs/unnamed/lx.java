// Stand-in for the ad SDK's obfuscated lx, the ad listener (AdListener).
package unnamed;

/**
 * Receives the events of an ad. Every method does nothing unless overridden. The letters mean,
 * in the order of {@link MediationBannerListener}:
 * <ul>
 * <li>{@code a()} the ad loaded;</li>
 * <li>{@code a(int)} the ad failed to load, with an {@code lz.ERROR_CODE_*} code;</li>
 * <li>{@code b()} the ad was clicked;</li>
 * <li>{@code c()} the ad opened (an overlay or the interstitial is shown);</li>
 * <li>{@code d()} the opened ad was closed;</li>
 * <li>{@code e()} the ad left the application.</li>
 * </ul>
 */
public abstract class lx {

    /** The ad loaded. */
    public void a() {
    }

    /**
     * The ad failed to load.
     *
     * @param errorCode one of {@code lz.ERROR_CODE_*}.
     */
    public void a(int errorCode) {
    }

    /** The ad was clicked. */
    public void b() {
    }

    /** The ad opened. */
    public void c() {
    }

    /** The opened ad was closed. */
    public void d() {
    }

    /** The ad left the application. */
    public void e() {
    }
}
