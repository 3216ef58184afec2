/*
 * Collection request body; all three fields are strings, so flag is sent as the text "1", "0" or
 * "2", and there are only setters.
 */
package com.pelrolio.app.entity;

/**
 * 收藏请求：flag 1 收藏，0 取消，2 查询
 */
public class RequestCollectionEntity {
    private String type;
    private String flag;
    private String itemId;

    public void setType(String type) {
        this.type = type;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
