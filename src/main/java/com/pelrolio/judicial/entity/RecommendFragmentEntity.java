/*
 * Recommend page payload: a banner list plus menu sections. Each section is a MenuListBean with a
 * code, a name and its own list of ListBean entries. All nested classes are read-only, so the
 * whole tree can only be read once it has been filled from outside. Either top-level list is null,
 * not empty, if it was never filled.
 */
package com.pelrolio.judicial.entity;

import java.util.List;

/**
 * 推荐页：轮播图和各栏目
 */
public class RecommendFragmentEntity {
    private List<BannerBean> banner;
    private List<MenuListBean> menuList;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<MenuListBean> getMenuList() {
        return menuList;
    }

    /**
     * Same fields as BannerEntity plus an extra type string.
     */
    public static class BannerBean {
        private String id;
        private String imgUrl;
        private String detailsLink;
        private String type;

        public String getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getDetailsLink() {
            return detailsLink;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * A section: code and name identify it, and list holds its entries, which may be null.
     */
    public static class MenuListBean {
        private String code;
        private String name;
        private List<ListBean> list;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One section entry. date is kept as an unparsed string, and detailsLink and type sit
         * beside the display fields title, content, imgUrl and remarks.
         */
        public static class ListBean {
            private String id;
            private String title;
            private String content;
            private String date;
            private String imgUrl;
            private String remarks;
            private String detailsLink;
            private String type;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getDate() {
                return date;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getRemarks() {
                return remarks;
            }

            public String getDetailsLink() {
                return detailsLink;
            }

            public String getType() {
                return type;
            }
        }
    }
}
