/*
 * Reads workbook data over HTTP from the service at the "url" property and reports tables, column
 * names and column types as OperationContext outputs. loadTable picks one of three paths: a cell
 * range of one sheet, one named table, or every table the service lists; loadNamedRange instead
 * writes data rows. Each path fetches text with fetchSheetData, parses it as atom XML or JSON into
 * the shared rows field, reads header names from the first row and infers types from the rows
 * after it. Every parse replaces rows, so type detection has to follow the parse of the same
 * table.
 */
package ObteTro;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * the reader class to read excel data from different sources
 * 
 * 
 */
public class ExcelTableReader {

    /**
     * Mappings and element paths for the JSON parser; each JSON path clears and refills them
     * before parsing.
     */
    private Hashtable elementMap = new Hashtable();
    private ArrayList<String> elementPaths = new ArrayList<String>();
    /**
     * Rows from the latest parse; each parse replaces it, and parseResponse sets it to null for
     * empty input.
     */
    private ArrayList<DataRecord> rows = null;
    /**
     * Zero-based range bounds set by parseCellRange; -1 until a range has been parsed.
     */
    private int firstRow = -1;
    private int firstCol = -1;
    private int lastCol = -1;
    private int lastRow = -1;
    /**
     * Set from "showEmptyRows" by loadNamedRange and reused by every later JSON parse in this
     * reader; true before that.
     */
    private boolean showEmptyRows = true;

    /**
     * fetch data from the excel worksheet
     * 
     * @param ctx context
     * @param url url
     * @return data
     * @throws DataException
     */
    protected static String fetchSheetData(OperationContext ctx, String url) throws DataException {
        // The request is built from the context session and the properties parsed from the same
        // context.
        HttpRequestSpec request = new HttpRequestSpec(ctx.getSession(), PropertyParser.parse(ctx));
        request.setUrl(url);
        HttpRequestor requestor = null;
        StringResponse response = new StringResponse();
        String data = "";

        try {
            String cookie = ctx.getProperty("cookies");
            if (!ConfigUtil.isNullOrEmpty(cookie)) {
                // Sends only the text after "SPOIDCRL=", which is 9 characters long, up to the next
                // ";", if any.
                int idx = cookie.indexOf("SPOIDCRL=");
                if (idx > -1) {
                    int end = cookie.indexOf(';', idx);
                    request.addCookie("SPOIDCRL", cookie.substring(idx + 9, end > -1 ? end : cookie.length()));
                }
            }

            requestor = new HttpRequestor(request);
            requestor.setHandler(response);
            requestor.execute();
            data = response.getText();
        } catch (Exception e) {
            // Failures while building or running the request are rethrown through DataErrors.wrap.
            throw DataErrors.wrap(e);
        } finally {
            // requestor is still null here if building the request or HttpRequestor throws.
            if (requestor != null) {
                requestor.close();
            }
        }

        // An empty body is an error even when the request itself succeeded.
        if (ConfigUtil.isNullOrEmpty(data)) {
            throw DataErrors.create("Unable to get data from [{0}]", new Object[]{url});
        }

        // The service reports a missing file in the response body; the error naming the "file"
        // property is raised only when both phrases appear.
        if (data.contains("Sorry, something went wrong") && data.contains("Item does not exist. It may "
                + "have been deleted by another user.")) {
            throw DataErrors.create("The file '{0}' specified in connection string does not exist.",
                    new Object[]{ctx.getProperty("file")});
        }

        return data;
    }

    /**
     * load the excel table
     * 
     * @param ctx context
     * @param tableName tablename
     * @param cellRange range
     * @throws DataException
     */
    protected void loadTable(OperationContext ctx, String tableName, String cellRange) throws DataException {
        // A range is used only together with a table name; a range without one is ignored and all
        // tables are loaded.
        if (tableName != null && cellRange != null) {
            loadRange(ctx, tableName, cellRange);
        } else if (tableName != null) {
            loadNamedTable(ctx, tableName);
        } else {
            loadAllTables(ctx);
        }

    }

