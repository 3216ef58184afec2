/*
 * Resets a password with a phone number and an SMS code, and serves as the base for other
 * phone-plus-code screens. Both buttons first require a valid phone number. The code button
 * requests an SMS of type codeType under tag 3. The submit button requires a non-empty code and
 * then calls submit. post sends the entity as JSON under the "data" parameter and hands successful
 * data to onResult with the same tag. onResult starts a countdown for tag 3 and finishes the
 * screen otherwise. Subclasses change codeType, submit and onResult.
 */
package com.pelrolio.logincomponent;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.PhoneRegular;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.logincomponent.entity.RequestCodeEntity;
import com.pelrolio.logincomponent.entity.RequestLoginEntity;
import com.pelrolio.logincomponent.loginstyle.MD5;

import java.lang.reflect.Type;

/**
 * 忘记密码：手机号 + 短信验证码 设置新密码
 */
public class ForgetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These three fields are protected so subclasses can read them or hide them.
     */
    protected EditText etPhone;
    protected EditText etCode;
    protected EditText etPassword;
    /**
     * The same view is the "get code" button and the countdown label.
     */
    private TextView tvCode;
    private LinearLayout linearLayout;
    //验证码类型
    protected String codeType = "FORGET";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.login_activity_forget;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected View getLoadingTargetView() {
        // This stays null until initViewsAndEvents has run.
        return linearLayout;
    }

    @Override
    protected void initViewsAndEvents() {
        textViewTitle.setText("忘记密码");
        linearLayout = (LinearLayout) findViewById(R.id.forget_parent);
        etPhone = (EditText) findViewById(R.id.forget_et_phone);
        etCode = (EditText) findViewById(R.id.forget_et_code);
        etPassword = (EditText) findViewById(R.id.forget_et_password);
        tvCode = (TextView) findViewById(R.id.forget_tv_code);
        tvCode.setOnClickListener(this);
        findViewById(R.id.forget_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The input method is hidden on every click, even when validation fails.
        hideInputMethod();
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // The phone check comes before the button check, so both the code request and the submit
        // need a valid number.
        if (!PhoneRegular.isMobileExact(phone, mContext)) {
            showToast(getString(R.string.login_phone_format));
        } else if (v.getId() == R.id.forget_tv_code) {
            RequestCodeEntity entity = new RequestCodeEntity();
            entity.setMobile(phone);
            entity.setType(codeType);
            showLoading("", false);
            post("api/sys/anon/phone/code", entity, new TypeToken<BaseResultEntity<String>>() {
            }.getType(), 3);
        } else if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.login_code_format));
        } else {
            submit(phone, code, etPassword.getText().toString().trim());
        }
    }

    protected void submit(String phone, String code, String password) {
        // Passwords shorter than six characters are rejected locally, so "12345" gets the toast
        // and no request is sent.
        if (password.length() < 6) {
            showToast(getString(R.string.login_password_format));
            return;
        }
        RequestLoginEntity entity = new RequestLoginEntity();
        entity.setUserName(phone);
        entity.setCode(code);
        // Only the MD5 hex digest of the password is sent, never the plain text.
        entity.setPassword(MD5.digest(password));
        showLoading("", false);
        post("api/sys/anon/forget/pwd", entity, new TypeToken<BaseResultEntity<String>>() {
        }.getType(), 1);
    }

    /**
     * The tag is returned unchanged to onResult so one callback can tell a code reply (3) from a
     * submit reply (1).
     */
    protected void post(String url, Object entity, Type type, final int tag) {
        new HttpClient.Builder()
                .url(url)
                .params("data", GsonUtils.getJson(entity))
                .bodyType(3, type)
                .build()
                .post(mContext, new OnResultListener<BaseResultEntity<Object>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<Object> result) {
                        hideLoading();
                        // A null result only hides the loading view, with no toast. A non-success
                        // code shows the server's message.
                        if (result != null && CommonUtils.isSuccess(result.getCode())) {
                            onResult(tag, result.getData());
                        } else if (result != null) {
                            showToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Error and failure both show the same generic message, whatever their
                        // cause.
                        hideLoading();
                        showToast(getString(R.string.common_error_friendly_msg));
                    }

                    @Override
                    public void onFailure(String msg) {
                        hideLoading();
                        showToast(getString(R.string.common_error_friendly_msg));
                    }
                });
    }

    //tag 3 验证码已发送，tag 1 密码已重置
    protected void onResult(int tag, Object data) {
        showToast(String.valueOf(data));
        if (tag == 3) {
            // The button stays disabled until onFinish, so no new code can be requested during the
            // countdown.
            tvCode.setEnabled(false);
            timer.start();
        } else {
            finish();
        }
    }

    /**
     * Counts 60 seconds in one-second ticks. For example, 45500 ms left shows as "45秒" through
     * integer division.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvCode.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            tvCode.setEnabled(true);
            tvCode.setText("获取验证码");
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching tvCode after the screen is destroyed.
        timer.cancel();
        super.onDestroy();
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
    protected boolean isApplyKitKatTranslucency() {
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
