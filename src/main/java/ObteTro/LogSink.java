/*
 * Collects severity-tagged error messages and numeric codes, reports a count, and finishes.
 */
package ObteTro;

public interface LogSink {
    void finish();
    void reportError(int severity, String message);
    void reportCode(int code);
    int getCount();
}
