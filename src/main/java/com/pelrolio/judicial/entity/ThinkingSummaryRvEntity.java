/*
 * List entry with a like state. The liked string and the likeNums int are the only fields that can
 * be set, so a local like toggle must update both, for example changing liked while raising
 * likeNums from 3 to 4. id, photo, name, content and createDate are read-only.
 */
package com.pelrolio.judicial.entity;

/**
 * 功能：争议焦点 / 代理意见 列表条目
 */
public class ThinkingSummaryRvEntity {
    private String id;
    private String liked;
    private int likeNums;
    private String photo;
    private String name;
    private String content;
    private String createDate;

    public String getId() {
        return id;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public int getLikeNums() {
        return likeNums;
    }

    public void setLikeNums(int likeNums) {
        this.likeNums = likeNums;
    }

    public String getPhoto() {
        return photo;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }
}
