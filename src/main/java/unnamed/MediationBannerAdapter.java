package unnamed;

import android.app.Activity;
import android.view.View;

import com.google.ads.mediation.MediationServerParameters;

/**
 * Adapter that loads banner ads.
 *
 * @param <ADDITIONAL_PARAMETERS> Additional parameters passed with a request.
 * @param <SERVER_PARAMETERS> Server parameters passed with a request.
 */
@Deprecated
public interface MediationBannerAdapter<ADDITIONAL_PARAMETERS extends MediationAdditionalParameters,
        SERVER_PARAMETERS extends MediationServerParameters>
                extends lh<ADDITIONAL_PARAMETERS, SERVER_PARAMETERS> {

    /**
     * Requests a new banner.
     *
     * @param listener Object to notify about the banner's events.
     * @param activity The activity used for the ad.
     * @param serverParameters The server parameters of the request.
     * @param size The requested ad size.
     * @param targetingInfo Targeting information of the request.
     * @param additionalParameters Additional parameters of the request.
     */
    void requestBannerAd(MediationBannerListener listener, Activity activity,
            SERVER_PARAMETERS serverParameters, AdSize size, TargetingInfo targetingInfo,
            ADDITIONAL_PARAMETERS additionalParameters);

    /**
     * Returns the view of the banner ad.
     */
    View getBannerView();
}
