/*
 * Debate topic list wrapping ArgumentListBean items. Each item gives a topic's id, the poster's
 * avatar and name, the title, a brief and two int counters for participants and followers. Nothing
 * here can be set.
 */
package com.pelrolio.judicial.entity;

import java.util.List;

/**
 * 功能：案例辩论列表
 */
public class DebateListEntity {
    /**
     * Null, not empty, if never filled, so callers should check it before use.
     */
    private List<ArgumentListBean> argumentList;

    public List<ArgumentListBean> getArgumentList() {
        return argumentList;
    }

    public static class ArgumentListBean {
        private String id;
        private String userImg;
        private String userNc;
        private String title;
        private String brief;
        private int participateNum;
        private int attentionNum;

        public String getId() {
            return id;
        }

        public String getUserImg() {
            return userImg;
        }

        public String getUserNc() {
            return userNc;
        }

        public String getTitle() {
            return title;
        }

        public String getBrief() {
            return brief;
        }

        public int getParticipateNum() {
            return participateNum;
        }

        public int getAttentionNum() {
            return attentionNum;
        }
    }
}
