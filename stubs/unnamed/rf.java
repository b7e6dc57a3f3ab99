// Stand-in for the ad SDK's obfuscated rf, the network extras marker.
package unnamed;

/**
 * Marker for the extras of an ad network; {@link MediationAdditionalParameters} extends it.
 */
public interface rf {
}
