/*
 * Wraps a single order number returned under data; with no setters, the value is filled only by
 * reflection.
 */
package com.priterio.artlive_android.model;

public class NoticeDetailOrderModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String orderNo;

        public String getOrderNo() {
            return orderNo;
        }
    }
}
