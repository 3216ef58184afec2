/*
 * Contract for the registration screen: request an SMS code, then register with it.
 */
package com.pelrolio.logincomponent.presenter;

/**
 * 注册：获取验证码、提交注册
 */
public interface LoginRegisterPresenter {

    void register(String phone, String code, String password);

    void codeAcquire(String phone);
}
