/*
 * A numeric code plus one data object with a photo, realname, intro, userType and attention.
 */
package com.priterio.artlive_android.model;

public class MasterDetailModel {

    private int code;

    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String photo;
        private String realname;
        private String intro;
        private int userType;
        /**
         * attention is an int, not a boolean, and reads 0 when missing, so a missing value looks
         * like zero.
         */
        private int attention;

        public String getPhoto() {
            return photo;
        }

        public String getRealname() {
            return realname;
        }

        public String getIntro() {
            return intro;
        }

        public int getUserType() {
            return userType;
        }

        public int getAttention() {
            return attention;
        }
    }
}
