// Stand-in for the ad SDK's obfuscated ml, the native app-install ad.
package unnamed;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * A native app-install ad. The ad network makes these; a network-less loader never does.
 */
public abstract class ml {

    /** Receives loaded app-install ads. */
    public interface a {

        /** An app-install ad loaded. */
        void a(ml ad);
    }

    /** The headline. */
    public abstract CharSequence b();

    /** The images. */
    public abstract List<Drawable> c();

    /** The body text. */
    public abstract CharSequence d();

    /** The app icon. */
    public abstract Drawable e();

    /** The call to action. */
    public abstract CharSequence f();

    /** The store rating, 0 to 5. */
    public abstract Double g();

    /** The store name. */
    public abstract CharSequence h();

    /** The price. */
    public abstract CharSequence i();
}
