/*
 * View callbacks for a login screen, added to BaseView: the code-request result as text and the
 * logged-in user data.
 */
package com.pelrolio.logincomponent.view;

import com.pelrolio.app.entity.UserInfoEntity;
import com.pelrolio.app.view.BaseView;

public interface LoginView  extends BaseView{

    void codeSuccess(String data);

    void loginSuccess(UserInfoEntity data);
}
