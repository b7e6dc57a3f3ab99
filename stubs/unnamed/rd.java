// Stand-in for the ad SDK's obfuscated rd, the native content ad mapper.
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.List;

/**
 * Holds a content ad's assets for the mediation listener ({@link ra}). The setters keep what they
 * are given.
 */
public class rd {

    private String headline;
    private List<Drawable> images;
    private String body;
    private Drawable logo;
    private String callToAction;
    private String advertiser;
    private boolean overrideImpressionRecording;
    private boolean overrideClickHandling;

    /** Sets the headline. */
    public final void a(String headline) {
        this.headline = headline;
    }

    /** Sets the images. */
    public final void a(List<Drawable> images) {
        this.images = images;
    }

    /** Sets the body text. */
    public final void b(String body) {
        this.body = body;
    }

    /** Sets the advertiser's logo. */
    public final void a(Drawable logo) {
        this.logo = logo;
    }

    /** Sets the call to action. */
    public final void c(String callToAction) {
        this.callToAction = callToAction;
    }

    /** Sets the advertiser's name. */
    public final void d(String advertiser) {
        this.advertiser = advertiser;
    }

    /** Sets whether the mapper records impressions itself. */
    public final void a(boolean overrideImpressionRecording) {
        this.overrideImpressionRecording = overrideImpressionRecording;
    }

    /** Sets whether the mapper handles clicks itself. */
    public final void b(boolean overrideClickHandling) {
        this.overrideClickHandling = overrideClickHandling;
    }

    /**
     * Called with the view that shows the ad, so the mapper can track it. Does nothing here.
     *
     * @param view the ad's view.
     */
    public void a(View view) {
    }
}
