// Stand-in for the ad SDK's obfuscated re, the native mediation ad request.
package unnamed;

/**
 * A {@link qt} that also says which native ads are wanted.
 */
public interface re extends qt {

    /** The native ad options, or null. */
    mk g();

    /** Whether app-install ads are wanted. */
    boolean h();

    /** Whether content ads are wanted. */
    boolean i();
}
