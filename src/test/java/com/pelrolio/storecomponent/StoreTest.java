/*
 * Tests the store's commodity detail page and shopping cart, and holds helpers that OrderTest also
 * imports. route opens a page the way other modules do, through the UIRouter, and builds the
 * activity that the router started. laidOut forces a layout so RecyclerView rows can be read right
 * after data changes. The cart tests rely on cart contents persisting locally between activity
 * instances, since a second cart activity sees what the first one left.
 */
package com.pelrolio.storecomponent;

import static com.pelrolio.judicial.AppStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.pelrolio.storecomponent.activity.StoreCartActivity;
import com.pelrolio.storecomponent.activity.StoreCommodityDetailActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * NATIVE graphics mode is kept as in the other screen tests so show() can render pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreTest {

    @Before
    public void setUp() {
        serve();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Up to 200 passes of 25 ms sleep plus a main-looper drain, then a final assert. OrderTest
     * imports this static version.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** 像调用方那样走路由 DDComp://host/path（Bundle 为 kv 成对的字符串），返回打开的页面 */
    public static Activity route(String uri, String... kv) throws Exception {
        // Arguments are read in key/value pairs: ("id", "201") becomes one string entry. An odd
        // count throws on the missing value.
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        // The router must accept the URI; the URI is the assertion message if it does not.
        assertTrue(uri, UIRouter.getInstance().openUri(RuntimeEnvironment.getApplication(), uri, b));
        // The router only starts an intent on the application. The activity is built here from
        // that intent's class name with the same intent, so its extras reach onCreate.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** 立即按当前大小重排列表，返回它 */
    public static RecyclerView laidOut(RecyclerView rv) {
        // Measures exactly at the current size and lays out in place, so the adapter's rows are
        // created or rebound at once.
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv;
    }

    /** 按媒体页"配套图书"的方式打开商品详情，等加载完 */
    private static Activity detail(String id) throws Exception {
        // Opens the detail page with the commodity id as a string extra. It waits until either a
        // price sign or the not-found text appears.
        Activity a = route("DDComp://store/storeCommodityDetail", "id", id);
        assertTrue(a instanceof StoreCommodityDetailActivity);
        waitFor(() -> texts(a.getWindow().getDecorView()).matches(".*(¥|内容不存在或已下架).*"));
        return a;
    }

    private static View row(Activity cart, int i) {
        // Returns null when the list has no row at index i, which the delete check relies on.
        return laidOut(cart.findViewById(R.id.store_cart_recycle)).getChildAt(i);
    }

    /**
     * Child 0 of the quantity view is the minus button and child 2 the plus button, with the count
     * between them.
     */
    private static void step(View row, int child) {
        ((ViewGroup) row.findViewById(R.id.quantityView_count)).getChildAt(child).performClick();
    }

    private static String money(Activity cart) {
        return ((TextView) cart.findViewById(R.id.store_cart_money)).getText().toString();
    }

    @Test
    public void p3DetailAddToCartThenCartList() throws Exception {
        // Adding twice from the detail page gives one cart row with quantity 2, not two rows.
        Activity d = detail("201");
        assertTrue(texts(d.getWindow().getDecorView()).contains("法考主观题配套讲义 | ¥58.0"));
        show(d, "store-detail");
        d.findViewById(R.id.store_detail_add).performClick();
        d.findViewById(R.id.store_detail_add).performClick();
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.store_detail_cart).performClick();
        Activity cart = next(d);
        assertTrue(cart instanceof StoreCartActivity);
        assertEquals(1, laidOut(cart.findViewById(R.id.store_cart_recycle)).getAdapter().getItemCount());
        assertTrue(texts(row(cart, 0)).contains("法考主观题配套讲义 | 主观题课程配套讲义，全彩印刷，包邮 | 58.0 | － | 2 | ＋ | 优惠券 | 不使用优惠券"));
        // The total counts only checked rows, so it stays at 0 until the checkbox is ticked: 58 ×
        // 2 = 116, and after plus, 58 × 3 = 174.
        assertEquals("合计：¥0.00", money(cart));
        row(cart, 0).findViewById(R.id.checkbox).performClick();
        assertEquals("合计：¥116.00", money(cart));
        step(row(cart, 0), 2);
        assertEquals("合计：¥174.00", money(cart));
        row(cart, 0).findViewById(R.id.ll_special_offers).performClick();
        // Choosing coupon item 0 changes the row's coupon label; the total is checked again only
        // on the reopened cart.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertTrue(texts(row(cart, 0)).contains("| 3 | ＋ | 优惠券 | 满50减5"));
        show(cart, "store-cart");
        // 购物车存在本地：重新打开仍在，删除选中后为空
        Activity again = Robolectric.buildActivity(StoreCartActivity.class).setup().get();
        // A new cart activity shows the same row, quantity and coupon, which shows the cart is
        // stored locally.
        assertTrue(texts(row(again, 0)).contains("| 3 | ＋ | 优惠券 | 满50减5"));
        assertEquals("合计：¥174.00", money(again));
        // Deleting removes the checked row, leaving no rows, the empty view and a zero total.
        again.findViewById(R.id.store_cart_delete).performClick();
        assertNull(row(again, 0));
        assertTrue(again.findViewById(R.id.store_cart_empty).isShown());
        assertEquals("合计：¥0.00", money(again));
    }

    @Test
    public void cartRulesLiveAloneLimitsAndMissingProduct() throws Exception {
        // Row 0 is 201 at 58 and row 1 is 301 at 199. 301 is the live course that cannot be bought
        // with others.
        detail("201").findViewById(R.id.store_detail_add).performClick();
        detail("301").findViewById(R.id.store_detail_add).performClick();
        Activity cart = Robolectric.buildActivity(StoreCartActivity.class).setup().get();
        row(cart, 0).findViewById(R.id.checkbox).performClick();
        assertEquals("合计：¥58.00", money(cart));
        // 直播课不能与其他商品合买：勾选直播课时取消其他商品，反之亦然
        row(cart, 1).findViewById(R.id.checkbox).performClick();
        // Checking the live course unchecks the other row, so the total becomes 199 alone.
        assertEquals("直播课程不可以与其他合买", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) row(cart, 0).findViewById(R.id.checkbox)).isChecked());
        assertEquals("合计：¥199.00", money(cart));
        // Checking the ordinary item again unchecks the live course, with a different toast.
        row(cart, 0).findViewById(R.id.checkbox).performClick();
        assertEquals("面授/直播课程不可以与其他合买", ShadowToast.getTextOfLatestToast());
        assertEquals("合计：¥58.00", money(cart));
        // 数量不能减到1以下
        step(row(cart, 0), 0);
        // Minus at quantity 1 is refused with the 1-to-99 toast, and the count stays 1.
        assertEquals("购买数量需在1到99之间", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(row(cart, 0)).contains("| 1 |"));
        // 不存在的商品：错误页
        assertFalse(detail("999").findViewById(R.id.store_detail_add).isShown());
    }
}
