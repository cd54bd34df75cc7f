// Stand-in backend: one request to the stub server, its parameters and its answer.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request: {@link #param} reads query, form and multipart fields alike; {@link #json()} a JSON body; {@link #files()}
 * the multipart file parts. Answer once with {@link #ok}, {@link #fail}, {@link #reply} or {@link #raw}.
 */
public class Req {

    /** One multipart file part. */
    public static class Part {
        public final String name;
        public final String fileName;
        public final byte[] bytes;

        Part(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public final StubServer server;
    public final HttpExchange exchange;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final List<Part> files = new ArrayList<Part>();
    private byte[] body = new byte[0];
    private boolean answered;

    Req(StubServer server, HttpExchange exchange) throws IOException {
        this.server = server;
        this.exchange = exchange;
        parseQuery(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod()) || "PUT".equals(exchange.getRequestMethod())) {
            body = readAll(exchange.getRequestBody());
            String type = header("Content-Type").toLowerCase();
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/")) {
                parseMultipart(header("Content-Type"));
            }
        }
    }

    // ---------------------------------------------------------------- reading

    public String method() {
        return exchange.getRequestMethod();
    }

    /** A request header, "" when absent. */
    public String header(String name) {
        String v = exchange.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    /** A parameter (query, form or multipart field), "" when absent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** True if the parameter was sent at all (even empty). */
    public boolean has(String name) {
        return params.containsKey(name);
    }

    /** A parameter as an int: def when absent or not a number. */
    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** "pageIndex" (1-based, default 1). */
    public int pageIndex() {
        return intParam("pageIndex", 1);
    }

    /** "pageSize" (default 10). */
    public int pageSize() {
        return intParam("pageSize", 10);
    }

    public Map<String, String> params() {
        return params;
    }

    /** The body as JSON (sendPostJson), JsonNull when empty or not JSON. */
    public JsonElement json() {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e == null ? JsonNull.INSTANCE : e;
        } catch (RuntimeException e) {
            return JsonNull.INSTANCE;
        }
    }

    /** The multipart file parts, in the order sent. */
    public List<Part> files() {
        return files;
    }

    /** The "token" header (or, when there is none, the "token" parameter). */
    public String token() {
        String t = header("token");
        return t.isEmpty() ? param("token") : t;
    }

    /**
     * The logged-in user, for a request that needs a login. Answers and returns null when there is none: no token
     * (a guest) gets resultState "0" "请先登录"; a token that is not live (replaced by a newer login) gets HTTP 401,
     * which the app shows as "logged in elsewhere".
     */
    public JsonObject user() throws IOException {
        String token = token();
        if (token.isEmpty()) {
            fail("请先登录");
            return null;
        }
        JsonObject u = server.userByToken(token);
        if (u == null) {
            raw(401, "text/plain", new byte[0]);
        }
        return u;
    }

    /** The logged-in user when a live token is sent, else null (no answer is sent): for pages guests may see too. */
    public JsonObject userOrNull() {
        return server.userByToken(token());
    }

    // ---------------------------------------------------------------- answering

    /** {"resultState":"1","msg":"成功","data":data,"remark":null} */
    public void ok(Object data) throws IOException {
        reply("1", "成功", data, null);
    }

    /** {"resultState":"1","msg":msg,"data":data,"remark":null} */
    public void ok(String msg, Object data) throws IOException {
        reply("1", msg, data, null);
    }

    /** {"resultState":"0","msg":msg,"data":null,"remark":null} */
    public void fail(String msg) throws IOException {
        reply("0", msg, null, null);
    }

    /** The envelope with every part given; data and remark may be any Java value or Gson tree. */
    public void reply(String state, String msg, Object data, Object remark) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("resultState", state);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : StubServer.tree(data));
        o.add("remark", remark == null ? JsonNull.INSTANCE : StubServer.tree(remark));
        raw(200, "application/json; charset=utf-8", StubServer.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** Any answer: status, content type, bytes. */
    public void raw(int status, String contentType, byte[] bytes) throws IOException {
        if (answered) {
            throw new IllegalStateException("answered twice: " + exchange.getRequestURI());
        }
        answered = true;
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            exchange.getResponseBody().write(bytes);
        }
    }

    // ---------------------------------------------------------------- parsing

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The app sends GET values unencoded (OkHttp escapes only what it must): %XX is decoded, '+' is kept. */
    private void parseQuery(String raw) {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(percentDecode(k), percentDecode(v));
        }
    }

    private void parseForm(String text) throws UnsupportedEncodingException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static String percentDecode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+') {
                out.write(' ');
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    private void parseMultipart(String contentType) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = next - 2; // CRLF before the next delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, contentStart, Math.max(contentStart, contentEnd));
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (fileName != null) {
                files.add(new Part(name, fileName, content));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
