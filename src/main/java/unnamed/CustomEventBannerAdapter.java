package unnamed;

import android.app.Activity;

/** Custom event that loads banner ads. */
@Deprecated
public interface CustomEventBannerAdapter extends lo {

  /**
   * Called when a banner needs to be loaded.
   *
   * @param listener Receives the banner's events.
   * @param activity The activity used for the ad.
   * @param label The label of the custom event.
   * @param serverParameter The server parameter of the custom event.
   * @param size The size of the requested banner.
   * @param targetingInfo Targeting information of the request.
   * @param customEventExtra Extra object passed to the custom event.
   */
  void requestBannerAd(
      CustomEventBannerListener listener,
      Activity activity,
      String label,
      String serverParameter,
      AdSize size,
      TargetingInfo targetingInfo,
      Object customEventExtra);
}
