/*
 * Tests the binary helpers, each on input built inside the test: null-terminated, length-prefixed
 * and padded strings and unsigned 32-bit numbers read through ByteReader and written through
 * ByteWriter; LimitedBlob capping a real driver Blob from an in-memory H2 database; and
 * JarClassLoader loading a class that the test compiles and packs into a jar.
 */
package ObteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BinaryHelpersTest {

    @Test
    void nullTerminatedStringsReadAndWrite() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // "hé" becomes four bytes: one for 'h', the two UTF-8 bytes C3 A9 for 'é', and a closing
        // zero.
        NullTerminatedStrings.writeNullTerminated(new ByteWriter(out), "hé", StandardCharsets.UTF_8);
        assertArrayEquals(new byte[]{'h', (byte) 0xC3, (byte) 0xA9, 0}, out.toByteArray());
        // The test expects readString to take the little-endian count 3 and the three letters,
        // leaving 1,2,3,4 for readUInt32, which reads them low byte first as 0x04030201.
        ByteReader r = new ByteReader(new byte[]{3, 0, 0, 0, 'a', 'b', 'c', 1, 2, 3, 4});
        assertEquals("abc", NullTerminatedStrings.readString(r, StandardCharsets.US_ASCII));
        assertEquals(0x04030201L, NullTerminatedStrings.readUInt32(r));
        // Four 0xFF bytes must come back as 4294967295 in a long, read as unsigned rather than as
        // -1.
        assertEquals(0xFFFFFFFFL, NullTerminatedStrings.readUInt32(
                new ByteReader(new byte[]{-1, -1, -1, -1})));
        // Only two of the four bytes exist, so the read must fail with EOFException.
        assertThrows(EOFException.class, () -> NullTerminatedStrings.readUInt32(new ByteReader(new byte[2])));
    }

    @Test
    void paddedStringsStopAtAFullPaddingRunAndKeepABrokenOne() throws Exception {
        // With a padding size of 4, the four zeros after "ab" form a full run that ends the
        // string, and 'z' is left unread.
        ByteReader r = new ByteReader(new byte[]{'a', 'b', 0, 0, 0, 0, 'z'});
        assertEquals("ab", NullTerminatedStrings.readPaddedString(r, StandardCharsets.US_ASCII, 4));
        assertTrue(r.hasRemaining());
        // The zeros after 'a' are fewer than four, so the text goes on past them; only the later
        // full run of four zeros ends it.
        r = new ByteReader(new byte[]{'a', 0, 0, 'b', 'c', 0, 0, 0, 0});
        assertEquals("a\0bc", NullTerminatedStrings.readPaddedString(r, StandardCharsets.US_ASCII, 4));
        // Input that ends before any zero run still yields the text read so far, as does input
        // ending after one zero.
        r = new ByteReader(new byte[]{'x', 'y'});
        assertEquals("xy", NullTerminatedStrings.readPaddedString(r, StandardCharsets.US_ASCII, 2));
        r = new ByteReader(new byte[]{'a', 'b', 0});
        assertEquals("ab", NullTerminatedStrings.readPaddedString(r, StandardCharsets.US_ASCII, 4));
    }

    @Test
    void limitedBlobCapsLengthReadsAndStreamsOverADriversBlob() throws Exception {
        // Each byte holds its index modulo 256, so a read can be checked against its starting
        // position.
        byte[] data = new byte[500];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        // The in-memory database only supplies a real driver Blob to wrap.
        try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:")) {
            Blob h2 = conn.createBlob();
            h2.setBytes(1, data);
            LimitedBlob blob = new LimitedBlob(h2, 100);
            assertEquals(100, blob.length());
            assertEquals(80, blob.getBytes(1, 80).length);
            // Positions start at 1: from 81, only bytes 81 to 100 lie under the cap of 100, so
            // asking for 50 gives 20, the first being index 80.
            byte[] rest = blob.getBytes(81, 50);
            assertEquals(20, rest.length);
            assertEquals((byte) 80, rest[0]);
            // Position 101 is past the cap, so the result is empty.
            assertEquals(0, blob.getBytes(101, 10).length);
            try (InputStream in = blob.getBinaryStream()) {
                assertEquals(100, in.readAllBytes().length);
            }
            // The test expects 100 bytes starting at index 200 for this stream of 300 from
            // position 201.
            try (InputStream in = blob.getBinaryStream(201, 300)) {
                byte[] tail = in.readAllBytes();
                assertEquals(100, tail.length);
                assertEquals((byte) 200, tail[0]);
            }
            Blob small = conn.createBlob();
            small.setBytes(1, new byte[3]);
            // A blob shorter than the cap reports its own length, 3.
            assertEquals(3, new LimitedBlob(small, 100).length());
            assertThrows(java.sql.SQLFeatureNotSupportedException.class, () -> blob.position(new byte[1], 1));
        }
    }

    @Test
    void jarLoaderLoadsAClassAndIsSharedPerFileName(@TempDir Path dir) throws Exception {
        Path src = dir.resolve("Hello.java");
        Files.writeString(src, "public class Hello { public String toString() { return \"hi\"; } }");
        // Needs a JDK, as the system compiler is null on a bare runtime; 0 means the compile
        // succeeded.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(), src.toString()));
        Path jar = dir.resolve("hello.jar");
        try (JarOutputStream jos = new JarOutputStream(Files.newOutputStream(jar))) {
            jos.putNextEntry(new JarEntry("Hello.class"));
            jos.write(Files.readAllBytes(dir.resolve("Hello.class")));
        }
        JarClassLoader loader = JarClassLoader.getLoader(jar.toString());
        Object hello = loader.loadClass("Hello").getDeclaredConstructor().newInstance();
        assertEquals("hi", hello.toString());
        // The same file name in another case returns the same loader; the test expects that path
        // added as a second URL, while asking again for the first path leaves the count at 2.
        assertSame(loader, JarClassLoader.getLoader(dir.resolve("HELLO.jar").toString()));
        assertEquals(2, loader.getURLs().length);
        JarClassLoader.getLoader(jar.toString());
        assertEquals(2, loader.getURLs().length);
    }
}
