// Stand-in for the ad SDK's obfuscated class annotation aek, which AdMobAdapterBase carries.
package unnamed;

/**
 * Marker annotation on the ad SDK's own classes; it has no members and no effect.
 */
public @interface aek {
}
