/*
 * Stand-in for the learning-platform server the app talks to (not to be had here): a small working
 * replacement written for this project. It serves the new JSON API under /app/... (envelope
 * resultCode/message) and the legacy form API under [/app]/appws/user/<name>.action (envelope
 * status/info) on 127.0.0.1, keeps its state in memory, seeded from stubs/server/data.json, and
 * computes every answer from that state and the request.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class LearningServer {

    public static final String DEFAULT_DATA = "stubs/server/data.json";

    /** One request: its path below /app (or the legacy action name) and all its parameters. */
    public static class Req {
        public final String path;
        public final Map<String, String> params;
        /** The files of a multipart upload by form name; params holds each one's file name under that name and under name + ".filename". */
        public final Map<String, byte[]> files;

        Req(String path, Map<String, String> params) {
            this(path, params, new HashMap<>());
        }

        Req(String path, Map<String, String> params, Map<String, byte[]> files) {
            this.path = path;
            this.params = params;
            this.files = files;
        }

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public byte[] file(String name) {
            return files.get(name);
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public interface Handler {
        Object handle(Req req, JSONObject user);
    }

    /** A reply that is not JSON: a file, a picture or a web page the platform serves. */
    public static class Raw {
        public final String type;
        public final byte[] body;

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    final JSONObject state;
    private final HttpServer http;
    private final Map<String, Handler> newApi = new HashMap<>();
    private final Map<String, Handler> legacyApi = new HashMap<>();
    private final Map<String, Handler> pages = new HashMap<>();
    /** Legacy actions that take a multipart upload, which carries no user_id. */
    private final Set<String> uploads = new HashSet<>();
    private int loginAttempts;
    /** username + "|" + uuid of every device that logged in and whose session has not expired. */
    private final Set<String> sessions = new HashSet<>();

    public LearningServer(int port, File data) throws IOException {
        state = read(data);
        File[] areas = new File(data.getParentFile(), "data").listFiles((d, n) -> n.endsWith(".json"));
        if (areas != null) {
            java.util.Arrays.sort(areas);
            for (File f : areas) {
                merge(state, read(f));
            }
        }
        // a course's lesson count (lh_count) is that of the lessons held for it
        for (Object o : state.getJSONArray("courses")) {
            JSONObject c = (JSONObject) o;
            c.put("lh_count", ClassApi.lessons(this, c.getString("id")).size());
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        registerStart();
        CatalogueApi.register(this);
        CourseApi.register(this);
        PathApi.register(this);
        CircleApi.register(this);
        LibraryApi.register(this);
        StudyApi.register(this);
        CenterApi.register(this);
        LegacyHomeApi.register(this);
        ClassApi.register(this);
    }

    private static JSONObject read(File f) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Adds an area's seed data (stubs/server/data/*.json) to the state: new keys are added, objects
     * are merged, and in lists of items with an id an item of a known id gets the extra fields
     * (users' own lists included) while a new id is appended.
     */
    static void merge(JSONObject into, JSONObject extra) {
        for (Map.Entry<String, Object> e : extra.entrySet()) {
            Object have = into.get(e.getKey());
            if (have instanceof JSONObject && e.getValue() instanceof JSONObject) {
                merge((JSONObject) have, (JSONObject) e.getValue());
            } else if (have instanceof JSONArray && e.getValue() instanceof JSONArray) {
                for (Object o : (JSONArray) e.getValue()) {
                    JSONObject known = o instanceof JSONObject && ((JSONObject) o).containsKey("id")
                            ? byId((JSONArray) have, ((JSONObject) o).getString("id")) : null;
                    if (known != null) {
                        merge(known, (JSONObject) o);
                    } else {
                        ((JSONArray) have).add(o);
                    }
                }
            } else {
                into.put(e.getKey(), e.getValue());
            }
        }
    }

    public LearningServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "127.0.0.1:PORT", what a user types into the login screen's website field. */
    public String site() {
        return "127.0.0.1:" + getPort();
    }

    /** Ends every login session, as the platform does when sessions time out. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    /** How many login requests reached the server. */
    public synchronized int loginAttempts() {
        return loginAttempts;
    }

    public void onNew(String path, Handler h) {
        newApi.put(path, h);
    }

    public void onLegacy(String action, Handler h) {
        legacyApi.put(action, h);
    }

    /** A legacy action that receives a multipart upload; its handler gets no user. */
    public void onUpload(String action, Handler h) {
        legacyApi.put(action, h);
        uploads.add(action);
    }

    /**
     * Serves every path that starts with prefix outside the two APIs (files, pictures, web pages);
     * the handler's user is the one named by the username or user_id parameter, or null. Areas may
     * share a prefix: a handler that answers null passes the request to the one registered before.
     */
    public void onPage(String prefix, Handler h) {
        Handler before = pages.get(prefix);
        pages.put(prefix, before == null ? h : (req, user) -> {
            Object reply = h.handle(req, user);
            return reply != null ? reply : before.handle(req, user);
        });
    }

    // ---- the start, login and first screens --------------------------------------------------

    private void registerStart() {
        onNew("/user/login", (req, user) -> {
            loginAttempts++;
            JSONObject u = findUser(req.get("username"));
            if (u == null || !u.getString("password").equals(req.get("password"))) {
                return fail(500, "用户名或密码错误.");
            }
            synchronized (this) {
                sessions.add(session(u, req.params));
            }
            return ok("登录成功").fluentPut("user", publicUser(u));
        });
        onNew("/user/recordLogin", (req, user) -> {
            user.put("last_login", now());
            user.put("login_count", user.getIntValue("login_count") + 1);
            return ok("ok");
        });
        onNew("/center/update", (req, user) -> ok("ok").fluentPutAll(state.getJSONObject("app")));
        onNew("/home/sowingMap", (req, user) -> ok("ok").fluentPut("sowingMaps", state.getJSONArray("sowingMaps")));
        onNew("/home/nav", (req, user) -> ok("ok").fluentPut("list", state.getJSONArray("navs")));
        onNew("/home", (req, user) -> {
            int size = req.getInt("pageSize", 3);
            JSONArray sections = new JSONArray();
            sections.add(section("热门课程", "hot", top(state.getJSONArray("courses"), "study_num", size)));
            sections.add(section("推荐课程", "rec", top(filter(state.getJSONArray("courses"), "is_rec", "1"), "sign_num", size)));
            sections.add(section("讲师风采", "lecturer", top(state.getJSONArray("lecturers"), "course_num", size)));
            sections.add(section("培训资讯", "dynamic", top(state.getJSONArray("dynamics"), "hits", size)));
            sections.add(section("直播课程", "live", top(filter(state.getJSONArray("courses"), "c_type", "L"), "sign_num", size)));
            sections.add(section("精彩活动", "activity", LibraryApi.homeActivities(this, size)));
            return ok("ok").fluentPut("list", sections).fluentPut("total", sections.size());
        });
        onNew("/center/user", (req, user) -> {
            JSONArray mine = userCourses(user);
            double minutes = 0;
            for (Object o : list(user, "hours")) {
                minutes += ((JSONObject) o).getDoubleValue("minutes");
            }
            return ok("ok").fluentPut("courseNum", mine.size())
                    .fluentPut("studyTime", String.format("%.1f", minutes / 60))
                    .fluentPut("totalCredits", user.getIntValue("credits"))
                    .fluentPut("totalIntegralScore", user.getIntValue("integral"))
                    .fluentPut("fansCount", user.getIntValue("fans"))
                    .fluentPut("focusCount", user.getIntValue("focus"));
        });
        onNew("/study/hours/recent", (req, user) -> ok("ok").fluentPut("hours", list(user, "hours")));
        onNew("/study/mycourse", (req, user) -> ok("ok").fluentPut("mycourses", page(userCourses(user), req)));
        onNew("/exam/my", (req, user) -> paged(StudyApi.myExams(this, user, req), req));
        onNew("/way/my/list", (req, user) -> paged(list(user, "ways"), req));
    }

    // ---- state helpers ---------------------------------------------------------------------------

    /** A device's login: the app sends a missing device id as nothing in JSON and as "null" in a query. */
    static String session(JSONObject user, Map<String, String> params) {
        String uuid = params.get("uuid");
        return user.getString("username") + "|" + (uuid == null || "null".equals(uuid) ? "" : uuid);
    }

    JSONObject findUser(String username) {
        for (Object o : state.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            if (u.getString("username").equalsIgnoreCase(username.trim())) {
                return u;
            }
        }
        return null;
    }

    static JSONObject publicUser(JSONObject u) {
        JSONObject p = new JSONObject(true);
        for (String k : new String[]{"id", "username", "full_name", "email", "sex", "mphoto", "mobile", "emplid"}) {
            p.put(k, u.get(k));
        }
        return p;
    }

    /** The user's own list under key (created empty on first use). */
    static JSONArray list(JSONObject user, String key) {
        JSONArray a = user.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            user.put(key, a);
        }
        return a;
    }

    /** The courses the user is registered for, each with the user's progress. */
    JSONArray userCourses(JSONObject user) {
        JSONArray out = new JSONArray();
        for (Object o : list(user, "courses")) {
            JSONObject reg = (JSONObject) o;
            JSONObject course = byId(state.getJSONArray("courses"), reg.getString("id"));
            if (course != null) {
                JSONObject c = course.clone();
                c.putAll(reg);
                out.add(c);
            }
        }
        return out;
    }

    static JSONObject byId(JSONArray items, String id) {
        for (Object o : items) {
            if (String.valueOf(((JSONObject) o).get("id")).equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Items whose field equals value (an item without the field matches none); all items when value is empty. */
    static JSONArray filter(JSONArray items, String field, String value) {
        if (value == null || value.isEmpty()) {
            return items;
        }
        JSONArray out = new JSONArray();
        for (Object o : items) {
            Object have = ((JSONObject) o).get(field);
            if (have != null && value.equals(String.valueOf(have))) {
                out.add(o);
            }
        }
        return out;
    }

    static JSONObject section(String name, String type, JSONArray items) {
        return new JSONObject(true).fluentPut("name", name).fluentPut("type", type).fluentPut("list", items);
    }

    /** The n items with the highest value of field. */
    static JSONArray top(JSONArray items, String field, int n) {
        JSONArray sorted = new JSONArray(new java.util.ArrayList<>(items));
        sorted.sort((a, b) -> Integer.compare(((JSONObject) b).getIntValue(field), ((JSONObject) a).getIntValue(field)));
        return new JSONArray(sorted.subList(0, Math.min(n, sorted.size())));
    }

    /** Page pageNum (from 1) of pageSize items. */
    static JSONArray page(JSONArray items, Req req) {
        int size = Math.max(1, req.getInt("pageSize", 10));
        int from = (Math.max(1, req.getInt("pageNum", 1)) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = from; i < items.size() && i < from + size; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    static JSONObject paged(JSONArray items, Req req) {
        return ok("ok").fluentPut("list", page(items, req)).fluentPut("total", items.size());
    }

    public static JSONObject ok(String message) {
        return fail(200, message);
    }

    public static JSONObject fail(int code, String message) {
        JSONObject o = new JSONObject(true);
        o.put("resultCode", code);
        o.put("message", message);
        return o;
    }

    public static JSONObject legacy(boolean success, String info) {
        JSONObject o = new JSONObject(true);
        o.put("status", success ? "1" : "0");
        o.put("info", info);
        return o;
    }

    /** A new-API reply in the legacy envelope. */
    static JSONObject legacyOf(JSONObject reply) {
        return legacy(reply.getIntValue("resultCode") == 200, reply.getString("message"));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- HTTP ------------------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] raw = readAll(ex.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8).trim();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> files = new HashMap<>();
        if (type != null && type.contains("multipart/form-data")) {
            parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9).trim(), params, files);
        } else if (body.startsWith("{")) {
            for (Map.Entry<String, Object> e : JSON.parseObject(body).entrySet()) {
                params.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        } else if (type != null && type.contains("form-urlencoded")) {
            parseForm(body, params);
        }
        Object reply;
        int legacyAt = path.indexOf("/appws/user/");
        synchronized (this) {
            if (legacyAt >= 0 && path.endsWith(".action")) {
                String action = path.substring(legacyAt + "/appws/user/".length(), path.length() - ".action".length());
                Handler h = legacyApi.get(action);
                if (h == null) {
                    reply = legacy(false, "未知接口");
                } else {
                    JSONObject user = byId(state.getJSONArray("users"), params.get("user_id"));
                    Req req = new Req(action, params);
                    req.files.putAll(files);
                    reply = user == null && !uploads.contains(action) ? legacy(false, "用户不存在") : h.handle(req, user);
                }
            } else if (path.startsWith("/app/") && newApi.containsKey(path.substring(4))) {
                String p = path.substring(4);
                JSONObject user = findUser(params.containsKey("username") ? params.get("username") : "");
                if (p.equals("/user/login")) {
                    reply = newApi.get(p).handle(new Req(p, params), null);
                } else if (user == null || !sessions.contains(session(user, params))) {
                    reply = fail(1004, "登录过期,请重新登录");
                } else {
                    reply = newApi.get(p).handle(new Req(p, params, files), user);
                }
            } else {
                reply = page(path, params);
            }
        }
        String json = reply == null || reply instanceof Raw ? null : JSON.toJSONString(reply);
        System.out.println("[server] " + ex.getRequestMethod() + " " + path + " -> " + (reply == null ? "404"
                : json == null ? ((Raw) reply).type : json.substring(0, Math.min(80, json.length()))));
        byte[] out = reply instanceof Raw ? ((Raw) reply).body
                : (json == null ? "Not Found" : json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply == null ? "text/plain"
                : reply instanceof Raw ? ((Raw) reply).type : "application/json;charset=UTF-8");
        // A file is sent from the byte that "Range: bytes=N-" asks for (a resumed download), in
        // pieces of 16 KB a tenth of a second apart, as over a modest link; one who holds the server
        // holds the next piece too.
        String range = reply instanceof Raw ? ex.getRequestHeaders().getFirst("Range") : null;
        int from = range != null && range.matches("bytes=\\d+-") ? Math.min(out.length, Integer.parseInt(range.substring(6, range.length() - 1))) : 0;
        if (from > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (out.length - 1) + "/" + out.length);
        }
        ex.sendResponseHeaders(reply == null ? 404 : from > 0 ? 206 : 200, out.length - from);
        try (OutputStream os = ex.getResponseBody()) {
            for (int at = from; at < out.length; at += 16384) {
                if (at > from && reply instanceof Raw) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
                synchronized (this) {
                    os.write(out, at, Math.min(16384, out.length - at));
                    os.flush();
                }
            }
        }
    }

    /** The page handler of the longest prefix that the path starts with, or null. */
    private Object page(String path, Map<String, String> params) {
        String best = null;
        for (String prefix : pages.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        if (best == null) {
            return null;
        }
        JSONObject user = params.containsKey("username") ? findUser(params.get("username"))
                : byId(state.getJSONArray("users"), params.get("user_id"));
        return pages.get(best).handle(new Req(path, params), user);
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    /**
     * A multipart/form-data body: each plain part's URL-encoded value goes to params; a file part's
     * bytes go to files and its file name to params, both under the part's name.
     */
    private static void parseMultipart(byte[] raw, String boundary, Map<String, String> params,
                                       Map<String, byte[]> files) throws IOException {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find() || name.start() > head) {
                continue;
            }
            String value = part.substring(head + 4, Math.max(head + 4, part.lastIndexOf("\r\n")));
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
            if (file.find() && file.start() < head) {
                params.put(name.group(1), decode(file.group(1)));
                files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
                params.put(name.group(1) + ".filename", decode(file.group(1)));
            } else {
                params.put(name.group(1), decode(value));
            }
        }
    }

    /** The app sends GET values as they are, so a value that is not valid URL encoding is kept raw. */
    private static String decode(String s) throws IOException {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** java stubserver.LearningServer [port] [data.json]: serves until the process ends. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        LearningServer s = new LearningServer(port, data).start();
        System.out.println("learning-platform stand-in on " + s.site());
    }
}
