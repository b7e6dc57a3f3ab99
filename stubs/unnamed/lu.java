// Stand-in for the ad SDK's obfuscated lu, the legacy custom event listener base interface.
package unnamed;

/**
 * The callbacks common to every custom event listener. Nothing in this tree calls them; they are
 * only what a custom event needs to report its request, so this stays minimal.
 */
public interface lu {

    /** The ad was received. */
    void onReceivedAd();

    /** The ad request failed. */
    void onFailedToReceiveAd();

    /** The ad opened a full-screen view. */
    void onPresentScreen();

    /** The full-screen view was closed. */
    void onDismissScreen();

    /** The ad leaves the application. */
    void onLeaveApplication();
}
