/*
 * Tests the paid-course order flow: order confirmation, payment through Alipay or WeChat, the
 * payment result page, and the my-orders list with paging, paying and cancelling. setUp logs in
 * through the login route and registers this test on the EventBus, so onEvent records every posted
 * event code in events for later checks. Orders are created by opening the confirm page through
 * the router and paying; extra server orders are added directly with addOrder. The result of an
 * Alipay call is controlled by PaidPayTask when a test installs it as a shadow.
 */
package com.pelrolio.minecomponent;

import static com.pelrolio.judicial.AppStart.*;
import static com.pelrolio.storecomponent.StoreTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.google.gson.*;
import com.pelrolio.app.entity.*;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.widgets.XViewPager;
import com.pelrolio.minecomponent.activity.*;
import com.pelrolio.storecomponent.activity.StorePaymentResultsActivity;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.util.*;

import stubserver.StubServer;

/**
 * NATIVE graphics mode matches the other screen tests, so rendering and show() work the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderTest {
    /**
     * Codes of every EventCenter event posted during a test, in order; tests check for code 464
     * after a confirmed payment.
     */
    private final List<Integer> events = new ArrayList<>();

    /** 仅测试用：支付宝替身答"已支付"，并像支付平台的通知那样把服务器上的订单记为已支付 */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * The order string carries out_trade_no as a query-style pair. Its value is the server
         * order's tid. Every stored order with that tid gets status "2", then resultStatus "9000"
         * is returned to the app.
         */
        @Implementation
        public Map<String, String> payV2(String orderInfo, boolean showLoading) {
            // Keeps only the value after out_trade_no=, up to the next '&':
            // "a=1&out_trade_no=T5&b=2" gives "T5". Without that key the whole string is kept and
            // no order matches.
            String tid = orderInfo.replaceAll(".*out_trade_no=([^&]*).*", "$1");
            for (JsonObject o : StubServer.records("orders"))
                if (tid.equals(o.get("tid").getAsString())) o.addProperty("status", "2");
            return Collections.singletonMap("resultStatus", "9000");
        }
    }

    @Before
    public void setUp() throws Exception {
        serve();
        // Registered before login so events posted during login are also recorded.
        EventBus.getDefault().register(this);
        // Login is opened through the router rather than from a tab, so the test needs no main
        // screen.
        Activity login = route("DDComp://login/loginHome");
        ((EditText) login.findViewById(R.id.login_phone_num)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_phone_password)).setText("123456");
        login.findViewById(R.id.login_phone_login).performClick();
        waitFor(login::isFinishing);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        StubServer.stop();
    }

    /**
     * Subscribes to every EventCenter post on the default bus and keeps only its code.
     */
    @Subscribe
    public void onEvent(EventCenter e) {
        events.add(e.getEventCode());
    }

    /** 按听课页"购买"的方式打开订单确认（items_id 为所选课程），等商品列出 */
    private Activity confirm(String... ids) throws Exception {
        // Each course id goes in with the second field set to "1". The list is wrapped with "1"
        // and sent as JSON in the items_id extra.
        List<RequestLsxyOrderIdEntity> items = new ArrayList<>();
        for (String id : ids) items.add(new RequestLsxyOrderIdEntity(id, "1"));
        // Clearing old toasts lets the wait below tell a fresh refusal toast from one left by an
        // earlier step.
        ShadowToast.reset();
        Activity a = route("DDComp://mine/orderpalay", "items_id", GsonUtils.getJson(new RequestLsxyOrderPayEntity("1", items)));
        assertTrue(a instanceof MineOrderPalayActivity);
        // Ends either when the goods count is shown or when a refusal toast appears, as happens
        // for a course already bought.
        waitFor(() -> text(a).contains("件商品") || ShadowToast.getTextOfLatestToast() != null);
        return a;
    }

    private static String text(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static AlertDialog dialog() throws Exception {
        // Waits for a showing dialog, because the payment menu appears after the create-order
        // request returns.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** 提交订单，支付框里选第 item 项（0 支付宝，1 微信），返回支付结果页 */
    private Activity placeAndPay(Activity pay, int item) throws Exception {
        // Creating the order is a server request; the chosen payment item then leads the page to
        // finish and start the result page.
        pay.findViewById(R.id.mine_creat_order).performClick();
        shadowOf(dialog()).clickOnItem(item);
        waitFor(pay::isFinishing);
        Activity result = next(pay);
        assertTrue(result instanceof StorePaymentResultsActivity);
        return result;
    }

    /**
     * New orders are appended to the records, so the last one is the most recent; an empty list
     * would throw.
     */
    private static JsonObject lastOrder() {
        List<JsonObject> l = StubServer.records("orders");
        return l.get(l.size() - 1);
    }

    private static void addOrder(String status, String product) {
        // Every added order has the same user, time, amount and one product; only the id, tid and
        // status differ.
        JsonObject o = JsonParser.parseString("{\"userId\":\"1\",\"createTime\":\"2026-12-06 10:00:00\",\"sfje\":12.5,\"items\":[\"" + product + "\"]}").getAsJsonObject();
        // The id is one more than the current count: with two stored orders the next gets id "3"
        // and tid "T3".
        o.addProperty("id", "" + (StubServer.records("orders").size() + 1));
        o.addProperty("tid", "T" + o.get("id").getAsString());
        o.addProperty("status", status);
        StubServer.records("orders").add(o);
    }

    private static RecyclerView list(Activity orders, int tab) {
        View v = ((FragmentActivity) orders).getSupportFragmentManager().getFragments().get(tab).getView();
        // Forcing a layout makes the rows exist now, without waiting for a frame, so getChildAt
        // works at once.
        return laidOut(v.findViewById(R.id.recyclerView));
    }

    private static int count(Activity orders, int tab) {
        RecyclerView.Adapter a = list(orders, tab).getAdapter();
        // -1 means the adapter is not set yet, which keeps it apart from an empty list of 0.
        return a == null ? -1 : a.getItemCount();
    }

    private static void click(Activity orders, int id) {
        // Clicks a button in the first visible row of the unpaid tab.
        list(orders, 0).getChildAt(0).findViewById(id).performClick();
    }

    @Test
    public void p1ConfirmOrderThenAlipayUnpaid() throws Exception {
        // 9.9 + 19.9 在 double 里是 29.799999999999997：总计按两位小数显示
        StubServer.records("products").get(2).addProperty("yhj", 19.9);
        // Product index 2 is given a price of 19.9 before the page loads, so the total comes from
        // adding 9.9 and 19.9.
        Activity pay = confirm("102", "103");
        assertTrue(text(pay), text(pay).contains("购买账号：13800000000 | 共2件商品 | 物权编第2讲 所有权 | 讲师:李明 | 时长:01:05:05 | ¥9.90 | "
                + "物权编第3讲 用益物权 | 讲师:李明 | 时长:25:10 | ¥19.90 | 总计:¥29.80 | ¥29.80 | 提交订单"));
        show(pay, "order-confirm");
        // Without PaidPayTask, the Alipay call answers as cancelled. The result page then gets
        // "canclePay" as its order number and does not ask the server.
        Activity result = placeAndPay(pay, 0);
        // 支付宝替身答取消：不查询，显示失败
        assertEquals("canclePay", ((StorePaymentResultsActivity) result).order_num);
        assertTrue(text(result).contains("返回选课 | 继续支付"));
        show(result, "pay-result-unpaid");
        assertEquals("0", lastOrder().get("status").getAsString());
        // The server stores the rounded amount 29.8 exactly, which is why the tolerance is 0.
        assertEquals(29.8, lastOrder().get("sfje").getAsDouble(), 0);
        // An unpaid order must not post event 464.
        assertFalse(events.contains(464));
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void payResultIsAskedFromServer() throws Exception {
        // 微信未安装（错误1）：带订单号到结果页，服务器答未支付
        Activity result = placeAndPay(confirm("103"), 1);
        assertEquals(lastOrder().get("tid").getAsString(), ((StorePaymentResultsActivity) result).order_num);
        waitFor(() -> text(result).contains("返回选课 | 继续支付"));
        // 支付宝答已支付：服务器确认后显示成功，通知已购课程刷新
        Activity paid = placeAndPay(confirm("102"), 0);
        waitFor(() -> text(paid).contains("返回首页 | 立即听课"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Event 464 is posted only after the server confirms payment.
        assertTrue(events.contains(464));
        paid.findViewById(R.id.store_payment_result_gohome).performClick();
        // The go-home button on the result page starts MainActivity.
        assertEquals("com.pelrolio.judicial.activity.MainActivity", shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
        // 已购买的课程不能再下单
        assertFalse(text(confirm("102")).contains("件商品"));
        // Confirming an already bought course shows no goods count, only this refusal toast naming
        // the course.
        assertEquals("《物权编第2讲 所有权》已购买，无需重复购买", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void p2MyOrdersTabsPagingPayCancel() throws Exception {
        // One paid order for the paid tab and eleven unpaid ones, so the unpaid tab spans more
        // than one page.
        addOrder("2", "101");
        for (int i = 0; i < 11; i++) addOrder("0", "103");
        // 支付结果页"继续支付"打开我的订单（待支付）
        Activity result = placeAndPay(confirm("102"), 0);
        // The result page's order button opens my orders on the unpaid tab.
        result.findViewById(R.id.store_payment_result_order).performClick();
        Activity orders = next(result);
        assertTrue(orders instanceof MineNewOrderActivity);
        // The first page of the unpaid tab holds 10 rows.
        waitFor(() -> count(orders, 0) == 10);
        show(orders, "my-orders-unpaid");
        String first = texts(list(orders, 0).getChildAt(0));
        // The first row is the newest order, the one just created, with its unpaid status and both
        // delete and pay buttons.
        assertTrue(first, first.matches("订单编号：DD\\d+15 \\| 待支付 \\| 下单时间：.* \\| 民法精讲班 \\| 李明 \\| 共3节课/已选1节课 \\| 物权编第2讲 所有权 \\| ¥9.90 \\| ¥ 9.90 \\| 删除 \\| 去付款 \\| "));
        // 去付款：微信未安装，查询结果为未支付
        click(orders, R.id.tv_paly);
        // Item 1 is WeChat; with it not installed, the app asks the server and reports the order
        // unpaid.
        shadowOf(dialog()).clickOnItem(1);
        waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        // 翻页：第二页3条，再往后没有
        list(orders, 0).scrollBy(0, 100000);
        // Scrolling to the end loads the next page, which brings the list to 13 rows.
        waitFor(() -> count(orders, 0) == 13);
        // The small scroll moves the list off the bottom so the next large scroll reaches the end
        // again and asks for another page, which is empty.
        list(orders, 0).scrollBy(0, 1);
        list(orders, 0).scrollBy(0, 100000);
        waitFor(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        // An empty page leaves the row count unchanged.
        assertEquals(13, count(orders, 0));
        // 删除（取消）第一条订单
        String tid = lastOrder().get("tid").getAsString();
        // The first row must be on screen because click() uses getChildAt(0).
        list(orders, 0).scrollToPosition(0);
        click(orders, R.id.tv_delete);
        // After a cancel the list reloads from page one, so it shows 10 rows again, without the
        // cancelled order.
        waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()) && count(orders, 0) == 10);
        // Cancelling sets the server status to "1" for the newest order.
        assertEquals("1", lastOrder().get("status").getAsString());
        assertFalse(texts(list(orders, 0)).contains(tid));
        // 已支付标签
        ((XViewPager) orders.findViewById(R.id.order_container_new)).setCurrentItem(1);
        // Only the order added with status "2" appears in the paid tab.
        waitFor(() -> count(orders, 1) == 1);
        View paid = list(orders, 1).getChildAt(0);
        assertTrue(texts(paid), texts(paid).matches("订单编号：T3 \\| 下单时间：.* \\| 共3节课/已购1节课 \\| 物权编第1讲 .* \\| 已支付 \\| "));
        // The pay button is disabled on a paid order.
        assertFalse(paid.findViewById(R.id.tv_paly).isEnabled());
    }

    @Test
    public void doubleOrderRefusedAndCancelLastEmptiesList() throws Exception {
        // 支付框取消：去我的订单（待支付）
        Activity pay = confirm("103");
        pay.findViewById(R.id.mine_creat_order).performClick();
        // Dismissing the payment dialog with its negative button still leaves the order created
        // and opens my orders.
        dialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        waitFor(pay::isFinishing);
        Activity orders = next(pay);
        assertTrue(orders instanceof MineNewOrderActivity);
        // The unpaid tab lists two orders: the one just created and one already on the server.
        waitFor(() -> count(orders, 0) == 2);
        // 订单里的课已在另一订单中买过：不能支付
        addOrder("2", "103");
        // A paid order containing course 103 now exists, so paying the unpaid one with the same
        // course is refused.
        click(orders, R.id.tv_paly);
        waitFor(() -> "《物权编第3讲 用益物权》已购买，无需重复购买".equals(ShadowToast.getTextOfLatestToast()));
        // 取消掉全部待支付订单：列表清空，显示空页
        click(orders, R.id.tv_delete);
        // Each cancel removes one row; after the second the adapter reports 0.
        waitFor(() -> count(orders, 0) == 1);
        click(orders, R.id.tv_delete);
        waitFor(() -> count(orders, 0) == 0);
        // An empty unpaid tab shows the empty view with its message.
        assertTrue(orders.findViewById(R.id.empty_data).isShown());
        assertTrue(text(orders).contains("当前没有未支付订单"));
    }
}
