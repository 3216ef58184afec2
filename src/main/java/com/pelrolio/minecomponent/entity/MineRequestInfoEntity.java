/*
 * Write-only request for a profile change. The avatar flow fills id, type "1" and loadImage and
 * leaves ncName null, so the type decides which field matters.
 */
package com.pelrolio.minecomponent.entity;

/**
 * 修改用户信息：type "0" 昵称，"1" 头像
 */
public class MineRequestInfoEntity {
    private String id;
    private String type;
    private String ncName;
    private String loadImage;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNcName(String ncName) {
        this.ncName = ncName;
    }

    public void setLoadImage(String loadImage) {
        this.loadImage = loadImage;
    }
}