    /**
     * load the range
     * 
     * @param ctx context
     * @param tableName tablename
     * @param cellRange range
     * @throws DataException
     */
    private void loadRange(OperationContext ctx, String tableName, String cellRange) throws DataException {
        // The reported name is the sheet and range as given, before quoting, e.g. Sheet1!A1:C10.
        ctx.setOutput("tablename", tableName + "!" + cellRange);

        // The unquoted name is kept for the "definetables" lookup below.
        String plainTableName = tableName;
        tableName = ReferenceUtil.quoteAndEncode(tableName, true);
        String url = ctx.getProperty("url");
        // A header row is assumed when the property is absent.
        boolean hasHeader = ConfigUtil.toBoolean(ctx.getProperty("header"), true);
        // the first row is not taken as a header if the range is the default range
        // and it is not listed in the "definetables" connection property
        int rowScanDepth = ConfigUtil.toInt(ctx.getProperty("RowScanDepth"), 50);
        String defaultRange = "A1:Z100";
        // Example: for Sheet1 and A1:Z100 the header is kept only if "definetables" contains
        // Sheet1!A1:Z100.
        if ((cellRange.equals(defaultRange)) && !ConfigUtil.valueOrDefault(ctx.getProperty("definetables"),
                "").contains(plainTableName + "!" + cellRange)) {
            hasHeader = false;
        }

        // Example: "B2:D40" becomes "B2|D40", giving firstRow 1, lastRow 39, firstCol 1 and
        // lastCol 3.
        parseCellRange(ConfigUtil.replace(cellRange, ":", "|"));
        if (hasHeader) {
            // With detection off the range is set to the header row alone, e.g. A1:C1 for A1:C10;
            // the row cap below can still replace it.
            if (ConfigUtil.equalsIgnoreCase(ctx.getProperty("typeDetectionScheme"), "none")) {
                cellRange = rangeReference(firstRow, firstCol, firstRow, lastCol);
            }
            // Caps the fetch at rowScanDepth rows after the first: with depth 50, A1:C200 (rows 0
            // to 199) becomes A1:C51.
            if (Math.abs(lastRow - firstRow) > rowScanDepth) {
                cellRange = rangeReference(firstRow, firstCol, firstRow + rowScanDepth, lastCol);
            }
            // The formatted range is appended to the already quoted sheet name, and the whole
            // reference is quoted again for the Ranges URL.
            tableName += "!" + ConfigUtil.formatRange(ConfigUtil.replace(cellRange, ":", "|"));
            tableName = ReferenceUtil.quoteAndEncode(tableName, false);
            url = ConfigUtil.format(url + "/Model/Ranges({0})?$format=atom", new String[]{tableName});
            String data = fetchSheetData(ctx, url);
            parseEntries(ctx, "/entry/content/x:range/x:row", data);
            if (rows != null && rows.size() > 0) {
                int columnCount = countColumns();
                // Names come from row 0, with blanks replaced by generated COLUMNn names.
                ArrayList<String> columns = readColumnNames(rows.get(0), columnCount);
                for (int i = 0; i < columnCount; i++) {
                    // Name and type are emitted as a pair per column, in column order.
                    ctx.setOutput("columnname#", columns.get(i));
                    ctx.setOutput("columnType#", detectColumnType(ctx, rows, i, columns.get(i), "atom"));
                }
            }
        } else if (firstCol != -1 && lastCol != -1) {
            if (Math.abs(lastRow - firstRow) > rowScanDepth) {
                cellRange = rangeReference(firstRow, firstCol, firstRow + rowScanDepth, lastCol);
            }
            tableName += "!" + ConfigUtil.formatRange(ConfigUtil.replace(cellRange, ":", "|"));
            tableName = ReferenceUtil.quoteAndEncode(tableName, false);
            url = ConfigUtil.format(url + "/Model/Ranges({0})?$format=atom", new String[]{tableName});

            String data = fetchSheetData(ctx, url);

            parseEntries(ctx, "/entry/content/x:range/x:row", data);

            for (int i = firstCol; i < lastCol + 1; i++) {
                String column = columnLetters(i);
                if (!ConfigUtil.isNullOrEmpty(column)) {
                    ctx.setOutput("columnname#", column);
                    ctx.setOutput("columnType#", detectColumnType(ctx, rows, i - firstCol, column, "atom"));
                }
            }

        }

        // All column entries of the range go out as one pushed output.
        ctx.pushOutput();
    }

