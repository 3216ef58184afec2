/*
 * Message posted by the purchased-course adapter when a download button is tapped. It carries the
 * package index, the video index within it, and whether the whole package is wanted.
 */
package com.pelrolio.mediacomponent.entity;

/**
 * 下载已购课程的消息（事件 459）：哪个课程包、哪一节，或整个课程包
 */
public class LsxyGoDownloadEntity {
    private int groupPosition;
    private int childPosition;
    /**
     * When true, the whole package at groupPosition is requested and childPosition is 0.
     */
    private boolean downloadAll;

    public LsxyGoDownloadEntity(int groupPosition, int childPosition, boolean downloadAll) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.downloadAll = downloadAll;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public boolean isDownloadAll() {
        return downloadAll;
    }
}
