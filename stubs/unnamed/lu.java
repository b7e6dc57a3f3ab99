// Stand-in for the ad SDK's obfuscated lu, the legacy custom event listener base interface.
package unnamed;

/**
 * The base of the custom event listeners. Nothing in this tree calls a callback through it, so it
 * declares none.
 */
public interface lu {
}
