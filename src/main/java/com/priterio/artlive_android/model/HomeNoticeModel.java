/*
 * A numeric code plus a list under data of rows with an id, title, cover image, start date,
 * address and price.
 */
package com.priterio.artlive_android.model;

import java.util.List;

public class HomeNoticeModel {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            private String title;
            private String coverImg;
            /**
             * The start date is a string as received, with no parsing or time zone applied here,
             * so comparing dates needs a parse first.
             */
            private String startDate;
            private String address;
            /**
             * The price is a double and reads 0.0 when absent.
             */
            private double price;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getAddress() {
                return address;
            }

            public double getPrice() {
                return price;
            }
        }
    }
}
