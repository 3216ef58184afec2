/*
 * Declares the login actions a view can ask for: password login, code login and code request.
 */
package com.pelrolio.logincomponent.presenter;

public interface LoginPresenter {

    void phoneLogin(String phone, String password);

    void codeLogin(String phone, String code);

    void codeAcquire(String phone);

}
