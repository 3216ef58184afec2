/*
 * One page of the user's orders: a code plus a list of orders, each with an id, creation time,
 * paid amount and the products bought. Only getters exist, so values come from parsing the
 * response.
 */
package com.pelrolio.minecomponent.entity;

import java.util.List;

/**
 * 我的订单列表（一页），每个订单带所购商品
 */
public class MineOrderNewEntity {
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String tid;
        private String createTime;
        /**
         * Amount for the whole order, separate from each product's own sfje below.
         */
        private double sfje;
        /**
         * Handed to MineOrderListAdapter, which shows classVideoName and sfje for each entry and
         * treats a null list as empty.
         */
        private List<SpProductListBean> spProductList;

        public String getTid() {
            return tid;
        }

        public String getCreateTime() {
            return createTime;
        }

        public double getSfje() {
            return sfje;
        }

        public List<SpProductListBean> getSpProductList() {
            return spProductList;
        }

        public static class SpProductListBean {
            /**
             * A numeric id, unlike the String ids in the other entities of this component.
             */
            private int id;
            private String className;
            private String teacherName;
            private int allCou;
            private String classVideoName;
            /**
             * Per-product amount, formatted to two decimals by MineOrderListAdapter.
             */
            private double sfje;
            private int prodType;

            public int getId() {
                return id;
            }

            public String getClassName() {
                return className;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public int getAllCou() {
                return allCou;
            }

            public String getClassVideoName() {
                return classVideoName;
            }

            public double getSfje() {
                return sfje;
            }

            public int getProdType() {
                return prodType;
            }
        }
    }
}