    /**
     * return the number of columns
     * 
     * @return columns
     */
    private int countColumns() {
        // Inclusive count: firstCol 1 and lastCol 3 give 3; a last column before the first gives
        // 0.
        int numCols = 0;
        if (lastCol >= firstCol) {
            numCols = lastCol - firstCol + 1;
        }

        return numCols;
    }

    /**
     * read the column names
     * 
     * @param header header
     * @param columnCount count
     * @return the column names
     * @throws DataException
     */
    private static ArrayList<String> readColumnNames(DataRecord header, int columnCount) throws DataException {
        ArrayList<String> columns = new ArrayList<String>();
        // The first cell's formatted value is c_fv and later ones are c_N_fv, e.g. c_2_fv for the
        // third column.
        String formattedValueField = "c_fv";
        for (int i = 0; i < columnCount; i++) {
            if (i > 0) {
                formattedValueField = "c_" + i + "_fv";
            }
            columns.add(i, header.getValue(formattedValueField));
        }
        // Blanks are filled in order, so a generated name is already in the list when the next
        // blank is named.
        if (columns.size() > 0) {
            for (int j = 0; j < columns.size(); j++) {
                if (ConfigUtil.isNullOrEmpty(columns.get(j))) {
                    columns.set(j, uniqueColumnName(columns));
                }
            }
        }

        return columns;
    }

    /**
     * get the unique name of the column
     * 
     * @param columns columns
     * @return col
     */
    private static String uniqueColumnName(ArrayList<String> columns) {
        String found;
        String genName;
        int counter = 1;
        // Tries COLUMN1, COLUMN2 and onward until no existing name matches ignoring case; with Id
        // and column1 present the result is COLUMN2.
        do {
            genName = "COLUMN" + counter++;
            found = null;
            for (String name : columns) {
                if (name == null) {
                    continue;
                }
                if (ConfigUtil.equalsIgnoreCase(genName, name)) {
                    found = name;
                    break;
                }
            }
        } while (found != null);
        return genName;
    }

    /**
     * return the type of the column
     * 
     * @param ctx context
     * @param rows rows
     * @param columnIndex index
     * @param column column
     * @param format format
     * @return type
     * @throws DataException
     */
    private String detectColumnType(OperationContext ctx, ArrayList<DataRecord> rows, int columnIndex, String column, String format)
            throws DataException {
        // No rows, or detection set to none, make every column a string.
        if ((rows == null) || (rows.size() < 1)) {
            return "string";
        }
        if (ConfigUtil.equalsIgnoreCase(ctx.getProperty("typeDetectionScheme"), "none")) {
            return "string";
        }

        String valueField = null;
        String formattedValueField = null;
        int rowScanDepth = ConfigUtil.toInt(ctx.getProperty("RowScanDepth"), 50);
        // Scans at most rowScanDepth rows: with 80 rows and depth 50, indexes 1 to 49 are read.
        int scanCount = (rows.size() > rowScanDepth) ? rowScanDepth : rows.size();
        // Atom uses c_v and c_fv for the first column and c_N_v and c_N_fv after it; other formats
        // use _N_v and _N_fv for every column.
        if (format.equals("atom")) {
            if (columnIndex == 0) {
                valueField = "c_v";
                formattedValueField = "c_fv";
            } else {
                valueField = "c_" + columnIndex + "_v";
                formattedValueField = "c_" + columnIndex + "_fv";
            }
        } else {
            valueField = "_" + columnIndex + "_v";
            formattedValueField = "_" + columnIndex + "_fv";
        }

        // Defaults to true when the property is absent.
        boolean ignoreCalcError = ConfigUtil.toBoolean(ctx.getProperty("IgnoreCalcError"), true);
        TypeDetectionOptions options = new TypeDetectionOptions();
        String value = "";

        // Preferred date formats, read from the repeated context value, reach the detector only
        // when at least one is set.
        int preferredDateFormatsCount = ctx.getValueCount("PreferredDateFormats");
        if (preferredDateFormatsCount > 0) {
            String[] preferredDateFormats = new String[preferredDateFormatsCount];
            for (int i = 0; i < preferredDateFormatsCount; i++) {
                preferredDateFormats[i] = ctx.getValue("PreferredDateFormats", i);
            }
            options.preferredDateFormats = preferredDateFormats;
        }

        ColumnTypeDetector columnTypes = new ColumnTypeDetector(options);
        // Row 0 is never scanned; the formatted value is preferred and the raw value is read only
        // when it is missing.
        for (int i = 1; i < scanCount; i++) {
            value = rows.get(i).getValue(formattedValueField);
            if (value == null) {
                value = rows.get(i).getValue(valueField);
            }
            // With calculation errors ignored, a #REF! cell counts as null instead of as text.
            if ((ignoreCalcError) && (value != null)) {
                value = (ConfigUtil.equalsIgnoreCase(value, "#REF!")) ? null : value;
            }
            columnTypes.addValue(column, value);
        }

        // A column the detector reports as unknown falls back to string.
        if (!columnTypes.getType(column).equals("unknown")) {
            return columnTypes.getType(column);
        }

        return "string";
    }

