package ObteTro;

/**
 * ErrorFormat under the name IncludeHandler uses.
 */
public class ExceptionFormatter extends ErrorFormat {
}
