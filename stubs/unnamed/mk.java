// Stand-in for the ad SDK's obfuscated mk, the native ad options.
package unnamed;

/**
 * Options of a native ad request. No caller reads an option, so it holds none.
 */
public final class mk {
}
