// Stand-in for the app's content API: answers each API name from a data file.
// GET or POST /<module>/<apiName>?&k=v answers <dataDir>/<module>/<apiName>.json (404 if
// missing; a path ending in .html answers that page; <apiName>.<k>=<v>.json answers instead when
// the query has k=v, e.g. a detail by its id); a top-level array keeps the items whose
// fields have the values that query parameters naming those fields give (sort_id=11, id=501),
// or, for a position (x_latitude, x_longitude) when nothing else picks, the items within 3 km,
// then is cut to [offset, offset+count) (count 20 when only offset is given); a POST's form fields
// pick and filter as query parameters do; POST fields and files are logged. "{{date+N}}" in a
// data file answers as the day N days from today (yyyy-MM-dd).
// A .png path answers that picture of the data dir; an .mp4 or .mp3 path that file, from the byte a
// Range header names, 2 KB each 100 ms. The default address http://127.0.0.1:8686/
// in a data file (where a picture lies) is answered as the address this server listens on.
// Run from the repo root: java stubs/server/apiserver/ApiServer.java [port] [dataDir]
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8686;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        start(port, dataDir);
        System.out.println("ApiServer listening on http://127.0.0.1:" + port + "/ data " + dataDir.getAbsolutePath());
    }

    public static HttpServer start(int port, final File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex, dataDir);
            } catch (RuntimeException e) {
                e.printStackTrace();
                ex.sendResponseHeaders(500, -1);
            } finally {
                ex.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ApiServer");
            t.setDaemon(true); // so a test JVM is not held open after stop(0)
            return t;
        }));
        server.start();
        return server;
    }

    private static void handle(HttpExchange ex, File dataDir) throws IOException {
        String path = ex.getRequestURI().getPath(), name = path.substring(1);
        List<String[]> query = parseQuery(ex.getRequestURI().getRawQuery()), fields = new ArrayList<>(query);
        byte[] body = "POST".equals(ex.getRequestMethod()) ? readAll(ex.getRequestBody()) : new byte[0];
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        boolean isForm = type.toLowerCase().startsWith("application/x-www-form-urlencoded");
        List<String[]> form = isForm ? parseQuery(new String(body, StandardCharsets.UTF_8)) : new ArrayList<>();
        fields.addAll(form); // a form's fields pick as a query's do
        if (name.endsWith(".png") && !name.contains("..") && new File(dataDir, name).isFile()) {
            byte[] png = Files.readAllBytes(new File(dataDir, name).toPath());
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(png);
            }
            return;
        }
        if ((name.endsWith(".mp4") || name.endsWith(".mp3")) && !name.contains("..") && new File(dataDir, name).isFile()) {
            media(ex, new File(dataDir, name));
            return;
        }
        boolean page = name.endsWith(".html"); // a web page (rules, introductions) is served as it is
        File file = new File(dataDir, page ? name : name + ".json");
        for (String[] p : fields) { // <name>.<key>=<value>.json answers for one parameter's value (a detail by its id)
            File one = new File(dataDir, name + "." + p[0] + "=" + p[1] + ".json");
            if (!page && !p[1].isEmpty() && !p[1].contains("/") && one.isFile()) file = one;
        }
        int status = name.contains("..") ? 400 : !name.isEmpty() && file.isFile() ? 200 : 404;
        StringBuilder log = new StringBuilder(ex.getRequestMethod()).append(' ').append(path)
                .append(" query: ").append(join(query)).append(" -> ").append(status);
        if ("POST".equals(ex.getRequestMethod())) {
            if (isForm) {
                log.append("\n  form: ").append(join(form));
            } else if (type.toLowerCase().startsWith("multipart/form-data")) {
                logMultipart(body, param(type, "boundary"), log);
            } else {
                log.append("\n  body: ").append(body.length).append(" bytes of ").append(type);
            }
        }
        System.out.println(log);
        if (status != 200) {
            ex.sendResponseHeaders(status, -1); // empty body
            return;
        }
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .replace("http://127.0.0.1:8686/", "http://127.0.0.1:" + ex.getLocalAddress().getPort() + "/");
        json = datesFromToday(json);
        Map<String, String> given = new HashMap<>(); // the last non-empty value of each key
        for (String[] p : fields) if (!p[1].isEmpty()) given.put(p[0], p[1]);
        String offset = given.get("offset"), count = given.get("count");
        List<String> items = !page && json.trim().startsWith("[") ? splitArray(json.trim()) : null;
        if (items != null) {
            items = near(items, given);
            for (Map.Entry<String, String> p : given.entrySet()) {
                String key = p.getKey();
                if (key.endsWith("latitude") || key.endsWith("longitude")) {
                    continue;
                }
                if (items.stream().anyMatch(item -> field(item, key) != null)) {
                    items = items.stream().filter(item -> p.getValue().equals(field(item, key))).collect(Collectors.toList());
                }
            }
            int from = Math.min(items.size(), Math.max(0, toInt(offset, 0)));
            // an offset with no count gets a page of 20, the server's default page
            int to = Math.min(items.size(), from + Math.max(0, toInt(count, offset == null ? items.size() : 20)));
            json = "[" + String.join(",", items.subList(from, to)) + "]";
        }
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (page ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The first byte of the last ranged media request ("Range: bytes=N-"), -1 for a whole file: a download resumed. */
    public static volatile long lastRangeStart = -1;

    /**
     * A video or audio file, from the byte a "Range: bytes=N-" header names (206) or whole (200),
     * sent 2 KB each 100 ms, as over a slow line, so a download can be paused on its way.
     */
    private static void media(HttpExchange ex, File file) throws IOException {
        byte[] all = Files.readAllBytes(file.toPath());
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=")) {
            from = Integer.parseInt(range.substring(6, range.indexOf('-')));
        }
        lastRangeStart = range == null ? -1 : from;
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " range: " + range);
        ex.getResponseHeaders().set("Content-Type", file.getName().endsWith(".mp3") ? "audio/mpeg" : "video/mp4");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (from >= all.length) {
            ex.sendResponseHeaders(416, -1);
            return;
        }
        if (range != null) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
        }
        ex.sendResponseHeaders(range != null ? 206 : 200, all.length - from);
        try (OutputStream os = ex.getResponseBody()) {
            for (int at = from; at < all.length; at += 2048) {
                os.write(all, at, Math.min(2048, all.length - at));
                os.flush();
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** "{{date}}", "{{date-1}}", "{{date+1}}" in a data file answer as that day from today, yyyy-MM-dd (a schedule). */
    static String datesFromToday(String json) {
        Matcher m = Pattern.compile("\\{\\{date([+-]\\d+)?\\}\\}").matcher(json);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            int days = m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", ""));
            m.appendReplacement(out, java.time.LocalDate.now().plusDays(days).toString());
        }
        m.appendTail(out);
        return out.toString();
    }

    /** Top-level elements of a JSON array text, or null if it is not a well-formed array. */
    static List<String> splitArray(String s) {
        List<String> items = new ArrayList<>();
        int depth = 0, start = 1;
        boolean inString = false;
        for (int i = 1; i < s.length(); i++) {
            char c = s.charAt(i);
            if (inString) {
                if (c == '\\') i++; else if (c == '"') inString = false;
            } else if (c == '"') {
                inString = true;
            } else if (c == '[' || c == '{') {
                depth++;
            } else if (depth == 0 && (c == ',' || c == ']')) {
                String item = s.substring(start, i).trim();
                if (!item.isEmpty()) items.add(item);
                start = i + 1;
                if (c == ']') return s.substring(i + 1).trim().isEmpty() ? items : null;
            } else if (c == ']' || c == '}') {
                depth--;
            }
        }
        return null;
    }

    /** The value of an object's top-level field as text (a string unquoted), or null if it has none. */
    /**
     * A position (x_latitude and x_longitude) that no other parameter outweighs keeps the items
     * lying within 3 km of it; when another parameter picks items (an id), the position does not.
     */
    static List<String> near(List<String> items, Map<String, String> given) {
        for (String key : given.keySet()) {
            boolean position = key.endsWith("latitude") || key.endsWith("longitude");
            if (!position && items.stream().anyMatch(item -> field(item, key) != null)) {
                return items;
            }
        }
        for (String latKey : given.keySet()) {
            String lngKey = latKey.replaceAll("latitude$", "longitude");
            if (!latKey.endsWith("latitude") || !given.containsKey(lngKey)) {
                continue;
            }
            double lat = toDouble(given.get(latKey)), lng = toDouble(given.get(lngKey));
            if (Double.isNaN(lat) || Double.isNaN(lng)) {
                continue;
            }
            if (items.stream().anyMatch(item -> field(item, latKey) != null && field(item, lngKey) != null)) {
                items = items.stream().filter(item -> metres(lat, lng, toDouble(field(item, latKey)),
                        toDouble(field(item, lngKey))) <= 3000).collect(Collectors.toList());
            }
        }
        return items;
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    static String field(String item, String key) {
        int depth = 0;
        for (int i = 0; i < item.length(); i++) {
            char c = item.charAt(i);
            if (c == '"') {
                int end = i + 1;
                while (item.charAt(end) != '"') end += item.charAt(end) == '\\' ? 2 : 1;
                String name = item.substring(i + 1, end);
                i = end;
                int colon = end + 1;
                while (colon < item.length() && Character.isWhitespace(item.charAt(colon))) colon++;
                if (depth != 1 || colon >= item.length() || item.charAt(colon) != ':' || !name.equals(key)) continue;
                int from = colon + 1;
                while (Character.isWhitespace(item.charAt(from))) from++;
                if (item.charAt(from) == '"') {
                    int to = from + 1;
                    while (item.charAt(to) != '"') to += item.charAt(to) == '\\' ? 2 : 1;
                    return item.substring(from + 1, to);
                }
                int to = from;
                while (to < item.length() && ",}]".indexOf(item.charAt(to)) < 0) to++;
                return item.substring(from, to).trim();
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                depth--;
            }
        }
        return null;
    }

    /** Logs each part: field name and value, or field name, file name and byte count. */
    private static void logMultipart(byte[] body, String boundary, StringBuilder log) {
        // ISO-8859-1 maps each byte to one char, so indexes and lengths are byte counts.
        String all = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + boundary;
        int pos = boundary == null ? -1 : all.indexOf(delim);
        while (pos >= 0 && !all.startsWith("--", pos + delim.length())) {
            int start = pos + delim.length(), next = all.indexOf("\r\n" + delim, start);
            if (next < 0) break;
            String part = all.substring(start, next);
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                String headers = utf8(part.substring(0, split)), content = part.substring(split + 4);
                String field = param(headers, "name"), fileName = param(headers, "filename");
                if (fileName != null) {
                    log.append("\n  file: ").append(field).append(" filename=").append(fileName)
                            .append(" bytes=").append(content.length());
                } else {
                    log.append("\n  form: ").append(field).append('=').append(utf8(content));
                }
            }
            pos = next + 2;
        }
    }

    /** Value of a header parameter like name="x" or boundary=y (the name must not be a suffix of another). */
    private static String param(String header, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=(\"([^\"]*)\"|[^;\\s]*)").matcher(header);
        return m.find() ? (m.group(2) != null ? m.group(2) : m.group(1)) : null;
    }

    /** k=v pairs in order; keys may repeat or be empty, empty pieces (as after a leading &) are skipped. */
    static List<String[]> parseQuery(String raw) {
        List<String[]> pairs = new ArrayList<>();
        if (raw == null) return pairs;
        for (String piece : raw.split("&")) {
            if (piece.isEmpty()) continue;
            int eq = piece.indexOf('=');
            pairs.add(new String[]{decode(eq < 0 ? piece : piece.substring(0, eq)), eq < 0 ? "" : decode(piece.substring(eq + 1))});
        }
        return pairs;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // a bad % escape: keep the raw text
        }
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback; // absent or not a number
        }
    }

    private static String join(List<String[]> pairs) {
        return pairs.stream().map(p -> p[0] + "=" + p[1]).collect(Collectors.joining(" "));
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
