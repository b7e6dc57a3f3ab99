// Stand-in for the ad SDK's obfuscated lh, the legacy mediation adapter base interface.
package unnamed;

import com.google.ads.mediation.MediationServerParameters;

/**
 * Base of the legacy mediation adapters. No caller uses a member of it, so it declares none.
 *
 * @param <A> the additional parameters type.
 * @param <S> the server parameters type.
 */
public interface lh<A extends rf, S extends MediationServerParameters> {
}
