package ObteTro;

/**
 * Settings that apply to all of a query's metadata.
 */
public class MetadataSettings {
}
