/*
 * Tests ProviderLogger, which writes log rows into the database table named by the static
 * LogSettings.logTableName. When that name is empty, it passes messages to the java.util.logging
 * Logger set through the static setLogger. openLogTable gives each test a fresh Postgres
 * connection and temp table. close clears both statics so one test's settings do not reach the
 * next. rows reads the table back in id order and checks the timestamp and skipjul columns on
 * every row.
 */
package ObteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProviderLoggerTest {

    private Connection db;
    private ProviderLogger log;

    @BeforeEach
    void openLogTable() throws Exception {
        db = DriverAdaptersTest.postgres();
        // A TEMP table exists only for this connection, so each test starts with no rows and
        // db.close drops it.
        db.createStatement().execute("CREATE TEMP TABLE provider_log (id serial, script text, type text,"
                + " message text, timestamp text, skipjul text)");
        LogSettings.logTableName = "provider_log";
        log = new ProviderLogger(new ServiceConnection(db));
    }

    @AfterEach
    void close() throws Exception {
        LogSettings.logTableName = null;
        ProviderLogger.setLogger(null);
        db.close();
    }

    /** The rows as "script|type|message". */
    private List<String> rows() throws Exception {
        List<String> rows = new ArrayList<>();
        try (ResultSet rs = db.createStatement().executeQuery(
                "SELECT script, type, message, timestamp, skipjul FROM provider_log ORDER BY id")) {
            while (rs.next()) {
                // The timestamp is stored as text: a four-digit year, two-digit month and day,
                // then "T" and a time of day with three-digit milliseconds.
                assertTrue(rs.getString(4).matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}"), rs.getString(4));
                assertEquals("true", rs.getString(5));
                rows.add(rs.getString(1) + "|" + rs.getString(2) + "|" + rs.getString(3));
            }
        }
        return rows;
    }

    @Test
    void exceptionWritesAnErrorRowAndADebugRowWithStackAndCauses() throws Exception {
        // One exception gives two rows. The error row holds the message, a space, a newline, then
        // the outer exception's class and message. The debug row holds the stack trace, with each
        // cause added under an "InnerException:" line joined by the platform line separator. With
        // no script given, the script column is "~/".
        log.logException("Load failed", new IllegalStateException("outer", new java.io.IOException("inner")));
        List<String> rows = rows();
        assertEquals(2, rows.size());
        assertEquals("~/|error|Load failed \njava.lang.IllegalStateException: outer", rows.get(0));
        String debug = rows.get(1);
        assertTrue(debug.startsWith("~/|debug|StackTrace:    at ObteTro.ProviderLoggerTest."), debug);
        assertTrue(debug.contains(System.lineSeparator() + "InnerException: inner" + System.lineSeparator() + "   at "));
    }

    @Test
    void providerErrorsAreFormattedByTypeAndScriptPathsRootedAtTilde() throws Exception {
        // Backslashes in script paths become slashes, and relative, slash-rooted and tilde-rooted
        // paths all end up under "~/". The message argument heads the error row when given. With
        // null, ScriptError's own "type: message" is used instead.
        log.logThrowable("scripts\\a.rsb", null, new ScriptError("rsb:throw", "bad", "line 3"));
        log.logThrowable("/b.rsb", "q", new QueryException("no table"));
        log.logThrowable("~/c.rsb", "p", new ProcessingException("stop"));
        List<String> rows = rows();
        // Each throwable writes an error row and a debug row, so the three error rows sit at 0, 2
        // and 4.
        assertEquals(6, rows.size());
        assertEquals("~/scripts/a.rsb|error|rsb:throw: bad \nline 3", rows.get(0));
        assertEquals("~/b.rsb|error|q \nQueryException: no table", rows.get(2));
        assertEquals("~/c.rsb|error|p \nProcessingException: stop", rows.get(4));
    }

    @Test
    void messagesWriteOneRowAndNothingWhenEmptyOrSuppressed() throws Exception {
        log.logMessage("info", "started");
        // Empty and null messages write no row, and a SuppressedException writes none even with a
        // message.
        log.logMessage("info", "");
        log.logMessage("info", null);
        log.logThrowable("x.rsb", "hidden", new SuppressedException("quiet"));
        assertEquals(List.of("~/|info|started"), rows());
    }

    @Test
    void withoutATableNoRowIsWrittenAndTheJavaLoggerGetsLevelsByType() throws Exception {
        // An empty table name means no row is written, and the messages go to the Java logger
        // instead.
        LogSettings.logTableName = "";
        List<LogRecord> records = new ArrayList<>();
        Logger jul = Logger.getAnonymousLogger();
        // Turning off parent handlers and setting Level.ALL means only this handler sees the
        // records, FINE and FINER included.
        jul.setUseParentHandlers(false);
        jul.setLevel(Level.ALL);
        jul.addHandler(new Handler() {
            public void publish(LogRecord r) { records.add(r); }
            public void flush() { }
            public void close() { }
        });
        ProviderLogger.setLogger(jul);
        for (String type : new String[] {"INFO", "error", "warning", "debug", "verbose", "other"}) {
            log.logMessage(type, type);
        }
        assertEquals(List.of(), rows());
        List<Level> levels = new ArrayList<>();
        records.forEach(r -> levels.add(r.getLevel()));
        // The type is matched regardless of case, so "INFO" gives INFO. "verbose" and the unknown
        // "other" both end at FINER.
        assertEquals(List.of(Level.INFO, Level.SEVERE, Level.WARNING, Level.FINE, Level.FINER, Level.FINER), levels);
    }
}
