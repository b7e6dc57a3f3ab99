// Stand-in for the ad SDK's obfuscated ln, the AdMob adapter class used as a network-extras key.
package unnamed;

/**
 * The class whose {@code ln.class} keys the extras bundle of a request ({@code lz.a.a(Class,
 * Bundle)}).
 */
public final class ln {

    private ln() {
    }
}
