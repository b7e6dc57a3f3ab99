// Stand-in for the ad SDK's com.google.ads.mediation.MediationServerParameters: the mediation
// adapters' generics only need the type to exist.
package com.google.ads.mediation;

/**
 * Base type of the server parameters passed to a mediation adapter.
 */
public abstract class MediationServerParameters {
}
