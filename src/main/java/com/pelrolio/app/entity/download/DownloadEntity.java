/*
 * Serializable lesson row for batch download. The audio and video fields hold media addresses with
 * their lengths, while download and checked are list state that start false. audioTime and
 * videoTime have setters but no getters.
 */
package com.pelrolio.app.entity.download;

import java.io.Serializable;

/**
 * 批量下载的一节课：音视频地址、时长、名称和id；download/checked 为列表状态
 */
public class DownloadEntity implements Serializable {
    private String id;
    private String name;
    private String audio;
    private String audioTime;
    private String video;
    private String videoTime;
    /**
     * Defaults to false: not yet downloaded and not selected.
     */
    private boolean download;
    private boolean checked;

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

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
