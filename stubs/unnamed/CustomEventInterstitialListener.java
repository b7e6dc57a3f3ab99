// Stand-in for the ad SDK's CustomEventInterstitialListener, twin of CustomEventBannerListener.
package unnamed;

/**
 * Receives the events of a {@link CustomEventInterstitialAdapter}; the common callbacks of
 * {@link lu} are all it needs.
 */
@Deprecated
public interface CustomEventInterstitialListener extends lu {
}
