/*
 * Reuses the forgot-password screen to bind a phone number after a third-party login, which also
 * completes the login. It hides the password field and asks for codes of type "BIND". Code
 * requests (tag 3) still go through the parent, which runs the countdown. A successful bind (tag
 * 1) stores the returned user, records the login, broadcasts two login events and closes every
 * activity registered with LoginApplike. The screen adds itself to that list when created and
 * removes itself when destroyed.
 */
package com.pelrolio.logincomponent;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.entity.UserInfoEntity;
import com.pelrolio.app.utils.SerializeUtils;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.utils.SharePreferencesUtil;
import com.pelrolio.logincomponent.applike.LoginApplike;
import com.pelrolio.logincomponent.entity.RequestCodeEntity;

import org.greenrobot.eventbus.EventBus;

/**
 * 三方登录后绑定手机号，绑定成功即完成登录
 */
public class BindCodeActivity extends ForgetActivity {

    @Override
    protected void initViewsAndEvents() {
        // The parent looks up the views here, so it must run before etPassword is hidden and
        // before the title is changed.
        super.initViewsAndEvents();
        textViewTitle.setText("绑定手机号");
        etPassword.setVisibility(View.GONE);
        // The parent's code-request click reads this value.
        codeType = "BIND";
        LoginApplike.getInstance().addActivity(this);
    }

    @Override
    protected void submit(String phone, String code, String password) {
        // The password argument is not used, so the parent's six-character check does not apply
        // when binding.
        RequestCodeEntity entity = new RequestCodeEntity();
        entity.setMobile(phone);
        entity.setCode(code);
        showLoading("", false);
        post(Constants.URL_PHONE_BIND, entity, new TypeToken<BaseResultEntity<UserInfoEntity>>() {
        }.getType(), 1);
    }

    @Override
    protected void onResult(int tag, Object data) {
        // Tag 3 is the code-sent reply; the parent toasts it and starts the 60-second countdown.
        if (tag == 3) {
            super.onResult(tag, data);
            return;
        }
        // The cast relies on the reply being parsed with the UserInfoEntity type given in submit.
        UserInfoEntity entity = (UserInfoEntity) data;
        SerializeUtils.setInfoEntity(this, entity);
        SharePreferencesUtil.putPreferences("userId", entity.getId(), this);
        SharePreferencesUtil.putPreferences("login_type", "2", mContext);
        EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_LOGIN, true));
        EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_ADD_ADDRESS_LOGIN, true));
        // This finishes every registered login-flow activity, this one included.
        LoginApplike.getInstance().exit();
    }

    @Override
    protected void onDestroy() {
        LoginApplike.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
