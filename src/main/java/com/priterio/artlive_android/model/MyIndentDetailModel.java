/*
 * Order details under data: an orderInfo object with a title, cover, type, dates, price, order
 * number, status, oid and bankType, with a surplusTime next to it.
 */
package com.priterio.artlive_android.model;

public class MyIndentDetailModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private OrderInfoBean orderInfo;
        /**
         * surplusTime is a long kept as received, in whatever unit the response uses; this class
         * does no counting down.
         */
        private long surplusTime;

        /**
         * orderInfo can be null, so getData().getOrderInfo() needs a check at both levels.
         */
        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public long getSurplusTime() {
            return surplusTime;
        }

        public static class OrderInfoBean {

            private String title;
            private String coverImg;
            private String type;
            private String startDate;
            private double price;
            private String orderNo;
            private String createDate;
            /**
             * orderStatus is an int kept raw, and nothing here maps it to names.
             */
            private int orderStatus;
            private int oid;
            /**
             * bankType is a string that can be null when absent.
             */
            private String bankType;

            public String getTitle() {
                return title;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public String getType() {
                return type;
            }

            public String getStartDate() {
                return startDate;
            }

            public double getPrice() {
                return price;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getCreateDate() {
                return createDate;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public int getOid() {
                return oid;
            }

            public String getBankType() {
                return bankType;
            }
        }
    }
}
