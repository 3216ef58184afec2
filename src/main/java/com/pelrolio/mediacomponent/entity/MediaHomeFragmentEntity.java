/*
 * Parsed home-page data nested three levels deep: phases, each with subjects (LawListBean), each
 * with teachers carrying an image, name and two day counts.
 */
package com.pelrolio.mediacomponent.entity;

import java.util.List;

/**
 * 客观题首页：阶段、科目与各科老师
 */
public class MediaHomeFragmentEntity {
    /**
     * Null or empty means there is nothing to show; each level below may be null in the same way.
     */
    private List<PhaseListBean> phaseList;

    public List<PhaseListBean> getPhaseList() {
        return phaseList;
    }

    public static class PhaseListBean {
        private String phaseName;
        private String year;
        private List<LawListBean> lawList;

        public String getPhaseName() {
            return phaseName;
        }

        public String getYear() {
            return year;
        }

        public List<LawListBean> getLawList() {
            return lawList;
        }

        public static class LawListBean {
            private String name;
            private List<TeacherListBean> teacherList;

            public String getName() {
                return name;
            }

            public List<TeacherListBean> getTeacherList() {
                return teacherList;
            }

            public static class TeacherListBean {
                private String id;
                private String showImage;
                private String teacherName;
                /**
                 * uploadDays and days are separate int counts, parsed as they arrive.
                 */
                private int uploadDays;
                private int days;

                public String getId() {
                    return id;
                }

                public String getShowImage() {
                    return showImage;
                }

                public String getTeacherName() {
                    return teacherName;
                }

                public int getUploadDays() {
                    return uploadDays;
                }

                public int getDays() {
                    return days;
                }
            }
        }
}
}
