/*
 * Address edit screen gated by a server check. On start the save button is disabled and a check
 * request is posted with no body. A data value of "1" enables the button, and any other successful
 * value shows a toast saying the order has shipped. Saving validates the name, address and phone,
 * then posts the address as JSON. One shared callback tells the two calls apart by comparing the
 * URL.
 */
package com.pelrolio.minecomponent.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.base.PhoneRegular;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.minecomponent.R;
import com.pelrolio.minecomponent.entity.MineRequestAddressEntity;

/**
 * 修改收货地址：先查询是否允许修改，允许时可保存
 */
public class MineUpdateAddressActivity extends BaseActivity implements View.OnClickListener {
    private EditText etName, etPhone, etAddress;
    private Button bt;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_activity_update_address;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle("修改收货地址");
        etName = findViewById(R.id.mine_address_name);
        etPhone = findViewById(R.id.mine_address_phone);
        etAddress = findViewById(R.id.mine_address_detail);
        bt = findViewById(R.id.mine_address_bt);
        bt.setOnClickListener(this);
        // Stays disabled until the check returns "1", so nothing can be saved before the server
        // allows it.
        bt.setEnabled(false);
        // A null entity means no "data" parameter is attached to the check request.
        post(Constants.URL_MINE_IS_CAN_UPDATE_ADDRESS, null);
    }

    @Override
    public void onClick(View v) {
        // All three fields are trimmed, so input made only of whitespace counts as empty.
        String name = etName.getText().toString().trim(), phone = etPhone.getText().toString().trim(), address = etAddress.getText().toString().trim();
        // Name and address are checked before the phone, so a missing field is reported first even
        // if the phone is also invalid.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address)) {
            showToast("请填写完整的收货信息");
        } else if (!PhoneRegular.isMobileExact(phone, mContext)) {
            showToast("请输入正确的手机号");
        } else {
            MineRequestAddressEntity entity = new MineRequestAddressEntity();
            entity.setName(name);
            entity.setPhone(phone);
            entity.setAddress(address);
            post(Constants.URL_MINE_UPDATE_ADDRESS, entity);
        }
    }

    /**
     * The callback reads url to tell the save reply apart from the permission check reply.
     */
    private void post(final String url, Object entity) {
        HttpClient.Builder builder = new HttpClient.Builder().tag(TAG_LOG).url(url)
                .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                }.getType());
        if (entity != null) {
            builder.params("data", GsonUtils.getJson(entity));
        }
        builder.build().post(mContext, new OnResultListener<BaseResultEntity<String>>() {
            @Override
            public void onSuccess(BaseResultEntity<String> result) {
                // For both calls, a null reply shows the friendly error and a non-success reply
                // shows the server's message.
                if (result == null || !CommonUtils.isSuccess(result.getCode())) {
                    showToast(result == null ? getString(R.string.common_error_friendly_msg) : result.getMessage());
                } else if (url.equals(Constants.URL_MINE_UPDATE_ADDRESS)) {
                    // Save reply: the data string itself is shown as the toast before the screen
                    // closes.
                    showToast(result.getData());
                    finish();
                } else if ("1".equals(result.getData())) {
                    bt.setEnabled(true);
                } else {
                    showToast("当前订单已发货，不能修改收货地址");
                }
            }

            @Override
            public void onError(int code, String message) {
                // Errors leave the button as it is, so a failed check keeps saving disabled.
                showToast(getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onFailure(String message) {
                showToast(getString(R.string.common_error_friendly_msg));
            }
        });
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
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
}
