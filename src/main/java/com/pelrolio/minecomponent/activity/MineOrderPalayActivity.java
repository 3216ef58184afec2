/*
 * Shows a checkout confirmation screen for a shopping cart and takes it through order creation and
 * payment. The cart JSON from the launching bundle is posted to a validation endpoint. The
 * returned product list fills the RecyclerView, and each product's yhj is summed into priceAll,
 * which getPriceString formats for both the labels and the order request. Tapping the create-order
 * view disables it and posts the cart JSON, extended with source, message and total fields; a
 * returned order number opens a pay dialog. The chosen method fetches pay data for that order
 * number and passes it to the Alipay or WeChat pay helper, whose callbacks open a result screen
 * and finish this activity.
 */
package com.pelrolio.minecomponent.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.analytics.android.api.Currency;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.analytics.android.api.PurchaseEvent;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.entity.UserInfoEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.SerializeUtils;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.pay.alipay.Alipay;
import com.pelrolio.library.pay.wechatPay.WXPay;
import com.pelrolio.library.utils.ToastUtils;
import com.pelrolio.library.widgets.Dialog;
import com.pelrolio.minecomponent.R;
import com.pelrolio.minecomponent.adapter.MinePalyOrederAdapter;
import com.pelrolio.minecomponent.been.OrderInfoBeen;
import com.pelrolio.minecomponent.been.OrderMessageAnswerBeen;
import com.pelrolio.minecomponent.been.OrderPayBeen;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.luojilab.router.facade.annotation.RouteNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RouteNode(path = "/orderpalay", desc = "支付模式")
public class MineOrderPalayActivity extends BaseActivity {
    private RelativeLayout mPrentLine;
    private RecyclerView mRecyclerView;
    /**
     * The same list instance is handed to the adapter, so it is refilled in place rather than
     * replaced. After a successful payment it also supplies one analytics purchase event per
     * product.
     */
    private List<OrderMessageAnswerBeen.DataBean.ProductListBean> mAnswerList = new ArrayList<>();
    private MinePalyOrederAdapter adapter;
    private TextView mOrderId, mGoodsMuber, mGoodsPrice;
    private TextView creatorder;
    private UserInfoEntity infoEntity;
    /**
     * Raw cart JSON from the launch bundle. initOrder drops its last character and appends fields,
     * so it is expected to end with the closing brace of a JSON object.
     */
    private String items_id_json;
    /**
     * Order number returned by toPayment. It is used in the pay request URL and passed to the
     * result screen.
     */
    private String mGoodesCode;
    private TextView mPriceAll;
    /**
     * Sum of yhj over the last validated product list. It is reset before each summation, so a
     * reload replaces the total instead of adding to it.
     */
    private double priceAll = 0.00;
    private String userId;
    //支付保留两位小数
    private String money;


    @Override
    protected void getBundleExtras(Bundle extras) {
        // Read once here; when it is empty, neither the product load nor order creation is
        // attempted.
        items_id_json = extras.getString("items_id");
    }

