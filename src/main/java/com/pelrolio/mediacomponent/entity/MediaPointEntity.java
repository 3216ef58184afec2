/*
 * Parsed subjective-question lesson list: cover image, videos, sale flag, book id and a URL
 * string. The same shape as MediaPlayEntity, but with one flat list instead of lists per day.
 */
package com.pelrolio.mediacomponent.entity;

import java.util.List;

/**
 * 主观题/要点背诵课程列表、配套图书
 */
public class MediaPointEntity {
    private String showImage;
    private List<VideoListEntity> videoList;
    private String saleFlag;
    private String bookId;
    private String appTmurl;

    public String getShowImage() {
        return showImage;
    }

    public List<VideoListEntity> getVideoList() {
        return videoList;
    }

    public String getSaleFlag() {
        return saleFlag;
    }

    public String getBookId() {
        return bookId;
    }

    public String getAppTmurl() {
        return appTmurl;
    }

    /**
     * Adds no members, so each video is a DayListBean and a list of them can go straight to
     * MediaPointAdapter through the wildcard addList.
     */
    public static class VideoListEntity extends MediaPlayEntity.DayListBean {
    }
}
