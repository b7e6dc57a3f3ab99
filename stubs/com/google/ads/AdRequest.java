// Stand-in for the ad SDK's legacy com.google.ads.AdRequest: only the two enums that the
// mediation interfaces and TargetingInfo name.
package com.google.ads;

/**
 * Holds the legacy request enums.
 */
public final class AdRequest {

    private AdRequest() {
    }

    /** The gender of the user that an ad is targeted at. */
    public enum Gender {
        UNKNOWN, MALE, FEMALE
    }

    /** Why an ad request failed. */
    public enum ErrorCode {
        INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
    }
}
