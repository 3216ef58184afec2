// 替身服务器中学习、提问两栏的接口（stand-in for the app's backend），按 judicial 里调用方发出的请求和读取的字段写成。
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.MediaApi.select;
import static stubserver.StubServer.*;

/**
 * 题库 questions（typeId），特训营课程 trainingCourses（year+qsId），365：律师 lawyers、日记 diaries（lawyerId）、执业生活 practisings（flId），
 * 老师 teachers，经验 experiences（详情与系统消息在 ShellApi）。七牛上传：令牌按七牛格式签发，文件 POST 到 {base}static/upload（表单 token/key/file），
 * 存进 uploads 表，之后 GET 同一地址取回。
 */
class LearnApi {
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    static HttpServer upServer;

    static void register() {
        API.put("api/other/question/otherQuestion/anon/list", r -> page(select("questions", "typeId", r.need("typeId")), r.i("pageNum", 1), r.i("pageSize", 10)));
        API.put("api/other/training/course/anon/course/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : select("trainingCourses", "qsId", r.need("qsId"))) if (r.need("year").equals(str(c, "year"))) l.add(c);
            return page(l, r.i("pageNum", 1), r.i("pageSize", 20));
        });
        API.put("api/other/apprentice/lawyer/anon/lawyer/list", r -> page(records("lawyers"), r.i("pageNum", 1), r.i("pageSize", 20)));
        API.put("api/other/apprentice/myDiary/anon/diary/list", r -> page(select("diaries", "lawyerId", r.need("lawyerId")), r.i("pageNum", 1), r.i("pageSize", 20)));
        API.put("api/other/apprentice/myPractising/anon/practising/list", r -> page(select("practisings", "flId", r.need("id")), r.i("pageNum", 1), r.i("pageSize", 20)));
        API.put("api/other/passexperlist/anon/list", r -> page(records("experiences"), r.i("pageNum", 1), r.i("pageSize", 20)));
        API.put("api/common/teacher/anon/get/list", r -> {
            Map<String, Object> o = new HashMap<>();
            JsonObject web = new JsonObject();
            web.addProperty("title", "共" + records("teachers").size() + "位老师可选，点击查看选老师指南");
            o.put("teacherEntities", records("teachers"));
            o.put("webInfoEntity", web);
            return o;
        });
        API.put("api/sys/oss/getToken", r -> {
            JsonObject t = new JsonObject();
            t.addProperty("expiration", System.currentTimeMillis() + 3600 * 1000);
            t.addProperty("ossType", "qiniu");
            t.addProperty("dir", "ask/");
            t.addProperty("domain", "{base}static/upload");
            JsonObject policy = new JsonObject();
            policy.addProperty("scope", "ask");
            policy.addProperty("deadline", t.get("expiration").getAsLong() / 1000);
            String p = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
            // Qiniu's upload token joins the access key, an HMAC-SHA1 of the encoded policy made
            // with the secret key, and the encoded policy; here the middle part is a plain SHA-1
            // of the policy, and upload() accepts a token only by finding it among the issued
            // ones, with no deadline check.
            t.addProperty("securityToken", "stand-in:" + hash(p.getBytes(StandardCharsets.UTF_8)) + ":" + p);
            records("upTokens").add(t);
            if (upServer != server) {
                server.createContext("/static/upload", LearnApi::upload);
                upServer = server;
            }
            return t;
        });
    }

    static String hash(byte[] b) {
        try {
            return Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(b));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 七牛表单上传：POST 到上传地址，回答 {"key","hash"}；GET 地址/key 取回存下的文件，没有则交给 statics */
    static void upload(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        if (!"POST".equals(ex.getRequestMethod())) {
            byte[] f = FILES.get(path.substring("static/upload/".length()));
            // A stored file is always sent back as image/png, whatever type was uploaded.
            if (f == null) statics(ex, path);
            else send(ex, 200, "image/png", f);
            return;
        }
        String body = new String(readAll(ex), StandardCharsets.ISO_8859_1), ct = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = new HashMap<>();
        Matcher m = Pattern.compile("(?s)name=\"([^\"]+)\"[^\\r]*\\r\\n(?:[^\\r]+\\r\\n)*\\r\\n(.*?)\\r\\n--" + Pattern.quote(ct.replaceFirst(".*boundary=", ""))).matcher(body);
        while (m.find()) form.put(m.group(1), m.group(2));
        JsonObject o = new JsonObject();
        String key = form.get("key"), tok = form.get("token");
        int status = 200;
        if (tok == null || find("upTokens", "securityToken", tok) == null) {
            status = 401;
            o.addProperty("error", "bad token");
        } else if (key == null || form.get("file") == null) {
            status = 400;
            o.addProperty("error", "file or key missing");
        } else {
            byte[] f = form.get("file").getBytes(StandardCharsets.ISO_8859_1);
            FILES.put(key, f);
            o.addProperty("key", key);
            // Qiniu answers its etag here, which for small files puts one fixed byte before the
            // SHA-1 digest, while this gives the bare digest in base64url.
            o.addProperty("hash", hash(f));
            o.addProperty("fsize", f.length);
            records("uploads").add(o);
        }
        ex.getResponseHeaders().add("X-Reqid", Long.toHexString(RND.nextLong()));
        send(ex, status, "application/json", o.toString().getBytes(StandardCharsets.UTF_8));
    }
}