    /**
     * load the named table
     * 
     * @param ctx context
     * @param table table
     * @throws DataException
     */
    private void loadNamedTable(OperationContext ctx, String table) throws DataException {
        // url and format are checked as required properties before any request is made.
        RequiredProperties.check("url", ctx);
        RequiredProperties.check("format", ctx);
        String url = ctx.getProperty("url");
        String format = ctx.getProperty("format");

        // readTableColumns leaves this table's rows in the rows field, which detectColumnType
        // reads below.
        ArrayList<String> columns = readTableColumns(ctx, url, table, format);
        ctx.setOutput("tablename", table);

        for (int i = 0; i < columns.size(); i++) {
            if (!ConfigUtil.isNullOrEmpty(columns.get(i))) {
                ctx.setOutput("columnname#", columns.get(i));
                ctx.setOutput("columnType#", detectColumnType(ctx, rows, i, columns.get(i), format));
            }
        }

        ctx.pushOutput();
    }

    /**
     * load all tables
     * 
     * @param ctx context
     * @throws DataException
     */
    private void loadAllTables(OperationContext ctx) throws DataException {
        RequiredProperties.check("url", ctx);
        RequiredProperties.check("format", ctx);

        String url = ctx.getProperty("url");
        String format = ctx.getProperty("format");
        // The table list replaces rows, but each readTableColumns call below refreshes rows for
        // its table before its types are detected.
        ArrayList<String> tables = listTableNames(ctx, url, format);
        ArrayList<String> columns;

        if (tables != null && tables.size() > 0) {
            for (int i = 0; i < tables.size(); i++) {
                String table = tables.get(i);
                columns = readTableColumns(ctx, url, table, format);
                ctx.setOutput("tablename", table);
                for (int j = 0; j < columns.size(); j++) {
                    if (!ConfigUtil.isNullOrEmpty(columns.get(j))) {
                        ctx.setOutput("columnname#", columns.get(j));
                        ctx.setOutput("columnType#", detectColumnType(ctx, rows, j, columns.get(j), format));
                    }
                }
                // One output is pushed per table, after its column entries.
                ctx.pushOutput();
            }
        }
    }

    /**
     * fetch the rows for the query and write them out
     * 
     * @param ctx context
     * @param queryUrl query URL
     * @param format format name
     * @throws DataException
     */
    @SuppressWarnings("unchecked")
    protected void loadNamedRange(OperationContext ctx, String queryUrl, String format) throws DataException {
        // The query URL is fetched unchanged; format only selects the parser.
        String data = fetchSheetData(ctx, queryUrl);

        // Stored in the field, so later JSON parses by this reader use it too.
        showEmptyRows = ConfigUtil.toBoolean(ctx.getProperty("showEmptyRows"), true);
        if (format.equals("atom")) {
            parseEntries(ctx, "/entry/content/x:range/x:row", data);
        } else {
            elementMap.clear();
            elementPaths.clear();
            // Each element of /json/rows becomes a row, with /json/name mapped to a name field.
            elementPaths.add("/json/rows[i]");
            elementMap.put("elementmappath#1", "/json/name");
            elementMap.put("elementmapname#1", "name");
            parseResponse(ctx, data, showEmptyRows);
        }

        if ((rows != null) && (rows.size() > 0)) {
            for (int i = 0; i < rows.size(); i++) {
                // Rows with no mapped entries are skipped.
                if (rows.get(i).getMappings().getEntries().size() != 0) {

                    // Each kept row is written and pushed as its own output.
                    ctx.getResultWriter().write(rows.get(i));
                    ctx.pushOutput();
                }
            }
        }
    }

