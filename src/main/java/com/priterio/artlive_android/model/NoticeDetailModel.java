/*
 * Holds one notice-detail response: a wrapper whose only field, data, carries a flat DataBean of
 * counts, flags and display text. Only getters exist, so values arrive by reflection, for example
 * through the Gson converter that HttpHelp registers, and each field name must equal its JSON key.
 */
package com.priterio.artlive_android.model;

public class NoticeDetailModel {

    /**
     * Null when the response has no data object, so callers check it before reading any DataBean
     * getter.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Kept as an int, not a boolean; an absent key leaves 0.
         */
        private int isReservation;
        private int reservationNum;
        private int subscribeNum;
        private int id;
        private String title;
        private double price;
        private String coverImg;
        private String startDate;
        private String address;
        private String mobile;
        private String majorIds;
        private int favorite;

        public int getIsReservation() {
            return isReservation;
        }

        public int getReservationNum() {
            return reservationNum;
        }

        public int getSubscribeNum() {
            return subscribeNum;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public double getPrice() {
            return price;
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

        public String getMobile() {
            return mobile;
        }

        public String getMajorIds() {
            return majorIds;
        }

        public int getFavorite() {
            return favorite;
        }
    }
}
