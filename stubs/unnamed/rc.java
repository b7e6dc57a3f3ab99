// Stand-in for the ad SDK's obfuscated rc, the native app-install ad mapper.
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.List;

/**
 * Holds an app-install ad's assets for the mediation listener ({@link ra}). The setters keep what
 * they are given.
 */
public class rc {

    private String headline;
    private List<Drawable> images;
    private String body;
    private Drawable icon;
    private String callToAction;
    private double starRating;
    private String store;
    private String price;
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

    /** Sets the app icon. */
    public final void a(Drawable icon) {
        this.icon = icon;
    }

    /** Sets the call to action. */
    public final void c(String callToAction) {
        this.callToAction = callToAction;
    }

    /** Sets the store rating. */
    public final void a(double starRating) {
        this.starRating = starRating;
    }

    /** Sets the store name. */
    public final void d(String store) {
        this.store = store;
    }

    /** Sets the price. */
    public final void e(String price) {
        this.price = price;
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
