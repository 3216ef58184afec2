// 应用后端的替身服务器（stand-in for the app's backend），按应用里调用方发出的请求和读取的字段写成；只用 JDK HttpServer 与 Gson。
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

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * 每个请求都是 POST 基址/路径，表单参数 data 为请求实体的 JSON；回答 {"code","message","data"}，code "1" 为成功。
 * 路径含 /anon/ 或在 OPEN 中的无需登录，其余须带登录时下发的会话 cookie。数据文件在启动时读入内存，修改只改内存。
 */
public class StubServer {
    public interface Api { Object call(Req r) throws Fail; }

    public static class Fail extends Exception {
        final String code;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        /** 匹配到的路径之后的各段，如 list/{pageSize}/{pageNum} */
        public final List<String> args = new ArrayList<>();
        public JsonObject data = new JsonObject();
        public JsonObject user;
        public String message = "操作成功";
        String session;
        HttpExchange ex;

        public String s(String k) {
            JsonElement e = data.get(k);
            return e != null && !e.isJsonNull() ? e.getAsString() : params.get(k);
        }

        public int i(String k, int def) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (Exception e) {
                return def;
            }
        }

        public int arg(int i, int def) {
            try {
                return Integer.parseInt(args.get(i));
            } catch (Exception e) {
                return def;
            }
        }

