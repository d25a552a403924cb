package ObteTro;

/**
 * A source of content.
 */
public interface ContentSource {
}
