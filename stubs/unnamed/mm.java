// Stand-in for the ad SDK's obfuscated mm, the native content ad.
package unnamed;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * A native content ad. The ad network makes these; a network-less loader never does.
 */
public abstract class mm {

    /** Receives loaded content ads. */
    public interface a {

        /** A content ad loaded. */
        void a(mm ad);
    }

    /** The headline. */
    public abstract CharSequence b();

    /** The images. */
    public abstract List<Drawable> c();

    /** The body text. */
    public abstract CharSequence d();

    /** The advertiser's logo. */
    public abstract Drawable e();

    /** The call to action. */
    public abstract CharSequence f();

    /** The advertiser's name. */
    public abstract CharSequence g();
}
