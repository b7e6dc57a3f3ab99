package unnamed;

import android.app.Activity;

/** Custom event that loads and shows interstitial ads. */
@Deprecated
public interface CustomEventInterstitialAdapter extends lo {

  /**
   * Called when an interstitial needs to be loaded.
   *
   * @param listener Receives the interstitial's events.
   * @param activity The activity used for the ad.
   * @param label The label of the custom event.
   * @param serverParameter The server parameter of the custom event.
   * @param targetingInfo Targeting information of the request.
   * @param customEventExtra Extra object passed to the custom event.
   */
  void requestInterstitialAd(
      CustomEventInterstitialListener listener,
      Activity activity,
      String label,
      String serverParameter,
      TargetingInfo targetingInfo,
      Object customEventExtra);

  /** Shows an interstitial that has already been loaded by {@link #requestInterstitialAd}. */
  void showInterstitial();
}
