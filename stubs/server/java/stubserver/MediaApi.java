// 替身服务器中媒体组件的接口（stand-in for the app's backend），按 mediacomponent 里调用方发出的请求和读取的字段写成。
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static stubserver.StubServer.*;

/**
 * 律师学院：课程包 lsxyPhases（按 lawId 分科），课程 lsxyVideos（phaseId 或训练营 courseId；productId 对应 products 表，
 * 已支付订单里的即已购）。完整地址只给已购/免费/VIP 用户，按 KeyTool 的约定加密：AES(MD5(v|a + p|d + 课程 id))。
 * 免费课堂：客观题老师课程 freeClasses，课程 freeVideos（classId+day 或 subjectiveId），评论 freeComments，主观题 subjectives。
 */
class MediaApi {
    static void register() {
        API.put("api/other/freeclass/anon/phase/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : records("lsxyPhases"))
                if (r.need("lawId").equals(str(p, "lawId"))) {
                    JsonObject c = p.deepCopy();
                    c.addProperty("videoNum", select("lsxyVideos", "phaseId", str(p, "phaseId")).size());
                    l.add(c);
                }
            return Collections.singletonMap("phaseList", l);
        });
        API.put("api/other/freeclass/anon/get/video/details", r -> {
            JsonObject p = one("lsxyPhases", "phaseId", r.need("phaseId"));
            return details(r, str(p, "phaseName"), str(p, "introduce"), str(p, "teacherName"), select("lsxyVideos", "phaseId", str(p, "phaseId")));
        });
        API.put("api/other/training/courseVideo/anon/get/video/details", r -> {
            List<JsonObject> l = select("lsxyVideos", "courseId", r.need("courseId"));
            if (l.isEmpty()) throw new Fail("1007", "内容不存在或已下架");
            return details(r, str(l.get(0), "courseName"), "", str(l.get(0), "teacherName"), l);
        });
        Api play = r -> {
            JsonObject v = one("lsxyVideos", "videoId", r.need("id"));
            v.addProperty("playNum", v.get("playNum").getAsInt() + 1);
            return String.valueOf(v.get("playNum").getAsInt());
        };
        API.put("api/other/freeclassvideo/anon/add/play", play);
        API.put("api/other/training/courseVideo/anon/add/play", play);
        API.put("api/other/userplayrecord/upload/playrecord", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("userId", str(r.user, "id"));
            for (String k : new String[]{"videoId", "playType", "platform"}) o.addProperty(k, r.need(k));
            o.addProperty("playTime", r.i("playTime", 0));
            o.addProperty("learnTime", r.i("learnTime", 0));
            o.addProperty("createDate", now());
            records("playRecords").add(o);
            return "学习时长已记录";
        });
        API.put("api/sp/order/spOrders/getOrdersYg", r -> {
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject v : records("lsxyVideos")) {
                if (!bought(r, v)) continue;
                JsonObject g = groups.get(str(v, "phaseId"));
                if (g == null) {
                    g = new JsonObject();
                    g.addProperty("classId", str(v, "phaseId"));
                    g.addProperty("className", str(one("lsxyPhases", "phaseId", str(v, "phaseId")), "phaseName"));
                    g.add("videoList", new JsonArray());
                    groups.put(str(v, "phaseId"), g);
                }
                JsonObject c = new JsonObject();
                String id = str(v, "videoId");
                c.addProperty("classVideoId", id);
                c.addProperty("name", str(v, "videoName"));
                c.addProperty("sjVideo", encrypt(r, "v", "d", id, str(v, "video")));
                c.addProperty("audioDownload", encrypt(r, "a", "d", id, str(v, "audio")));
                c.add("createTime", v.get("createTime"));
                c.add("disabledTime", v.get("disabledTime"));
                g.getAsJsonArray("videoList").add(c);
            }
            return new ArrayList<>(groups.values());
        });
        API.put("api/other/freeclass/anon/object/list", r -> {
            Map<String, Map<String, List<JsonObject>>> phases = new LinkedHashMap<>();
            Map<String, String> years = new HashMap<>();
            for (JsonObject c : records("freeClasses")) {
                JsonObject t = c.deepCopy();
                t.addProperty("uploadDays", days(str(c, "id")).size());
                years.put(str(c, "phaseName"), str(c, "year"));
                phases.computeIfAbsent(str(c, "phaseName"), k -> new LinkedHashMap<>()).computeIfAbsent(str(c, "law"), k -> new ArrayList<>()).add(t);
            }
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map.Entry<String, Map<String, List<JsonObject>>> p : phases.entrySet()) {
                List<Map<String, Object>> laws = new ArrayList<>();
                for (Map.Entry<String, List<JsonObject>> law : p.getValue().entrySet()) {
                    Map<String, Object> m = new HashMap<>();
                    m.put("name", law.getKey());
                    m.put("teacherList", law.getValue());
                    laws.add(m);
                }
                Map<String, Object> m = new HashMap<>();
                m.put("phaseName", p.getKey());
                m.put("year", years.get(p.getKey()));
                m.put("lawList", laws);
                l.add(m);
            }
            return Collections.singletonMap("phaseList", l);
        });
        API.put("api/other/freeclassvideo/anon/object/get/details", r -> {
            JsonObject c = one("freeClasses", "id", r.need("id"));
            Map<String, List<JsonObject>> days = days(str(c, "id"));
            JsonObject o = books(c);
            JsonArray dayList = new JsonArray();
            for (List<JsonObject> d : days.values()) dayList.add(GSON.toJsonTree(withComments(d)));
            o.add("dayList", dayList);
            return o;
        });
        API.put("api/other/freeclass/anon/list", r -> records("subjectives"));
        API.put("api/other/freeclassvideo/anon/subject/get/details", r -> {
            JsonObject s = null;
            for (JsonObject o : records("subjectives"))
                if (r.need("subjectCategory").equals(str(o, "subjectiveId")) && r.need("year").equals(str(o, "year"))) s = o;
            if (s == null) throw new Fail("1007", "内容不存在或已下架");
            JsonObject o = books(s);
            o.add("videoList", GSON.toJsonTree(withComments(select("freeVideos", "subjectiveId", str(s, "subjectiveId")))));
            return o;
        });
        API.put("api/other/freeclasscomment/anon/get/comments", r -> {
            List<JsonObject> all = comments(r.need("videoId"));
            Map<String, Object> o = new HashMap<>();
            o.put("count", all.size());
            o.put("commentList", page(all, r.i("pageNum", 1), r.i("pageSize", 10)));
            return o;
        });
        API.put("api/other/freeclasscomment/add/comment", r -> {
            one("freeVideos", "id", r.need("videoId"));
            JsonObject c = new JsonObject();
            c.addProperty("id", nextId("freeComments"));
            c.addProperty("videoId", r.need("videoId"));
            c.addProperty("type", r.s("type"));
            c.addProperty("commentWay", r.s("commentWay"));
            c.addProperty("content", r.need("content"));
            c.addProperty("ncName", str(r.user, "ncName"));
            c.addProperty("headImage", str(r.user, "loadImage"));
            c.addProperty("createDate", now());
            records("freeComments").add(c);
            return Collections.singletonMap("id", str(c, "id"));
        });
        API.put("api/other/freeclassvideo/anon/add/praise", r -> {
            JsonObject v = one("freeVideos", "id", r.need("id"));
            v.addProperty("praiseNum", v.get("praiseNum").getAsInt() + 1);
            return "点赞成功";
        });
        list("api/other/uploadplan/anon/get/list", "uploadPlans");
    }

    static List<JsonObject> select(String table, String field, String value) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : records(table)) if (value.equals(str(o, field))) l.add(o);
        return l;
    }

    /** 当前用户已支付的订单里有这节课的商品 */
    static boolean bought(Req r, JsonObject v) {
        if (r.user == null || !v.has("productId")) return false;
        for (JsonObject o : records("orders"))
            if (str(r.user, "id").equals(str(o, "userId")) && "2".equals(str(o, "status")) && o.getAsJsonArray("items").contains(v.get("productId")))
                return true;
        return false;
    }

    static Map<String, Object> details(Req r, String name, String introduce, String teacher, List<JsonObject> videos) throws Fail {
        boolean vip = r.user != null && "1".equals(str(r.user, "vip"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : videos) {
            JsonObject c = v.deepCopy();
            String id = str(v, "videoId");
            boolean open = vip || bought(r, v) || "1".equals(str(v, "freeFlag"));
            c.addProperty("buy", bought(r, v) ? "1" : "0");
            c.addProperty("video", open ? encrypt(r, "v", "p", id, str(v, "video")) : "");
            c.addProperty("audio", open ? encrypt(r, "a", "p", id, str(v, "audio")) : "");
            c.addProperty("dlVideo", open ? encrypt(r, "v", "d", id, str(v, "video")) : "");
            l.add(c);
        }
        Map<String, Object> o = new HashMap<>();
        o.put("phase", map("name", name, "introduce", introduce));
        o.put("teacher", map("name", teacher));
        o.put("userBean", map("vip", vip ? "1" : "0"));
        o.put("videoList", l);
        return o;
    }

    static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    static String encrypt(Req r, String kind, String use, String id, String url) throws Fail {
        try {
            String host = r.ex.getRequestHeaders().getFirst("Host");
            byte[] key = MessageDigest.getInstance("MD5").digest((kind + use + id).getBytes(StandardCharsets.UTF_8));
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(url.replace("{base}", "http://" + host + "/").getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new Fail("1013", "地址生成失败");
        }
    }

    /** 客观题老师课程已上传的各天（按 day 排序）的课程 */
    static Map<String, List<JsonObject>> days(String classId) {
        Map<String, List<JsonObject>> m = new TreeMap<>((a, b) -> Integer.parseInt(a) - Integer.parseInt(b));
        for (JsonObject v : select("freeVideos", "classId", classId)) m.computeIfAbsent(str(v, "day"), k -> new ArrayList<>()).add(v);
        return m;
    }

    static JsonObject books(JsonObject from) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"showImage", "saleFlag", "bookId", "appTmurl"}) if (from.has(k)) o.add(k, from.get(k));
        return o;
    }

    static List<JsonObject> withComments(List<JsonObject> videos) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : videos) {
            JsonObject c = v.deepCopy();
            c.addProperty("commentNum", comments(str(v, "id")).size());
            l.add(c);
        }
        return l;
    }

    /** 一节课的评论，新的在前 */
    static List<JsonObject> comments(String videoId) {
        List<JsonObject> l = select("freeComments", "videoId", videoId);
        Collections.reverse(l);
        return l;
    }
}
