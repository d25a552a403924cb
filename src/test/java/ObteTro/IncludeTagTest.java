package ObteTro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IncludeTagTest {

    @TempDir
    Path root;

    static Path write(Path dir, String name, String text) throws IOException {
        // Parent folders are created first, so nested names such as "home/lib/h.rsb" can be
        // written into an empty root.
        Path p = dir.resolve(name);
        Files.createDirectories(p.getParent());
        return Files.writeString(p, text);
    }

    /** Loads the script with root as its root path and runs it in env; returns the output. */
    static String run(Path root, Path script, Env env) throws ScriptException {
        ScriptFile sf = new ScriptFile(script.toString(), root.toString());
        sf.load();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        sf.execute(new ScriptState(out, env));
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * Writes the text as main.rsb under root and runs it in a new Env.
     */
    String run(String script) throws Exception {
        return run(root, write(root, "main.rsb", script), new Env());
    }

    @Test
    void includesAnotherScript() throws Exception {
        write(root, "b.rsb", "B");
        assertEquals("A[B]Z", run("A[<rsb:include file=\"b.rsb\"/>]Z"));
    }

    @Test
    void namesResolveByHomeCompiledAndResolveLocal() throws Exception {
        Env env = new Env();
        env.home = root.resolve("home").toString();
        write(root, "home/lib/h.rsb", "H");
        write(root, "b.rsb", "B");
        // sub/b.rsb includes c.rsb: from the root with resolvelocal, from its own folder without.
        write(root, "sub/b.rsb", "b<rsb:include file='c.rsb'/>");
        write(root, "c.rsb", "rootc");
        write(root, "sub/c.rsb", "subc");
        Path main = write(root, "main.rsb", "<api:include file=\"~/lib/h.rsb\"/>|<arc:include file=\"compiled://b.rsb\"/>|"
                + "<rsb:include file=\"sub/b.rsb\" resolvelocal=\"true\"/>|<rsb:include file=\"sub/b.rsb\"/>");
        assertEquals("H|B|brootc|bsubc", run(root, main, env));
    }

    @Test
    void heldScriptsComeBeforeTheDiskAndTheTagCachesWhatItLoaded() throws Exception {
        Env env = new Env();
        ScriptFile other = new ScriptFile(write(root, "other.rsb", "O").toString(), root.toString());
        other.load();
        // A compiled script is found by its full resolved path, while held text in env.scripts is
        // keyed by the name as written; neither x.rsb nor y.rsb is on disk.
        env.compiled.put(root.resolve("x.rsb").toString(), other);
        env.scripts.put("y.rsb", "Y");
        assertEquals("OY", run(root, write(root, "main.rsb", "<rsb:include file=\"x.rsb\"/><rsb:include file=\"y.rsb\"/>"), env));

        write(root, "b.rsb", "old");
        ScriptFile sf = new ScriptFile(write(root, "main.rsb", "<rsb:include file=\"b.rsb\"/>").toString(), root.toString());
        sf.load();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        sf.execute(new ScriptState(out, new Env()));
        write(root, "b.rsb", "new");
        // The second run reuses what the tag loaded the first time, so rewriting b.rsb changes
        // nothing and the shared stream reads "oldold".
        sf.execute(new ScriptState(out, new Env()));
        assertEquals("oldold", out.toString(StandardCharsets.UTF_8));
    }

    @Test
    void languageBlockRunsNothing() throws Exception {
        write(root, "b.rsb", "B");
        // With a language set, the included file is neither run nor written out.
        assertEquals("xy", run("x<rsb:include file=\"b.rsb\" language=\"js\"/>y"));
    }

    @Test
    void errors() throws Exception {
        // A script that includes itself is rejected as a circular reference instead of recursing.
        assertEquals("Unable to include file because scripts circular references.",
                assertThrows(IncludeException.class, () -> run("<rsb:include file=\"main.rsb\"/>")).getMessage());
        String missing = root.resolve("nope.rsb").toString();
        assertEquals("Could not include file " + missing + ". " + missing + " (No such file or directory)",
                assertThrows(IncludeException.class, () -> run("<rsb:include file=\"nope.rsb\"/>")).getMessage());
        assertEquals("Unknown attribute foo.",
                assertThrows(IncludeException.class, () -> run("<rsb:include file=\"b.rsb\" foo=\"1\"/>")).getMessage());
        assertEquals("The file to be included must be specified when language is set.",
                assertThrows(IncludeException.class, () -> run("<rsb:include language=\"js\"/>")).getMessage());
    }
}
