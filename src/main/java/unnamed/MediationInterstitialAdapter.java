package unnamed;

import android.app.Activity;

import com.google.ads.mediation.MediationServerParameters;

/**
 * Adapter that loads and shows interstitial ads.
 *
 * @param <ADDITIONAL_PARAMETERS> Additional parameters passed with a request.
 * @param <SERVER_PARAMETERS> Server parameters passed with a request.
 */
@Deprecated
public interface MediationInterstitialAdapter<ADDITIONAL_PARAMETERS extends
        MediationAdditionalParameters, SERVER_PARAMETERS extends MediationServerParameters>
                extends lh<ADDITIONAL_PARAMETERS, SERVER_PARAMETERS> {

    /**
     * Requests a new interstitial ad.
     *
     * @param listener Object to notify about the interstitial's events.
     * @param activity The activity used for the interstitial.
     * @param serverParameters The server parameters of the request.
     * @param targetingInfo Targeting information of the request.
     * @param additionalParameters Additional parameters of the request.
     */
    void requestInterstitialAd(MediationInterstitialListener listener, Activity activity,
        SERVER_PARAMETERS serverParameters, TargetingInfo targetingInfo,
        ADDITIONAL_PARAMETERS additionalParameters);

    /**
     * Shows the loaded interstitial ad.
     */
	void showInterstitial();
}
