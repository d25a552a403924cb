package ObteTro;

/**
 * Base of the spreadsheet function implementations.
 */
public abstract class FunctionBase {
}
