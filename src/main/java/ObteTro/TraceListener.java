package ObteTro;

/**
 * Receives each call that DebugTrace traces.
 */
public interface TraceListener {
    void onTrace(String functionName, Object[] args);
}
