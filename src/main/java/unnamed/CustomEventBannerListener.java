package unnamed;

import android.view.View;

/**
 * Receives the events of a {@link CustomEventBannerAdapter}.
 */
@Deprecated
public interface CustomEventBannerListener extends lu {

  /**
   * Called with the loaded ad view.
   *
   * @param adView The view of the loaded ad.
   */
  void setAdView(View adView);

  /** Called when the banner is clicked. */
  void onClick();
}
