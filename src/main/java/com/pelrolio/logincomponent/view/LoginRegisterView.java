/*
 * View callbacks for registration: success with the new user, code sent, or an error message.
 */
package com.pelrolio.logincomponent.view;

import com.pelrolio.app.entity.UserInfoEntity;
import com.pelrolio.app.view.BaseView;

public interface LoginRegisterView extends BaseView {

    void registerSuccess(UserInfoEntity entity);

    void codeSuccess(String data);

    void showError(String message);
}