        public String need(String k) throws Fail {
            String v = s(k);
            if (v == null || v.trim().isEmpty()) throw new Fail("1001", "缺少参数：" + k);
            return v.trim();
        }
    }

    static final String COOKIE = "JSESSIONID";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Map<String, Api> API = new HashMap<>();
    static final Set<String> OPEN = new HashSet<>(Collections.singletonList("api/sys/login/authc"));
    static final Set<String> HIDDEN = new HashSet<>(Arrays.asList("password", "third", "deviceId", "askTimes"));
    static final Map<String, List<JsonObject>> DB = new ConcurrentHashMap<>();
    static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    static final Random RND = new Random();
    static HttpServer server;

    static {
        list("api/other/startinformation/anon/get/list", "startAds");
        list("api/sp/menu/spMenu/anon/getMenuList", "learnTabs");
        list("api/sp/menu/spAppMenu/anon/getAppMenuListByVersion", "functions");
        list("api/other/question/otherQuestionType/anon/list", "questionTypes");
        list("api/other/training/course/anon/qs/list", "trainingTabs");
        list("api/other/apprentice/fl/anon/list", "practiceTabs");
        API.put("api/sp/menu/spMenu/anon/getTJMenuList", r -> one("recommend", "tabId", r.need("id")));
        API.put("api/other/appinfo/anon/check/version/update", StubServer::version);
        API.put("api/ask/askInfo/getTimes", StubServer::askTimes);
        API.put("api/ask/askThink/anon/list", r -> page(records("thinkings"), r.arg(1, 1), r.arg(0, 10)));
        API.put("api/ask/argument/anon/list", r -> Collections.singletonMap("argumentList",
                page(records("debates"), r.i("pageNum", 1), r.i("pageSize", 10))));
        API.put("api/ask/askThink/get", r -> {
            JsonObject t = one("thinkings", "id", r.args.get(0)).deepCopy();
            t.addProperty("summaryNum", views("thinkingViews", "thinkingId", t, "type", "summary").size());
            t.addProperty("analyNum", views("thinkingViews", "thinkingId", t, "type", "analy").size());
            return t;
        });
        API.put("api/ask/askThink/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject v : page(views("thinkingViews", "thinkingId", one("thinkings", "id", r.args.get(1)), "type", r.args.get(0)), r.arg(3, 1), r.arg(2, 10)))
                l.add(likes(v, r, "liked", "likeNums"));
            return l;
        });
        API.put("api/ask/askThink/like", r -> like(one("thinkingViews", "id", r.args.get(2)), r, "1".equals(r.args.get(3))));
        API.put("api/ask/askThink/submit", r -> {
            JsonObject v = view("thinkingViews", r, "thinkingId", one("thinkings", "id", r.need("linkId")));
            v.addProperty("type", r.args.get(0));
            v.addProperty("name", str(r.user, "ncName"));
            v.addProperty("photo", str(r.user, "loadImage"));
            return "提交成功，感谢你的观点";
        });
        API.put("api/ask/argument/get/details", r -> {
            JsonObject a = one("debates", "id", r.need("argumentId")).deepCopy();
            a.addProperty("zfNum", views("debateViews", "argumentId", a, "debateFlag", "1").size());
            a.addProperty("ffNum", views("debateViews", "argumentId", a, "debateFlag", "2").size());
            return Collections.singletonMap("argument", a);
        });
        API.put("api/ask/debate/list", r -> {
            List<JsonObject> all = views("debateViews", "argumentId", one("debates", "id", r.need("argumentId")), null, null), l = new ArrayList<>();
            for (JsonObject v : page(all, r.i("pageNum", 1), r.i("pageSize", 10))) l.add(likes(v, r, "praiseFlag", "praiseNum"));
            Map<String, Object> o = new HashMap<>();
            o.put("count", all.size());
            o.put("debateList", l);
            return o;
        });
        API.put("api/ask/debatePraise/add/praise", r -> like(one("debateViews", "id", r.need("debateId")), r, true));
        API.put("api/ask/debatePraise/cancel/praise", r -> like(one("debateViews", "id", r.need("debateId")), r, false));
        API.put("api/ask/debate/add", r -> {
            String flag = r.need("debateFlag");
            if (!flag.equals("1") && !flag.equals("2")) throw new Fail("1008", "请选择正方或反方");
            JsonObject v = view("debateViews", r, "argumentId", one("debates", "id", r.need("argumentId")));
            v.addProperty("debateFlag", flag);
            v.addProperty("userNc", str(r.user, "ncName"));
            v.addProperty("userImg", str(r.user, "loadImage"));
            return "表态成功";
        });
        API.put("api/ask/askInfo/submit", r -> {
            String title = r.need("title"), content = r.need("content");
            if (Integer.parseInt((String) askTimes(r)) <= 0) throw new Fail("1009", r.message);
            JsonObject a = new JsonObject();
            a.addProperty("id", nextId("asks"));
            a.addProperty("userId", str(r.user, "id"));
            a.addProperty("title", title);
            a.addProperty("content", content);
            a.addProperty("imgs", r.s("imgs"));
            a.addProperty("createDate", now());
            records("asks").add(a);
            r.message = "操作成功";
            return "提问成功";
        });
        API.put("api/other/collection/otherCollection/save", r -> {
            String type = r.need("type"), item = r.need("itemId"), flag = r.need("flag");
            JsonObject c = null;
            for (JsonObject o : records("collections"))
                if (str(r.user, "id").equals(str(o, "userId")) && type.equals(str(o, "type")) && item.equals(str(o, "itemId"))) c = o;
            if (flag.equals("2")) return c == null ? "0" : "1";
            if (flag.equals("0")) {
                records("collections").remove(c);
                return "已取消收藏";
            }
            if (c == null) {
                c = new JsonObject();
                c.addProperty("userId", str(r.user, "id"));
                c.addProperty("type", type);
                c.addProperty("itemId", item);
                c.addProperty("createDate", now());
                records("collections").add(c);
            }
            return "收藏成功";
        });
        API.put("api/sys/login/authc", r -> {
            JsonObject u = find("users", "userName", r.need("userName"));
            if (u == null || !r.need("password").equalsIgnoreCase(str(u, "password"))) throw new Fail("1003", "手机号或密码错误");
            return signIn(r, u);
        });
        API.put("api/sys/anon/phone/code", StubServer::sendCode);
        API.put("api/sys/get/phone/code", StubServer::sendCode);
        API.put("api/sys/anon/phone/code/login", r -> {
            JsonObject u = registered(r.need("userName"));
            checkCode(str(u, "userName"), r.s("code"));
            return signIn(r, u);
        });
        API.put("api/sys/anon/register", r -> {
            String phone = r.need("userName"), pw = r.need("password");
            if (find("users", "userName", phone) != null) throw new Fail("1005", "该手机号已注册");
            checkCode(phone, r.s("code"));
            JsonObject u = newUser(phone);
            u.addProperty("password", pw);
            return signIn(r, u);
        });
        API.put("api/sys/anon/forget/pwd", r -> {
            JsonObject u = registered(r.need("userName"));
            String pw = r.need("password");
            checkCode(str(u, "userName"), r.s("code"));
            u.addProperty("password", pw);
            return "密码已重置，请重新登录";
        });
        API.put("api/sys/anon/third/login", r -> {
            JsonPrimitive key = new JsonPrimitive(r.need("regWayId") + ":" + r.need("openId"));
            for (JsonObject u : records("users")) if (third(u).contains(key)) return signIn(r, u);
            JsonObject u = newUser("");
            third(u).add(key);
            return signIn(r, u);
        });
        API.put("api/sys/user/bind/phone", r -> {
            String phone = r.need("mobile");
            JsonObject other = find("users", "userName", phone);
            if (other != null && other != r.user) throw new Fail("1005", "该手机号已绑定其他账号");
            checkCode(phone, r.s("code"));
            r.user.addProperty("userName", phone);
            return pub(r.user);
        });
        API.put("api/sys/anon/logout", r -> {
            if (r.session != null) SESSIONS.remove(r.session);
            r.ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=; Path=/; Max-Age=0");
            return "退出成功";
        });
        API.put("api/sys/login/sendDownlineMessage", r -> {
            String old = str(r.user, "deviceId"), id = r.need("deviceId");
            r.user.addProperty("deviceId", id);
            return old == null || old.equals(id) ? "设备已登记" : "已通知设备 " + old + " 下线";
        });
        MineApi.register();
        OrderApi.register();
        MediaApi.register();
        ShellApi.register();
        LearnApi.register();
    }

    static void list(String path, String table) {
        API.put(path, r -> records(table));
    }

    /** 一张表的记录（测试也可读改） */
    public static List<JsonObject> records(String table) {
        return DB.computeIfAbsent(table, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** 最近发给该手机号、尚未用掉的验证码 */
    public static String lastCode(String phone) {
        return CODES.get(phone);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonObject find(String table, String field, String value) {
        for (JsonObject o : records(table)) if (value.equals(str(o, field))) return o;
        return null;
    }

    static JsonObject one(String table, String field, String value) throws Fail {
        JsonObject o = find(table, field, value);
        if (o == null) throw new Fail("1007", "内容不存在或已下架");
        return o;
    }

    static List<JsonObject> page(List<JsonObject> l, int num, int size) {
        int from = Math.max(0, (num - 1) * size);
        return from >= l.size() || size <= 0 ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    static JsonArray third(JsonObject u) {
        if (!u.has("third")) u.add("third", new JsonArray());
        return u.getAsJsonArray("third");
    }

    /** table 中 key 等于 parent 的 id（且 field 等于 value，field 为 null 时不筛）的记录 */
    static List<JsonObject> views(String table, String key, JsonObject parent, String field, String value) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : records(table))
            if (str(parent, "id").equals(str(o, key)) && (field == null || value.equals(str(o, field)))) l.add(o);
        return l;
    }

    /** 新增一条当前用户的观点，挂在 parent 下 */
    static JsonObject view(String table, Req r, String key, JsonObject parent) throws Fail {
        JsonObject v = new JsonObject();
        v.addProperty("id", nextId(table));
        v.addProperty(key, str(parent, "id"));
        v.addProperty("userId", str(r.user, "id"));
        v.addProperty("content", r.need("content"));
        v.addProperty("createDate", now());
        records(table).add(v);
        return v;
    }

    /** 点过赞的用户 id 存在 likeUsers；输出时换成当前用户是否点过（"1"/"0"）与点赞数 */
    static JsonObject likes(JsonObject o, Req r, String flag, String num) {
        JsonObject c = o.deepCopy();
        c.remove("likeUsers");
        c.addProperty(flag, likeUsers(o).contains(new JsonPrimitive(str(r.user, "id"))) ? "1" : "0");
        c.addProperty(num, likeUsers(o).size());
        return c;
    }

    static JsonArray likeUsers(JsonObject o) {
        if (!o.has("likeUsers")) o.add("likeUsers", new JsonArray());
        return o.getAsJsonArray("likeUsers");
    }

    static String like(JsonObject o, Req r, boolean on) {
        JsonPrimitive id = new JsonPrimitive(str(r.user, "id"));
        likeUsers(o).remove(id);
        if (on) likeUsers(o).add(id);
        return on ? "点赞成功" : "已取消点赞";
    }

    static String nextId(String table) {
        int id = 0;
        for (JsonObject o : records(table)) id = Math.max(id, o.get("id").getAsInt());
        return String.valueOf(id + 1);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonObject pub(JsonObject u) {
        JsonObject o = u.deepCopy();
        for (String k : HIDDEN) o.remove(k);
        return o;
    }

    static JsonObject registered(String phone) throws Fail {
        JsonObject u = find("users", "userName", phone);
        if (u == null) throw new Fail("1006", "该手机号未注册");
        return u;
    }

    static JsonObject newUser(String phone) {
        int id = 0;
        for (JsonObject o : records("users")) id = Math.max(id, o.get("id").getAsInt());
        JsonObject u = GSON.fromJson("{\"loadImage\":\"\",\"vip\":\"0\",\"vipType\":\"\",\"vipExpirationTime\":\"\",\"askTimes\":3}", JsonObject.class);
        u.addProperty("id", String.valueOf(id + 1));
        u.addProperty("userName", phone);
        u.addProperty("ncName", phone.isEmpty() ? "新用户" : "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        records("users").add(u);
        return u;
    }

    static JsonObject signIn(Req r, JsonObject u) {
        String s = Long.toHexString(RND.nextLong()) + Long.toHexString(System.nanoTime());
        SESSIONS.put(s, str(u, "id"));
        r.ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + s + "; Path=/; HttpOnly");
        return pub(u);
    }

    static Object sendCode(Req r) throws Fail {
        String phone = r.need("mobile"), type = r.s("type");
        boolean known = find("users", "userName", phone) != null;
        if ("REGISTER".equals(type) && known) throw new Fail("1005", "该手机号已注册");
        if (("LOGIN".equals(type) || "FORGET".equals(type)) && !known) throw new Fail("1006", "该手机号未注册");
        CODES.put(phone, String.format("%06d", RND.nextInt(1000000)));
        return "验证码已发送";
    }

    static void checkCode(String phone, String code) throws Fail {
        if (code == null || !code.trim().equals(CODES.get(phone))) throw new Fail("1004", "验证码错误或已失效");
        CODES.remove(phone);
    }

    /** code 1 已是最新，2 强制更新（有更新的版本标了 forced），3 可选更新 */
    static Object version(Req r) {
        int mine = r.i("versionSort", 0);
        JsonObject latest = null, o = new JsonObject();
        boolean forced = false;
        for (JsonObject v : records("versions")) {
            int sort = v.get("versionSort").getAsInt();
            if (sort > mine && Objects.equals(str(v, "name"), r.s("name")) && Objects.equals(str(v, "system"), r.s("system"))) {
                forced |= v.get("forced").getAsBoolean();
                if (latest == null || sort > latest.get("versionSort").getAsInt()) latest = v;
            }
        }
        o.addProperty("code", latest == null ? 1 : forced ? 2 : 3);
        o.addProperty("remarks", latest == null ? "已是最新版本" : str(latest, "remarks"));
        if (latest != null) {
            o.add("version", latest.get("version"));
            o.add("file", latest.get("file"));
        }
        return o;
    }

    /** 今日剩余提问次数 = 用户的 askTimes 减去 asks 表里该用户今天（createDate 以 yyyy-MM-dd 开头）的提问数 */
    static Object askTimes(Req r) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date()), id = str(r.user, "id");
        int left = r.user.get("askTimes").getAsInt();
        for (JsonObject a : records("asks"))
            if (id.equals(str(a, "userId")) && String.valueOf(str(a, "createDate")).startsWith(today)) left--;
        left = Math.max(0, left);
        r.message = left > 0 ? String.valueOf(left) : "今日提问次数已用完，明天再来吧";
        return String.valueOf(left);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().trim().replaceFirst("^/+", "");
            if (path.startsWith("static/")) {
                statics(ex, path);
                return;
            }
            Req r = new Req();
            r.ex = ex;
            form(ex.getRequestURI().getRawQuery(), r.params);
            form(new String(readAll(ex), StandardCharsets.UTF_8), r.params);
            String d = r.params.get("data");
            if (d != null && d.trim().startsWith("{")) r.data = JsonParser.parseString(d).getAsJsonObject();
            String p = path;
            Api api;
            while ((api = API.get(p)) == null && p.contains("/")) {
                r.args.add(0, p.substring(p.lastIndexOf('/') + 1));
                p = p.substring(0, p.lastIndexOf('/'));
            }
            JsonObject env = new JsonObject();
            if (api == null) {
                env.addProperty("code", "404");
                env.addProperty("message", "接口不存在：" + path);
                send(ex, 404, "application/json;charset=utf-8", json(ex, env));
                return;
            }
            for (String c : ex.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList()))
                for (String kv : c.split(";"))
                    if (kv.trim().startsWith(COOKIE + "=")) r.session = kv.trim().substring(COOKIE.length() + 1);
            String uid = r.session == null ? null : SESSIONS.get(r.session);
            r.user = uid == null ? null : find("users", "id", uid);
            try {
                if (r.user == null && !p.contains("/anon/") && !OPEN.contains(p)) throw new Fail("1002", "登录已失效，请重新登录");
                Object data = api.call(r);
                env.addProperty("code", "1");
                env.addProperty("message", r.message);
                env.add("data", GSON.toJsonTree(data));
            } catch (Fail f) {
                env.addProperty("code", f.code);
                env.addProperty("message", f.getMessage());
            }
            send(ex, 200, "application/json;charset=utf-8", json(ex, env));
        } catch (Exception e) {
            send(ex, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** 数据文件里的 {base} 换成本服务器的基址，如 http://127.0.0.1:8080/ */
    static byte[] json(HttpExchange ex, JsonObject env) {
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
        return GSON.toJson(env).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
    }

    /** static/ 下：图片给一张纯色 PNG，html 给一张写明路径的页面，其余给一段文字 */
    static void statics(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.matches(".*\\.(png|jpg|jpeg|gif)")) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            g.setColor(new Color(path.hashCode() & 0xffffff));
            g.fillRect(0, 0, 64, 64);
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(img, "png", o);
            send(ex, 200, "image/png", o.toByteArray());
        } else if (name.endsWith(".html")) {
            String t = name.substring(0, name.length() - 5);
            send(ex, 200, "text/html;charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t
                    + "</title></head><body><h3>" + t + "</h3><p>替身服务器页面：" + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/octet-stream", ("stand-in file " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void form(String s, Map<String, String> into) throws IOException {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(b)) > 0; ) o.write(b, 0, n);
        return o.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    static void load() throws Exception {
        DB.clear();
        SESSIONS.clear();
        CODES.clear();
        Path dir = Paths.get(StubServer.class.getResource("data").toURI());
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.json")) {
            for (Path f : files) {
                List<JsonObject> l = records(f.getFileName().toString().replace(".json", ""));
                for (JsonElement e : JsonParser.parseString(new String(Files.readAllBytes(f), StandardCharsets.UTF_8)).getAsJsonArray())
                    l.add(e.getAsJsonObject());
            }
        }
    }

    /** 启动（port 为 0 时取空闲端口），只绑 127.0.0.1，每次启动都从数据文件重新装入记录；返回端口 */
    public static synchronized int start(int port) {
        try {
            stop();
            load();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", StubServer::handle);
            server.start();
            return server.getAddress().getPort();
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server running, base URL: http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }
}
