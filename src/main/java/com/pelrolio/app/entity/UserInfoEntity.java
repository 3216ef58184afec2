/*
 * Serializable user profile. Only the nickname and avatar image have setters, so local edits reach
 * those two fields while the rest keep their loaded values. toString is meant for logging the
 * record.
 */
package com.pelrolio.app.entity;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class UserInfoEntity implements Serializable {
    private String id;
    private String userName;
    private String ncName;
    private String loadImage;
    private String vip;
    private String vipType;
    private String vipExpirationTime;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getNcName() {
        return ncName;
    }

    public void setNcName(String ncName) {
        this.ncName = ncName;
    }

    public String getLoadImage() {
        return loadImage;
    }

    public void setLoadImage(String loadImage) {
        this.loadImage = loadImage;
    }

    public String getVip() {
        return vip;
    }

    public String getVipType() {
        return vipType;
    }

    public String getVipExpirationTime() {
        return vipExpirationTime;
    }

    @Override
    public String toString() {
        // loadImage is left out of the text; the vip fields are included.
        return "UserInfoEntity{id='" + id + "', userName='" + userName + "', ncName='" + ncName + "', vip='" + vip
                + "', vipType='" + vipType + "', vipExpirationTime='" + vipExpirationTime + "'}";
    }
}
