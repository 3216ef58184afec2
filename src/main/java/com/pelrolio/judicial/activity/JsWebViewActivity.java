/*
 * Shows a web page in a WebView, with an optional toolbar, and gives the page's scripts a bridge
 * object named "android". Through that bridge the page can open native detail screens, close the
 * activity or start a purchase. A purchase runs as a chain: buyVip calls initOrder, which posts an
 * order, keeps the returned number in orderNo and shows a pay dialog. The chosen method then goes
 * through initOrderPay to doAliPay or doWeChatPay, and on success loadResult checks payment for
 * orderNo and reloads the start URL. The url field is shared too: it decides which links stay in
 * the view and is reloaded after payment.
 */
package com.pelrolio.judicial.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.AppApplication;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.entity.RequestLsxyOrderIdEntity;
import com.pelrolio.app.entity.RequestLsxyOrderPayEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.CollectionUtil;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.app.utils.JumpToTianMaoUtils;
import com.pelrolio.app.widgets.ProgressWebView;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.OrderInfoBeen;
import com.pelrolio.judicial.entity.OrderPayBeen;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.pay.alipay.Alipay;
import com.pelrolio.library.pay.wechatPay.WXPay;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.library.widgets.Dialog;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.luojilab.router.facade.annotation.RouteNode;

import java.util.ArrayList;
import java.util.List;

