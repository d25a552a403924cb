package ObteTro;

/**
 * A service that a provider offers.
 */
public interface ProviderService {
}