    @Override
    protected void initViewsAndEvents() {
        textViewTitle.setText("订单确认");
        textViewTitle.setTextColor(Color.WHITE);
        rightText.setTextColor(Color.WHITE);
        rightText.setVisibility(View.VISIBLE);
        mPrentLine = (RelativeLayout) findViewById(R.id.mine_part_line);
        mRecyclerView = (RecyclerView) findViewById(R.id.mine_order_recycle);
        mOrderId = (TextView) findViewById(R.id.mine_orderid);
        mGoodsMuber = (TextView) findViewById(R.id.mine_goods_numb);
        mGoodsPrice = (TextView) findViewById(R.id.mine_goods_price);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MinePalyOrederAdapter(MineOrderPalayActivity.this, mAnswerList);
        mRecyclerView.setAdapter(adapter);
        creatorder = (TextView) findViewById(R.id.mine_creat_order);
        mPriceAll = (TextView) findViewById(R.id.mine_price_all);
        // The loading/error target view is also this area, so tapping it after a failed load
        // re-requests the list with the same cart JSON.
        mPrentLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListData(items_id_json);

            }
        });
        creatorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request so repeated taps cannot submit duplicate orders.
                // Each failure path in initOrder and initOrderPay turns it back on.
                creatorder.setEnabled(false);
                initOrder();
            }
        });

        // Shows the stored account name as the buying account; without a stored user the label
        // keeps its layout text.
        infoEntity = SerializeUtils.getInfoEntity(MineOrderPalayActivity.this);
        if (infoEntity != null) {
            String phoneNomber = infoEntity.getUserName();
            mOrderId.setText("购买账号：" + phoneNomber);
        }

        if (!TextUtils.isEmpty(items_id_json)) {
            getListData(items_id_json);
        } else {
            ToastUtils.showShortToast(mContext, "获取订单信息异常，请重新购买");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_orderpalayactivity;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // Loading and error views cover mine_part_line, the same view whose click listener retries
        // getListData.
        return findViewById(R.id.mine_part_line);
    }

    /**
     * The cart JSON is sent as the data parameter. Only a result with code "1", non-null data and
     * a non-null product list changes the screen; any other successful response either toasts the
     * server message or, when null, just hides the loading view.
     */
    private void getListData(String mOrderMessageBeen) {
        showLoading("", true);
        System.out.println("现在的json是：" + mOrderMessageBeen);
        HttpClient httpClient = new HttpClient.Builder()
                .tag("order")
                .url("api/sp/product/spProduct/anon/validateShoppingCart")
                .params("data", mOrderMessageBeen)
                .bodyType(3, new TypeToken<OrderMessageAnswerBeen>() {
                }.getType())
                .build();
        httpClient.post(this, new OnResultListener<OrderMessageAnswerBeen>() {
            @Override
            public void onSuccess(OrderMessageAnswerBeen result) {
                hideLoading();
                if (result != null) {
                    if (TextUtils.equals(result.getCode(), "1")) {
                        OrderMessageAnswerBeen.DataBean data = result.getData();
                        if (data != null) {
                            List<OrderMessageAnswerBeen.DataBean.ProductListBean> productList = data.getProductList();
                            if (productList != null) {
                                // clear then addAll keeps the adapter's list reference valid, so
                                // notifyDataSetChanged below is enough to redraw.
                                if (mAnswerList.size() != 0) {
                                    mAnswerList.clear();
                                }
                                mAnswerList.addAll(productList);
                                // Example: products with yhj 12.5 and 3 give priceAll 15.5, shown
                                // as "共2件商品", "总计:¥15.50" and "¥15.50".
                                priceAll = 0.00;
                                for (int i = 0; i < productList.size(); i++) {
                                    double yhj = productList.get(i).getYhj();
                                    priceAll += yhj;
                                }
                                mGoodsMuber.setText("共" + productList.size() + "件商品");
                                money = getPriceString();
                                mGoodsPrice.setText("总计:¥" + money);
                                mPriceAll.setText("¥" + money);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    } else {
                        ToastUtils.showLongToast(mContext, result.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                hideLoading();
                showError(message);
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                showError(message);
            }
        });
    }

    /**
     * Formats priceAll with two decimals under Locale.US so the separator is a dot whatever the
     * device locale. The result is split at the dot: a fraction part of two characters such as
     * ".5" gets a trailing "0", and a string with no dot gets ".00". For example, 15.5 formats to
     * "15.50" and 0 to "0.00".
     */
    @NonNull
    private String getPriceString() {
        String money = String.format(Locale.US, "%.2f", priceAll);
        if (money.contains(".")) {
            int index = money.indexOf(".");
            String max = money.substring(0, index);
            String min = money.substring(index, money.length());
            if (min.length() == 2) {
                money = max + min + "0";
            } else {
                money = max + min;
            }
        } else {
            money = money + ".00";
        }
        return money;
    }


    /**
     * An empty cart JSON re-enables the button and stops before any request. Otherwise the order
     * body is built from the cart JSON and the current total.
     */
    private void initOrder() {
        if (TextUtils.isEmpty(items_id_json)) {
            ToastUtils.showShortToast(mContext, "获取订单信息异常，请重新购买");
            creatorder.setEnabled(true);
            return;
        }
        // Example: a cart JSON of {"a":1} becomes
        // {"a":1,"source":"1","ly":"留言","allActuallyPaid":"15.50"} when the total is 15.5. The
        // total is re-formatted from priceAll at this moment, so it matches the last loaded list.
        String order = items_id_json.substring(0, items_id_json.length() - 1) + ",\"source\":\"" + "1\",\"ly\":\"" + "留言\",\"allActuallyPaid\":\"" + getPriceString() + "\"}";
        System.out.println("当前的been是====" + order);
        HttpClient httpClient = new HttpClient.Builder()
                .tag("order")
                .url("api/sp/order/spOrders/anon/toPayment")
                .params("data", order)
                .bodyType(3, new TypeToken<OrderInfoBeen>() {
                }.getType())
                .build();
        httpClient.post(MineOrderPalayActivity.this, new OnResultListener<OrderInfoBeen>() {
            @Override
            public void onSuccess(OrderInfoBeen result) {
                if (result != null) {
                    // The button stays disabled while a usable order number is being checked. It
                    // is re-enabled only on the paths that end without reaching initPaly.
                    creatorder.setEnabled(false);
                    if (TextUtils.equals(result.getCode(), "1")) {
                        OrderInfoBeen.DataBean mgoodesCode = result.getData();
                        if (mgoodesCode != null) {
                            mGoodesCode = mgoodesCode.getOrderNo();
                            if (mGoodesCode == null) {
                                creatorder.setEnabled(true);
                            } else {
                                // A non-null order number is required before payment. It stays in
                                // mGoodesCode for initOrderPay and the result screen.
                                initPaly();
                            }
                        } else {
                            creatorder.setEnabled(true);
                        }
                    } else {
                        creatorder.setEnabled(true);
                        if (result != null) {
                            String message = result.getMessage();
                            if (message != null) {
                                ToastUtils.showLongToast(mContext, message);
                            }
                        }
                    }
                } else {
                    creatorder.setEnabled(true);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Network-level errors toast the message when there is one and re-enable the
                // button so the order can be retried.
                if (message != null) {
                    ToastUtils.showLongToast(mContext, message);
                }
                creatorder.setEnabled(true);
            }

            @Override
            public void onFailure(String message) {
                if (message != null) {
                    ToastUtils.showLongToast(mContext, message);
                }
                creatorder.setEnabled(true);
            }
        });
    }

    /**
     * The pay dialog shows the formatted total. Its confirm text selects payType "1" for 支付宝 or
     * "2" for 微信; any other text does nothing and leaves the dialog flow there.
     */
    private void initPaly() {
        Dialog.ShowPayDialog(MineOrderPalayActivity.this, getPriceString(), new Dialog.DialogPayClickListener() {
            @Override
            public void confirm(String result) {
                if ("支付宝".equals(result)) {
                    System.out.println("支付宝支付");
                    initOrderPay("1");
                } else if ("微信".equals(result)) {
                    System.out.println("微信支付");
                    initOrderPay("2");
                }
            }

            @Override
            public void cancle() {
                Bundle bundle = new Bundle();
                bundle.putString("type", "fail");
                // Cancelling payment opens the order list with type "fail" and closes this screen,
                // so the button is not re-enabled here.
                UIRouter.getInstance().openUri(MineOrderPalayActivity.this, "DDComp://mine/newOrderActivity", bundle);
                finish();
            }
        });
    }

    /**
     * The order number and pay type travel only as query parameters; no data parameter is added.
     * With code "1", the data string goes to doAliPay when type is "1" and to doWeChatPay for any
     * other type.
     */
    private void initOrderPay(String type) {
        System.out.println("网址是api/sp/pay/anon/pay?orderNo=" + mGoodesCode + "&&payType=" + type);
        HttpClient httpClient = new HttpClient.Builder()
                .tag("order")
                .url("api/sp/pay/anon/pay?orderNo=" + mGoodesCode + "&&payType=" + type)
                .bodyType(3, new TypeToken<OrderPayBeen>() {
                }.getType())
                .build();
        httpClient.post(MineOrderPalayActivity.this, new OnResultListener<OrderPayBeen>() {
            @Override
            public void onSuccess(OrderPayBeen result) {
                if (result != null) {
                    String code = result.getCode();
                    System.out.println("阿里支付的订单号码" + code);
                    if (TextUtils.equals(code, "1")) {
                        String payData = result.getData();
                        if (TextUtils.equals(type, "1")) {
                            doAliPay(payData);
                        } else {
                            doWeChatPay(payData);
                        }
                    } else {
                        // A rejected pay request re-enables the create button and toasts the
                        // server message, falling back to the common empty-message string when
                        // none is sent.
                        creatorder.setEnabled(true);
                        String message = result.getMessage();
                        ToastUtils.showLongToast(mContext, message != null ? message : mContext.getString(R.string.common_empty_msg));
                    }
                } else {
                    creatorder.setEnabled(true);
                    ToastUtils.showLongToast(mContext, mContext.getString(R.string.common_empty_msg));
                }
            }

            @Override
            public void onError(int code, String message) {
                // Transport errors show the shared empty-message error view rather than the
                // message passed in.
                showError(mContext.getString(R.string.common_empty_msg));
            }

            @Override
            public void onFailure(String message) {
                showError(mContext.getString(R.string.common_empty_msg));
            }
        });
    }

    /**
     * The WeChat helper is initialised with the app id before each pay call, and the server's pay
     * data string is handed over unchanged.
     */
    private void doWeChatPay(String orderEntity) {
        String wx_appid = "YOUR_WECHAT_APP_ID";
        WXPay.init(getApplicationContext(), wx_appid);
        WXPay.getInstance().doPay(orderEntity, new WXPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                // One purchase event per listed product, using its id, name, yhj price, type, CNY
                // and a count of 1, is sent before leaving for the result screen.
                for (int i = 0; i < mAnswerList.size(); i++) {
                    PurchaseEvent pEvent = new PurchaseEvent(mAnswerList.get(i).getId(),
                            mAnswerList.get(i).getName(),
                            mAnswerList.get(i).getYhj(),
                            true,
                            Currency.CNY,
                            mAnswerList.get(i).getType(),
                            1);
                    JAnalyticsInterface.onEvent(mContext, pEvent);
                }
                gotoPayResultActivity(mGoodesCode);
            }

            @Override
            public void onError(int error_code) {
                // Error codes 1, 2 and 3 all open the result screen with the order number; any
                // other code falls through the switch and leaves this activity open.
                switch (error_code) {
                    case 1:
                        gotoPayResultActivity(mGoodesCode);
                        break;
                    case 2:
                        gotoPayResultActivity(mGoodesCode);
                        break;
                    case 3:
                        gotoPayResultActivity(mGoodesCode);
                        break;

                }
            }

            @Override
            public void onCancel() {
                // On cancel the result screen receives the marker "canclePay" under order_num
                // instead of an order number.
                gotoPayResultActivity("canclePay");
            }
        });
    }

    private void doAliPay(String orderEntity) {
        new Alipay(MineOrderPalayActivity.this, orderEntity,
                new Alipay.AlipayResultCallBack() {
                    @Override
                    public void onSuccess() {
                        // Same per-product purchase events as the WeChat success path; a 支付成功
                        // toast follows.
                        for (int i = 0; i < mAnswerList.size(); i++) {
                            PurchaseEvent pEvent = new PurchaseEvent(mAnswerList.get(i).getId(),
                                    mAnswerList.get(i).getName(),
                                    mAnswerList.get(i).getYhj(),
                                    true,
                                    Currency.CNY,
                                    mAnswerList.get(i).getType(),
                                    1);
                            JAnalyticsInterface.onEvent(mContext, pEvent);
                        }
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                        gotoPayResultActivity(mGoodesCode);
                    }

                    @Override
                    public void onDealing() {
                        // A pending Alipay result also goes to the result screen with the order
                        // number, after a processing toast.
                        Toast.makeText(mContext, "支付处理中...", Toast.LENGTH_SHORT).show();
                        gotoPayResultActivity(mGoodesCode);
                    }

                    @Override
                    public void onError(int error_code) {
                        // Every error code, including the default case, opens the result screen
                        // with the order number. Only code 1 first shows the result-parsing
                        // failure toast.
                        switch (error_code) {
                            case 1:
                                Toast.makeText(mContext, "支付失败:支付结果解析错误", Toast.LENGTH_SHORT).show();
                                gotoPayResultActivity(mGoodesCode);
                                break;
                            case 2:
                                gotoPayResultActivity(mGoodesCode);
                                break;
                            case 3:
                                gotoPayResultActivity(mGoodesCode);
                                break;
                            default:
                                gotoPayResultActivity(mGoodesCode);
                        }

                    }

                    @Override
                    public void onCancel() {
                        // As with WeChat, cancellation passes the "canclePay" marker instead of
                        // the order number.
                        gotoPayResultActivity("canclePay");
                    }
                }).doPay();
    }


    /**
     * 前往支付结果返回页面
     */
    private void gotoPayResultActivity(String orderNum) {
        // The order number, or the cancel marker, goes under the key order_num. Calling finish
        // keeps the back button from returning to this checkout screen after a payment attempt.
        Bundle bundle = new Bundle();
        bundle.putString("order_num", orderNum);
        UIRouter.getInstance().openUri(this, "DDComp://store/storePaymentResultsActivity", bundle);
        finish();
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Registers this activity with the event bus, although onEventComming ignores every event
        // it receives.
        return true;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }
}