@RouteNode(path = "/JsWebViewActivity", desc = "通用jswebview")
public class JsWebViewActivity extends BaseActivity implements View.OnClickListener, ProgressWebView.ReceivedTitleListener {
    /**
     * Keys for the extras read in getBundleExtras; SHOW_TOOLBAR carries a string, "1" or "2", not
     * a boolean.
     */
    public static String TITLE="title";
    public static String URL="url";
    public static String SHOW_TOOLBAR="show_toolbar";
    private ProgressWebView mWebView;
    private String title;
    private String url;
    /**
     * Stays true unless the extra is exactly "2"; it also controls back-button handling in onClick
     * and title updates in receivedTitle.
     */
    private boolean showToolbar=true;
    /**
     * Set only when order creation returns a non-empty number and read later by both payment
     * success callbacks, so a newer order replaces it.
     */
    private  String orderNo;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_webview;
    }


    @Override
    protected void getBundleExtras(Bundle bundle) {
        // No defaults are applied here; a missing extra leaves title or url null, and url is
        // passed straight to loadUrl and used as the host reference for link handling.
        title=bundle.getString(TITLE);
        url=bundle.getString(URL);
        String isShowToolBarStr=bundle.getString(SHOW_TOOLBAR);
        // Empty or "1" shows the toolbar and "2" hides it; any other value falls through and keeps
        // the initializer's true.
        if (TextUtils.isEmpty(isShowToolBarStr)){
            showToolbar = true;
        }else {
            if (TextUtils.equals(isShowToolBarStr, "1")){
                showToolbar=true;
            }else if (TextUtils.equals(isShowToolBarStr, "2")){
                showToolbar=false;

            }
        }
    }

    @Override
    protected void initViewsAndEvents() {
        if (showToolbar){
            mToolbar.setBackgroundColor(getResources().getColor(R.color.title_bg_new));
            setTitle(title);
        }else {
            mToolbar.setVisibility(View.GONE);

        }
        mWebView = (ProgressWebView) findViewById(R.id.my_webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//开启javascript
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置 缓存模式
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
        // Page scripts reach this object as window.android; only methods marked
        // @JavascriptInterface are exposed. Those calls arrive on a WebView background thread, not
        // the UI thread.
        mWebView.addJavascriptInterface(new JavaScriptinterface(mContext), "android");
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Links whose scheme is not http or https, such as tel: or mailto:, are handed
                    // to another app with ACTION_VIEW. The activity start throws when no app can
                    // handle the scheme.
                    if (!url.startsWith("http") && !url.startsWith("https")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    // Returning false lets the WebView try to load the link itself.
                    return false;
                }
                String startUrl = JsWebViewActivity.this.url;
                // Links to another host open outside the app. For example, with a start page on
                // host a, a link to host a loads here and a link to host b goes to an external
                // viewer. When the start URL is null, every http link loads in place.
                if (startUrl != null && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(startUrl).getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        Log.e(TAG_LOG, "无法打开外部链接");
                    }
                    return true;
                }
                // Same-host links load in this view, and returning true stops the WebView from
                // handling the link a second time.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(url);
        //设置返回监听
        findViewById(R.id.ib_leftbtn).setOnClickListener(this);
        // Page titles then reach receivedTitle, which replaces the extras title while the toolbar
        // is shown.
        mWebView.setReceivedTitleListener(this);
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.my_webview);
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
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

    @Override
    public void onClick(View v) {
        // Only the toolbar back button is handled; when the toolbar is hidden the click does
        // nothing, leaving the page or a bridge finish() call to close the screen.
        switch (v.getId()) {
            case R.id.ib_leftbtn:
                if (showToolbar){
                    // Steps back through the WebView history first and closes the activity only
                    // when no history is left.
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();// 返回前一个页面
                    } else {
                        finish();
                    }
                }

                break;
        }
    }

    @Override
    public void receivedTitle(String mTitle) {
        if (showToolbar){
            setTitle(mTitle);
        }

    }

    /**
     * Downloads are not saved in the app; the URL is passed to an external viewer, and the user
     * agent, disposition, mime type and length are ignored.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        }
    }

    private class JavaScriptinterface {
        Context context;

        private JavaScriptinterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void JumpToTianmao(String urlStr) {
            // Passes the page's URL string along with the literal "-1".
            JumpToTianMaoUtils.totaoBao(mContext, "-1", urlStr);
        }
        //商品购买
        @JavascriptInterface
        public void buyVip(String productId,String price) {
            // Price comes from the page as a string and goes unchanged into both the order JSON
            // and the pay dialog.
            initOrder(productId,price);
        }

        @JavascriptInterface
        public void finish() {
            // Bridge calls run off the UI thread, so closing the activity is posted to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JsWebViewActivity.this.finish();
                }
            });
        }

        /**
         * All four collection-detail methods open CollectionWebViewActivity with the given id;
         * they differ only in the CollectionUtil page type they send.
         */
        @JavascriptInterface
        public void intentToSentimentDetail(String mId) {
            Bundle bundle = new Bundle();
            bundle.putString(CollectionWebViewActivity.PAGE_TYPE, CollectionUtil.GW);
            bundle.putString(CollectionWebViewActivity.PAGE_ID, mId);
            readyGo(CollectionWebViewActivity.class, bundle);
        }

        @JavascriptInterface
        public void intentToQuestionDetail(String mId) {
            Bundle bundle = new Bundle();
            bundle.putString(CollectionWebViewActivity.PAGE_TYPE, CollectionUtil.WT);
            bundle.putString(CollectionWebViewActivity.PAGE_ID, mId);
            readyGo(CollectionWebViewActivity.class, bundle);
        }

        @JavascriptInterface
        public void intentToPractisingLifeDetail(String mId) {
            Bundle bundle = new Bundle();
            bundle.putString(CollectionWebViewActivity.PAGE_TYPE, CollectionUtil.SXE);
            bundle.putString(CollectionWebViewActivity.PAGE_ID, mId);
            readyGo(CollectionWebViewActivity.class, bundle);
        }
        //日志
        @JavascriptInterface
        public void intentToDiaryDetail(String mId) {
            Bundle bundle = new Bundle();
            bundle.putString(CollectionWebViewActivity.PAGE_TYPE, CollectionUtil.SX);
            bundle.putString(CollectionWebViewActivity.PAGE_ID, mId);
            readyGo(CollectionWebViewActivity.class, bundle);
        }

        //课程
        @JavascriptInterface
        public void intentToClassDetail(String mId, String phaseId) {
            // Opens the player component through the router by URI; class_type "1" marks a class
            // with teacher and phase ids, while the training-camp method below uses "2" with a
            // course id.
            Bundle bundle = new Bundle();
            bundle.putString("class_type", "1");
            bundle.putString("teacherId", mId);
            bundle.putString("phaseId", phaseId);
            UIRouter.getInstance().openUri(mContext, "DDComp://media/LsxyPlayerNew", bundle);
        }

        //训练营
        @JavascriptInterface
        public void intentToTrainingCampDetail(String courseId) {
            Bundle bundle = new Bundle();
            bundle.putString("class_type", "2");
            bundle.putString("course_id", courseId);
            UIRouter.getInstance().openUri(mContext, "DDComp://media/LsxyPlayerNew", bundle);
        }

        //思考
        @JavascriptInterface
        public void intentToThinkingDetail(String mId) {
            // Needs a non-empty user id; without one the page gets only a toast asking the user to
            // log in. The debate method below uses the same check.
            if (!TextUtils.isEmpty(AppApplication.getInstance().getUserId_2())) {
                Bundle bundle = new Bundle();
                bundle.putString(ThinkingDetailActivity.THINKING_ID, mId);
                readyGo(ThinkingDetailActivity.class, bundle);
            } else {
                showToast("需登录后使用");
            }
        }

        //辩论
        @JavascriptInterface
        public void intentToDebateDetail(String mId) {
            if (!TextUtils.isEmpty(AppApplication.getInstance().getUserId_2())) {
                Bundle bundle = new Bundle();
                bundle.putString(DebateDetailActivity.DEBATE_ID, mId);
                readyGo(DebateDetailActivity.class, bundle);
            } else {
                showToast("需登录后使用");
            }
        }

    }

    private void initOrder(final String productId,final String price){
        List<RequestLsxyOrderIdEntity> orderIdList = new ArrayList<>();
        // The order holds a single entry made of the product id and the literal "1".
        RequestLsxyOrderIdEntity beanOne = new RequestLsxyOrderIdEntity(productId, "1");
        orderIdList.add(beanOne);
        RequestLsxyOrderPayEntity lsxyOrderPayEntity = new RequestLsxyOrderPayEntity(AppApplication.getInstance().getUserId_2(), orderIdList);
        String paramsJson = GsonUtils.getJson(lsxyOrderPayEntity);
        // Drops the closing brace of the Gson output and appends three more fields, which relies
        // on the output ending in "}". For example, {"u":"7"} with price 9.9 becomes
        // {"u":"7","source":"1","ly":"留言","allActuallyPaid":"9.9"}. The price is pasted in
        // unescaped.
        String reqJson = paramsJson.substring(0,paramsJson.length()-1);
        String  orderJson =reqJson+",\"source\":\"1\",\"ly\":\"留言\",\"allActuallyPaid\":\""+price+"\"}";
        Log.e(TAG_LOG, orderJson);
        // The finished JSON is sent as the single "data" parameter, and the response is parsed
        // into OrderInfoBeen.
        HttpClient client = new HttpClient.Builder()
                .tag("order")
                .url("api/sp/order/spOrders/anon/toPayment")
                .params("data", orderJson)
                .bodyType(3, new TypeToken<OrderInfoBeen>() {
                }.getType())
                .build();
        client.post(mContext, new OnResultListener<OrderInfoBeen>() {
            @Override
            public void onSuccess(OrderInfoBeen result) {
                if (CommonUtils.isSuccess(result.getCode())
                    ) {
                    OrderInfoBeen.DataBean mData = result.getData();
                    // A successful response without an order number ends the flow with no dialog
                    // and no message.
                    if (!TextUtils.isEmpty(mData.getOrderNo())) {
                        orderNo=mData.getOrderNo();
                        showPayDialog(orderNo,price);

                    }
                } else {
                    showToast(result.getMessage());
                }
            }

            @Override
            public void onError(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }
    //支付弹框
    private void showPayDialog(final String orderNum,String price) {
        // The dialog hands back the label of the chosen method; the two known labels map to pay
        // types "1" and "2", and any other label is ignored.
        Dialog.ShowPayDialog(JsWebViewActivity.this, price, new Dialog.DialogPayClickListener() {
            @Override
            public void confirm(String payType) {
                if ("支付宝".equals(payType)) {
                    Log.e(TAG_LOG, "支付宝支付");

                    initOrderPay(orderNum,"1");
                } else if ("微信".equals(payType)) {
                    Log.e(TAG_LOG, "微信支付");
                    initOrderPay(orderNum,"2");
                }
            }

            @Override
            public void cancle() {

            }
        });
    }
    //支付接口
    private void initOrderPay(String orderNum,String type){
        Log.e(TAG_LOG, "网址是api/sp/pay/anon/pay?orderNo="+orderNum+"&&payType="+type);
        HttpClient client = new HttpClient.Builder()
                .tag("order")
                .url("api/sp/pay/anon/pay?orderNo="+orderNum+"&&payType="+type)
                .bodyType(3, new TypeToken<OrderPayBeen>() {
                }.getType())
                .build();
        client.post(mContext, new OnResultListener<OrderPayBeen>() {
            @Override
            public void onSuccess(OrderPayBeen result) {
                if (CommonUtils.isSuccess(result.getCode())
                    ) {
                    String  payStr= result.getData();
                    // Type "1" sends the returned string to Alipay; any other type sends it to
                    // WeChat Pay as the payment payload.
                    if (TextUtils.equals(type,"1")){
                        doAliPay(payStr);
                    }else {
                        doWeChatPay(payStr);
                    }
                } else {
                    showToast(result.getMessage());
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Transport and server errors here show a generic string resource instead of the
                // message, unlike initOrder.
                showToast(mContext.getString(R.string.common_empty_msg));
            }

            @Override
            public void onFailure(String msg) {
                showToast(mContext.getString(R.string.common_empty_msg));
            }
        });
    }
    private void doWeChatPay(final String payOrderNum) {
        //支付
        String wx_appid = "WX_APP_ID_PLACEHOLDER";
        // Each payment initializes the WeChat SDK again with the app id before calling doPay.
        WXPay.init(getApplicationContext(), wx_appid);
        WXPay.getInstance().doPay(payOrderNum, new WXPay.WXPayResultCallBack() {

            @Override
            public void onSuccess() {
                // Checks the order number held in the orderNo field, not the parameter of this
                // method.
                loadResult(orderNo);
            }

            @Override
            public void onError(int error_code) {
                // Codes 1 to 3 get specific toasts and any other code gets a generic payment-error
                // toast.
                switch (error_code) {
                    case 1:
                        showToast("未安装微信或微信版本过低");
                        break;
                    case 2:
                        showToast("参数错误");
                        break;

                    case 3:
                        showToast("支付失败");
                        break;
                    default:
                        showToast("支付错误");
                        break;
                }
            }

            @Override
            public void onCancel() {
                showToast("支付取消");
            }
        });

    }

    private void doAliPay(final String orderStr) {

        // The Alipay request starts only when doPay() is called on the new object; the order
        // string is the server's payload from initOrderPay.
        new Alipay(this, orderStr, new Alipay.AlipayResultCallBack() {
            @Override
            public void onSuccess() {
                loadResult(orderNo);
            }

            @Override
            public void onDealing() {
                // A payment still being processed only shows a toast; loadResult is not called, so
                // the page is not reloaded.
                showToast("支付处理中...");
            }

            @Override
            public void onError(int error_code) {
                switch (error_code) {
                    case 1:
                        showToast("支付失败:支付结果解析错误");
                        break;
                    case 2:
                        showToast("付错误:支付码支付失败");
                        break;
                    case 3:
                        showToast("支付失败:网络连接错误");
                        break;
                    default:
                        showToast("支付错误");
                }
            }

            @Override
            public void onCancel() {
                showToast("支付取消");
            }
        }).doPay();

    }

    /**
     * Asks the server whether the order was paid; reloading happens only when the server confirms
     * payment, so a client-side success alone does not refresh the page.
     */
    private void loadResult(String orderNum) {
        HttpClient client = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/sp/pay/anon/payquery")
                .params("orderNo", orderNum)
                .bodyType(3, new TypeToken<BaseResultEntity>() {
                }.getType())
                .build();
        client.post(mContext, new OnResultListener<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity result) {
                // A null result shows nothing at all; a non-success code shows the server's
                // message.
                if (null != result && CommonUtils.isSuccess(result.getCode())) {
                    showToast("支付成功");
                    // Reloads the original start URL, not the page being viewed, which also resets
                    // the WebView's current page.
                    mWebView.loadUrl(url);
                } else if (null != result) {
                    showToast(result.getMessage());
                }
            }

            @Override
            public void onError(int code, String msg) {
                showToast("支付失败");
            }

            @Override
            public void onFailure(String msg) {
                showToast("支付失败");
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the activity is destroyed before initViewsAndEvents
        // created the view.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }
}
