package ObteTro;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IncludedResourceTest {

    @TempDir
    Path dir;
    final Env env = new Env();
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final List<String> got = new ArrayList<>();
    /**
     * The third argument receives each row an included script writes; it records the parent's
     * current row and that row, joined by a space.
     */
    final ScriptState parent = new ScriptState(out, env, (st, e) -> got.add(st.getCurrentRow() + " " + e));

    interface Body {
        void run(ScriptState s) throws Exception;
    }

    /** A compiled script, as the application would hold one, that runs body. */
    static Resource compiled(Body body) {
        return new Resource() {
            final Value value = new Value();

            public Value getValue() {
                return value;
            }

            // The context is cast to ScriptState, and exceptions other than ScriptException are
            // wrapped with their message.
            public void execute(ExecContext ctx) throws ScriptException {
                try {
                    body.run((ScriptState) ctx);
                } catch (ScriptException e) {
                    throw e;
                } catch (Exception e) {
                    throw new ScriptException(e.getMessage());
                }
            }
        };
    }

    /**
     * out is reset first, so each call returns only this include's text; with true, the child uses
     * the parent's streams.
     */
    String run(String path) throws Exception {
        out.reset();
        new IncludedResource(parent, path).execute(parent, true);
        return out.toString(UTF_8);
    }

    /**
     * Always writes s.jar, so a later call replaces the earlier jar and its single entry.
     */
    Path jar(String entry, String text) throws Exception {
        Path jar = dir.resolve("s.jar");
        try (JarOutputStream j = new JarOutputStream(Files.newOutputStream(jar))) {
            j.putNextEntry(new JarEntry(entry));
            j.write(text.getBytes(UTF_8));
        }
        return jar;
    }

    /** An in-process database with the shipped scripts table, holding lib/d.rsb. */
    Connection database() throws Exception {
        Connection c = DriverManager.getConnection("jdbc:h2:mem:");
        // The table comes from the scripts-schema.sql resource on the class path, and the
        // connection is stored in env.database before it is returned.
        c.createStatement().execute(new String(getClass().getResourceAsStream("/ObteTro/scripts-schema.sql").readAllBytes(), UTF_8));
        try (PreparedStatement ps = c.prepareStatement("INSERT INTO scripts (name, content) VALUES (?, ?)")) {
            ps.setString(1, "lib/d.rsb");
            ps.setString(2, "D");
            ps.execute();
        }
        return env.database = c;
    }

    @Test
    void eachKindRunsAndItsOutputReachesTheParent() throws Exception {
        Files.createDirectories(dir.resolve("cp/lib"));
        Files.writeString(dir.resolve("cp/lib/r.rsb"), "R");
        env.compiled.put("lib.c_rsb", compiled(s -> s.out.write('C')));
        env.scripts.put("lib/t.rsb", "T");
        Thread t = Thread.currentThread();
        ClassLoader old = t.getContextClassLoader();
        t.setContextClassLoader(new URLClassLoader(new URL[] { dir.resolve("cp").toUri().toURL() }));
        try (Connection c = database()) {
            StringBuilder all = new StringBuilder();
            for (String p : List.of(Files.writeString(dir.resolve("f.rsb"), "F").toString(), "resource://lib/r.rsb",
                    "jar://" + jar("lib/j.rsb", "J") + "!/lib/j.rsb", "compiled://lib/c.rsb", "database://lib/d.rsb?x=1", "template://lib/t.rsb")) {
                all.append(run(p));
            }
            assertEquals("FRJCDT", all.toString());
        } finally {
            t.setContextClassLoader(old);
        }
    }

    @Test
    void plainPathsTakeHeldTextThenTheFileThenACompiledInnerPath() throws Exception {
        String f = Files.writeString(dir.resolve("f.rsb"), "disk").toString();
        env.scripts.put(f, "held");
        // Text held under the full path wins over the file; once cleared, the disk is read.
        assertEquals("held", run(f));
        env.scripts.clear();
        assertEquals("disk", run(f));
        // .xltx and .xlsx paths are templates whatever the prefix: read from disk, with its folder as root path.
        assertEquals("X disk", run("resource://" + Files.writeString(dir.resolve("w.xltx"), "X <rsb:include file=\"f.rsb\"/>")));
        env.compiled.put("lib.c_rsb", compiled(s -> s.out.write('C')));
        // gone.jar does not exist, so the part after "!/" is looked up as a compiled script under
        // "lib.c_rsb".
        assertEquals("C", run(dir.resolve("gone.jar") + "!/lib/c.rsb"));
    }

    @Test
    void errors() throws Exception {
        String missing = dir.resolve("nope.rsb").toString();
        assertEquals(missing + " (No such file or directory)", assertThrows(ScriptException.class, () -> run(missing)).getMessage());
        assertEquals(missing + " (No such file or directory)", assertThrows(ScriptException.class, () -> run("compiled://" + missing)).getMessage());
        assertEquals("No resource lib/none.rsb on the class path.", assertThrows(ScriptException.class, () -> run("resource://lib/none.rsb")).getMessage());
        String j = jar("lib/j.rsb", "J").toString();
        assertEquals("No entry lib/k.rsb in the jar.", assertThrows(ScriptException.class, () -> run("jar://" + j + "!/lib/k.rsb")).getMessage());
        // A jar path without "!/" reports the jar path itself as the missing entry.
        assertEquals("No entry " + j + " in the jar.", assertThrows(ScriptException.class, () -> run("jar://" + j)).getMessage());
        try (Connection c = database()) {
            assertEquals("No script lib/e.rsb in the database.", assertThrows(ScriptException.class, () -> run("database://lib/e.rsb")).getMessage());
        }
    }

    @Test
    void theChildSharesTheContextAndSharedVariablesAndTakesInnerVariablesAndInput() throws Exception {
        // Only shared names pass to the child: s arrives, u does not, and n is absent because the
        // parent never set it.
        env.sharedNames.addAll(List.of("s", "n"));
        parent.variables.put("s", "1");
        parent.variables.put("u", "2");
        parent.getInputEntry().put("p", "3");
        parent.session = "session";
        List<Object> seen = new ArrayList<>();
        env.compiled.put("lib.c_rsb", compiled(s -> seen.addAll(List.of(new TreeMap<>(s.variables), s.session, s.context, env.includeStack.size()))));
        run("compiled://lib/c.rsb?x=1&y=a%20b");
        // The child's _input merges the decoded query string ("a%20b" becomes "a b") with the
        // parent's input entry p.
        assertEquals("[{_input={x=1, y=a b, p=3}, s=1}, session]", seen.subList(0, 2).toString());
        assertSame(env, seen.get(2));
        // The include is on the stack while the child runs and is popped afterwards, even in later
        // tests where the child fails.
        assertEquals(1, seen.get(3));
        assertTrue(env.includeStack.isEmpty());
    }

    @Test
    void passedThroughStreamsComeBackEvenWhenTheRunFails() throws Exception {
        OutputStream so = new ByteArrayOutputStream(), other = new ByteArrayOutputStream();
        parent.setStateOutput(so);
        List<Object> seen = new ArrayList<>();
        env.compiled.put("lib.c_rsb", compiled(s -> {
            seen.addAll(Arrays.asList(s.out, s.getStateOutput()));
            s.out = other;
            s.setStateOutput(other);
            throw new ScriptException("boom");
        }));
        IncludedResource ir = new IncludedResource(parent, "compiled://lib/c.rsb");
        // With false, the child starts with null streams, and the parent's out is untouched after
        // the failure.
        assertThrows(ScriptException.class, () -> ir.execute(parent, false));
        assertSame(out, parent.out);
        // With true, the child gets the parent's out and state output, and any streams it sets
        // come back to the parent even though it threw.
        assertThrows(ScriptException.class, () -> ir.execute(parent, true));
        assertEquals(Arrays.asList(null, null, out, so), seen);
        assertSame(other, parent.out);
        assertSame(other, parent.getStateOutput());
        assertTrue(env.includeStack.isEmpty());
    }

    @Test
    void rowsReachTheParentWriterAndAreCachedOnlyAfterASuccessfulRun() throws Exception {
        RowEntry top = parent.getCurrentRow();
        top.put("top", "0");
        int[] mode = { 0 }; // 0: write rows and fail, 1: write rows, 2: write none
        Resource w = compiled(s -> {
            RowEntry current = new RowEntry();
            current.put("k", "v");
            s.setResultRow(current);
            for (String n : mode[0] < 2 ? List.of("1", "2") : List.<String>of()) {
                RowEntry row = new RowEntry();
                row.put("n", n);
                s.getEntryWriter().writeEntry(s, row);
            }
            if (mode[0] == 0) {
                throw new ScriptException("boom");
            }
        });
        env.compiled.put("lib.w_rsb", w);
        IncludedResource ir = new IncludedResource(parent, "compiled://lib/w.rsb");
        ResourceCache cache = w.getValue().getCache();
        // Rows written before the failure still reached the parent's writer, but the cache stays
        // incomplete.
        assertThrows(ScriptException.class, () -> ir.execute(parent, false));
        assertFalse(cache.isComplete());
        mode[0] = 1;
        ir.execute(parent, false);
        // The parent's writer sees each row with the child's first row, merged with its current one, as current row.
        assertEquals(List.of("{k=v} {n=1}", "{k=v} {n=2}", "{k=v} {n=1}", "{k=v} {n=2}"), got);
        // The cache starts with the parent's current row at the time, {top=0}, followed by the
        // rows the child wrote.
        assertEquals("[{top=0}, {n=1}, {n=2}]", cache.rows.toString());
        ir.execute(parent, false);
        // A further successful run leaves the completed cache at three rows.
        assertEquals(3, cache.rows.size());
        mode[0] = 2;
        ir.execute(parent, false);
        // When the child writes no rows, the parent keeps the same current row object.
        assertSame(top, parent.getCurrentRow());

        // A jar script keeps no rows: here it includes a compiled script (by full path) that writes them.
        env.compiled.put(dir.resolve("w.rsb").toString(), w);
        mode[0] = 1;
        IncludedResource jr = new IncludedResource(parent, "jar://" + jar("j.rsb", "<rsb:include file=\"compiled://" + dir.resolve("w.rsb") + "\"/>") + "!/j.rsb");
        jr.execute(parent, false);
        assertEquals(8, got.size());
        // The jar script's own cache stays incomplete, even though the compiled script it includes
        // wrote rows.
        assertFalse(jr.r.getValue().getCache().isComplete());
    }
}
