/*
 * One message in a question thread, carrying sender fields, text, time, avatar and images. Every
 * field can be set, but user and uid have no getters.
 */
package com.pelrolio.minecomponent.entity;

/**
 * 提问详情中的一条对话，u 为 "user" 时是提问者
 */
public class MineAskDetailEntity {
    private String user;
    /**
     * This is the sender field that can be read, so it is what tells the asker apart from other
     * participants.
     */
    private String u;
    private String uid;
    private String content;
    private String createDate;
    private String userPhoto;
    /**
     * All images sit in one string, not a list; splitting them is left to the reader.
     */
    private String imgs;

    public void setUser(String user) {
        this.user = user;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }
}
