/*
 * Mutable history record that MediaHistoryViewModel maps column by column: id plus type form the
 * table key, onLine picks which list a row appears in, and creatTime orders rows newest first.
 */
package com.pelrolio.app.entity.mediahistoryentity;

/**
 * 播放记录：type 1 音频，2 视频；completeLength、totalSize 为毫秒
 */
public class MediaHistoryEntity {
    private String id;
    private String name;
    /**
     * An int of milliseconds reaches at most Integer.MAX_VALUE, about 24.8 days.
     */
    private int completeLength;
    private boolean onLine;
    private String url;
    private int type;
    private int totalSize;
    /**
     * An int, so values above 2147483647 cannot be held; the history query sorts rows by this
     * field in descending order.
     */
    private int creatTime;
    private String placeholder;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCompleteLength() {
        return completeLength;
    }

    public void setCompleteLength(int completeLength) {
        this.completeLength = completeLength;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(int creatTime) {
        this.creatTime = creatTime;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }
}
