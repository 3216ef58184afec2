/*
 * Reuses the forgot-password screen to bind a new phone number. It retitles the page, hides the
 * password field and sets the code type to BIND. Submitting posts the new number and code with
 * request tag 1 and expects updated user info back. Tag 3 results still go to the parent. Any
 * other result stores the user info locally, shows a toast and closes the screen.
 */
package com.pelrolio.minecomponent.activity;

import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.entity.UserInfoEntity;
import com.pelrolio.app.utils.SerializeUtils;
import com.pelrolio.logincomponent.ForgetActivity;
import com.pelrolio.logincomponent.entity.RequestCodeEntity;

/**
 * 更换绑定手机号：新手机号 + 短信验证码，成功后更新本地用户信息
 */
public class MinePhoneActivity extends ForgetActivity {
    private String bindPhone;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Used only in the input hint; it is not sent with the request.
        bindPhone = extras.getString("bind_phone");
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        textViewTitle.setText("更换手机号");
        etPhone.setHint("当前手机号" + bindPhone + "，请输入新手机号");
        etPassword.setVisibility(View.GONE);
        // Set after super.initViewsAndEvents, so it replaces whatever code type the parent set
        // there.
        codeType = "BIND";
    }

    @Override
    protected void submit(String phone, String code, String password) {
        RequestCodeEntity entity = new RequestCodeEntity();
        entity.setMobile(phone);
        entity.setCode(code);
        showLoading("", false);
        // Tag 1 marks this submit; onResult sends every tag except 3 down the store-and-close
        // path.
        post(Constants.URL_PHONE_BIND_NEW, entity, new TypeToken<BaseResultEntity<UserInfoEntity>>() {
        }.getType(), 1);
    }

    @Override
    protected void onResult(int tag, Object data) {
        // Any tag other than 3 is cast to UserInfoEntity, so the data must be that type.
        if (tag == 3) {
            super.onResult(tag, data);
            return;
        }
        SerializeUtils.setInfoEntity(this, (UserInfoEntity) data);
        showToast("手机号更换成功");
        finish();
    }
}
