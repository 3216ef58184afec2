/*
 * Request body serialized to JSON. Registration sets all five fields, and the password reset sets
 * only userName, code and password, leaving the others null.
 */
package com.pelrolio.logincomponent.entity;

/**
 * 登录/注册请求参数
 */
public class RequestLoginEntity {
    private String loginWay;
    private String regWayId;
    private String userName;
    private String password;
    private String code;

    public void setLoginWay(String loginWay) {
        this.loginWay = loginWay;
    }

    public void setRegWayId(String regWayId) {
        this.regWayId = regWayId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
