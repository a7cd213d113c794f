/*
 * A list under data of order rows, each with a title, cover, type, start date, price, status, oid,
 * refId and order number.
 */
package com.priterio.artlive_android.model;

import java.util.List;

public class MyOrderWokModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String title;
            private String coverImg;
            private String type;
            private String startDate;
            /**
             * price is a double that reads 0.0 when absent.
             */
            private double price;
            private int orderStatus;
            private int oid;
            /**
             * refId is a separate int from oid. Both read 0 when missing, so 0 cannot distinguish
             * a missing value from a real id.
             */
            private int refId;
            /**
             * orderNo is a string while oid is an int, so the two identifiers are not
             * interchangeable.
             */
            private String orderNo;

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

            public int getOrderStatus() {
                return orderStatus;
            }

            public int getOid() {
                return oid;
            }

            public int getRefId() {
                return refId;
            }

            public String getOrderNo() {
                return orderNo;
            }
        }
    }
}
