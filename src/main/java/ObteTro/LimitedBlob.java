/*
 * Wraps a Blob so reads stop at a byte limit. length reports the smaller of the real length and
 * the limit. getBytes counts the bytes it hands out across calls and trims the read that would
 * cross the limit. Both stream methods wrap the underlying stream in a LimitedInputStream with the
 * same limit. Search and write methods throw, and truncate only changes the limit.
 */
package ObteTro;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

/**
 * A wrapper for Blob that limits the length that can be read.
 * If the limit is larger than the actual size, only the actual size is reported.
 */
public class LimitedBlob implements Blob {
    private int limit;
    /**
     * Total bytes returned by getBytes so far, whatever pos each call asked for. It is never
     * reset.
     */
    private int position;
    private Blob blob;

    public LimitedBlob(Blob blob, int limit) {
        this.blob = blob;
        this.limit = limit;
        this.position = 0;
    }

    @Override
    public long length() throws SQLException {
        return blob.length() > limit ? limit : blob.length();
    }

    @Override
    public byte[] getBytes(long pos, int length) throws SQLException {
        byte[] values = null;
        if (position + length <= limit) {
            values = blob.getBytes(pos, length);
            position += length;
        } else {
            // Example: limit 100, position 80, length 30. Since 110 exceeds 100, only 20 bytes are
            // read from pos and position becomes 100.
            int realLength = limit - position;
            values = blob.getBytes(pos, realLength);
            position = limit;
        }
        return values;
    }

    @Override
    public InputStream getBinaryStream() throws SQLException {
        // The stream gets the full limit, independent of bytes already consumed through getBytes.
        return new LimitedInputStream(blob.getBinaryStream(), limit);
    }

    @Override
    public long position(byte[] pattern, long start) throws SQLException {
        throw ConnectionHelper.unsupported("position() is not supported.");
    }

    @Override
    public long position(Blob pattern, long start) throws SQLException {
        throw ConnectionHelper.unsupported("position() is not supported.");
    }

    @Override
    public int setBytes(long pos, byte[] bytes) throws SQLException {
        throw ConnectionHelper.unsupported("setBytes() is not supported.");
    }

    @Override
    public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException {
        throw ConnectionHelper.unsupported("setBytes() is not supported.");
    }

    @Override
    public OutputStream setBinaryStream(long pos) throws SQLException {
        throw ConnectionHelper.unsupported("setBinaryStream() is not supported.");
    }

    @Override
    public void truncate(long len) throws SQLException {
        // Only the view's limit changes; the wrapped blob is not modified here.
        this.limit = (int) len;
    }

    @Override
    public void free() throws SQLException {
    }

    @Override
    public InputStream getBinaryStream(long pos, long length) throws SQLException {
        // pos and length go to the wrapped blob first, and the limit then caps the returned
        // stream.
        return new LimitedInputStream(blob.getBinaryStream(pos, length), limit);
    }

}
