// Stand-in for the ad SDK's obfuscated qt, the mediation ad request (targeting params).
package unnamed;

import android.location.Location;

import java.util.Date;
import java.util.Set;

/**
 * The targeting of a mediation ad request.
 */
public interface qt {

    /** The user's birthday, or null. */
    Date a();

    /** The user's gender: 0 unknown, 1 male, 2 female. */
    int b();

    /** The keywords, or null. */
    Set<String> c();

    /** The user's location, or null. */
    Location d();

    /** Child-directed treatment: 1 yes, 0 no, -1 unset. */
    int e();

    /** Whether this is a test request. */
    boolean f();
}
