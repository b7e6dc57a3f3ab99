package unnamed;

import com.google.ads.AdRequest;

/**
 * Receives the events of a {@link MediationInterstitialAdapter}.
 */
@Deprecated
public interface MediationInterstitialListener {

    /**
     * Called when an ad has loaded.
     *
     * @param mediationAdapter the mediation adapter that called the method.
     */
	void onAdLoaded(MediationInterstitialAdapter<?, ?> mediationAdapter);

    /**
     * Called when an ad failed to load.
     *
     * @param mediationAdapter the mediation adapter that called the method.
     * @param errorCode reason why the ad was not received, see {@link AdRequest.ErrorCode}.
     */
    void onAdFailedToLoad(MediationInterstitialAdapter<?, ?> mediationAdapter,
        AdRequest.ErrorCode errorCode);

    /**
     * Called when an interstitial ad is shown to a user.
     *
     * @param mediationAdapter the mediation adapter that called the method.
     */
    void onAdOpened(MediationInterstitialAdapter<?, ?> mediationAdapter);

    /**
     * Called when an interstitial is closed.
     *
     * @param mediationAdapter the mediation adapter that called the method.
     */
    void onAdClosed(MediationInterstitialAdapter<?, ?> mediationAdapter);

    /**
     * Called when the ad leaves the application.
     *
     * @param mediationAdapter the mediation adapter that called the method.
     */
	void onAdLeftApplication(MediationInterstitialAdapter<?, ?> mediationAdapter);
}
