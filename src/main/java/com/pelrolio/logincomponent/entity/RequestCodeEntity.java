/*
 * Request body serialized to JSON: code requests set mobile and type, and phone binding sets
 * mobile and code.
 */
package com.pelrolio.logincomponent.entity;

/**
 * 获取验证码/绑定手机号请求参数
 */
public class RequestCodeEntity {
    private String mobile;
    private String type;
    private String code;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
