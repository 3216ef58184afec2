/*
 * Parsed response listing the class packages of one subject. Each PhaseListBean is one row in
 * LsxyClassesPacageListAdapter.
 */
package com.pelrolio.mediacomponent.entity;

import java.util.List;

/**
 * 某科目下的课程包列表
 */
public class LsxyClassPacageListEntity {
    /**
     * Null when the response has no phaseList, so callers must check before adding it to the
     * adapter.
     */
    private List<PhaseListBean> phaseList;

    public List<PhaseListBean> getPhaseList() {
        return phaseList;
    }

    public static class PhaseListBean {
        private String phaseId;
        private String teacherId;
        private String image;
        private String phaseName;
        private String teacherName;
        /**
         * Kept as a String and shown as it is in the row's lesson count.
         */
        private String videoNum;

        public String getPhaseId() {
            return phaseId;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public String getImage() {
            return image;
        }

        public String getPhaseName() {
            return phaseName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getVideoNum() {
            return videoNum;
        }
    }
}
