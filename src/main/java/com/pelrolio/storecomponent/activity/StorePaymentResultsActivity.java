/*
 * Shows the outcome of a payment for the order number that the router injects into order_num. With
 * a usable number, it posts the number to a pay-query endpoint. The reply switches the icon and
 * both button labels between a success state and a failure state. Without one, it shows the
 * failure state at once. The button labels also serve as state: onClick reads their text to decide
 * whether to open another screen before finishing. A successful query also posts a purchase event
 * on the default EventBus.
 */
package com.pelrolio.storecomponent.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.storecomponent.R;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.luojilab.router.facade.annotation.Autowired;
import com.luojilab.router.facade.annotation.RouteNode;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe:支付结果页
 */
@RouteNode(path = "/storePaymentResultsActivity", desc = "支付结果")
public class StorePaymentResultsActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.store_activity_payment_result;
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.store_payment_result_p);
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
    }

    private ImageView resultImg;
    private TextView goHome, goOrder;

    @Autowired
    public String order_num;

    private void initView() {
        mToolbar.setVisibility(View.GONE);
        resultImg = (ImageView) findViewById(R.id.store_result_img);
        goHome = (TextView) findViewById(R.id.store_payment_result_gohome);
        goOrder = (TextView) findViewById(R.id.store_payment_result_order);
        goHome.setOnClickListener(this);
        goOrder.setOnClickListener(this);
        // The injected order_num decides the path. An empty value or the literal "canclePay" skips
        // the network query and shows the failure labels directly.
        if (!TextUtils.isEmpty(order_num) && !TextUtils.equals(order_num, "canclePay")) {
            initData(order_num);
        } else {//无订单号或取消支付时显示支付失败
            resultImg.setImageDrawable(getResources().getDrawable(R.drawable.pay_error));
            goOrder.setText("继续支付");
            goHome.setText("返回选课");
        }
    }

    private void initData(final String order) {
        // When offline, a network-error view appears. Its retry click queries only if the
        // connection has come back by then; a click while still offline does nothing.
        if (NetUtils.isNetworkConnected(mContext)) {
            loadResult(order);
        } else {
            toggleNetworkError(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetUtils.isNetworkConnected(mContext)) {
                        loadResult(order);
                    }
                }
            });
        }
    }

    /**
     * 显示错误信息
     *
     * @param msg
     */
    @Override
    public void showError(final String msg) {
        // Retry reloads using the field order_num rather than initData's argument. In this class
        // both hold the same value.
        toggleShowError(true, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadResult(order_num);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.store_payment_result_gohome) {
            // Opens the main activity only when a successful query has relabelled this button
            // "返回首页". In the failure state the click just closes this screen.
            if (TextUtils.equals(goHome.getText().toString(), "返回首页")) {
                UIRouter.getInstance().openUri(mContext, "DDComp://app/mainActivity", null);
            }
            finish();
        } else if (id == R.id.store_payment_result_order) {
            // In the failure state ("继续支付") it opens the order screen with type "fail". In the
            // success state ("立即听课") the screen simply finishes.
            if (goOrder.getText().toString().equals("继续支付")) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "fail");
                UIRouter.getInstance()
                        .openUri(this, "DDComp://mine/newOrderActivity", bundle);
            }
            finish();
        }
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
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    private void loadResult(String orderNo) {
        // The loading overlay shown here is hidden first in each of the three callbacks below.
        showLoading("", true);
        // Body type 3 with a BaseResultEntity TypeToken makes the reply arrive as that entity.
        // Only its code is read afterwards.
        HttpClient httpClient = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/sp/pay/anon/payquery")
                .params("orderNo", orderNo)
                .bodyType(3, new TypeToken<BaseResultEntity>() {
                }.getType())
                .build();
        httpClient.post(mContext, new OnResultListener<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity result) {
                hideLoading();

                // A null result is handled like a request error and shows the retryable error
                // view. A non-null result with a non-success code shows the failure labels
                // instead.
                if (result != null) {
                    if (CommonUtils.isSuccess(result.getCode())) {
                        // Posts true under EVENT_LSXY_IS_BUY_CLASS for subscribers on the default
                        // bus, before the success labels are set.
                        EventBus.getDefault().post(new EventCenter(Constants.EVENT_LSXY_IS_BUY_CLASS, true));
                        resultImg.setImageDrawable(getResources().getDrawable(R.drawable.pay_success));
                        goOrder.setText("立即听课");
                        goHome.setText("返回首页");
                    } else {
                        resultImg.setImageDrawable(getResources().getDrawable(R.drawable.pay_error));
                        goOrder.setText("继续支付");
                        goHome.setText("返回选课");
                    }

                } else {
                    showError(mContext.getString(R.string.common_error_friendly_msg));
                }
            }

            @Override
            public void onError(int code, String message) {
                // Both failure callbacks hide the loading view and show the retryable error, then
                // run the listener's base handling.
                hideLoading();
                showError(mContext.getString(R.string.common_error_friendly_msg));
                super.onError(code, message);
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                showError(mContext.getString(R.string.common_error_friendly_msg));
                super.onFailure(message);
            }
        });
    }

}
