/*
 * One page of debate opinions: a count plus a list of DebateListBean items. In each item, only
 * praiseFlag and praiseNum have setters, so a like toggle must update both to keep the flag and
 * the number consistent.
 */
package com.pelrolio.judicial.entity;

import java.util.List;

/**
 * 功能：案例辩论观点列表
 */
public class DebateDetailRvEntity {
    /**
     * Stored separately and never derived from the size of debateList.
     */
    private int count;
    private List<DebateListBean> debateList;

    public int getCount() {
        return count;
    }

    public List<DebateListBean> getDebateList() {
        return debateList;
    }

    public static class DebateListBean {
        private String id;
        private String praiseFlag;//1 已点赞
        /**
         * An int, unlike the string praiseFlag. Liking an opinion changes both, for example
         * praiseNum from 4 to 5 along with the flag.
         */
        private int praiseNum;
        private String userImg;
        private String userNc;
        private String content;
        private String createDate;
        private String debateFlag;//1 正方 2 反方

        public String getId() {
            return id;
        }

        public String getPraiseFlag() {
            return praiseFlag;
        }

        public void setPraiseFlag(String praiseFlag) {
            this.praiseFlag = praiseFlag;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public String getUserImg() {
            return userImg;
        }

        public String getUserNc() {
            return userNc;
        }

        public String getContent() {
            return content;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getDebateFlag() {
            return debateFlag;
        }
    }
}
