package ObteTro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.util.AreaReference;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubs.SharePointStandIn;

/**
 * Table schema (TableSchemaLoader) and SELECT queries (SpreadsheetQuery) over REST and OData,
 * against SharePoint stand-ins serving a workbook made here: one without a row limit and one
 * that refuses ranges of more than 4 rows and pages OData feeds by 4.
 */
class SpreadsheetQueryTest {

    static SharePointStandIn open;
    static SharePointStandIn limited;

    /**
     * An instance field, so each test method starts with no learned page size, and so does each
     * new SpreadsheetQueryTest created inside a test.
     */
    final StateStore store = new StateStore();

    @BeforeAll
    static void start(@TempDir Path dir) throws Exception {
        open = new SharePointStandIn(0, dir, "ann", "pw", 0);
        limited = new SharePointStandIn(0, dir, "ann", "pw", 4);
        Path folder = Files.createDirectories(dir.resolve("Shared Documents"));
        try (XSSFWorkbook book = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(folder.resolve("Book.xlsx"))) {
            XSSFSheet s = book.createSheet("Sheet1");
            // Row 0 holds the headers. Data row i has Name "N"+i, Qty i and Price i*1.5, so row 3
            // is N3, 3, 4.5.
            ExcelServicesTest.put(s, null, 0, 0, "Name", "Qty", "Price");
            for (int i = 1; i <= 20; i++) {
                ExcelServicesTest.put(s, null, i, 0, "N" + i, i, i * 1.5);
            }
            XSSFSheet t = book.createSheet("Stock");
            ExcelServicesTest.put(t, null, 0, 0, "Name", "Qty", "Price", "Kind");
            for (int i = 1; i <= 10; i++) {
                // Kind is "a" on odd rows, so Items holds five "a" rows: I1, I3, I5, I7 and I9.
                ExcelServicesTest.put(t, null, i, 0, "I" + i, i, i * 2, i % 2 == 1 ? "a" : "b");
            }
            // A1:D11 covers the header and all ten rows, which makes Items a table name separate
            // from its sheet name, Stock.
            t.createTable(new AreaReference("A1:D11", SpreadsheetVersion.EXCEL2007)).setName("Items");
            book.write(out);
        }
    }

    @AfterAll
    static void stop() {
        open.stop();
        limited.stop();
    }

    /** A connection to Book.xlsx on the stand-in, with these properties too. */
    static RestConnection connect(SharePointStandIn server, String... pairs) {
        RestConnection conn = new RestConnection(new LanguageService());
        String[] base = {"URL", "http://127.0.0.1:" + server.getPort(), "File", "Book.xlsx", "User", "ann", "Password", "pw"};
        // The caller's pairs are set after the base ones, so a pair with a base key is set last.
        for (String[] list : new String[][]{base, pairs}) {
            for (int i = 0; i < list.length; i += 2) {
                conn.getConnectionProperties().set(list[i], list[i + 1]);
            }
        }
        return conn;
    }

    static QueryContext context(RestConnection conn, String table) {
        PropertySet props = new PropertySet();
        props.set("TABLE_NAME", table);
        // The row callback drops rows, so the context serves only the schema calls.
        return new QueryContext(Map.of("language.service", conn.getLanguage(), "connection", conn), props, row -> { });
    }

    /** The pages of the SELECT, each asked for with the rows@next of the page before, as long as there is one. */
    List<List<PropertySet>> pages(RestConnection conn, String sql) throws Exception {
        List<List<PropertySet>> pages = new ArrayList<>();
        PropertySet props = new PropertySet();
        // A do-while, so the first request is always made, with rows@next unset.
        do {
            List<PropertySet> page = new ArrayList<>();
            new SpreadsheetQuery().loadRestTables(new RequestExecutor(Map.of("language.service", conn.getLanguage(),
                    "connection", conn, "query", new Query(sql), "statestore", store), props, page::add));
            pages.add(page);
            // Only the last row's rows@next is passed on. An empty page, or a last row with none,
            // stops the loop.
            props.set("rows@next", page.isEmpty() ? null : page.get(page.size() - 1).get("rows@next"));
        } while (props.get("rows@next") != null);
        return pages;
    }

    List<String> column(RestConnection conn, String sql, String name) throws Exception {
        List<String> values = new ArrayList<>();
        for (List<PropertySet> page : pages(conn, sql)) {
            page.forEach(row -> values.add(row.get(name)));
        }
        return values;
    }

    static List<String> names(String prefix, int... numbers) {
        List<String> list = new ArrayList<>();
        for (int n : numbers) {
            list.add(prefix + n);
        }
        return list;
    }

    static Map<String, String> columns(Vector<?> rows) {
        Map<String, String> columns = new HashMap<>();
        rows.forEach(r -> columns.put(((DataRow) r).getValue("ColumnName"), ((DataRow) r).getValue("ColumnType")));
        return columns;
    }

