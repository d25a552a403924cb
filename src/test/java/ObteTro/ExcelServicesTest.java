/*
 * Tests Excel Services connection settings, table and column discovery, and range rows against a
 * local SharePoint server that start runs once for the class, serving a workbook that start builds
 * with Apache POI. Each test writes _connection properties through apply, which runs
 * ExcelConnectionConfigurer.applyConnectionSettings to get request properties; tables and rows
 * then run ExcelTableReader inside env with those properties. server and site are shared by every
 * test, while handlerProps, lang and env belong to each test instance, so values left in
 * _connection by one apply call carry into the next call of the same test.
 */
package ObteTro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.AreaReference;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubs.SharePointStandIn;

/**
 * Excel Services connection settings, tables and columns, and range rows, against the SharePoint
 * stand-in serving a workbook made here.
 */
class ExcelServicesTest {

    static SharePointStandIn server;
    static String site;

    final PropertySet handlerProps = new PropertySet();
    final LanguageService lang = new LanguageService();
    /**
     * env maps "language.service" to lang, the same service whose _connection set apply fills.
     */
    final ScriptEnvironment env = new ScriptEnvironment(Map.of("language.service", lang));

    @BeforeAll
    static void start(@TempDir Path dir) throws Exception {
        // Port 0 lets the system pick a free port, read back through getPort to build site.
        server = new SharePointStandIn(0, dir, "ann", "s3cret", 60);
        site = "http://127.0.0.1:" + server.getPort();
        // The folder matches apply's default Library and Folder, and the space in the file name is
        // why the expected URLs hold %20.
        Path folder = Files.createDirectories(dir.resolve("Shared Documents/Reports/2024"));
        try (XSSFWorkbook book = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(folder.resolve("Sales Book.xlsx"))) {
            CellStyle date = book.createCellStyle();
            date.setDataFormat(book.createDataFormat().getFormat("m/d/yyyy"));
            XSSFSheet s = book.createSheet("Sheet1");
            // Sheet1 holds a header and five data rows in A1:E6, then "end" on row 9, so rows 7
            // and 8 stay empty for the empty-row tests.
            put(s, date, 0, 0, "Name", "Qty", "Price", "Active", "Day");
            put(s, date, 1, 0, "Pen", 10, 2.5, true, LocalDate.of(2024, 1, 15));
            put(s, date, 2, 0, "Ink", 20, 10.25, false, LocalDate.of(2024, 2, 1));
            put(s, date, 3, 0, "Pad", 3, 3, true, LocalDate.of(2024, 3, 10));
            put(s, date, 4, 0, "Cap", 4, 1.75, false, LocalDate.of(2024, 4, 5));
            put(s, date, 5, 0, "Box", 5, 6, true, LocalDate.of(2024, 5, 20));
            put(s, date, 8, 0, "end");
            s.createTable(new AreaReference("A1:E6", SpreadsheetVersion.EXCEL2007)).setName("Orders");
            XSSFSheet p = book.createSheet("Staff");
            put(p, date, 0, 0, "Who", "Since");
            put(p, date, 1, 0, "Ann", LocalDate.of(2020, 5, 1));
            put(p, date, 2, 0, "Bob", LocalDate.of(2021, 6, 1));
            p.createTable(new AreaReference("A1:B3", SpreadsheetVersion.EXCEL2007)).setName("People");
            // Grid Two has no header: rows 3 to 7 fill C with numbers, D with text and E with
            // dates, which the C3:E7 test reads.
            XSSFSheet g = book.createSheet("Grid Two");
            for (int r = 2; r < 7; r++) {
                put(g, date, r, 2, r, "t" + r, LocalDate.of(2024, 1, r));
            }
            XSSFSheet d = book.createSheet("Data");
            // Nulls leave B and D blank in Data; Id holds a #REF! error on row 3, When holds dates
            // as dd.MM.yyyy text, and Mixed mixes whole and fractional numbers.
            put(d, date, 0, 0, "Id", null, "Column1", null, "When", "Mixed");
            put(d, date, 1, 0, 1, null, true, null, "15.01.2024", 1);
            put(d, date, 2, 0, FormulaError.REF, null, false, null, "16.01.2024", 2.5);
            put(d, date, 3, 0, 3, null, true, null, "17.01.2024", 3);
            book.write(out);
        }
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    /**
     * Writes the values across from column c, each by its type; dates also get the m/d/yyyy style
     * so they show as dates, and any other value, such as null, removes the new cell so it stays
     * blank.
     */
    static void put(XSSFSheet sheet, CellStyle date, int r, int c, Object... values) {
        // Reuses an existing row, so a later put can add cells to a row already written.
        Row row = sheet.getRow(r) == null ? sheet.createRow(r) : sheet.getRow(r);
        for (Object v : values) {
            Cell cell = row.createCell(c++);
            if (v instanceof String) {
                cell.setCellValue((String) v);
            } else if (v instanceof Number) {
                // Every number is stored as a double, the only number type a cell has; the tests
                // still expect whole columns to be typed int.
                cell.setCellValue(((Number) v).doubleValue());
            } else if (v instanceof Boolean) {
                cell.setCellValue((Boolean) v);
            } else if (v instanceof LocalDate) {
                cell.setCellValue((LocalDate) v);
                cell.setCellStyle(date);
            } else if (v instanceof FormulaError) {
                // Stores the error's code, so the cell holds a #REF! error rather than text.
                cell.setCellErrorValue(((FormulaError) v).getCode());
            } else {
                row.removeCell(cell);
            }
        }
    }

    /** The request properties that applyConnectionSettings makes of the workbook's _connection properties and these pairs. */
    PropertySet apply(String... pairs) throws ProcessingException {
        // The base pairs go in first and the test's pairs after, so a pair overrides a base value;
        // the set lives on in lang between calls.
        PropertySet conn = lang.getProperties("_connection");
        String[] base = {"URL", site, "Library", "Shared Documents", "Folder", "Reports/2024", "File", "Sales Book.xlsx",
            "User", "ann", "Password", "s3cret"};
        for (String[] list : new String[][]{base, pairs}) {
            for (int i = 0; i < list.length; i += 2) {
                conn.set(list[i], list[i + 1]);
            }
        }
        PropertySet props = new PropertySet();
        // handlerProps reaches the configurer through a supplier, and the result goes into a fresh
        // set each time.
        ExcelConnectionConfigurer.applyConnectionSettings(env, () -> handlerProps, props);
        return props;
    }

    PropertySet[] tables(PropertySet props, String table, String range) throws ProcessingException {
        // A null table asks for every table; a table with a range reads that range of a sheet.
        return env.invoke(ctx -> new ExcelTableReader().loadTable(ctx, table, range), props);
    }

    PropertySet[] rows(PropertySet props, String range, String format) throws ProcessingException {
        // The range goes into the URL as Model/Ranges('...') with the requested $format; corners
        // are joined by '|'.
        String url = props.get("url") + "/Model/Ranges('" + range + "')?$format=" + format;
        return env.invoke(ctx -> new ExcelTableReader().loadNamedRange(ctx, url, format), props);
    }

    /**
     * Collects every value of a repeated property, in order.
     */
    static List<String> values(PropertySet row, String name) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < row.count(name); i++) {
            list.add(row.get(name, i));
        }
        return list;
    }

    @Test
    void connectionSettingsBuildTheRequest() throws Exception {
        // Handler settings: the test expects Timeout passed through but format "xml" replaced by
        // "json".
        handlerProps.set("Timeout", "30");
        handlerProps.set("format", "xml");
        // The folder's leading, trailing and doubled slashes must be removed; useRESTAPI false
        // gives the ExcelRest.aspx URL ending in OData; the Kerberos scheme must become
        // PROPRIETARY, and the date formats split on ';' with spaces trimmed.
        PropertySet p = apply("Folder", "/Reports//2024/", "useRESTAPI", "false", "AuthScheme", "KerberosDelegation",
                "PreferredDateFormats", "dd.MM.yyyy; yyyy/MM/dd");
        assertEquals(site + "/_vti_bin/ExcelRest.aspx/Shared%20Documents/Reports/2024/Sales%20Book.xlsx/OData", p.get("url"));
        assertEquals("Reports/2024", p.get("folder"));
        assertEquals("30", p.get("Timeout"));
        assertEquals("json", p.get("format"));
        // With no RowScanDepth set, the default is 50.
        assertEquals("50", p.get("RowScanDepth"));
        assertEquals("PROPRIETARY", p.get("authscheme"));
        assertEquals("sharepointonpremise", p.get("edition"));
        assertEquals(List.of("dd.MM.yyyy", "yyyy/MM/dd"), values(p, "PreferredDateFormats"));
    }

    @Test
    void connectionSettingsRules() throws Exception {
        assertEquals("The URL is required", assertThrows(ProcessingException.class, () -> apply("URL", "")).getMessage());
        // A .xls file is rejected; an Excel file is required.
        assertTrue(assertThrows(ProcessingException.class, () -> apply("File", "book.xls")).getMessage()
                .startsWith("You must specify an Excel file"));
        // SharePoint 2010 gives atom and no OData ending; Folder "//" leaves no folder, so the
        // file sits right under the library; upper-case .XLSX is accepted; okta must become NTLM
        // with usesso true.
        PropertySet p = apply("SharePointVersion", "SharePoint 2010", "useRESTAPI", "false", "Folder", "//", "File", "B.XLSX",
                "AuthScheme", "okta");
        assertEquals(site + "/_vti_bin/ExcelRest.aspx/Shared%20Documents/B.XLSX", p.get("url"));
        assertEquals("atom", p.get("format"));
        assertEquals("NTLM", p.get("authscheme"));
        assertEquals("true", p.get("usesso"));
        // Basic must leave no authscheme and usesso false, and httptestfile is copied to
        // __httptestfile.
        p = apply("AuthScheme", "Basic", "httptestfile", "t.txt");
        assertNull(p.get("authscheme"));
        assertEquals("false", p.get("usesso"));
        assertEquals("t.txt", p.get("__httptestfile"));
    }

    @Test
    void adfsSignsInOnceAndReusesTheCookie() throws Exception {
        // ADFS signs in at the server's /adfs/ls/ page and must return an SPOIDCRL cookie with
        // NTLM as the scheme.
        String[] adfs = {"AuthScheme", "ADFS", "SSOLoginUrl", site + "/adfs/ls/"};
        PropertySet p = apply(adfs);
        String cookie = p.get("cookies");
        assertTrue(cookie.startsWith("SPOIDCRL="));
        assertEquals("NTLM", p.get("authscheme"));
        // With user and password cleared, the table listing can only succeed through the cookie.
        p.set("user", null);
        p.set("password", null);
        assertEquals(2, tables(p, null, null).length);
        assertEquals(cookie, apply(adfs).get("cookies"));
        PropertySet conn = lang.getProperties("_connection");
        // _persist_expires counts minutes since the epoch; set ten minutes past now, the test
        // expects a new cookie instead of the kept one.
        conn.set("_persist_expires", String.valueOf(System.currentTimeMillis() / 60000 + 10));
        assertNotEquals(cookie, apply(adfs).get("cookies"));
        // With the expiry cleared and a wrong password, the fresh sign-in must fail with the
        // SharePoint Online message.
        conn.set("_persist_expires", "");
        conn.set("Password", "wrong");
        ProcessingException e = assertThrows(ProcessingException.class,
                () -> apply("AuthScheme", "ADFS", "SSOLoginUrl", site + "/adfs/ls/", "Password", "wrong"));
        assertTrue(e.getMessage().startsWith("The request to SharePoint Online could not be authenticated."), e.getMessage());
    }

    @Test
    void loadTableListsEveryTableInJsonAndAtom() throws Exception {
        // The empty version and SharePoint 2010 must give the same listing, whatever the response
        // format.
        for (String version : new String[]{"", "SharePoint 2010"}) {
            PropertySet[] rows = tables(apply("SharePointVersion", version), null, null);
            assertEquals(2, rows.length);
            assertEquals("Orders", rows[0].get("tablename"));
            assertEquals(List.of("Name", "Qty", "Price", "Active", "Day"), values(rows[0], "columnname"));
            // Qty holds only whole numbers, so int; Price has fractions, so double; Day has
            // date-styled cells, so datetime.
            assertEquals(List.of("string", "int", "double", "boolean", "datetime"), values(rows[0], "columnType"));
            assertEquals("People", rows[1].get("tablename"));
            assertEquals(List.of("string", "datetime"), values(rows[1], "columnType"));
        }
        // Naming a table returns just that table.
        PropertySet[] one = tables(apply(), "People", null);
        assertEquals(1, one.length);
        assertEquals(List.of("Who", "Since"), values(one[0], "columnname"));
    }

    @Test
    void loadTableReadsASheetRangeWithAndWithoutHeader() throws Exception {
        // A sheet with a range is listed as "Sheet1!A1:E6", the sheet and range joined by '!'.
        PropertySet[] rows = tables(apply(), "Sheet1", "A1:E6");
        assertEquals("Sheet1!A1:E6", rows[0].get("tablename"));
        assertEquals(List.of("Name", "Qty", "Price", "Active", "Day"), values(rows[0], "columnname"));
        assertEquals(List.of("string", "int", "double", "boolean", "datetime"), values(rows[0], "columnType"));
        // Without a header the columns are named by letter, each typed by its own cells also past column A.
        rows = tables(apply("Header", "false"), "Grid Two", "C3:E7");
        // C3:E7 has no header, so the columns take their letters: numbers give int, "t3" and the
        // rest give string, dates give datetime.
        assertEquals(List.of("C", "D", "E"), values(rows[0], "columnname"));
        assertEquals(List.of("int", "string", "datetime"), values(rows[0], "columnType"));
    }

    @Test
    void rowScanDepthCapsTheFetchedRange() throws Exception {
        // The stand-in refuses ranges of more than 60 rows.
        assertEquals(List.of("Name", "Qty", "Price", "Active", "Day"),
                values(tables(apply("RowScanDepth", "3"), "Sheet1", "A1:E500")[0], "columnname"));
        // Depth 3 kept the request small enough; depth 100 asks for more rows than the server
        // allows, and its 413 status must reach the exception message.
        ProcessingException e = assertThrows(ProcessingException.class,
                () -> tables(apply("RowScanDepth", "100"), "Sheet1", "A1:E500"));
        assertTrue(e.getMessage().contains("413 Request Entity Too Large"), e.getMessage());
    }

    @Test
    void loadNamedRangeWritesEachRowInAtomAndJson() throws Exception {
        // A1|E3 covers the header and two data rows, so three rows. In atom each cell is a c
        // element: the first gives c_v and c_fv, the second c_1_v, the fifth c_4_fv, whose
        // formatted value uses the m/d/yyyy style.
        PropertySet p = apply();
        PropertySet[] atom = rows(p, "Sheet1!A1|E3", "atom");
        assertEquals(3, atom.length);
        assertEquals("Name", atom[0].get("c_fv"));
        assertEquals("Pen", atom[1].get("c_v"));
        assertEquals("10", atom[1].get("c_1_v"));
        assertEquals("1/15/2024", atom[1].get("c_4_fv"));
        // In JSON the fields take the cell's array index: _0_v is the first value, _2_v the third,
        // _3_fv the formatted boolean; each row also carries the range as "name".
        PropertySet[] json = rows(p, "Sheet1!A1|E3", "json");
        assertEquals(3, json.length);
        assertEquals("Ink", json[2].get("_0_v"));
        assertEquals("10.25", json[2].get("_2_v"));
        assertEquals("FALSE", json[2].get("_3_fv"));
        assertEquals("Sheet1!A1|E3", json[2].get("name"));
    }

    @Test
    void emptyRowsAndAMissingFile() throws Exception {
        // A1:E9 gives 9 rows with empty rows 7 and 8 included; with ShowEmptyRows false, 7 remain.
        assertEquals(9, rows(apply(), "Sheet1!A1|E9", "json").length);
        assertEquals(7, rows(apply("ShowEmptyRows", "false"), "Sheet1!A1|E9", "json").length);
        // A file that is not on the server gives the does-not-exist message naming the file.
        ProcessingException e = assertThrows(ProcessingException.class, () -> rows(apply("File", "Nope.xlsx"), "Sheet1!A1|E3", "json"));
        assertEquals("The file 'Nope.xlsx' specified in connection string does not exist.", e.getMessage());
    }

    @Test
    void selectSkipsEmptyRowsOnceAndKeepsColumnsAfterABlankHeader() throws Exception {
        String[] here = {"Folder", "Reports/2024", "File", "Sales Book.xlsx", "Password", "s3cret"};
        // Through SQL with ShowEmptyRows false, the Name column skips empty rows 7 and 8 but keeps
        // "end"; on Data, Mixed in column F, after the blank D header, must still be read, its
        // whole numbers shown without a fraction.
        RestConnection conn = SpreadsheetQueryTest.connect(server, here);
        conn.getConnectionProperties().set("ShowEmptyRows", "false");
        assertEquals(List.of("Pen", "Ink", "Pad", "Cap", "Box", "end"), new SpreadsheetQueryTest().column(conn, "SELECT * FROM Sheet1!A1:E9", "Name"));
        assertEquals(List.of("1", "2.5", "3"), new SpreadsheetQueryTest().column(SpreadsheetQueryTest.connect(server, here), "SELECT * FROM Data", "Mixed"));
    }

    @Test
    void typeDetectionCalcErrorsAndBlankHeaderNames() throws Exception {
        // The blank B and D headers get COLUMNn names; COLUMN1 is passed over because "Column1"
        // already exists, so they become COLUMN2 and COLUMN3. Id is int with the #REF! cell
        // ignored, and When stays string because dd.MM.yyyy is not yet a preferred format.
        PropertySet row = tables(apply(), "Data", "A1:F4")[0];
        assertEquals(List.of("Id", "COLUMN2", "Column1", "COLUMN3", "When", "Mixed"), values(row, "columnname"));
        assertEquals(List.of("int", "string", "boolean", "string", "string", "double"), values(row, "columnType"));
        // With IgnoreCalcError false the error makes Id string, and with dd.MM.yyyy preferred When
        // becomes datetime.
        row = tables(apply("IgnoreCalcError", "false", "PreferredDateFormats", "dd.MM.yyyy"), "Data", "A1:F4")[0];
        assertEquals(List.of("string", "string", "boolean", "string", "datetime", "double"), values(row, "columnType"));
    }

    @Test
    void columnLettersAndCellRanges() throws Exception {
        // The default range A1:Z100 has no header unless defineTables names it.
        List<String> names = values(tables(apply(), "Sheet1", "A1:Z100")[0], "columnname");
        assertEquals(26, names.size());
        assertEquals(List.of("A", "B", "Z"), List.of(names.get(0), names.get(1), names.get(25)));
        // defineTables makes row 1 the header: the first five names come from it, and the blank F
        // header becomes COLUMN1.
        names = values(tables(apply("defineTables", "T=Sheet1!A1:Z100"), "Sheet1", "A1:Z100")[0], "columnname");
        assertEquals(List.of("Name", "Qty", "Price", "Active", "Day", "COLUMN1"), names.subList(0, 6));
        // Corners in either order; letters past Z.
        assertEquals(List.of("Y", "Z", "AA", "AB"), values(tables(apply("Header", "false"), "Sheet1", "AB2:Y1")[0], "columnname"));
        // Zero-based: row 0, column 27 is AB1; AA to ZZ are columns 26 to 701, so row 9, column
        // 701 is ZZ10.
        assertEquals("AB1:ZZ10", ExcelTableReader.rangeReference(0, 27, 9, 701));
    }
}
