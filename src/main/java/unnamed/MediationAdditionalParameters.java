package unnamed;

/**
 * Marker for the additional parameters of an ad request.
 */
@Deprecated
public interface MediationAdditionalParameters extends rf{}
