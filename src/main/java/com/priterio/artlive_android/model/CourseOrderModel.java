/*
 * Reads a numeric code and an order number nested two levels down, under data and then orderinfo.
 */
package com.priterio.artlive_android.model;

public class CourseOrderModel {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Either level can be null when absent, so getData().getOrderinfo().getOrderNo() needs a
         * check at each step.
         */
        private OrderinfoBean orderinfo;

        public OrderinfoBean getOrderinfo() {
            return orderinfo;
        }

        public static class OrderinfoBean {

            private String orderNo;

            public String getOrderNo() {
                return orderNo;
            }
        }
    }
}
