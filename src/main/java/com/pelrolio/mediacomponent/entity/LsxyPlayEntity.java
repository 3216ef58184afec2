/*
 * Immutable message asking for one lesson to play, with the package id and name, video and audio
 * URLs, whether to start playing, whether the lesson is bought, and its position.
 */
package com.pelrolio.mediacomponent.entity;

/**
 * 播放某一节课的消息（事件 458）
 */
public class LsxyPlayEntity {
    private String classId;
    private String className;
    private String videoUrl;
    private String audioUrl;
    private boolean needToPlay;
    private boolean buy;
    private int playPosition;

    /**
     * Seven positional arguments, with needToPlay and buy as adjacent booleans, so callers must
     * keep this exact order.
     */
    public LsxyPlayEntity(String classId, String className, String videoUrl, String audioUrl, boolean needToPlay, boolean buy, int playPosition) {
        this.classId = classId;
        this.className = className;
        this.videoUrl = videoUrl;
        this.audioUrl = audioUrl;
        this.needToPlay = needToPlay;
        this.buy = buy;
        this.playPosition = playPosition;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public boolean isNeedToPlay() {
        return needToPlay;
    }

    public boolean isBuy() {
        return buy;
    }

    public int getPlayPosition() {
        return playPosition;
    }
}
