// Stand-in for the app's backend: an in-memory server (JDK HttpServer + Gson) loaded from stubs/server/seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in backend. Every path the app calls is served under "/cookManage/".
 *
 * How an area adds its endpoints: each area has its own class extending {@link Api} (AccountApi, ShopApi, CartOrderApi,
 * ManageApi, VipApi, VipManagerApi; LoginApi has the login endpoints, CommonApi the shared upload and system-code
 * ones), listed in {@link #AREAS}; its {@code register(StubServer s)} calls
 * {@code s.route("path/below/cookManage", handler)} once per endpoint, e.g.
 * <pre>
 *   s.route("app/addressApi/auth/deleteAddress.app", r -> {
 *       JsonObject user = r.user();            // null: a 401 or a "please log in" answer has been sent
 *       if (user == null) return;
 *       JsonObject row = s.find("addresses", "id", r.param("id"));
 *       if (row == null || !StubServer.str(user, "id").equals(StubServer.str(row, "userId"))) {
 *           r.fail("地址不存在");
 *           return;
 *       }
 *       s.remove("addresses", row);
 *       r.ok("删除成功", null);
 *   });
 * </pre>
 * State lives in memory as Gson trees: {@link #table(String)} is a top-level array of seed.json (rows are JsonObjects
 * whose field names are the app's JSON keys where one exists). Requests are handled one at a time (one dispatcher
 * thread), so handlers need no locking. Shared helpers (reply envelope, paging, auth, parsing, ids, uploads, SMS codes)
 * are here and in {@link Req}.
 */
public class StubServer {

    /** The area classes; each registers its own endpoints. */
    static final List<Class<? extends Api>> AREAS = Arrays.asList(
            CommonApi.class, LoginApi.class, AccountApi.class, ShopApi.class, CartOrderApi.class,
            ManageApi.class, VipApi.class, VipManagerApi.class);

    public static final String CONTEXT = "/cookManage/";
    /** Stored uploads (and seed pictures) are served at CONTEXT + path; paths start with this prefix. */
    public static final String UPLOAD_PREFIX = "uploadFile/";
    /** The salt the app signs SMS-code requests with: secret = MD5(account + timestamp + SALT). */
    public static final String SMS_SALT = "cookManager";

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final JsonObject db;
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, String> tokens = new HashMap<String, String>();      // live token -> user id
    private final Map<String, String> timestamps = new HashMap<String, String>();  // phone -> last timestamp handed out
    private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    /** Starts a server on 127.0.0.1 at port (0 = a free port), loaded from the seed file. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** Command line start: port from args[0] (default 8080). */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 && !args[0].isEmpty() ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        System.out.println("[stubserver] serving " + s.baseUrl() + " (seed " + seedPath() + ")");
        Thread.currentThread().join();
    }

    private StubServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(seedPath()), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(CONTEXT, this::dispatch);
        for (Class<? extends Api> area : AREAS) {
            try {
                area.getDeclaredConstructor().newInstance().register(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The seed file: system property "stubserver.seed", else stubs/server/seed.json below the working directory. */
    static Path seedPath() {
        return Paths.get(System.getProperty("stubserver.seed", "stubs/server/seed.json")).toAbsolutePath();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + CONTEXT;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code "sent" to phone, or null. */
    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    // ---------------------------------------------------------------- routing

    /** What serves one path. */
    public interface Handler {
        void handle(Req r) throws IOException;
    }

    /** Serves path (below /cookManage/, no leading slash) with handler, for any method. */
    public void route(String path, Handler handler) {
        if (routes.put(path, handler) != null) {
            throw new IllegalStateException("path registered twice: " + path);
        }
    }

    private synchronized void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().substring(CONTEXT.length());
            Req r = new Req(this, ex);
            Handler h = routes.get(path);
            if (h != null) {
                h.handle(r);
            } else if (path.startsWith(UPLOAD_PREFIX) && "GET".equals(ex.getRequestMethod())) {
                byte[] body = file(path);
                if (body == null) {
                    r.raw(404, "text/plain", new byte[0]);
                } else {
                    r.raw(200, contentType(path), body);
                }
            } else {
                System.out.println("[stubserver] no endpoint: " + ex.getRequestMethod() + " " + path);
                r.raw(404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] b = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, b.length);
            ex.getResponseBody().write(b);
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- state

    /** A top-level array of the seed (created empty when absent). Rows are JsonObjects. */
    public JsonArray table(String name) {
        JsonElement e = db.get(name);
        if (e == null) {
            e = new JsonArray();
            db.add(name, e);
        }
        return e.getAsJsonArray();
    }

    /** A top-level object of the seed (e.g. "home", "appVersion"), or null. */
    public JsonObject object(String name) {
        JsonElement e = db.get(name);
        return e == null || !e.isJsonObject() ? null : e.getAsJsonObject();
    }

    /** The rows of table as a list (a copy: safe to sort or filter). */
    public List<JsonObject> rows(String table) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : table(table)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The first row whose field key equals value (compared as text), or null. */
    public JsonObject find(String table, String key, String value) {
        for (JsonObject row : rows(table)) {
            if (value != null && value.equals(str(row, key))) {
                return row;
            }
        }
        return null;
    }

    /** All rows whose field key equals value (compared as text). */
    public List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject row : rows(table)) {
            if (value != null && value.equals(str(row, key))) {
                list.add(row);
            }
        }
        return list;
    }

    /** Adds row to table (giving it a new "id" if it has none) and returns it. */
    public JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", newId(table.substring(0, 1)));
        }
        table(table).add(row);
        return row;
    }

    /** Removes row (the same object) from table. */
    public boolean remove(String table, JsonObject row) {
        return table(table).remove(row);
    }

    /** A new id, unique in this run: prefix + number. */
    public String newId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    /** A field as text: "" when absent or null. */
    public static String str(JsonObject row, String key) {
        JsonElement e = row == null ? null : row.get(key);
        return e == null || e.isJsonNull() ? "" : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    /** A field as an int: def when absent, null or not a number. */
    public static int num(JsonObject row, String key, int def) {
        try {
            String s = str(row, key);
            return s.isEmpty() ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A field as a double (0 when absent). */
    public static double dbl(JsonObject row, String key) {
        try {
            String s = str(row, key);
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A copy of row holding only the given keys (absent keys come out as ""). */
    public static JsonObject pick(JsonObject row, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            JsonElement e = row.get(k);
            o.add(k, e == null || e.isJsonNull() ? new JsonPrimitive("") : e.deepCopy());
        }
        return o;
    }

    /** The rows as a JsonArray (the same objects, not copies). */
    public static JsonArray array(List<? extends JsonElement> rows) {
        JsonArray a = new JsonArray();
        for (JsonElement e : rows) {
            a.add(e);
        }
        return a;
    }

    /** Any Java value (Map, List, String, JsonElement ...) as a Gson tree. */
    public static JsonElement tree(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }

    /** The time now, "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---------------------------------------------------------------- paging

    /** Items of 1-based page pageIndex (pageIndex < 1 counts as 1; pageSize < 1 means everything). */
    public static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
        if (pageSize < 1) {
            return new ArrayList<T>(all);
        }
        int from = (Math.max(pageIndex, 1) - 1) * pageSize;
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    /** Number of pages of count items (at least 1 page only when there are items). */
    public static int totalPages(int count, int pageSize) {
        return pageSize < 1 ? (count > 0 ? 1 : 0) : (count + pageSize - 1) / pageSize;
    }

    /** {listKey: the page of r's pageIndex/pageSize, "totalPages": n, "total": count}. */
    public static JsonObject pageObject(List<? extends JsonElement> all, Req r, String listKey) {
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonElement e : page(all, r.pageIndex(), r.pageSize())) {
            list.add(e);
        }
        o.add(listKey, list);
        o.addProperty("totalPages", totalPages(all.size(), r.pageSize()));
        o.addProperty("total", all.size());
        return o;
    }

    // ---------------------------------------------------------------- users, tokens, SMS

    /** Gives user a new token; an earlier token of the user stops working (answers 401). */
    public String login(JsonObject user) {
        String id = str(user, "id");
        tokens.values().removeIf(id::equals);
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id);
        return token;
    }

    /** Ends a token (log out). */
    public void logout(String token) {
        tokens.remove(token);
    }

    /** The user a live token belongs to, or null. */
    public JsonObject userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", "id", id);
    }

    /** Adds a user with this phone and password (no shop, not VIP), as register and code login do. */
    public JsonObject createUser(String account, String password) {
        JsonObject u = new JsonObject();
        u.addProperty("id", newId("u"));
        u.addProperty("account", account);
        u.addProperty("password", password);
        u.addProperty("nickname", account);
        u.addProperty("headImg", "");
        u.addProperty("sex", "1");
        u.addProperty("birthday", "");
        u.addProperty("isShip", "0");
        u.addProperty("isVipUser", 0);
        u.addProperty("isVipManage", 0);
        u.addProperty("isVipUserLogin", 0);
        u.addProperty("vipPas", "");
        u.addProperty("managePas", "");
        u.addProperty("createTime", now());
        return insert("users", u);
    }

    /** The user with this phone (account), or null. */
    public JsonObject userByAccount(String account) {
        return find("users", "account", account);
    }

    /** A new timestamp for phone, remembered to check the next SMS-code request's signature. */
    public String newTimestamp(String phone) {
        String t = String.valueOf(System.currentTimeMillis());
        timestamps.put(phone, t);
        return t;
    }

    /** True if secret = MD5(phone + last timestamp of phone + SMS_SALT), hex in either case. */
    public boolean checkSecret(String phone, String secret) {
        String t = timestamps.get(phone);
        return t != null && secret != null && md5(phone + t + SMS_SALT).equalsIgnoreCase(secret);
    }

    /** "Sends" a new 6-digit code to phone: writes it to the log and keeps it as the phone's code. */
    public String sendSms(String phone, String msgType) {
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stubserver] SMS code for " + phone + " (" + msgType + "): " + code);
        return code;
    }

    /** True if code is the last code sent to phone; a matching code is used up. */
    public boolean useSmsCode(String phone, String code) {
        if (code == null || code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    public static String md5(String text) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- files

    /** Stores an upload; returns its path (served back at baseUrl() + path). */
    public String storeFile(String fileName, byte[] bytes) {
        String ext = "";
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0 && fileName.length() - dot <= 6) {
            ext = fileName.substring(dot).toLowerCase();
        }
        String path = UPLOAD_PREFIX + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + newId("f") + ext;
        files.put(path, bytes);
        return path;
    }

    /** A stored file's bytes; a picture named in the seed (uploadFile/seed/...) is drawn on first use. */
    public byte[] file(String path) {
        byte[] b = files.get(path);
        if (b == null && path.startsWith(UPLOAD_PREFIX + "seed/")) {
            b = Pictures.png(path);
            files.put(path, b);
        }
        return b;
    }

    static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".xls")) return "application/vnd.ms-excel";
        return "application/octet-stream";
    }

    /** A map in insertion order from key, value, key, value ... */
    public static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }
}
