package ObteTro;

/**
 * Interface for sink classes into which data is written.
 */
interface DataSink {

    /**
     * Tells the data sink whether the data written is the last data
     * to be written.
     */
    void setLast(boolean last)
        throws ComponentException;

    /**
     * Flushes the written data.
     */
    void flush()
        throws ComponentException;

    /**
     * Writes the first {@code size} elements of the sequence {@code data}
     * into the data sink.
     */
    void write(byte[] data, int size)
        throws ComponentException;

} // DataSink
