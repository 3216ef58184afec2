/*
 * Holds third-party login parameters through setters only. With no getters, the values can only be
 * read reflectively, as by a JSON serializer.
 */
package com.pelrolio.logincomponent.entity;

/**
 * 三方登录请求参数
 */
public class RequestThreeEntity {
    private String regWayId;
    private String regSystem;
    private String openId;
    private String accessToken;

    public void setRegWayId(String regWayId) {
        this.regWayId = regWayId;
    }

    public void setRegSystem(String regSystem) {
        this.regSystem = regSystem;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
