/*
 * Runs scripts through the includec tag, which writes a file's bytes into the output with HTML
 * escaping. It reuses IncludeTagTest's write and run helpers on a fresh temporary folder for each
 * test.
 */
package ObteTro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IncludeHandlerTest {

    @TempDir
    Path root;

    @Test
    void copiesFileBytesEncoded() throws Exception {
        // Relative names come from the script's own folder; 15000 bytes take two reads.
        IncludeTagTest.write(root, "sub/d.txt", "a<b&\"c\"".repeat(2000));
        Path script = IncludeTagTest.write(root, "sub/main.rsb", "[<rsb:includec file=\"d.txt\"/>]");
        // Each <, & and " becomes its entity, and the 2000 copies come out in order between the
        // brackets.
        assertEquals("[" + "a&lt;b&amp;&quot;c&quot;".repeat(2000) + "]", IncludeTagTest.run(root, script, new Env()));
    }

    @Test
    void homePathEmptyNameAndNoOutputStream() throws Exception {
        Env env = new Env();
        env.home = root.toString();
        IncludeTagTest.write(root, "lib/d.txt", "D>");
        // "~/" resolves against env.home, the api and arc prefixes work as rsb does, and an empty
        // file name writes nothing.
        Path script = IncludeTagTest.write(root, "sub/main.rsb", "<api:includec file=\"~/lib/d.txt\"/>|<arc:includec file=\"\"/>|");
        assertEquals("D&gt;||", IncludeTagTest.run(root, script, env));

        // With a null output stream, including a missing file completes without throwing.
        ScriptFile sf = new ScriptFile(IncludeTagTest.write(root, "x.rsb", "<rsb:includec file=\"missing.txt\"/>").toString(), root.toString());
        sf.load();
        sf.execute(new ScriptState(null, env));
    }

    @Test
    void errors() throws Exception {
        Path script = IncludeTagTest.write(root, "main.rsb", "<rsb:includec file=\"missing.txt\"/>");
        assertTrue(assertThrows(ScriptException.class, () -> IncludeTagTest.run(root, script, new Env())).getMessage()
                .startsWith("Could not include file " + root.resolve("missing.txt") + ". "));
        Path bad = IncludeTagTest.write(root, "bad.rsb", "<rsb:includec file=\"d.txt\" name=\"x\"/>");
        // includec takes no name attribute, and the error names the attribute.
        assertEquals("Unknown attribute name.",
                assertThrows(ScriptException.class, () -> IncludeTagTest.run(root, bad, new Env())).getMessage());
    }
}
