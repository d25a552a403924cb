/*
 * Reads and writes typed binary records. writeTo emits the type and data length as var-longs, then
 * the data. read parses that layout from a DataStream, chooses a subclass by type number, and
 * passes the bytes to setData, which triggers the afterRead hook. read returns null and rewinds
 * when the input is incomplete.
 */
package ObteTro;

class Record {
    protected long type = 0;
    protected byte[] data = Bytes.EMPTY;

    public long getSize() {
        // Returns the record type value, not the data length.
        return this.type;
    }

    /**
     * Writes the record type, the data length, then data.
     */
    public void writeTo(DataStream out) {
        beforeWrite();
        out.writeVarLong(this.type);
        out.writeVarLong(this.data.length);
        out.writeBytes(this.data);
    }

    public void setData(byte[] data) {
        this.data = ByteUtil.copy(data);
        // afterRead runs only for non-empty data, so an empty record keeps its subclass defaults.
        if (this.data.length > 0) {
            afterRead();
        }
    }

    protected void beforeWrite() {
    }

    protected void afterRead() {
    }

    /**
     * Stores a copy without calling afterRead, and turns null into an empty array.
     */
    protected void setDataRaw(byte[] data) {
        if (data == null) {
            this.data = Bytes.EMPTY;
            return;
        }
        this.data = ByteUtil.copy(data);
    }

    public static Record read(DataStream in) {
        // Fewer than two bytes cannot hold both var-longs.
        if (in.available() < 2) return null;
        int type = -1;
        int size = -1;
        int pos = in.position();

        long length;
        try {
            type = (int) in.readVarLong();
            length = in.readVarLong();
        } catch (Exception e) {
            // A failed var-long read is treated like incomplete input: the position is rewound and
            // null is returned.
            in.reset(pos);
            return null;
        }

        if (length < 0 || length > Integer.MAX_VALUE) {
            in.reset(pos);
            throw new IllegalStateException("Invalid record size: " + length);
        }
        size = (int) length;

        // Example: length 10 with only 6 bytes available rewinds to pos and returns null, so a
        // later call can retry once more bytes arrive.
        if (in.available() < size) {
            // Fragmented
            in.reset(pos);
            return null;
        }
        Record r = null;
        switch (type) {
            case 0:
                r = new FlagRecord();
                break;
            case 1:
                r = new Http3HeaderSection();
                break;
            case 3:
                r = new ImageRecord();
                break;
            case 4:
                r = new LinkRecord();
                break;
            case 5:
                r = new NumberedRecord();
                break;
            case 7:
                r = new GoawayFrame();
                break;
            case 13:
                r = new TextRecord();
                break;
            default:
                // Empty and unknown types are skipped
                if (size > 0) in.readBytes(size);
                // Skipped records get the same patch and flush as parsed ones, then read recurses
                // to return the next record.
                in.patch(0, in.position());
                in.flush();
                return Record.read(in);
        }
        r.setData(in.readBytes(size));
        in.patch(0, in.position());
        in.flush();
        return r;
    }


}
