/*
 * Parsed detail of one class package: phase name and introduction, teacher, the current user's vip
 * value, and the package's videos. Most fields are read-only as parsed. The select, checked,
 * playType and buy setters let screens keep per-video state on the same objects that came from the
 * response.
 */
package com.pelrolio.mediacomponent.entity;

import java.util.List;

/**
 * 课程包详情：阶段、讲师、当前用户与课程列表
 */
public class LsxyClassesListEntity {
    private PhaseBean phase;
    private TeacherBean teacher;
    /**
     * Holds only the vip string; its values are not interpreted in this class.
     */
    private UserBean userBean;
    private List<VideoListBean> videoList;

    public PhaseBean getPhase() {
        return phase;
    }

    public TeacherBean getTeacher() {
        return teacher;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    public static class PhaseBean {
        private String name;
        private String introduce;

        public String getName() {
            return name;
        }

        public String getIntroduce() {
            return introduce;
        }
    }

    public static class TeacherBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class UserBean {
        private String vip;

        public String getVip() {
            return vip;
        }
    }

    /**
     * One video of the package, with full and partial media addresses, a download address, price
     * and free and bought flags as parsed.
     */
    public static class VideoListBean {
        private String videoId;
        private String videoName;
        private String video;
        private String audio;
        private String partialVideo;
        private String partialAudio;
        private String dlVideo;
        private String freeFlag;
        /**
         * buy is the only parsed String here with a setter, so it can be changed after parsing
         * without fetching the list again.
         */
        private String buy;
        private String productId;
        /**
         * The price is a double, unlike the String fields around it.
         */
        private double productPrice;
        private long videoTime;
        private String playNum;
        private String createTime;
        private String disabledTime;
        /**
         * select, checked and playType are not written by any code shown here; they have setters
         * so views can record state on each item.
         */
        private boolean select;
        private boolean checked;
        private int playType;

        public String getVideoId() {
            return videoId;
        }

        public String getVideoName() {
            return videoName;
        }

        public String getVideo() {
            return video;
        }

        public String getAudio() {
            return audio;
        }

        public String getPartialVideo() {
            return partialVideo;
        }

        public String getPartialAudio() {
            return partialAudio;
        }

        public String getDlVideo() {
            return dlVideo;
        }

        public String getFreeFlag() {
            return freeFlag;
        }

        public String getBuy() {
            return buy;
        }

        public void setBuy(String buy) {
            this.buy = buy;
        }

        public String getProductId() {
            return productId;
        }

        public double getProductPrice() {
            return productPrice;
        }

        public long getVideoTime() {
            return videoTime;
        }

        public String getPlayNum() {
            return playNum;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDisabledTime() {
            return disabledTime;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public int getPlayType() {
            return playType;
        }

        public void setPlayType(int playType) {
            this.playType = playType;
        }
    }
}
