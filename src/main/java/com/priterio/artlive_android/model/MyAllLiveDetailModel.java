/*
 * One live record under data with an id, title, type, status, cover image, start date and price,
 * plus the isLive and isHomewok ints.
 */
package com.priterio.artlive_android.model;

public class MyAllLiveDetailModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String title;
        private String type;
        /**
         * status, isLive and isHomewok are separate ints kept as received; this class does not
         * derive one from another.
         */
        private int status;
        private int isLive;
        private int isHomewok;
        private String coverImg;
        private String startDate;
        /**
         * price is a double and reads 0.0 when absent.
         */
        private double price;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public int getIsLive() {
            return isLive;
        }

        public int getIsHomewok() {
            return isHomewok;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public String getStartDate() {
            return startDate;
        }

        public double getPrice() {
            return price;
        }
    }
}
