/*
 * Tests ManifestZipFile, which reads a zip given as a stream supplier or as a file, finds its
 * manifest entry and extracts entries by index to an output stream. Each test builds the same
 * three-entry archive in memory with zip and opens it through open or a temp file. Entry 0 is the
 * manifest, entry 1 is stored and entry 2 is deflated. The tests check what extract writes for
 * each index, depending on the manifest text set on the object, findManifest, reset and rawMode.
 * Failures are checked by the number that code reads from the thrown ComponentException.
 */
package ObteTro;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ManifestZipFileTest {

    static final String MF = "Manifest-Version: 1.0\r\nCreated-By: test\r\n";
    /**
     * The Random is seeded with 7, so every run fills BIN with the same bytes and every test
     * builds the same archive.
     */
    static final byte[] BIN = new byte[5000];
    static { new Random(7).nextBytes(BIN); }

    /** A zip with the manifest (deflated) named mfName, then BIN stored and BIN deflated. */
    static byte[] zip(String mfName) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bytes)) {
            z.putNextEntry(new ZipEntry(mfName));
            z.write(MF.getBytes(UTF_8));
            // A STORED entry needs its size and CRC before putNextEntry, because ZipOutputStream
            // writes them into the local header ahead of the data; without them putNextEntry
            // throws.
            ZipEntry stored = new ZipEntry("lib/stored.bin");
            stored.setMethod(ZipEntry.STORED);
            stored.setSize(BIN.length);
            CRC32 crc = new CRC32();
            crc.update(BIN);
            stored.setCrc(crc.getValue());
            z.putNextEntry(stored);
            z.write(BIN);
            // An entry with no method set takes the stream's default, deflate, so this entry holds
            // BIN compressed.
            z.putNextEntry(new ZipEntry("lib/deflated.bin"));
            z.write(BIN);
        }
        // The bytes are taken after the try block has closed the stream, because closing writes
        // the central directory; bytes taken inside the block would not form a complete archive.
        return bytes.toByteArray();
    }

    static ManifestZipFile open(byte[] zip) {
        // The cast selects the StreamSource form of the constructor. Each call of the lambda opens
        // a new stream over the same array, so any read through it starts at the first byte.
        return new ManifestZipFile((StreamSource) () -> new ByteArrayInputStream(zip), null);
    }

    static byte[] extract(ManifestZipFile z, int index) throws ComponentException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        z.extract(index, out);
        return out.toByteArray();
    }

    static int code(Executable call) {
        // call::run adapts the local Executable, whose run may throw any Exception, to the
        // executable that assertThrows takes; the thrown exception's getCode is returned.
        return assertThrows(ComponentException.class, call::run).getCode();
    }

    interface Executable { void run() throws Exception; }

    @Test
    void jobFindsManifestAndExtractsStoredOneFromFile(@TempDir Path dir) throws Exception {
        Path file = Files.write(dir.resolve("a.jar"), zip("META-INF/MANIFEST.MF"));
        ManifestZipFile z = new ManifestZipFile(null, file.toFile());
        z.findManifest();
        assertEquals(MF, z.getManifest());
        // Once findManifest has run, setManifest replaces what extract writes for entry 0, while
        // the file itself is left unchanged.
        z.setManifest("Manifest-Version: 2.0\r\n");
        assertEquals("Manifest-Version: 2.0\r\n", new String(extract(z, 0), UTF_8));
    }

    @Test
    void manifestNameMatchesWithLeadingSlashInAnyCase() throws Exception {
        // A leading slash and a different letter case still count as the manifest name.
        ManifestZipFile z = open(zip("/meta-inf/Manifest.mf"));
        z.findManifest();
        assertEquals(MF, z.getManifest());
        // A name with a suffix is not the manifest. findManifest then clears the earlier "old" to
        // "", and entry 0 comes out as the archive holds it.
        z = open(zip("META-INF/MANIFEST.MF.bak"));
        z.setManifest("old");
        z.findManifest();
        assertEquals("", z.getManifest());
        assertEquals(MF, new String(extract(z, 0), UTF_8));
    }

    @Test
    void archiveManifestWrittenWhenManifestEmptyOrRawMode() throws Exception {
        ManifestZipFile z = open(zip("META-INF/MANIFEST.MF"));
        z.findManifest();
        // With the manifest set to null, extract falls back to the archive's own manifest text.
        z.setManifest(null);
        assertEquals(MF, new String(extract(z, 0), UTF_8));
        z.setManifest("stored");
        // In rawMode, extract writes the entry's compressed bytes and ignores the text set just
        // before. Those bytes equal MF only after inflating with nowrap set to true, which is raw
        // deflate with no zlib header.
        z.rawMode = true;
        byte[] raw = extract(z, 0);
        assertNotEquals(MF, new String(raw, UTF_8));
        assertEquals(MF, new String(new InflaterInputStream(new ByteArrayInputStream(raw), new Inflater(true)).readAllBytes(), UTF_8));
    }

    @Test
    void otherEntriesExtractUnchangedWithoutFindingFirst() throws Exception {
        ManifestZipFile z = open(zip("META-INF/MANIFEST.MF"));
        // No findManifest call comes first, yet entry 0 still gets the set text, while entries 1
        // and 2 come back as BIN whether stored or deflated.
        z.setManifest("stored");
        assertArrayEquals(BIN, extract(z, 1));
        assertArrayEquals(BIN, extract(z, 2));
        assertEquals("stored", new String(extract(z, 0), UTF_8));
    }

    @Test
    void busyRaises125AndResetClearsManifest() throws Exception {
        ManifestZipFile z = open(zip("META-INF/MANIFEST.MF"));
        List<Integer> codes = new ArrayList<>();
        // The output stream calls setManifest and reset from inside its write, so both calls
        // happen while extract of entry 1 is still running; each must fail with 125.
        z.extract(1, new OutputStream() {
            @Override public void write(int b) { }
            @Override public void write(byte[] b, int off, int len) {
                codes.add(code(() -> z.setManifest("x")));
                codes.add(code(z::reset));
            }
        });
        assertEquals(List.of(125, 125), codes);
        // After the extract returns, both calls work again, and reset brings the manifest back to
        // "" so entry 0 is written from the archive.
        z.setManifest("stored");
        z.reset();
        assertEquals("", z.getManifest());
        assertEquals(MF, new String(extract(z, 0), UTF_8));
    }

    @Test
    void errorsForBadIndexBadDataAndMissingFile(@TempDir Path dir) throws Exception {
        byte[] zip = zip("META-INF/MANIFEST.MF");
        // Index 3 is one past the last of the three entries.
        assertEquals(112, code(() -> extract(open(zip), 3)));
        assertEquals(111, code(() -> open("not a zip".getBytes(UTF_8)).findManifest()));
        assertEquals(110, code(() -> new ManifestZipFile(null, dir.resolve("none.zip")).findManifest()));
        java.util.Arrays.fill(zip, 50, 56, (byte) 0xff); // the manifest's deflated data
        // The corrupted deflate data fails with the same 111 as input that is not a zip, and it
        // shows up at findManifest, which inflates the manifest to read it.
        assertEquals(111, code(() -> open(zip).findManifest()));
    }
}
