package unnamed;

import com.google.ads.AdRequest;

/**
 * Receives the events of a {@link MediationBannerAdapter}.
 */
@Deprecated
public interface MediationBannerListener {

    /**
     * Called when the ad has loaded.
     *
     * @param mediationAdapter The mediation adapter that called the method.
     */
    void onAdLoaded(MediationBannerAdapter<?, ?> mediationAdapter);

    /**
     * Called when the ad failed to load.
     *
     * @param mediationAdapter The mediation adapter that called the method.
     * @param errorCode The reason for the ad request failure, see {@link AdRequest.ErrorCode}.
     */
    void onAdFailedToLoad(MediationBannerAdapter<?, ?> mediationAdapter, AdRequest.ErrorCode errorCode);

    /**
     * Called when an ad has been clicked.
     *
     * @param mediationAdapter The mediation adapter that called the method.
     */
    void onAdClicked(MediationBannerAdapter<?, ?> mediationAdapter);

    /**
     * Called when an ad has been opened for display.
     *
     * @param mediationAdapter The mediation adapter that called the method.
     */
    void onAdOpened(MediationBannerAdapter<?, ?> mediationAdapter);

    /**
     * Called when an opened ad has been closed.
     *
     * @param mediationAdapter The mediation adapter that called the method.
     */
    void onAdClosed(MediationBannerAdapter<?, ?> mediationAdapter);

    /**
     * Called when the ad leaves the application.
     *
     * @param mediationAdapter The mediation adapter that called the method.
     */
    void onAdLeftApplication(MediationBannerAdapter<?, ?> mediationAdapter);

}
