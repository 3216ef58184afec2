package com.pelrolio.logincomponent.interactor;

/**
 * 登录和注册的数据层接口
 */
public interface LoginInteractor {
    //手机号密码登录
    void phoneLogin(String phone,String password);
    //验证码登录
    void codeLogin(String phone, String code);
    //验证码获取
    void codeAcquire(String phone);

}
