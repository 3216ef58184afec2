/*
 * Parsed purchased package: id, name and its videos, each with download addresses and creation and
 * disabled times. LsxyIsBuyElvAdapter shows packages as groups and VideoListBean items as
 * children.
 */
package com.pelrolio.mediacomponent.entity;

import java.util.List;

/**
 * 已购课程包及其课程
 */
public class LsxyIsByListEntity {
    private String classId;
    private String className;
    /**
     * May be null; LsxyIsBuyElvAdapter then shows the package with no children.
     */
    private List<VideoListBean> videoList;

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    /**
     * One purchased video; its name is the child row text.
     */
    public static class VideoListBean {
        private String classVideoId;
        private String name;
        private String sjVideo;
        private String audioDownload;
        private String createTime;
        private String disabledTime;

        public String getClassVideoId() {
            return classVideoId;
        }

        public String getName() {
            return name;
        }

        public String getSjVideo() {
            return sjVideo;
        }

        public String getAudioDownload() {
            return audioDownload;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDisabledTime() {
            return disabledTime;
        }
    }
}
