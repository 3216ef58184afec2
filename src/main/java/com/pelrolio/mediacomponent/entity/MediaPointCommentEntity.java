/*
 * Parsed page of course comments: the total count and one page of CommentListBean rows shown by
 * MediaPointCommentAdapter.
 */
package com.pelrolio.mediacomponent.entity;

import java.util.List;

/**
 * 课程评论：总数与一页评论
 */
public class MediaPointCommentEntity {
    /**
     * count is the total reported by the response, not the size of commentList; the two can differ
     * when comments come in pages.
     */
    private int count;
    private List<CommentListBean> commentList;

    public int getCount() {
        return count;
    }

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public static class CommentListBean {
        private String ncName;
        private String content;
        private String headImage;
        private String createDate;

        public String getNcName() {
            return ncName;
        }

        public void setNcName(String ncName) {
            this.ncName = ncName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
