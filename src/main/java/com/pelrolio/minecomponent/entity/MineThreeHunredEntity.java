/*
 * One day of a live schedule: a day label plus its sessions. Each session has start and end
 * values, a stage, a title, a live link and a playback link. Only getters exist.
 */
package com.pelrolio.minecomponent.entity;

import java.util.List;

/**
 * 直播课表中的一天
 */
public class MineThreeHunredEntity {
    private String everyday;
    private List<LiveListEntity> liveList;

    public String getEveryday() {
        return everyday;
    }

    public List<LiveListEntity> getLiveList() {
        return liveList;
    }

    public static class LiveListEntity {
        /**
         * Start and end are longs whose unit comes from the server and is not fixed here.
         */
        private long startDate;
        private long endDate;
        private String stageName;
        private String title;
        /**
         * Separate links for the live stream and its recording; either is null when the server
         * omits it.
         */
        private String liveUrl;
        private String playbackUrl;

        public long getStartDate() {
            return startDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public String getStageName() {
            return stageName;
        }

        public String getTitle() {
            return title;
        }

        public String getLiveUrl() {
            return liveUrl;
        }

        public String getPlaybackUrl() {
            return playbackUrl;
        }
    }
}
