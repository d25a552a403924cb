package ObteTro;

/**
 * Identifies a loaded script: the value of its page, pushed on the include stack while it runs.
 */
public class Value {
}
