/*
 * Holds one case-debate topic. The outer class only wraps an ArgumentBean, which carries the
 * title, the poster's name and avatar, the body text, the two sides' arguments, their counts and
 * image addresses. None of the fields can be set here.
 */
package com.pelrolio.judicial.entity;

import java.util.List;

/**
 * 功能：案例辩论详情
 */
public class DebateDetailEntity {
    private ArgumentBean argument;

    public ArgumentBean getArgument() {
        return argument;
    }

    /**
     * zfNum and ffNum are strings, so callers must parse them before doing arithmetic, such as
     * working out each side's share.
     */
    public static class ArgumentBean {
        private String title;
        private String userNc;
        private String content;
        private String userImg;
        private String zfArgument;//正方观点
        private String ffArgument;//反方观点
        private String zfNum;//正方表态数
        private String ffNum;//反方表态数
        /**
         * Null if never filled, so check it before iterating.
         */
        private List<String> imgList;

        public String getTitle() {
            return title;
        }

        public String getUserNc() {
            return userNc;
        }

        public String getContent() {
            return content;
        }

        public String getUserImg() {
            return userImg;
        }

        public String getZfArgument() {
            return zfArgument;
        }

        public String getFfArgument() {
            return ffArgument;
        }

        public String getZfNum() {
            return zfNum;
        }

        public String getFfNum() {
            return ffNum;
        }

        public List<String> getImgList() {
            return imgList;
        }
    }
}
