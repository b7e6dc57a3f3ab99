// Stand-in for the ad SDK's obfuscated mp, the ad click listener marker.
package unnamed;

/**
 * Marker of the listeners that also receive click events. It declares nothing.
 */
public interface mp {
}
