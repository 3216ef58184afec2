/*
 * Groups the offline downloads of one class package for display. The package id and name sit
 * beside a list of entries, and each entry pairs an optional video DownloadTask with an audio
 * DownloadTask. Nothing here creates, starts or checks those tasks.
 */
package com.pelrolio.mediacomponent.entity;

import com.lzy.okserver.download.DownloadTask;

import java.util.List;

public class LsxyOffLineShowEntity {
    private String classPacageId;
    private String classPacageName;
    /**
     * One entry per item in the package; the list is kept as given, not copied.
     */
    private List<IsDownloadEntity> list;

    public LsxyOffLineShowEntity(String classPacageId, String classPacageName, List<IsDownloadEntity> list) {
        this.classPacageId = classPacageId;
        this.classPacageName = classPacageName;
        this.list = list;
    }

    public String getClassPacageId() {
        return classPacageId;
    }

    public void setClassPacageId(String classPacageId) {
        this.classPacageId = classPacageId;
    }

    public String getClassPacageName() {
        return classPacageName;
    }

    public void setClassPacageName(String classPacageName) {
        this.classPacageName = classPacageName;
    }

    public List<IsDownloadEntity> getList() {
        return list;
    }

    public void setList(List<IsDownloadEntity> list) {
        this.list = list;
    }

    /**
     * Holds the video and audio tasks of one item; either field stays null until its setter is
     * called.
     */
    public static class IsDownloadEntity {
        private DownloadTask video;
        private DownloadTask audio;

        public DownloadTask getVideo() {
            return video;
        }

        public void setVideo(DownloadTask video) {
            this.video = video;
        }

        public DownloadTask getAudio() {
            return audio;
        }

        public void setAudio(DownloadTask audio) {
            this.audio = audio;
        }


    }
}
