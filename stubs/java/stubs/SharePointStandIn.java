/*
 * Stand-in for SharePoint: its Excel Services REST API over the real .xlsx files below a folder,
 * read with Apache POI, and its ADFS forms sign-in. Start: PORT FOLDER USER PASSWORD [MAXROWS]
 * (port 0 takes a free one; MAXROWS 0, the default, sets no limit).
 * - GET /_vti_bin/ExcelRest.aspx/LIBRARY/FOLDER.../FILE.xlsx/Model/Tables, .../Model/Tables('T')
 * and .../Model/Ranges('Sheet1!A1|C9'), with ?$format=atom (the default) or json: the workbook's
 * tables, or a table's or range's cells as v (value) and fv (formatted value). Names may be quoted
 * or not; FOLDER is the path below the stand-in's folder. A missing file gives SharePoint's error
 * page; a range of more than MAXROWS rows gives 413 Request Entity Too Large. Each request needs
 * the SPOIDCRL cookie of a sign-in or the user and password (Basic authentication).
 * - .../Model/Ranges?$format=json: the sheets and tables, each with its range (a sheet's is its
 * own name, a table's such as Sheet1!A1:E6); .../Model/Tables('Sheet1') also gives a whole sheet
 * (its used cells) when no table has that name.
 * - .../FILE.xlsx/OData: the OData service over the same workbook, each table an entity set of
 * TABLEItem entries: /OData/$metadata, and /OData/TABLE (an Atom feed) with $select, $filter
 * (COLUMN eq VALUE), $orderby (COLUMN [asc|desc], ...), $skip, $top and $inlinecount=allpages;
 * with MAXROWS set, a page holds at most MAXROWS entries and links to the next with $skiptoken.
 * - POST /adfs/ls/ with form fields UserName and Password: sets the SPOIDCRL cookie for an hour
 * when they are the user and password given at start, else 401.
 * main also writes a small sample workbook, FOLDER/Shared Documents/Sample.xlsx (sheet Sheet1 with
 * the table Orders), when it is not there.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.AreaReference;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFTable;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class SharePointStandIn {

    static final String REST = "/_vti_bin/ExcelRest.aspx/";
    static final String MISSING_FILE = "<html><body><h1>Sorry, something went wrong</h1>"
            + "<p>Item does not exist. It may have been deleted by another user.</p></body></html>";
    static final String SCHEME = "http://schemas.microsoft.com/ado/2007/08/dataservices/scheme";
    static final String META = "http://schemas.microsoft.com/ado/2007/08/dataservices/metadata";
    static final Pattern MODEL = Pattern.compile("/Model/(Tables|Ranges)\\((.+)\\)");

    static {
        // POI logs through log4j-api; with no log4j implementation here, its own simple logger.
        if (System.getProperty("log4j2.loggerContextFactory") == null) {
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        }
    }

    private final HttpServer server;
    private final Path root;
    private final String user;
    private final String password;
    private final int maxRows;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    /** A block of cells of a sheet, bounds included. */
    record Area(XSSFSheet sheet, int r1, int c1, int r2, int c2) {
    }

    public SharePointStandIn(int port, Path root, String user, String password, int maxRows) throws IOException {
        this.root = root.toAbsolutePath().normalize();
        this.user = user;
        this.password = password;
        this.maxRows = maxRows;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Path sample = Path.of(args[1], "Shared Documents", "Sample.xlsx");
        if (!Files.exists(sample)) {
            Files.createDirectories(sample.getParent());
            try (XSSFWorkbook book = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(sample)) {
                XSSFSheet sheet = book.createSheet("Sheet1");
                Object[][] rows = {{"Name", "Qty", "Price"}, {"Pen", 10, 2.5}, {"Ink", 20, 10.25}, {"Pad", 3, 3}, {"Cap", 4, 1.75},
                    {"Box", 5, 6}};
                for (int r = 0; r < rows.length; r++) {
                    Row row = sheet.createRow(r);
                    for (int c = 0; c < 3; c++) {
                        if (rows[r][c] instanceof String) {
                            row.createCell(c).setCellValue((String) rows[r][c]);
                        } else {
                            row.createCell(c).setCellValue(((Number) rows[r][c]).doubleValue());
                        }
                    }
                }
                sheet.createTable(new AreaReference("A1:C6", SpreadsheetVersion.EXCEL2007)).setName("Orders");
                book.write(out);
            }
        }
        SharePointStandIn s = new SharePointStandIn(Integer.parseInt(args[0]), Path.of(args[1]), args[2], args[3],
                args.length > 4 ? Integer.parseInt(args[4]) : 0);
        System.out.println("SharePoint stand-in at http://127.0.0.1:" + s.getPort() + "/ serving " + s.root);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            serve(ex);
        } catch (Exception e) {
            send(ex, 500, "text/plain", e.toString());
        } finally {
            ex.close();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/adfs/ls")) {
            signIn(ex);
            return;
        }
        if (!authorized(ex)) {
            ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"SharePoint\"");
            send(ex, 401, "text/plain", "Unauthorized");
            return;
        }
        int at = path.indexOf(REST);
        int end = path.toLowerCase(Locale.ROOT).indexOf(".xlsx") + 5;
        if (at < 0 || end < 5) {
            send(ex, 404, "text/plain", "Not found");
            return;
        }
        Path file = root.resolve(path.substring(at + REST.length(), end)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            send(ex, 200, "text/html", MISSING_FILE);
            return;
        }
        String model = path.substring(end);
        String query = ex.getRequestURI().getQuery();
        if (model.startsWith("/OData/")) {
            try (InputStream in = Files.newInputStream(file); XSSFWorkbook book = new XSSFWorkbook(in)) {
                odata(ex, book, model.substring(7), ex.getRequestURI().getRawPath());
            }
            return;
        }
        boolean json = query != null && query.contains("$format=json");
        String type = json ? "application/json" : "application/atom+xml";
        try (InputStream in = Files.newInputStream(file); XSSFWorkbook book = new XSSFWorkbook(in)) {
            Matcher m = MODEL.matcher(model);
            if (model.equals("/Model/Tables")) {
                send(ex, 200, type, tables(book, path, json));
            } else if (model.equals("/Model/Ranges")) {
                send(ex, 200, "application/json", ranges(book));
            } else if (m.matches()) {
                String name = unquote(m.group(2));
                boolean range = m.group(1).equals("Ranges");
                Area area = range ? range(book, name) : table(book, name);
                if (area == null) {
                    send(ex, 404, "text/plain", "The range or table [" + name + "] does not exist.");
                } else if (range && maxRows > 0 && area.r2 - area.r1 + 1 > maxRows) {
                    send(ex, 413, "text/plain", "Request Entity Too Large");
                } else {
                    send(ex, 200, type, json ? json(area, name) : atom(area, name, path));
                }
            } else {
                send(ex, 404, "text/plain", "Not found");
            }
        }
    }

    private void signIn(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        if (!ex.getRequestMethod().equals("POST") || !user.equals(form.get("UserName"))
                || !password.equals(form.get("Password"))) {
            send(ex, 401, "text/html", "<html><body>Incorrect user ID or password.</body></html>");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        ex.getResponseHeaders().add("Set-Cookie", "SPOIDCRL=" + token + "; Max-Age=3600; Path=/; HttpOnly");
        send(ex, 200, "text/html", "<html><body>Signed in.</body></html>");
    }

    private boolean authorized(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        for (String header : cookies == null ? List.<String>of() : cookies) {
            for (String cookie : header.split(";\\s*")) {
                if (cookie.startsWith("SPOIDCRL=") && tokens.contains(cookie.substring(9))) {
                    return true;
                }
            }
        }
        String basic = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        return basic.equals(ex.getRequestHeaders().getFirst("Authorization"));
    }

    /** Strips the quotes around an Excel name and undoubles the quotes in it: 'it''s' gives it's. */
    static String unquote(String s) {
        return s.length() > 1 && s.startsWith("'") && s.endsWith("'") ? s.substring(1, s.length() - 1).replace("''", "'") : s;
    }

    private static Area range(XSSFWorkbook book, String name) {
        int bang = name.lastIndexOf('!');
        XSSFSheet sheet = bang < 0 ? null : book.getSheet(unquote(name.substring(0, bang)));
        if (sheet == null) {
            return null;
        }
        String[] cells = name.substring(bang + 1).split("[|:]");
        CellReference a = new CellReference(cells[0]);
        CellReference b = new CellReference(cells[cells.length - 1]);
        return new Area(sheet, Math.min(a.getRow(), b.getRow()), Math.min(a.getCol(), b.getCol()),
                Math.max(a.getRow(), b.getRow()), Math.max(a.getCol(), b.getCol()));
    }

    /** The table of that name, else the used cells of the sheet of that name. */
    private static Area table(XSSFWorkbook book, String name) {
        Area table = namedTable(book, name);
        return table != null || book.getSheet(name) == null ? table : used(book.getSheet(name));
    }

    private static Area namedTable(XSSFWorkbook book, String name) {
        for (int i = 0; i < book.getNumberOfSheets(); i++) {
            for (XSSFTable t : book.getSheetAt(i).getTables()) {
                if (t.getName().equalsIgnoreCase(name)) {
                    return new Area(book.getSheetAt(i), t.getStartRowIndex(), t.getStartColIndex(), t.getEndRowIndex(), t.getEndColIndex());
                }
            }
        }
        return null;
    }

    /** From the first used row and column to the last. */
    private static Area used(XSSFSheet sheet) {
        int c1 = Integer.MAX_VALUE;
        int c2 = 0;
        for (Row row : sheet) {
            if (row.getLastCellNum() > 0) {
                c1 = Math.min(c1, row.getFirstCellNum());
                c2 = Math.max(c2, row.getLastCellNum() - 1);
            }
        }
        return new Area(sheet, Math.max(sheet.getFirstRowNum(), 0), c1 == Integer.MAX_VALUE ? 0 : c1, Math.max(sheet.getLastRowNum(), 0), c2);
    }

    /** The sheets and tables with their ranges, as JSON. */
    private static String ranges(XSSFWorkbook book) {
        StringBuilder sb = new StringBuilder("{\"items\":[");
        String sep = "";
        for (int i = 0; i < book.getNumberOfSheets(); i++) {
            XSSFSheet sheet = book.getSheetAt(i);
            sb.append(sep).append("{\"name\":").append(quote(sheet.getSheetName())).append(",\"range\":").append(quote(sheet.getSheetName())).append('}');
            sep = ",";
            for (XSSFTable t : sheet.getTables()) {
                String range = sheet.getSheetName() + "!" + new CellReference(t.getStartRowIndex(), t.getStartColIndex()).formatAsString(false)
                        + ":" + new CellReference(t.getEndRowIndex(), t.getEndColIndex()).formatAsString(false);
                sb.append(",{\"name\":").append(quote(t.getName())).append(",\"range\":").append(quote(range)).append('}');
            }
        }
        return sb.append("]}").toString();
    }

    /**
     * The OData service: $metadata, or the entity set (a table) with the query options. A
     * table's columns are its header cells, typed by the cells of its first data row.
     */
    private void odata(HttpExchange ex, XSSFWorkbook book, String name, String path) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        if (name.equals("$metadata")) {
            StringBuilder types = new StringBuilder();
            StringBuilder sets = new StringBuilder();
            for (int i = 0; i < book.getNumberOfSheets(); i++) {
                for (XSSFTable t : book.getSheetAt(i).getTables()) {
                    types.append("<EntityType Name=\"").append(esc(t.getName())).append("Item\">");
                    columns(namedTable(book, t.getName())).forEach((column, edm) ->
                            types.append("<Property Name=\"").append(esc(column)).append("\" Type=\"").append(edm).append("\" Nullable=\"true\"/>"));
                    types.append("</EntityType>");
                    sets.append("<EntitySet Name=\"").append(esc(t.getName())).append("\" EntityType=\"ExcelServices.").append(esc(t.getName())).append("Item\"/>");
                }
            }
            send(ex, 200, "application/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><edmx:Edmx Version=\"1.0\" xmlns:edmx=\""
                    + "http://schemas.microsoft.com/ado/2007/06/edmx\"><edmx:DataServices xmlns:m=\"" + META + "\" m:DataServiceVersion=\"2.0\">"
                    + "<Schema Namespace=\"ExcelServices\" xmlns=\"http://schemas.microsoft.com/ado/2008/09/edm\">" + types
                    + "<EntityContainer Name=\"Workbook\" m:IsDefaultEntityContainer=\"true\">" + sets
                    + "</EntityContainer></Schema></edmx:DataServices></edmx:Edmx>");
            return;
        }
        Area area = namedTable(book, name);
        if (area == null) {
            send(ex, 404, "text/plain", "The entity set [" + name + "] does not exist.");
            return;
        }
        Map<String, String> columns = columns(area);
        List<String> names = new ArrayList<>(columns.keySet());
        List<Object[]> rows = new ArrayList<>();
        for (int r = area.r1 + 1; r <= area.r2; r++) {
            Object[] values = new Object[names.size()];
            for (int c = 0; c < values.length; c++) {
                values[c] = value(area.sheet, r, area.c1 + c);
            }
            rows.add(values);
        }
        String filter = q.get("$filter");
        if (filter != null) {
            // Only a single COLUMN eq VALUE test is understood here, and any other $filter gets
            // 400, though OData also defines ne, gt, ge, lt, le, and, or, not and functions.
            Matcher m = Pattern.compile("(\\w+) eq (?:'((?:[^']|'')*)'|(\\S+))").matcher(filter);
            if (!m.matches() || !names.contains(m.group(1))) {
                send(ex, 400, "text/plain", "Unsupported $filter: " + filter);
                return;
            }
            int c = names.indexOf(m.group(1));
            String literal = m.group(2) != null ? m.group(2).replace("''", "'") : m.group(3);
            rows.removeIf(v -> !(v[c] instanceof BigDecimal && m.group(3) != null
                    ? ((BigDecimal) v[c]).compareTo(new BigDecimal(literal)) == 0 : String.valueOf(v[c]).equalsIgnoreCase(literal)));
        }
        if (q.get("$orderby") != null) {
            Comparator<Object[]> order = null;
            for (String key : q.get("$orderby").split(",")) {
                String[] parts = key.trim().split("\\s+");
                int c = names.indexOf(parts[0]);
                Comparator<Object[]> by = Comparator.comparing(v -> (Comparable) v[c], Comparator.nullsFirst(Comparator.naturalOrder()));
                by = parts.length > 1 && parts[1].equals("desc") ? by.reversed() : by;
                order = order == null ? by : order.thenComparing(by);
            }
            rows.sort(order);
        }
        int skip = Integer.parseInt(q.getOrDefault("$skip", "0"));
        int start = Integer.parseInt(q.getOrDefault("$skiptoken", String.valueOf(skip)));
        int end = q.containsKey("$top") ? Math.min(rows.size(), skip + Integer.parseInt(q.get("$top"))) : rows.size();
        int pageEnd = maxRows > 0 ? Math.min(end, start + maxRows) : end;
        List<String> selected = q.containsKey("$select") ? List.of(q.get("$select").split(",")) : names;
        String href = "http://127.0.0.1:" + getPort() + path;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><feed xmlns=\"http://www.w3.org/2005/Atom\""
                + " xmlns:d=\"http://schemas.microsoft.com/ado/2007/08/dataservices\" xmlns:m=\"" + META + "\"><id>" + esc(href)
                + "</id><title type=\"text\">" + esc(name) + "</title><updated>" + Instant.now() + "</updated><link rel=\"self\" title=\""
                + esc(name) + "\" href=\"" + esc(name) + "\"/>");
        if ("allpages".equals(q.get("$inlinecount"))) {
            sb.append("<m:count>").append(rows.size()).append("</m:count>");
        }
        for (int i = start; i < pageEnd; i++) {
            sb.append("<entry><id>").append(esc(href)).append('(').append(i).append(")</id><title type=\"text\"/><updated>").append(Instant.now())
                    .append("</updated><author><name/></author><category term=\"ExcelServices.").append(esc(name)).append("Item\" scheme=\"")
                    .append(SCHEME).append("\"/><content type=\"application/xml\"><m:properties>");
            for (String column : selected) {
                Object v = rows.get(i)[names.indexOf(column)];
                sb.append("<d:").append(column).append(" m:type=\"").append(columns.get(column)).append('"')
                        .append(v == null ? " m:null=\"true\"/>" : ">" + esc(v instanceof LocalDateTime
                                ? ((LocalDateTime) v).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME) : text(v)) + "</d:" + column + ">");
            }
            sb.append("</m:properties></content></entry>");
        }
        if (pageEnd < end) {
            q.remove("$skiptoken");
            q.put("$skiptoken", String.valueOf(pageEnd));
            StringBuilder next = new StringBuilder(href);
            q.forEach((k, v) -> next.append(next.indexOf("?") < 0 ? '?' : '&').append(k).append('=')
                    .append(URLEncoder.encode(v, StandardCharsets.UTF_8).replace("+", "%20")));
            sb.append("<link rel=\"next\" href=\"").append(esc(next.toString())).append("\"/>");
        }
        send(ex, 200, "application/atom+xml", sb.append("</feed>").toString());
    }

    /** A table's columns (its header cells) with the Edm types of the cells below them. */
    private static Map<String, String> columns(Area area) {
        Map<String, String> columns = new LinkedHashMap<>();
        for (int c = area.c1; c <= area.c2; c++) {
            Object v = value(area.sheet, area.r1 + 1, c);
            columns.put(String.valueOf(value(area.sheet, area.r1, c)), v instanceof BigDecimal ? "Edm.Double"
                    : v instanceof Boolean ? "Edm.Boolean" : v instanceof LocalDateTime ? "Edm.DateTime" : "Edm.String");
        }
        return columns;
    }

    /** A cell's value as OData gives it: a number, boolean, date and time or text; null when empty. */
    private static Object value(XSSFSheet sheet, int r, int c) {
        Object[] cell = cell(sheet, r, c, formatter());
        Cell found = cell == null ? null : sheet.getRow(r).getCell(c);
        return found != null && cell[0] instanceof BigDecimal && DateUtil.isCellDateFormatted(found)
                ? found.getLocalDateTimeCellValue() : cell == null ? null : cell[0];
    }

    private static String tables(XSSFWorkbook book, String path, boolean json) {
        StringBuilder sb = new StringBuilder(json ? "{\"items\":[" : "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title type=\"text\">Tables</title><id>" + esc(path)
                + "</id><updated>" + Instant.now() + "</updated><author><name/></author>");
        String sep = "";
        for (int i = 0; i < book.getNumberOfSheets(); i++) {
            for (XSSFTable t : book.getSheetAt(i).getTables()) {
                String uri = path + "('" + t.getName() + "')";
                if (json) {
                    sb.append(sep).append("{\"name\":").append(quote(t.getName())).append(",\"uri\":").append(quote(uri)).append('}');
                    sep = ",";
                } else {
                    sb.append("<entry><category term=\"ExcelServices.Table\" scheme=\"").append(SCHEME).append("\"/><title>")
                            .append(esc(t.getName())).append("</title><id>").append(esc(uri)).append("</id><updated>")
                            .append(Instant.now()).append("</updated><author><name/></author><link rel=\"self\" href=\"")
                            .append(esc(uri)).append("\"/></entry>");
                }
            }
        }
        return sb.append(json ? "]}" : "</feed>").toString();
    }

    private static String atom(Area area, String name, String path) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><entry xmlns=\"http://www.w3.org/2005/Atom\""
                + " xmlns:x=\"http://schemas.microsoft.com/office/2008/07/excelservices/rest\"><title type=\"text\">");
        sb.append(esc(name)).append("</title><id>").append(esc(path)).append("</id><updated>").append(Instant.now())
                .append("</updated><author><name/></author><category term=\"ExcelServices.Range\" scheme=\"").append(SCHEME)
                .append("\"/><content type=\"application/xml\"><x:range name=\"").append(esc(name)).append("\">");
        DataFormatter format = formatter();
        for (int r = area.r1; r <= area.r2; r++) {
            sb.append("<x:row>");
            for (int c = area.c1; c <= area.c2; c++) {
                Object[] cell = cell(area.sheet, r, c, format);
                sb.append(cell == null ? "<x:c/>" : "<x:c><x:v>" + esc(text(cell[0])) + "</x:v><x:fv>" + esc((String) cell[1]) + "</x:fv></x:c>");
            }
            sb.append("</x:row>");
        }
        return sb.append("</x:range></content></entry>").toString();
    }

    private static String json(Area area, String name) {
        StringBuilder sb = new StringBuilder("{\"name\":").append(quote(name)).append(",\"rows\":[");
        DataFormatter format = formatter();
        for (int r = area.r1; r <= area.r2; r++) {
            sb.append(r > area.r1 ? ",[" : "[");
            for (int c = area.c1; c <= area.c2; c++) {
                Object[] cell = cell(area.sheet, r, c, format);
                Object v = cell == null ? null : cell[0];
                sb.append(c > area.c1 ? "," : "").append("{\"v\":")
                        .append(v == null || v instanceof Boolean ? String.valueOf(v) : v instanceof BigDecimal ? text(v) : quote(text(v)))
                        .append(",\"fv\":").append(quote(cell == null ? "" : (String) cell[1])).append('}');
            }
            sb.append(']');
        }
        return sb.append("]}").toString();
    }

    private static DataFormatter formatter() {
        DataFormatter format = new DataFormatter(Locale.US);
        format.setUseCachedValuesForFormulaCells(true);
        return format;
    }

    /** A cell's value (a number, boolean or text) and formatted value; null for an empty cell. */
    private static Object[] cell(XSSFSheet sheet, int r, int c, DataFormatter format) {
        Row row = sheet.getRow(r);
        Cell cell = row == null ? null : row.getCell(c);
        if (cell == null) {
            return null;
        }
        CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
        Object v;
        switch (type) {
            case NUMERIC:
                v = BigDecimal.valueOf(cell.getNumericCellValue());
                break;
            case STRING:
                v = cell.getStringCellValue();
                break;
            case BOOLEAN:
                v = cell.getBooleanCellValue();
                break;
            case ERROR:
                v = FormulaError.forInt(cell.getErrorCellValue()).getString();
                break;
            default:
                return null;
        }
        return new Object[]{v, format.formatCellValue(cell)};
    }

    private static String text(Object v) {
        return v instanceof BigDecimal ? ((BigDecimal) v).stripTrailingZeros().toPlainString() : String.valueOf(v);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                sb.append('\\').append(ch);
            } else if (ch < 0x20) {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.append('"').toString();
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
