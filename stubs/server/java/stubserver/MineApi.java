// 替身服务器中"我的"组件的接口（stand-in for the app's backend），按 minecomponent 里调用方发出的请求和读取的字段写成。
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.*;

class MineApi {
    static void register() {
        API.put("api/sys/success", r -> pub(r.user));
        API.put("api/user/power/sysUser/updateUser", r -> {
            if ("1".equals(r.s("type"))) r.user.addProperty("loadImage", r.need("loadImage"));
            else r.user.addProperty("ncName", r.need("ncName"));
            r.message = "修改成功";
            return r.message;
        });
        API.put("api/sys/user/update/pwd", r -> {
            if (!r.need("password").equalsIgnoreCase(str(r.user, "password"))) throw new Fail("1003", "原密码错误");
            r.user.addProperty("password", r.need("newPassword"));
            return "密码修改成功";
        });
        API.put("api/sys/user/upd/bind/phone", API.get("api/sys/user/bind/phone"));
        API.put("api/sp/product/spProduct/anon/getYhFlag", r -> {
            JsonObject f = find("yhFlags", "type", r.args.get(0));
            return f == null ? "0" : str(f, "flag");
        });
        API.put("api/ask/askInfo/list", r -> asks(r, false));
        API.put("api/ask/askInfo/closeList", r -> asks(r, true));
        API.put("api/ask/askInfo/get", r -> {
            JsonObject a = ask(r, r.args.get(0)), o = new JsonObject();
            JsonArray talk = new JsonArray();
            talk.add(reply(r, a, str(a, "content"), str(a, "imgs"), str(a, "createDate")));
            if (a.has("replies")) talk.addAll(a.getAsJsonArray("replies"));
            o.addProperty("status", "1".equals(str(a, "status")) ? "1" : "0");
            o.addProperty("title", str(a, "title"));
            o.addProperty("content", talk.toString());
            return o;
        });
        Api submit = API.get("api/ask/askInfo/submit");
        API.put("api/ask/askInfo/submit", r -> {
            if (r.s("id") == null) return submit.call(r);
            JsonObject a = ask(r, r.need("id"));
            if ("1".equals(str(a, "status"))) throw new Fail("1010", "该问题已关闭");
            if ("1".equals(r.args.get(0))) {
                a.addProperty("status", "1");
                return "问题已关闭";
            }
            if (!a.has("replies")) a.add("replies", new JsonArray());
            a.getAsJsonArray("replies").add(reply(r, a, r.need("content"), r.s("imgs"), now()));
            return "追问成功";
        });
        API.put("api/center/myError/anon/MY_11", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject e : records("errata")) if (r.need("lawId").equals(str(e, "lawId"))) l.add(e);
            return l;
        });
        API.put("api/center/myErrorSubmit/anon/MY_12", r -> {
            JsonObject f = new JsonObject();
            for (String k : new String[]{"subId", "bookName", "pageNum", "content"}) f.addProperty(k, r.need(k));
            f.addProperty("createDate", now());
            records("errataFeedbacks").add(f);
            return "提交成功";
        });
        API.put("api/center/myQuestion/MY_16", r -> {
            JsonObject f = new JsonObject();
            f.addProperty("userId", str(r.user, "id"));
            f.addProperty("content", r.need("content"));
            f.addProperty("createDate", now());
            records("feedbacks").add(f);
            return "提交成功";
        });
        API.put("api/sp/order/spUpdateAddress/anon/getUpdateAddressFlag", r -> {
            if (r.user != null) for (JsonObject o : records("orders"))
                if (str(r.user, "id").equals(str(o, "userId")) && "2".equals(str(o, "status"))) return "1";
            return "0";
        });
        API.put("api/sp/order/spUpdateAddress/anon/save", r -> {
            if (r.user == null) throw new Fail("1002", "登录已失效，请重新登录");
            JsonObject a = new JsonObject();
            for (String k : new String[]{"name", "phone", "address"}) a.addProperty(k, r.need(k));
            r.user.add("address", a);
            return "收货地址已修改";
        });
        API.put("api/center/myPraise/MY_26", r -> lottery(r, null));
        API.put("api/center/myPraise/MY_28", r -> {
            List<JsonObject> prizes = records("prizes");
            return lottery(r, str(prizes.get(RND.nextInt(prizes.size())), "name"));
        });
    }

    /** 当前用户的提问，closed 为 true 时取已关闭的（status "1"），按 pageNum/pageSize 分页，新的在前 */
    static List<JsonObject> asks(StubServer.Req r, boolean closed) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : records("asks"))
            if (str(r.user, "id").equals(str(a, "userId")) && closed == "1".equals(str(a, "status"))) {
                JsonObject o = new JsonObject();
                o.add("id", a.get("id"));
                o.add("title", a.get("title"));
                o.add("summary", a.get("content"));
                l.add(0, o);
            }
        return page(l, r.arg(0, 1), r.arg(1, 10));
    }

    static JsonObject ask(StubServer.Req r, String id) throws Fail {
        JsonObject a = one("asks", "id", id);
        if (!str(r.user, "id").equals(str(a, "userId"))) throw new Fail("1007", "内容不存在或已下架");
        return a;
    }

    /** 提问者的一条发言 */
    static JsonObject reply(StubServer.Req r, JsonObject a, String content, String imgs, String date) {
        JsonObject o = new JsonObject();
        o.addProperty("u", "user");
        o.addProperty("user", str(r.user, "ncName"));
        o.addProperty("uid", str(a, "userId"));
        o.addProperty("content", content);
        o.addProperty("createDate", date);
        o.addProperty("userPhoto", str(r.user, "loadImage"));
        o.addProperty("imgs", imgs == null ? "" : imgs);
        return o;
    }

    /** 每次抽奖消耗 10 积分；prize 为 null 时只查询 */
    static JsonObject lottery(StubServer.Req r, String prize) throws Fail {
        JsonObject p = find("integrals", "userId", str(r.user, "id"));
        int have = p == null ? 0 : p.get("integrals").getAsInt(), consume = 10;
        if (prize != null) {
            if (have < consume) throw new Fail("1011", "积分不足，快去打卡赚积分吧");
            p.addProperty("integrals", have -= consume);
        }
        JsonObject o = new JsonObject();
        o.addProperty("integrals", have);
        o.addProperty("consume", consume);
        o.addProperty("prize", prize);
        return o;
    }
}
