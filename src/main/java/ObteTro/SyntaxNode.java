package ObteTro;

/**
 * A node of a parsed syntax tree.
 */
public interface SyntaxNode {
}
