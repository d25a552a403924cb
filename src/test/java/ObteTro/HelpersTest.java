/*
 * Checks small helpers one behaviour at a time: token equality and parameter detection, endpoint
 * lookup by scheme and alias, quoting and splitting of references, two script functions, and the
 * debug trace. The trace test swaps the static System.out and the trace settings, and puts them
 * back in a finally block so later tests see the defaults.
 */
package ObteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class HelpersTest {

    @Test
    void tokensCompareTextWithoutCaseAndKnowParameters() {
        // Equality ignores the case of the text but not the type, and a token also equals a plain
        // String that differs only in case.
        Token a = new Token("Name", TokenType.Identifier);
        assertEquals(a, new Token("NAME", TokenType.Identifier));
        assertEquals(a.hashCode(), new Token("name", TokenType.Identifier).hashCode());
        assertNotEquals(a, new Token("Name", TokenType.Operator));
        assertTrue(a.equals("nAmE"));
        assertTrue(new Token("", TokenType.Identifier).isEmpty());
        assertFalse(new Token("", TokenType.Operator).isEmpty());
        assertTrue(a.matchesIdentifier("name"));
        // With true as the second constructor argument the text no longer matches as an
        // identifier, and an "@id" token built that way is no longer a parameter.
        assertFalse(new Token("Name", true, null, null, TokenType.Identifier).matchesIdentifier("name"));
        assertTrue(Token.PARAMETER.isParameter());
        assertTrue(new Token("@id", TokenType.Identifier).isParameter());
        assertFalse(new Token("@id", true, null, null, TokenType.Identifier).isParameter());
    }

    @Test
    void endpointsResolveBySchemeAndAlias() {
        // The fourth argument, the arc endpoint, is empty, so an arc address gives "arc:" plus the
        // address and endpointFor("arc:thing") gives "".
        ServiceEndpoints ep = new ServiceEndpoints("svc", "rsbEp", "apiEp", "", "alias1", "ALIAS2/");
        assertEquals("apiEp", ep.resolveEndpoint(new ParsedAddress("api", "x")));
        // A null address and an empty scheme both resolve to the rsb endpoint, while an unlisted
        // scheme gives the scheme joined to the service name: "ftp:svc".
        assertEquals("rsbEp", ep.resolveEndpoint(null));
        assertEquals("rsbEp", ep.resolveEndpoint(new ParsedAddress("", "x")));
        assertEquals("arc:x", ep.resolveEndpoint(new ParsedAddress("arc", "x")));
        assertEquals("ftp:svc", ep.resolveEndpoint(new ParsedAddress("ftp", "x")));
        assertEquals("", ep.endpointFor("arc:thing"));
        assertEquals("rsbEp", ep.endpointFor(":thing"));
        // Matching ignores case, and the trailing slash on "ALIAS2/" does not stop "alias2" from
        // matching.
        assertTrue(ep.matches("SVC"));
        assertTrue(ep.matches("alias2"));
        assertFalse(ep.matches("other"));
        assertEquals("api:b", ServiceEndpoints.prefixScheme("api:a", "b"));
        // An empty replacement gives "" rather than a bare "api:".
        assertEquals("", ServiceEndpoints.prefixScheme("api:a", ""));
        List<String> schemes = new ArrayList<>();
        ServiceEndpoints.registerSchemes(schemes::add);
        assertEquals(List.of("rsb:", "api:", "arc:"), schemes);
    }

    @Test
    void referencesQuoteSplitAndCheckNames() throws Exception {
        assertEquals("Sheet1", ReferenceUtil.quoteAndEncode("Sheet1", true));
        // The space is percent-encoded, the apostrophe doubled and the result wrapped in single
        // quotes; "a&b" is quoted even with true.
        assertEquals("'my%20it''s'", ReferenceUtil.quoteAndEncode("my it's", false));
        assertEquals("'a%26b'", ReferenceUtil.quoteAndEncode("a&b", true));
        assertTrue(ReferenceUtil.isQualifiedRange("Sheet1!A1:B2"));
        assertFalse(ReferenceUtil.isQualifiedRange("A1:B2"));
        assertTrue(ReferenceUtil.isPipeQualifiedRange("Sheet1!A1|B2"));
        // The split is at '#', and a name without one comes back with null as its second part.
        assertArrayEquals(new String[]{"a!b", "c:d"}, ReferenceUtil.splitReference("a!b#c:d"));
        assertArrayEquals(new String[]{"Table1", null}, ReferenceUtil.splitReference("Table1"));
        ScriptException e = assertThrows(ScriptException.class, () -> ReferenceUtil.splitReference("bad/name"));
        assertEquals("The table name [bad/name] has invalid characters.", e.getMessage());
        // Bad characters in the sheet part make the check throw rather than return false.
        assertThrows(ScriptException.class, () -> ReferenceUtil.isQualifiedRange("a?b!c:d"));
    }

    @Test
    void functionsComputeAtanAndCapitalize() throws Exception {
        assertEquals(String.valueOf(Math.atan(1)), new AtanFunction().evaluate(new String[]{"1"}));
        assertThrows(QueryException.class, () -> new AtanFunction().evaluate(new String[]{"x"}));
        assertThrows(QueryException.class, () -> new AtanFunction().evaluate(new String[0]));
        CapitalizeFunction cap = new CapitalizeFunction();
        // Only the first character is upper-cased, a leading digit is left alone, and blank input
        // gives "".
        assertEquals("Hello wORLD", cap.capitalize("hello wORLD", null));
        assertEquals("1abc", cap.capitalize("1abc", null));
        assertEquals("", cap.capitalize("  ", null));
    }

    @Test
    void debugTracePrintsWhenEnabledAndTellsTheListener() {
        List<String> heard = new ArrayList<>();
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            // The listener is set before tracing is enabled, so it hears both calls while only the
            // enabled one prints.
            DebugTrace.setListener((fn, args) -> heard.add(fn + DebugTrace.formatArgs(args)));
            DebugTrace.trace("quiet", new Object[]{1});
            DebugTrace.setEnabled(true);
            DebugTrace.trace("loud", new Object[]{1, "b"});
        } finally {
            DebugTrace.setEnabled(false);
            DebugTrace.setListener(null);
            System.setOut(old);
        }
        // The printed line pads the name to 30 characters, left-aligned, then adds ", " and the
        // arguments.
        assertEquals(String.format("%1$-30s, [1, b]%n", "loud"), out.toString());
        assertEquals(List.of("quiet[1]", "loud[1, b]"), heard);
        assertEquals("[]", DebugTrace.formatArgs(new Object[0]));
        assertEquals("null", DebugTrace.formatArgs(null));
    }
}
