/*
 * Reads spreadsheet rows either as cell-range windows over a REST endpoint or through an OData
 * query, and writes them out as result rows. loadRestTables checks its inputs, merges the query
 * LIMIT with the MaxRows property, builds the request and passes itself to the executor as row
 * handler; addRow counts each returned row against the cap and buffers it. writeResult then maps
 * buffered rows onto the table's column metadata and emits them, adding a rows@next column to the
 * last row. For REST, the page size is tuned across calls through a PageSizeState kept in the
 * state store.
 */
package ObteTro;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class SpreadsheetQuery extends TableSchemaLoader implements TableProvider, RowHandler {

    /**
     * Rows buffered by addRow and emitted by writeResult; in a header-on whole-sheet read the
     * first entry is the header and is skipped there.
     */
    private Vector rows = new Vector();
    /**
     * OData query builder, created on first use and reused by later calls on this instance.
     */
    private ODataQueryBuilder queryBuilder = null;

    /**
     * Rows accepted by addRow; on the OData path it starts from the count carried in rows@next, so
     * the cap spans pages.
     */
    private int rowsFetched = 0;
    /**
     * Effective row cap, where 0 means no cap.
     */
    private int maxRows = 0;
    /**
     * The query OFFSET, added to the start row of each REST window in buildRangeRef.
     */
    private int skipCount = 0;
    boolean useRestApi = false;
    /**
     * Cleared once the first OData row's properties have been copied in addRow.
     */
    boolean firstRow = true;
    /**
     * Rows asked for per REST window; replaced by the stored PageSizeState or the pageSize
     * parameter and cut to the range height.
     */
    private int pageSize = 1000;
    /**
     * True when the table name maps to a whole sheet rather than a cell range; such reads skip the
     * range-bound checks and are not retried on failure.
     */
    private boolean wholeSheet = false;
    /**
     * The MaxRows connection property, merged into maxRows.
     */
    private int maxRowsOption = 0;
    /**
     * Rows the last range request covered, read or not.
     */
    private int windowRows = 0;

    @Override
    public String getPrefix() {
        return "";
    }

    @Override
    public void loadRestTables(RequestExecutor executor) throws DataException {
        initialize(executor);

        // A missing useRESTAPI value selects the REST path; only a false value selects OData.
        useRestApi = ConfigUtil.toBoolean(parameters.get("useRESTAPI"), true);

        String tName = getDefaultTableName();
        String url = parameters.get("url");

        // Both missing values raise code 327683, so only the message tells them apart.
        if (ConfigUtil.isEmpty(url)) {
            throw ProviderErrors.createWithCode(327683, "The URL is required");
        }

        if (ConfigUtil.isEmpty(tName)) {
            throw ProviderErrors.createWithCode(327683, "The table name is required");
        }

        // Limit support.
        maxRows = (query.getSelect().getLimit() > -1) ? query.getSelect().getLimit() : 0;
        // A MaxRows property of 0 or less leaves the LIMIT as the only cap.
        maxRowsOption = ConfigUtil.toInt(connection.getProperty("MaxRows"), 0);

        if (maxRowsOption > 0) {
            // The smaller positive cap wins: LIMIT 50 with MaxRows 20 gives 20, LIMIT 10 with
            // MaxRows 20 gives 10, and no LIMIT with MaxRows 20 gives 20.
            maxRows = (maxRows > 0)
                    ? (maxRowsOption < maxRows) ? maxRowsOption : maxRows
                    : maxRowsOption;
        }

        if (useRestApi) {
            // Each pass makes one range request and re-reads the state from the store; after a 413
            // the loop continues with a smaller page size, and a success breaks out.
            while (true) {
                StateStore stateStore = (StateStore) context.getService("statestore");
                String key = ((RestConnection) connection).getStateKey();
                PageSizeState state = (PageSizeState) stateStore.get(key);
                if (state != null) {
                    // A stored state overrides the pageSize parameter, so the size tuned on
                    // earlier calls for this connection key is reused.
                    pageSize = state.getPageSize();
                } else {
                    pageSize = ConfigUtil.toInt(parameters.get("pageSize"), 1000);

                    // A page size of 0 would give a window ending before it starts, since
                    // buildRangeRef sets end to start + pageSize - 1.
                    if (pageSize <= 0) {
                        throw ProviderErrors.createWithCode(327683, "PageSize has to be greater than 0");
                    }
                }

                // Offset support.
                skipCount = (query.getSelect().getOffset() > -1) ? query.getSelect().getOffset() : 0;

                // Rows already read on earlier pages of this range; 0 on the first page.
                int rowsNext = ConfigUtil.toInt(parameters.get("rows@next"), 0);
                String[] tableRange = null;
                // A name that is not a qualified range is matched case-insensitively against the
                // keys of the table ranges map, and an unmatched name is an error.
                if (!ReferenceUtil.isQualifiedRange(tName)) {
                    Hashtable ranges = getTableRanges();
                    Enumeration iter = ranges.keys();
                    String range = null;

                    while (iter.hasMoreElements()) {
                        String name = iter.nextElement().toString();
                        if (ConfigUtil.equalsIgnoreCase(name, tName)) {
                            range = ranges.get(name).toString();
                            break;
                        }
                    }

                    if (range == null) {
                        throw ProviderErrors.create(
                                "The table or spread sheet '{0}' does not exist.",
                                tName);
                    }

                    // The range map lists whole sheets under their own name, matched in any case; a
                    // whole-sheet table ignores offset.
                    if (ConfigUtil.equalsIgnoreCase(range, tName)) {
                        // this is a whole sheet "table", ignore offset and limits
                        wholeSheet = true;
                    } else {
                        // Only the cell part after the sheet is kept, and its colon becomes the
                        // split separator, so A1:C100 gives [A1, C100].
                        tableRange =
                                ConfigUtil.split(
                                        ConfigUtil.replace(ReferenceUtil.splitReference(range)[1], ":", "|"),
                                        "|"
                                );
                    }
                } else {
                    tableRange =
                            ConfigUtil.split(
                                    ConfigUtil.replace(ReferenceUtil.splitReference(tName)[1], ":", "|"),
                                    "|"
                            );
                }

                if (!wholeSheet) {
                    // Row numbers are the digits of each corner, e.g. 1 and 100 for A1 and C100.
                    int startRow = ConfigUtil.toInt(splitAlphaNumeric(tableRange[0])[1], 0);
                    int endRow = ConfigUtil.toInt(splitAlphaNumeric(tableRange[1])[1], 0);
                    boolean headerRow = ConfigUtil.toBoolean(parameters.get("header"), true);

                    // Example with startRow 1, endRow 100, header on and no offset: rowsNext 99
                    // gives 0 + 99 + 1 = 100 >= 100 and stops; without a header 1 is subtracted,
                    // so one more row is allowed. These returns also skip writeResult.
                    if (skipCount + rowsNext + startRow - ((headerRow) ? 0 : 1) >= endRow) {
                        return; // Limit satisfied.
                    } else if (maxRows > 0 && rowsNext >= maxRows) {
                        return; // MaxRows satisfied.
                    } else if (pageSize >= endRow - startRow) {
                        // The page is cut to the range height, e.g. 1000 becomes 99 for rows 1 to
                        // 100.
                        pageSize = endRow - startRow;
                    }
                }

                // Set the query URL.
                String queryUrl = buildRangeUrl(rowsNext);

                parameters.set("queryURL", queryUrl);
                parameters.set("format", parameters.get("format"));

                try {
                    // Passing this as the row handler routes each returned row through addRow.
                    executor.execute(new RestRangeRequest(), parameters, this); // Get table data.
                } catch (DataException ex) {
                    // Whole-sheet reads and a page size of 1 are not retried with a smaller size.
                    if (wholeSheet || pageSize == 1) {
                        throw ex;
                    }

                    // Only a 413 response leads to a retry; any other DataException is rethrown
                    // below.
                    if (ex.getMessage().contains("413 Request Entity Too Large")) {
                        // Binary search on page size after a 413: a settled state drops back to
                        // its lower bound; with a known lower bound the failing size becomes the
                        // upper bound and the midpoint is tried; with no state, or when the
                        // refused size is not above the lower bound, the page size is halved,
                        // e.g. 1000 becomes 500.
                        if (state != null && state.isSettled() && pageSize > state.getLowerBound()) {
                            state.setPageSize(state.getLowerBound());
                            continue;
                        } else if (state != null && state.getLowerBound() != -1 && pageSize > state.getLowerBound()) {
                            state.setUpperBound(pageSize);
                            // Example: lower bound 400 and a refused 1000 give 400 + 600 / 2 = 700
                            // as the next try.
                            state.setPageSize((state.getLowerBound() + (state.getUpperBound() - state.getLowerBound()) / 2));
                            continue;
                        } else {
                            stateStore.put(key, new PageSizeState(pageSize / 2));
                            continue;
                        }
                    } else {
                        throw ex;
                    }
                }

                // After a success, a state that is not yet settled grows.
                if (state != null) {
                    if (!state.isSettled()) {
                        // The first success makes the working size the lower bound and tries half
                        // as much again, e.g. 1000 succeeds and 1500 is tried next.
                        if (state.getUpperBound() == -1 || state.getLowerBound() == -1) {
                            // first success.
                            state.setPageSize(pageSize + pageSize / 2);
                            state.setLowerBound(pageSize);
                        } else {
                            // Later successes raise the lower bound and try the midpoint, e.g.
                            // lower 700 and upper 1000 give 850; a gap under 50 marks the state
                            // settled, after which it no longer grows.
                            state.setLowerBound(pageSize);
                            state.setPageSize((state.getLowerBound() + (state.getUpperBound() - state.getLowerBound()) / 2));

                            if ((state.getUpperBound() - state.getLowerBound()) < 50) {
                                state.setSettled(true);
                            }
                        }
                    }
                } else {
                    // With no stored state, a success stores one aiming half as much again with
                    // the working size as lower bound; a page size of 1 is raised to 2, because 1
                    // / 2 is 0 in integer division and it would never grow.
                    state = new PageSizeState(pageSize
                            + ((pageSize == 1) ? 1 : pageSize / 2));
                    state.setLowerBound(pageSize);
                    stateStore.put(key, state);
                }
                break;
            }
        } else { // ODATA
            if (queryBuilder == null) {
                queryBuilder = new ODataQueryBuilder();
            }
            queryBuilder.setSource(resolveLinkedObject(executor, query.getSelect().getFrom()));
            queryBuilder.setSelect(query.getSelect());

            // The select list comes from the statement just handed to the builder; a list
            // containing * is sent as an empty select.
            String selectList = queryBuilder.getSelectList();

            // Offset support - set the offset int that OData will use
            parameters.set("skip",
                    ""
                            + ((query.getSelect().getOffset() > -1) ? query.getSelect().getOffset() : ""));

            // The table name is resolved before being joined to the base URL, and the same
            // resolved name is sent as entityset.
            String tableHref = ConfigUtil.combineUrl(url, resolveTableName(tName));

            if (!ConfigUtil.isEmpty(selectList) && (selectList.indexOf('*') > -1)) {
                selectList = "";
            }

            // Set a string representation of the select columns.
            parameters.set("select", selectList);

            // Order, count and filter come from the same builder and go out as request parameters
            // next to the table href.
            parameters.set("orderby", queryBuilder.getOrderBy());
            parameters.set("count", queryBuilder.getCount());
            parameters.set("filter", queryBuilder.getFilter());
            parameters.set("tablehref", tableHref);
            parameters.set("entityset", resolveTableName(tName));
            parameters.set("urltype", "search");

            // On a later page, rows@next holds the next-page link and the rows counted so far,
            // joined by |; the link is cut to its $skiptoken part and the count restores
            // rowsFetched.
            if (!ConfigUtil.isEmpty(context.getValue("rows@next"))) {
                String[] results = ConfigUtil.splitList(context.getValue("rows@next"), true, "|");
                parameters.set("skiptoken", stripSkipToken(results[0]));
                rowsFetched = ConfigUtil.toInt(results[1], 0);
            }

            // Earlier pages already reached the cap, so neither a request nor writeResult runs.
            if (maxRows > 0 && rowsFetched >= maxRows) {
                return; // MaxRows satisfied.
            }

            // check for SharePoint persistent cookie (SPOIDCRL)
            String cookies = parameters.get("cookies");

            if (!ConfigUtil.isEmpty(cookies)) {
                // index + 9 skips past the 9 characters of SPOIDCRL=.
                int index = cookies.indexOf("SPOIDCRL=");
                if (index > -1) {
                    parameters.set("cookiename", "SPOIDCRL");
                    // Takes the text after "SPOIDCRL=" up to the next ";", if any.
                    int end = cookies.indexOf(';', index);
                    parameters.set("cookievalue", cookies.substring(index + 9, end > -1 ? end : cookies.length()));
                }
            }

            executor.execute(new ODataRequest(), parameters, this); // Get table data.
        }

        // Reached on both paths unless an early return fired.
        writeResult();
    }

    /**
     * Uses the column metadata of the default table for names and order, and hands the writer the
     * name-to-index map in cols before each row.
     */
    private void writeResult() throws DataException {
        try {
            ResultWriter writer = context.getWriter();

            boolean ignoreCalcError = ConfigUtil.toBoolean(context.getValue("IgnoreCalcError"), true);
            HashMap cols = new HashMap();
            Hashtable colMap = new Hashtable();
            writer.setActive(true);

            String tName = getDefaultTableName();
            ColumnInfo[] columns = PropertyParser.getColumns(connection, connection.getCatalog(), connection.getSchema(), tName);

            if (useRestApi) {
                // The header row is dropped here only for whole-sheet reads, because range reads
                // already start below the header in buildRangeRef.
                boolean headerRow = ConfigUtil.toBoolean(parameters.get("header"), true) && wholeSheet;
                int startRow = (headerRow) ? 1 : 0;

                for (int i = startRow; i < rows.size(); i++) {
                    Vector row = new Vector();
                    ResultRow r = (ResultRow) rows.get(i);

                    for (int k = 0; k < columns.length; k++) {
                        ColumnInfo col = columns[k];

                        // cols is filled from the first row processed: index 0, or index 1 when
                        // the header row at 0 is skipped.
                        if (i == 0 || (headerRow && i == 1)) {
                            cols.put(col.getName(), k);
                        }

                        int colType = col.getType();
                        String valueField = "_" + k + "_v";
                        String formattedValueField = "_" + k + "_fv";
                        // Cell fields are named "_k_v" (value) and "_k_fv" (formatted value), or
                        // "c_k_v"/"c_k_fv" for atom format, with column 0 unnumbered in atom.
                        if(k == 0) {
                            valueField = "_0_v";
                            formattedValueField = "_0_fv";
                            if(parameters.get("format").equals("atom")) {
                                valueField = "c_v";
                                formattedValueField = "c_fv";
                            }
                        } else {
                            if(parameters.get("format").equals("atom")) {
                                valueField = "c_" + k + "_v";
                                formattedValueField = "c_" + k + "_fv";
                            }
                        }
                        String value = r.getValue(valueField);
                        // Dates and timestamps always take the formatted value; other types fall
                        // back to it only when the value is missing.
                        if (value == null || colType == java.sql.Types.DATE || colType == java.sql.Types.TIMESTAMP) {
                            value = r.getValue(formattedValueField);
                        }

                        // A #REF! cell becomes null unless IgnoreCalcError is false.
                        if (ignoreCalcError && value != null && ConfigUtil.same(value, "#REF!")) {
                            value = null;
                        }

                        row.add(k, value);
                    }
                    if (cols != null && row != null) {
                        // Only the last row of a range read gets rows@next, whose value is
                        // windowRows plus the rows@next stored in that row, e.g. a 94-row window
                        // and 0 give 94.
                        if (i == rows.size() - 1 && !wholeSheet) {
                            cols.put("rows@next", cols.size());
                            // After rows@next is added, cols.size() is one past the last data
                            // index, so setSize makes room and set fills that new last slot.
                            row.setSize(cols.size());
                            int resultWindowSize = ConfigUtil.toInt(r.getValue("rows@next"), 0);
                            row.set((Integer) cols.get("rows@next"),
                                    (windowRows + resultWindowSize) + "");
                        }

                        writer.setColumns(cols);
                        // The same shared cols map is handed to the writer before every row.
                        writer.writeRow(row);
                        context.commitRow();
                    }
                }
            } else {
                for (int k = 0; k < rows.size(); k++) {
                    Vector row = new Vector();
                    ResultRow r = (ResultRow) rows.get(k);
                    String rowCount = null;

                    for (int m = 0; m < columns.length; m++) {
                        ColumnInfo col = columns[m];

                        // The first row fills cols and colMap and reads the total from count, or
                        // else from odata:count.
                        if (k == 0) {
                            cols.put(col.getName(), m);
                            colMap.put(m, col.getName());
                            rowCount = r.getValue("count");

                            if (ConfigUtil.isEmpty(rowCount)) {
                                rowCount = r.getValue("odata:count");
                            }
                        }

                        // Each value is read by the column name that colMap holds for index m.
                        Object colObj = r.getValueAs((String) colMap.get(m), 1);
                        row.add(colObj);
                    }

                    // rowCount is set only on the first row, so only that row gets the extra
                    // column named by the COUNT alias.
                    if (!ConfigUtil.isEmpty(rowCount) && !ConfigUtil.isEmpty(getCountColumn())) {
                        cols.put(getCountColumn(), cols.size());
                        row.add(rowCount);
                    }

                    // setSize(cols.size() - 1) fits the row to the columns before rows@next, so
                    // add places the link at its index.
                    if (k == rows.size() - 1) {
                        String rowsNext = r.getValue("rows@next");
                        if (rowsNext != null) {
                            cols.put("rows@next", cols.size());
                            row.setSize(cols.size() - 1);
                            row.add(rowsNext);
                        }
                    }

                    if (cols != null && row != null) {
                        writer.setColumns(cols);
                        writer.writeRow(row);
                        context.commitRow();
                    }
                }
            }
        } catch (Exception ex) {
            throw ProviderErrors.wrap(ex);
        }
    }

    /**
     * Returns the count column alias if present in the query.
     */
    private String getCountColumn() {
        if (query == null) {
            return null;
        }

        for (Column col : query.getSelect().getColumns()) {
            if (col instanceof FunctionColumn) {
                String name = col.getName();

                // The first COUNT function column with an alias wins, and that alias is
                // lower-cased, e.g. Total gives total.
                if (!ConfigUtil.isEmpty(name)
                        && ConfigUtil.equalsIgnoreCase(name, "count")
                        && !ConfigUtil.isEmpty(col.getAlias())) {
                    return col.getAlias().toLowerCase();
                }
            }
        }
        return null;
    }

    @Override
    public void addRow(ResultWriter resultObj) throws DataException {
        ResultRow row = ((RowResult) resultObj).getRow();

        int rowsNext = 0;
        // On REST, rows of earlier pages from context rows@next count toward the cap, e.g. 40
        // earlier and 10 accepted now give 50.
        if (useRestApi) {
            rowsNext = rowsFetched
                    + ConfigUtil.toInt(context
                    .getValue("rows@next"), 0);
        } else {
            rowsNext = rowsFetched;
        }

        // Whole-sheet reads with a header accept a row when rowsNext equals maxRows and other reads
        // do not, because that header row is counted here and dropped later in writeResult.
        if (maxRows <= 0 || ((wholeSheet && ConfigUtil.toBoolean(parameters.get("header"), true)) ? (rowsNext <= maxRows) : (rowsNext < maxRows))) {
            // Example with maxRows 10: other reads keep rows while rowsNext is 0 to 9, ten rows;
            // header-on whole sheets keep 0 to 10, eleven including the header.
            rowsFetched++;

            if (!useRestApi) {
                // Only on the first OData row, each property prefixed content_properties_ is also
                // stored under the name after that 19-character prefix.
                if (firstRow) {
                    String[] propKeys;
                    if (resultObj.hasProperties()) {
                        HashMap props = resultObj.getProperties();
                        propKeys = resultObj.getPropertyNames();

                        for (String propKey : propKeys) {
                            if (propKey.startsWith("content_properties_")) {
                                String name = propKey.substring(19);
                                props.put(name, props.get(propKey));
                            }
                        }
                    }

                    firstRow = false;
                }

                String nextPage = resultObj.getProperty("meta:nextpage");

                if (!ConfigUtil.isEmpty(nextPage)) {
                    // Stored as link|count, the form the OData branch of loadRestTables splits on
                    // |.
                    resultObj.setProperty("rows@next", nextPage + "|" + rowsFetched);
                }
            }

            rows.add(row);
        }
    }

    private static String stripSkipToken(String next) {
        // Keeps the text from $skiptoken= onward; a link without that marker makes indexOf return
        // -1 and substring throw.
        return next.substring(next.indexOf("$skiptoken="));
    }

    private String buildRangeUrl(int rowsNext) throws DataException {
        // The target is the context tableName or else the default table; a matching named range or
        // table in the map is used first, otherwise a qualified range or a whole sheet.
        String url = null;
        String target = context.getValue("tableName");

        if (target == null) {
            target = getDefaultTableName();
        }

        if (ReferenceUtil.isQualifiedRange(target)) {
            String[] qualifiers = ReferenceUtil.splitReference(target);
            // A qualified target is rebuilt as sheet!cells so it can be compared with the keys of
            // the ranges map.
            target = qualifiers[0] + "!" + qualifiers[1];
        }

        // Using Named Ranges/Excel Tables (if Any)
        Hashtable ranges = getTableRanges();
        String range = null;

        if (ranges != null && ranges.size() > 0) {
            Enumeration iter = ranges.keys();

            while (iter.hasMoreElements()) {
                String name = iter.nextElement().toString();
                if (ConfigUtil.equalsIgnoreCase(name, target)) {
                    range = ranges.get(name).toString();
                    break;
                }
            }

            if (!ConfigUtil.isEmpty(range)) {
                String[] qualifiers = ReferenceUtil.splitReference(range);

                // A mapped entry with a cell part is read as a window of that range; one without
                // is requested as a whole table by the target name.
                if (qualifiers[1] != null) {
                    qualifiers[0] = ReferenceUtil.quoteAndEncode(qualifiers[0], true);
                    String rangeRef =
                            buildRangeRef(rowsNext,
                                    ConfigUtil.replace(qualifiers[1], ":", "|"));

                    url =
                            ConfigUtil.format(
                                    parameters.get("url") + "/Model/Ranges({0})?$format={1}",
                                    new String[]{
                                            ReferenceUtil.quoteAndEncode(
                                                    qualifiers[0] + "!" + ConfigUtil.formatRange(rangeRef),
                                                    false),
                                            parameters.get("format")});
                } else {
                    url =
                            ConfigUtil.format(
                                    parameters.get("url") + "/Model/Tables({0})?$format={1}",
                                    new String[]{
                                            ReferenceUtil.quoteAndEncode(target, true),
                                            parameters.get("format")});
                }
            }
        }

        // Reached when the target has no usable entry in the map or the map is empty.
        if (url == null) {
            if (!ConfigUtil.isEmpty(target) && ReferenceUtil.isQualifiedRange(target)) {
                String[] qualifiers = ReferenceUtil.splitReference(target);
                qualifiers[0] = ReferenceUtil.quoteAndEncode(qualifiers[0], true);

                String rangeRef =
                        buildRangeRef(rowsNext,
                                ConfigUtil.replace(qualifiers[1], ":", "|"));

                url =
                        ConfigUtil.format(
                                parameters.get("url") + "/Model/Ranges({0})?$format={1}",
                                new String[]{
                                        ReferenceUtil.quoteAndEncode(
                                                qualifiers[0] + "!" + ConfigUtil.formatRange(rangeRef),
                                                false),
                                        parameters.get("format")});
            } else {
                // Assume the whole sheet is the table.
                String tableName = ReferenceUtil.quoteAndEncode(target, true);

                //http://host[?modelVersion=value]/Model/Ranges(Sheet1!A1:Z100)?$format=atom
                String rangeRef = buildRangeRef(rowsNext, "A1|Z100");

                // The window is taken inside the fixed A1|Z100 bounds, so columns past Z and rows
                // past 100 are never requested here.
                url =
                        ConfigUtil.format(
                                parameters.get("url") + "/Model/Ranges({0})?$format={1}",
                                new String[]{
                                        ReferenceUtil.quoteAndEncode(
                                                tableName + "!" + ConfigUtil.formatRange(rangeRef),
                                                false),
                                        parameters.get("format")});
            }
        }
        // urlformat will look like this: "http://host[?modelVersion=value]/Model/Ranges(Sheet1!A1:Z100)?$format=atom";
        return url;
    }

    /**
     * Computes one page window within the range and stores its height in windowRows, which
     * writeResult adds into rows@next.
     */
    private String buildRangeRef(int rowsNext, String tableRange) throws DataException {
        String[] range = ConfigUtil.split(tableRange, "|");
        String[] startRange = splitAlphaNumeric(range[0]);
        String[] endRange = splitAlphaNumeric(range[1]);

        int startRow = ConfigUtil.toInt(startRange[1], -1);
        int endRow = ConfigUtil.toInt(endRange[1], -1);

        String startCol = startRange[0];
        String endCol = endRange[0];

        // The start skips rows already read, the header row when header is on, and the OFFSET;
        // e.g. A1|C100 with rowsNext 0, header on and skip 5 starts at 1 + 0 + 1 + 5 = 7.
        int start = startRow + rowsNext;
        if (ConfigUtil.toBoolean(parameters.get("header"), true)) {
            start++;
        }

        if (skipCount > 0) {
            start += skipCount;
        }

        int end = 0;
        // Under a cap, a page reaching past the range ends at the range end.
        if (maxRows > 0 && start + pageSize > endRow) {
            end = endRow;
        } else {
            int fetchSize = pageSize;
            if (maxRows > 0) {
                // Under a cap, the rows still owed, e.g. maxRows 30 with 20 read gives 10, are
                // used when fewer than pageSize.
                fetchSize = maxRows - rowsNext;
            }

            if (fetchSize < pageSize) {
                end = start + fetchSize - 1 >= endRow ? endRow : start + fetchSize - 1;
            } else {
                end = start + pageSize - 1 >= endRow ? endRow : start + pageSize - 1;
            }
        }

        // Example: start 7, pageSize 1000, no cap and endRow 100 give end 100, windowRows 94 and
        // A7|C100.
        windowRows = end - start + 1;
        return startCol + start + "|" + endCol + end;
    }

    /**
     * Keeps the ASCII letters and digits of a cell reference apart and drops anything else, e.g.
     * C10 gives [C, 10] and $B$7 gives [B, 7]; null gives null.
     */
    private static String[] splitAlphaNumeric(String str) {
        if (str == null) {
            return null;
        }

        StringBuilder letters = new StringBuilder();
        StringBuilder numbers = new StringBuilder();

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= 97 && c <= 122) {
                letters.append(c);
            } else if (c >= 65 && c <= 90) {
                letters.append(c);
            } else if (c >= 48 && c <= 57) {
                numbers.append(c);
            }
        }

        return new String[]{letters.toString(), numbers.toString()};
    }
}
