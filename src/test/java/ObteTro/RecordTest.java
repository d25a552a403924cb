/*
 * Tests Record, whose writeTo appends a frame to a FrameBuffer and whose static read turns the
 * next frame in a buffer back into the record class for its type. When the buffer does not yet
 * hold a whole frame, read returns null and leaves the position where it was, so a caller can
 * append more bytes and read again. Frames of unknown type ahead of a known one are skipped. A
 * length beyond the int range throws.
 */
package ObteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class RecordTest {

    private static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }

    private static byte[] written(Record... records) {
        FrameBuffer out = new FrameBuffer();
        // Every record appends to one shared buffer, so the result is the frames back to back in
        // argument order.
        for (Record r : records) r.writeTo(out);
        return out.toByteArray();
    }

    @Test
    void goawayAndHeadersWrittenComeBackFromRead() {
        GoawayFrame goaway = new GoawayFrame();
        goaway.setData(hex("7bbd"));
        Http3HeaderSection headers = new Http3HeaderSection();
        headers.setBytes(hex("d1d7"));
        byte[] wire = written(goaway, headers);
        assertArrayEquals(hex("07027bbd" + "0102d1d7"), wire);

        FrameBuffer in = new FrameBuffer(wire);
        Record g = Record.read(in);
        assertInstanceOf(GoawayFrame.class, g);
        assertEquals("[Http3.Goaway] Length(2), PushId/StreamId(15293)", g.toString());
        Http3HeaderSection h = (Http3HeaderSection) Record.read(in);
        assertArrayEquals(hex("d1d7"), h.getBytes());
        assertEquals(headers.toString(), h.toString());
        // Once every byte has been consumed, read returns null rather than throwing.
        assertNull(Record.read(in));
        assertEquals(0, in.available());
    }

    @Test
    void eachKnownTypeReadsAsItsOwnRecordAndWritesBackTheSameBytes() {
        for (int type : new int[] {0, 1, 3, 4, 5, 7, 13}) {
            byte[] wire = {(byte) type, 1, 5};
            Record r = Record.read(new FrameBuffer(wire));
            // For each listed type, a frame with a one-byte payload reads back as a record whose
            // getSize equals that type byte, and writing it again gives the same three bytes.
            assertEquals(type, r.getSize());
            assertArrayEquals(wire, written(r), "type " + type);
        }
        // an 8-byte id (RFC 9000 A.1); an empty GOAWAY keeps the id unread
        assertTrue(Record.read(new FrameBuffer(hex("0708c2197c5eff14e88c"))).toString()
                .endsWith("(151288809941952652)"));
        assertTrue(Record.read(new FrameBuffer(hex("0700"))).toString().endsWith("(-1)"));
        // An empty GOAWAY reads back with -1, but writing a GoawayFrame that never had data set
        // throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> written(new GoawayFrame()));

        Http3HeaderSection h = new Http3HeaderSection();
        // With null bytes, toString shows a length of 0 and an empty section.
        h.setBytes(null);
        assertEquals("[Http3.Headers] Length(0), EncodedFieldSection()", h.toString());
    }

    @Test
    void unknownTypesBeforeAKnownOneAreSkipped() {
        FrameBuffer in = new FrameBuffer(hex("2103aabbcc" + "2100" + "40210101" + "070109"));
        // read passes over every frame ahead of the GOAWAY and leaves nothing in the buffer.
        assertTrue(Record.read(in).toString().endsWith("(9)"));
        assertEquals(0, in.available());
    }

    @Test
    void streamCutShortReturnsNullAndKeepsPosition() {
        Http3HeaderSection headers = new Http3HeaderSection();
        headers.setBytes(new byte[70]); // two-byte length
        byte[] wire = written(headers);
        for (int cut = 0; cut < wire.length; cut++) {
            // One byte is read first so the position starts at 1, which shows that a failed read
            // restores the earlier position instead of moving it to 0.
            FrameBuffer in = new FrameBuffer(new byte[] {9});
            in.readBytes(1);
            in.writeBytes(Arrays.copyOf(wire, cut));
            // For every prefix shorter than the whole frame, read returns null, the position stays
            // at 1 and the partial bytes stay available. Appending the rest then lets the same
            // buffer yield the full 70-byte section.
            assertNull(Record.read(in), "cut at " + cut);
            assertEquals(1, in.position());
            assertEquals(cut, in.available());
            in.writeBytes(Arrays.copyOfRange(wire, cut, wire.length));
            assertArrayEquals(new byte[70], ((Http3HeaderSection) Record.read(in)).getBytes());
            assertEquals(0, in.position());
        }
    }

    @Test
    void sizePastIntRangeIsRefused() {
        FrameBuffer in = new FrameBuffer(hex("07c000000080000000"));
        // A length too large for an int throws IllegalStateException, and the position is left at
        // 0.
        assertThrows(IllegalStateException.class, () -> Record.read(in));
        assertEquals(0, in.position());
        // A length that fits in an int but whose payload is missing gives null rather than an
        // exception.
        assertNull(Record.read(new FrameBuffer(hex("07bfffffff00"))));
    }
}