    @Test
    @SuppressWarnings("rawtypes")
    void tableSchemaByRestAndByServiceMetadata() throws Exception {
        TableSchemaLoader loader = new TableSchemaLoader();
        QueryContext ctx = context(connect(open, "defineTables", "Top=Sheet1!A1:C5, Whole=Sheet1"), "Items");
        loader.initialize(ctx);
        Hashtable<String, Vector> tables = loader.getTables(ctx);
        // Types are read from the cells. Price is int here because Stock's prices are i*2, which
        // are whole numbers.
        assertEquals(Map.of("Name", "string", "Qty", "int", "Price", "int", "Kind", "string"), columns(tables.get("Items")));
        // The mappings hold each defineTables entry plus the workbook table. The ranges map each
        // sheet to itself and Items to its address on Stock.
        assertEquals(Map.of("Top", "Sheet1!A1:C5", "Whole", "Sheet1", "Items", "Items"), loader.getTableMappings());
        assertEquals(Map.of("Sheet1", "Sheet1", "Stock", "Stock", "Items", "Stock!A1:D11"), loader.getTableRanges());
        // The name is matched regardless of case and returned as declared, and an empty name is
        // refused.
        assertEquals("Items", loader.resolveTableName("items"));
        assertEquals("The table name is required", assertThrows(QueryException.class, () -> loader.resolveTableName("")).getMessage());

        // With useRESTAPI false the schema comes from the service metadata: only Items is listed,
        // each column carries an Edm type, and there are no mappings.
        ctx = context(connect(open, "useRESTAPI", "false"), null);
        loader.initialize(ctx);
        tables = loader.getTables(ctx);
        assertEquals(List.of("Items"), List.copyOf(tables.keySet()));
        // Index 2 is the third column, Price. Its metadata type is Edm.Double, whereas the REST
        // path above inferred int.
        DataRow price = (DataRow) tables.get("Items").get(2);
        assertEquals(List.of("Items", "ItemsItem", "Price", "Edm.Double", "false", "ExcelServices"), List.of(price.getValue("TableName"),
                price.getValue("EntityName"), price.getValue("ColumnName"), price.getValue("ColumnType"),
                price.getValue("ColumnRequied"), price.getValue("SchemaNamespace")));
        assertNull(loader.getTableMappings());
        // Integer Edm types map to "int", and the prefixed DateTimeOffset maps to "datetime".
        // Edm.Guid falls to "String" with a capital S, and a non-Edm type gives null.
        assertEquals("int", loader.mapEdmType("Edm.Int16"));
        assertEquals("datetime", loader.mapEdmType("ExcelServices.Edm.DateTimeOffset"));
        assertEquals("String", loader.mapEdmType("Edm.Guid"));
        assertNull(loader.mapEdmType("ExcelServices.Address"));
    }

    @Test
    void selectReadsASheetATableAndARangeWithHeaderHandling() throws Exception {
        RestConnection conn = connect(open);
        List<List<PropertySet>> sheet = pages(conn, "SELECT * FROM Sheet1");
        // The whole sheet arrives in one page of 20 rows, named by the header row, and its last
        // row carries no rows@next.
        assertEquals(1, sheet.size());
        assertEquals(20, sheet.get(0).size());
        assertEquals(List.of("N1", "1", "1.5"), List.of(sheet.get(0).get(0).get("Name"), sheet.get(0).get(0).get("Qty"), sheet.get(0).get(0).get("Price")));
        assertNull(sheet.get(0).get(19).get("rows@next"));
        for (String version : new String[]{"", "SharePoint 2010"}) {
            // Both the empty version and "SharePoint 2010" read all ten rows of Items.
            assertEquals(names("I", 1, 2, 3, 4, 5, 6, 7, 8, 9, 10), column(connect(open, "SharePointVersion", version), "SELECT * FROM Items", "Name"));
        }
        List<String> range = column(conn, "SELECT * FROM Sheet1!A1:C20", "Price");
        // A1:C20 includes the header row, so there are 19 data rows. Price runs from 1.5 for N1 to
        // 19*1.5 = 28.5 for N19.
        assertEquals(List.of(19, "1.5", "28.5"), List.of(range.size(), range.get(0), range.get(18)));
        // Sheet names match regardless of case.
        assertEquals(20, pages(conn, "SELECT * FROM sheet1").get(0).size());
        // Without a header the first row is data and the columns are named by letter.
        assertEquals(List.of("Name", "N1", "N2"), column(connect(open, "Header", "false"), "SELECT * FROM Sheet1!A1:C3", "A"));
        DataException e = assertThrows(DataException.class, () -> pages(conn, "SELECT * FROM Nope"));
        assertEquals("The table or spread sheet 'Nope' does not exist.", e.getMessage());
    }

    @Test
    void limitOffsetAndMaxRowsCapTheRows() throws Exception {
        // A1:C21 covers all 20 rows. OFFSET 2 skips N1 and N2, and LIMIT 5 gives N3 to N7.
        assertEquals(names("N", 3, 4, 5, 6, 7), column(connect(open), "SELECT * FROM Sheet1!A1:C21 LIMIT 5 OFFSET 2", "Name"));
        // MaxRows 3 caps the rows below a larger LIMIT, and also when there is no LIMIT at all.
        assertEquals(names("N", 1, 2, 3), column(connect(open, "MaxRows", "3"), "SELECT * FROM Sheet1!A1:C21 LIMIT 10", "Name"));
        assertEquals(names("N", 1, 2, 3), column(connect(open, "MaxRows", "3"), "SELECT * FROM Sheet1", "Name"));
        // Without a header the first row of a whole sheet is one of the rows.
        assertEquals(List.of("Name", "N1", "N2"), column(connect(open, "Header", "false"), "SELECT * FROM Sheet1 LIMIT 3", "Name"));
    }

