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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFTable;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Stand-in for SharePoint: its Excel Services REST API over the real .xlsx files below a folder,
 * read with Apache POI, and its ADFS forms sign-in. Start: PORT FOLDER USER PASSWORD [MAXROWS]
 * (port 0 takes a free one; MAXROWS 0, the default, sets no limit).
 * <ul>
 * <li>GET /_vti_bin/ExcelRest.aspx/LIBRARY/FOLDER.../FILE.xlsx/Model/Tables, .../Model/Tables('T')
 * and .../Model/Ranges('Sheet1!A1|C9'), with ?$format=atom (the default) or json: the workbook's
 * tables, or a table's or range's cells as v (value) and fv (formatted value). Names may be quoted
 * or not; FOLDER is the path below the stand-in's folder. A missing file gives SharePoint's error
 * page; a range of more than MAXROWS rows gives 413 Request Entity Too Large. Each request needs
 * the SPOIDCRL cookie of a sign-in or the user and password (Basic authentication).</li>
 * <li>POST /adfs/ls/ with form fields UserName and Password: sets the SPOIDCRL cookie for an hour
 * when they are the user and password given at start, else 401.</li>
 * </ul>
 */
public class SharePointStandIn {

    static final String REST = "/_vti_bin/ExcelRest.aspx/";
    static final String MISSING_FILE = "<html><body><h1>Sorry, something went wrong</h1>"
            + "<p>Item does not exist. It may have been deleted by another user.</p></body></html>";
    static final String SCHEME = "http://schemas.microsoft.com/ado/2007/08/dataservices/scheme";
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
        boolean json = query != null && query.contains("$format=json");
        String type = json ? "application/json" : "application/atom+xml";
        try (InputStream in = Files.newInputStream(file); XSSFWorkbook book = new XSSFWorkbook(in)) {
            Matcher m = MODEL.matcher(model);
            if (model.equals("/Model/Tables")) {
                send(ex, 200, type, tables(book, path, json));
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

    private static Area table(XSSFWorkbook book, String name) {
        for (int i = 0; i < book.getNumberOfSheets(); i++) {
            for (XSSFTable t : book.getSheetAt(i).getTables()) {
                if (t.getName().equalsIgnoreCase(name)) {
                    return new Area(book.getSheetAt(i), t.getStartRowIndex(), t.getStartColIndex(), t.getEndRowIndex(), t.getEndColIndex());
                }
            }
        }
        return null;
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
