package unnamed;

/**
 * Empty {@link MediationAdditionalParameters} implementation.
 */
@Deprecated
public final class EmptyAdditionalParameters implements MediationAdditionalParameters {}