    @Test
    void pageSizeIsLearnedAfter413AndReused() throws Exception {
        RestConnection conn = connect(limited, "RowScanDepth", "2");
        List<Integer> sizes = new ArrayList<>();
        List<String> all = new ArrayList<>();
        for (List<PropertySet> page : pages(conn, "SELECT * FROM Sheet1!A1:C21")) {
            sizes.add(page.size());
            page.forEach(row -> all.add(row.get("Name")));
        }
        // 20 rows refused, then 10, 5, and 2 taken; the size grows by half until 6 is refused
        // and settles at 4 between 4 and 5.
        assertEquals(List.of(2, 3, 4, 4, 4, 3, 0), sizes);
        assertEquals(names("N", 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20), all);
        // The learned size is kept in this test's store under the connection's state key. Once
        // settled, a new query starts straight away with pages of 4.
        PageSizeState state = (PageSizeState) store.get(conn.getStateKey());
        assertTrue(state.isSettled());
        assertEquals(4, pages(conn, "SELECT * FROM Sheet1!A1:C21").get(0).size());
        // A settled size that the service refuses drops to the lower bound.
        state.setPageSize(9);
        state.setLowerBound(3);
        assertEquals(3, pages(conn, "SELECT * FROM Sheet1!A1:C21").get(0).size());

        // Each refusal shrinks the page, also for a range below row 1 and below a size learned
        // under a LIMIT, each with a new state store.
        RestConnection bare = connect(limited, "RowScanDepth", "2", "Header", "false");
        // Fails the test if the queries do not finish within 30 seconds, for example if refusals
        // kept the page size shrinking forever.
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
            // Sheet row 1 is the header, so A11:C21 covers N10 to N20, which is eleven names with
            // no header taken out.
            assertEquals(names("N", 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20), new SpreadsheetQueryTest().column(bare, "SELECT * FROM Sheet1!A11:C21", "A"));
            SpreadsheetQueryTest fresh = new SpreadsheetQueryTest();
            // A fresh store first learns a size under LIMIT 3, and the following unlimited query
            // on it still returns all 20 rows.
            assertEquals(names("N", 1, 2, 3), fresh.column(conn, "SELECT * FROM Sheet1!A1:C21 LIMIT 3", "Name"));
            assertEquals(20, fresh.column(conn, "SELECT * FROM Sheet1!A1:C21", "Name").size());
        });
    }

    @Test
    void odataSelectsFiltersOrdersFollowsTheNextLinkAndCounts() throws Exception {
        RestConnection conn = connect(limited, "useRESTAPI", "false");
        // The five "a" rows sorted by Qty descending are I9, I7, I5, I3, then I1 on a second page.
        // The lowercase column names in the SQL still match.
        List<List<PropertySet>> pages = pages(conn, "SELECT name, Qty, COUNT(*) AS Total FROM Items WHERE kind = 'a' ORDER BY qty DESC");
        assertEquals(List.of(4, 1), List.of(pages.get(0).size(), pages.get(1).size()));
        PropertySet first = pages.get(0).get(0);
        // Only the selected columns come back, with Name and Qty named as in the sheet. The count
        // of 5 sits on each row under "total".
        assertEquals(List.of("I9", "9", "5"), List.of(first.get("Name"), first.get("Qty"), first.get("total")));
        assertNull(first.get("Price"));
        // The next link carries a $skiptoken, and pages hands it back through rows@next.
        assertTrue(pages.get(0).get(3).get("rows@next").endsWith("$skiptoken=4|4"));
        assertEquals(List.of("I1", "1"), List.of(pages.get(1).get(0).get("Name"), pages.get(1).get(0).get("Qty")));
        assertNull(pages.get(1).get(0).get("rows@next"));
        // All ten items by Qty descending start I10, I9, I8, I7. OFFSET 2 drops I10 and I9, and
        // LIMIT 2 keeps I8 and I7.
        assertEquals(names("I", 8, 7), column(conn, "SELECT * FROM Items ORDER BY Qty DESC LIMIT 2 OFFSET 2", "Name"));
        // The persistent cookie handed to the request ends at the next ";".
        SpreadsheetQuery q = new SpreadsheetQuery();
        PropertySet props = new PropertySet();
        props.set("cookies", "SPOIDCRL=t1; theme=dark");
        q.loadRestTables(new RequestExecutor(Map.of("language.service", conn.getLanguage(), "connection", conn,
                "query", new Query("SELECT * FROM Items"), "statestore", store), props, row -> { }));
        // From "SPOIDCRL=t1; theme=dark" in the cookies property, q.parameters keeps just t1, so
        // the theme cookie is not part of the value.
        assertEquals("t1", q.parameters.get("cookievalue"));
    }
}
