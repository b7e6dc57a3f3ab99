// Stand-in for the ad SDK's obfuscated lo, the legacy custom event base interface.
package unnamed;

/**
 * Base of the custom event adapters. No caller uses a member of it, so it declares none.
 */
public interface lo {
}
