// 替身服务器中订单、支付与商城的接口（stand-in for the app's backend），按 minecomponent/storecomponent 里调用方发出的请求和读取的字段写成。
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static stubserver.StubServer.*;

/**
 * 订单 status：0 待支付，1 已取消，2 已支付（支付由支付平台通知，这里没有，测试直接改记录）；商品在 products 表
 */
class OrderApi {
    static void register() {
        API.put("api/sp/product/spProduct/anon/getProductById", r -> one("products", "id", r.need("id")));
        API.put("api/sp/product/spProduct/anon/validateShoppingCart", r -> Collections.singletonMap("productList", products(r.data, r.need("userId"))));
        API.put("api/sp/order/spOrders/anon/toPayment", r -> {
            String uid = r.need("userId");
            double sum = 0;
            JsonArray ids = new JsonArray();
            for (JsonObject p : products(r.data, uid)) {
                sum += p.get("yhj").getAsDouble();
                ids.add(str(p, "id"));
            }
            if (Math.abs(sum - Double.parseDouble(r.need("allActuallyPaid"))) > 0.005) throw new Fail("1010", "订单金额有误，请重新下单");
            JsonObject o = new JsonObject();
            String id = nextId("orders");
            o.addProperty("id", id);
            o.addProperty("tid", "DD" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
            o.addProperty("userId", uid);
            o.addProperty("status", "0");
            o.addProperty("createTime", now());
            o.addProperty("sfje", Math.round(sum * 100) / 100.0);
            o.add("items", ids);
            records("orders").add(o);
            return Collections.singletonMap("orderNo", str(o, "tid"));
        });
        API.put("api/sp/order/spOrders/anon/verifyIsDoubleOrdering", r -> {
            JsonObject o = unpaid(r.need("tid"));
            products(o, str(o, "userId"));
            return "可以支付";
        });
        API.put("api/sp/pay/anon/pay", r -> {
            JsonObject o = unpaid(r.need("orderNo"));
            String tid = str(o, "tid"), amount = String.format("%.2f", o.get("sfje").getAsDouble()), sign = Long.toHexString(RND.nextLong());
            if ("1".equals(r.s("payType"))) return "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + tid + "&total_amount=" + amount + "&sign=" + sign;
            if (!"2".equals(r.s("payType"))) throw new Fail("1001", "不支持的支付方式");
            JsonObject w = new JsonObject();
            w.addProperty("appid", "stub");
            w.addProperty("partnerid", "stub");
            w.addProperty("prepayid", tid);
            w.addProperty("package", "Sign=WXPay");
            w.addProperty("noncestr", sign);
            w.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            w.addProperty("sign", sign);
            return w.toString();
        });
        API.put("api/sp/pay/anon/payquery", r -> {
            if (!"2".equals(str(one("orders", "tid", r.need("orderNo")), "status"))) throw new Fail("1011", "订单未支付");
            r.message = "支付成功";
            return r.message;
        });
        API.put("api/sp/order/spOrders/getOrders2", r -> {
            String status = r.need("status"), uid = str(r.user, "id");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : records("orders")) {
                if (!uid.equals(str(o, "userId")) || !status.equals(str(o, "status"))) continue;
                JsonObject c = o.deepCopy();
                JsonArray items = new JsonArray();
                for (JsonObject p : products(o, null)) {
                    p = p.deepCopy();
                    p.add("classVideoName", p.get("name"));
                    p.add("sfje", p.get("yhj"));
                    p.add("prodType", p.get("type"));
                    items.add(p);
                }
                c.add("spProductList", items);
                l.add(0, c);
            }
            l = page(l, r.i("pageNum", 1), r.i("pageSize", 10));
            return l.isEmpty() ? null : l;
        });
        API.put("api/sp/order/spOrders/cancelOrders", r -> {
            JsonObject o = unpaid(r.need("tid"));
            if (!str(r.user, "id").equals(str(o, "userId"))) throw new Fail("1007", "订单不存在");
            o.addProperty("status", "1");
            r.message = "订单已取消";
            return r.message;
        });
    }

    static JsonObject unpaid(String tid) throws Fail {
        JsonObject o = one("orders", "tid", tid);
        if (!"0".equals(str(o, "status"))) throw new Fail("1011", "2".equals(str(o, "status")) ? "订单已支付" : "订单已取消");
        return o;
    }

    /** 请求 data 的 items[].productId 或订单的 items 对应的商品；给了 uid 时，其中已被该用户买过的报错 */
    static List<JsonObject> products(JsonObject from, String uid) throws Fail {
        List<JsonObject> l = new ArrayList<>();
        JsonArray items = from.has("items") ? from.getAsJsonArray("items") : new JsonArray();
        for (JsonElement e : items) l.add(one("products", "id", e.isJsonObject() ? str(e.getAsJsonObject(), "productId") : e.getAsString()));
        if (l.isEmpty()) throw new Fail("1001", "请选择要购买的商品");
        for (JsonObject o : records("orders"))
            if (uid != null && uid.equals(str(o, "userId")) && "2".equals(str(o, "status")))
                for (JsonObject p : l)
                    if (o.getAsJsonArray("items").contains(p.get("id"))) throw new Fail("1012", "《" + str(p, "name") + "》已购买，无需重复购买");
        return l;
    }
}