    /**
     * return the column names of the table
     * 
     * @param ctx context
     * @param svcUrl url
     * @param tableName table
     * @param format format
     * @return column names
     * @throws DataException
     */
    private ArrayList<String> readTableColumns(OperationContext ctx, String svcUrl, String tableName,
            String format) throws DataException {
        // The quoted, encoded table name and the format fill the two placeholders of the Tables
        // URL.
        tableName = ReferenceUtil.quoteAndEncode(tableName, true);
        String url = ConfigUtil.format(svcUrl + "/Model/Tables({0})?$format={1}", new String[]{tableName, format});
        ArrayList<String> columns = new ArrayList<String>();
        String data = fetchSheetData(ctx, url);

        if (format.equals("atom")) {
            parseEntries(ctx, "/entry/content/x:range/x:row", data);
        } else {
            elementMap.clear();
            elementPaths.clear();
            elementPaths.add("/json/rows[i]");
            elementMap.put("elementmappath#1", "/json/name");
            elementMap.put("elementmapname#1", "name");
            parseResponse(ctx, data, showEmptyRows);
        }
        // first row contains column names
        if ((rows != null) && (rows.size() > 0)) {
            String countPattern = "_*_v";
            if (format.equals("atom")) {
                countPattern = "*_fv";
            }
            // The column count is what row 0 returns for a wildcard key, *_fv for atom and _*_v
            // otherwise, with 0 as the toInt default.
            int count = ConfigUtil.toInt(rows.get(0).getValue(countPattern), 0);
            for (int i = 0; i < count; i++) {
                // Atom names come from formatted values (c_fv, then c_N_fv); other formats read
                // raw values _N_v.
                String column = "_" + i + "_v";
                if (format.equals("atom")) {
                    if (i == 0) {
                        column = "c_fv";
                    } else {
                        column = "c_" + i + "_fv";
                    }
                }
                columns.add(rows.get(0).getValue(column));
            }
            // Blank header cells are named as in readColumnNames, so each column keeps its place.
            for (int j = 0; j < columns.size(); j++) {
                if (ConfigUtil.isNullOrEmpty(columns.get(j))) {
                    columns.set(j, uniqueColumnName(columns));
                }
            }
        }

        return columns;

    }

    /**
     * return the list of tables names
     * 
     * @param ctx context
     * @param svcUrl url
     * @param format format
     * @return tablenames
     * @throws DataException
     */
    @SuppressWarnings("unchecked")
    protected ArrayList<String> listTableNames(OperationContext ctx, String svcUrl, String format) throws DataException {
        // Lists the workbook's tables, with the format appended directly to the Tables URL.
        String url = svcUrl + "/Model/Tables?$format=" + format;
        String data = fetchSheetData(ctx, url);
        ArrayList<String> tables = new ArrayList<String>();
        if (format.equals("atom")) {
            parseEntries(ctx, "/feed/entry", data);
        } else {
            this.elementMap.clear();
            elementPaths.clear();
            // JSON items are parsed from /items with no element mappings.
            elementPaths.add("/items");
            parseResponse(ctx, data, showEmptyRows);
        }

        if ((rows != null) && (rows.size() > 0)) {
            for (DataRecord row : rows) {
                // Atom entries carry the table name in title, JSON items in name.
                String key = "name";
                if (format.equals("atom")) {
                    key = "title";
                }
                tables.add(row.getValue(key));
            }
        }

        return tables;
    }

    @SuppressWarnings("unchecked")
    private void parseResponse(OperationContext ctx, String data, boolean showEmptyRows) throws DataException {
        // Non-empty JSON is parsed leniently and flattened, using the current elementMap and
        // elementPaths; empty data clears rows.
        if (!ConfigUtil.isNullOrEmpty(data)) {
            JsonRowParser parser = new JsonRowParser(ctx);
            parser.setStrict(false);
            parser.setMappings(elementMap, elementPaths, true);
            parser.setFlatten(true);
            parser.setShowEmptyRows(showEmptyRows);
            parser.parse(data);
            rows = parser.getRows();
        } else {
            rows = null;
        }
    }

    private void parseEntries(OperationContext ctx, String path, String data) throws DataException {
        // Empty data leaves the rows of the previous parse in place, unlike parseResponse.
        if (!ConfigUtil.isNullOrEmpty(data)) {
            XmlRowParser parser = new XmlRowParser(ctx);
            parser.setMappings(null, path, true);
            parser.parse(data);
            rows = parser.getRows();
        }
    }

