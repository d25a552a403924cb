package ObteTro;

import java.util.Arrays;

/**
 * The payload of one HTTP/3 frame: a DataStream over given bytes, or one to write into and take
 * the bytes from.
 */
public class FrameBuffer extends DataStream {

    public FrameBuffer() {
    }

    public FrameBuffer(byte[] data) {
        // The bytes are written, not read, so reading starts at the first of them.
        writeBytes(data);
    }

    public void writeVarInt(long v) {
        writeVarLong(v);
    }

    public long readVarInt() {
        return readVarLong();
    }

    /**
     * All bytes written so far.
     */
    public byte[] toByteArray() {
        // Includes bytes already read; the read position plays no part.
        return Arrays.copyOf(buf, length);
    }
}
