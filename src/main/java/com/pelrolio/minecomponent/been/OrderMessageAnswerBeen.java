/*
 * Response holder for a cart check: a code, a message and a data block that lists the products to
 * buy, with name, price, type, teacher and video time for each product.
 */
package com.pelrolio.minecomponent.been;

import java.util.List;

/**
 * 校验购物车结果：待购买的商品列表
 */
public class OrderMessageAnswerBeen {
    /**
     * Only getters exist, so values come solely from reflection-based parsing of the response.
     */
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Stays null when the response has no list, so callers should check before iterating.
         */
        private List<ProductListBean> productList;

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public static class ProductListBean {
            private String id;
            private String name;
            /**
             * The price is kept as a double, so sums over several products can carry
             * floating-point error; format before display.
             */
            private double yhj;
            private String type;
            private String teacherName;
            private int videoTime;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public double getYhj() {
                return yhj;
            }

            public String getType() {
                return type;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public int getVideoTime() {
                return videoTime;
            }
        }
    }
}