    /**
     * parse the range
     * 
     * @param ref range
     * @throws DataException
     */
    private void parseCellRange(String ref) throws DataException {
        // Corners are split at |, and bounds are ordered, so C10|A1 and A1|C10 both give rows 0 to
        // 9 and columns 0 to 2; a single cell sets both bounds to that cell.
        long value = 0;
        int idx = ref.indexOf('|');
        if (idx != -1) {
            String from = ref.substring(0, idx);
            String to = ref.substring(idx + 1);
            if (ConfigUtil.isNullOrEmpty(from) || (ConfigUtil.isNullOrEmpty(to))) {
                // A separator with an empty side, such as "A1|", is rejected.
                throw DataErrors.create("Invalid cell name: {0}.", new Object[]{ref});
            }
            value = cellIndex(from);
            // The low 32 bits hold the column and the high 32 bits the row, as packed by
            // cellIndex.
            int col1 = (int) (value), row1 = (int) (value >>> 32 & 0x00000000FFFFFFFFL);

            value = cellIndex(to);
            int col2 = (int) (value), row2 = (int) (value >>> 32 & 0x00000000FFFFFFFFL);

            firstRow = row1 < row2 ? row1 : row2;
            lastRow = row1 > row2 ? row1 : row2;
            firstCol = col1 < col2 ? col1 : col2;
            lastCol = col1 > col2 ? col1 : col2;
        } else {
            value = cellIndex(ref);

            firstCol = lastCol = (int) (value);
            firstRow = lastRow = (int) (value >>> 32 & 0x00000000FFFFFFFFL);
        }
    }

    /**
     * return the column letters
     * 
     * @param n int
     * @return letters
     */
    private static String columnLetters(int n) {
        StringBuffer columnReference = new StringBuffer();
        columnReference.setLength(0);
        // Bijective base 26 on n+1, where a zero remainder becomes digit 26 and borrows one from
        // the next place: for n=27, 28 gives B, then (28-2)/26=1 gives A, so AB.
        for (int remaining = n + 1, digit = 0; remaining > 0; remaining = (remaining - digit) / 26) {
            digit = remaining % 26;
            if (digit == 0) {
                digit = 26;
            }
            columnReference.insert(0, (char) (65 + digit - 1));
        }
        return columnReference.toString();
    }

    private static String cellReference(int row, int col) {
        // Both indexes are zero-based: row 0 and col 2 give C1.
        String columnName = columnLetters(col);
        return columnName + (row + 1);
    }

    /**
     * return the range references
     * 
     * @param row1 first
     * @param col1 column
     * @param row2 last
     * @param col2 column
     * @return range
     */
    public static String rangeReference(int row1, int col1, int row2, int col2) {
        // Example: (0, 0, 50, 2) gives A1:C51.
        String firstCell = cellReference(row1, col1);
        String secondCell = cellReference(row2, col2);
        return firstCell + ":" + secondCell;
    }

    /**
     * return the cell index
     * 
     * @param ref reference
     * @return index
     */
    private long cellIndex(String ref) {
        // Leading letters of either case form a one-based column and the digits after them a
        // one-based row, and both are then made zero-based: "AB12" gives column 27 and row 11.
        // Scanning stops at the first other character.
        int col = 0;
        int row = 0;
        int i = 0;
        for (; i < ref.length(); i++) {
            char ch = ref.charAt(i);
            if (ch >= 'a' && ch <= 'z') {
                col = col * 26 + ch - 'a' + 1;
            } else if (ch >= 'A' && ch <= 'Z') {
                col = col * 26 + ch - 'A' + 1;
            } else {
                break;
            }
        }
        col -= 1;
        for (; i < ref.length(); i++) {
            char ch = ref.charAt(i);
            if (ch >= '0' && ch <= '9') {
                row = row * 10 + ref.charAt(i) - '0';
            } else {
                break;
            }
        }
        row -= 1;

        // Row goes to the high 32 bits and column to the low 32; a reference without letters or
        // digits gives -1 for that part, which reads back as -1 after the mask and int cast.
        return (((long) row) & 0x00000000FFFFFFFFL) << 32 | (((long) col) & 0x00000000FFFFFFFFL);
    }
}
