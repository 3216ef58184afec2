/*
 * Learning-progress upload set entirely at construction: course id, play type and platform as
 * strings, and play position and learned duration as ints, with no setters afterwards.
 */
package com.pelrolio.mediacomponent.entity;

/**
 * 学习时长上传：课程 id、播放类型（1 视频 2 音频）、平台、播放位置与学习时长（秒）
 */
public class RequestPostLeanTime {
    private String videoId;
    private String playType;
    private String platform;
    private int playTime;
    private int learnTime;

    public RequestPostLeanTime(String videoId, String playType, String platform, int playTime, int learnTime) {
        this.videoId = videoId;
        this.playType = playType;
        this.platform = platform;
        this.playTime = playTime;
        this.learnTime = learnTime;
    }
}
