/*
 * Details of one live session in a single flat data object with twenty read-only fields covering
 * the session, its price and replay, and user info such as photo, realname, intro and userType.
 * There is no status code to read; a caller can only check whether data is null.
 */
package com.priterio.artlive_android.model;

public class LiveDetailModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String title;
        private int isSubscribe;
        private int teacherId;
        /**
         * replay is a double, not an int or a boolean, so any test against it compares
         * floating-point values. It reads 0.0 when absent.
         */
        private double replay;
        private String replayPath;
        private double price;
        private String coverImg;
        private String photo;
        private int liveStatus;
        /**
         * isSubscribe, subscribe and subscribeNum are three separate ints kept as received; none
         * is derived from another here.
         */
        private int subscribe;
        private int subscribeNum;
        private String type;
        private String startDate;
        /**
         * majorIds is one string, not a list, so any splitting into ids happens wherever it is
         * read.
         */
        private String majorIds;
        private String realname;
        private String intro;
        /**
         * userType, attention and favorite are ints that read 0 when absent.
         */
        private int userType;
        private int attention;
        private int favorite;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getIsSubscribe() {
            return isSubscribe;
        }

        public int getTeacherId() {
            return teacherId;
        }

        public double getReplay() {
            return replay;
        }

        public String getReplayPath() {
            return replayPath;
        }

        public double getPrice() {
            return price;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public String getPhoto() {
            return photo;
        }

        public int getLiveStatus() {
            return liveStatus;
        }

        public int getSubscribe() {
            return subscribe;
        }

        public int getSubscribeNum() {
            return subscribeNum;
        }

        public String getType() {
            return type;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getMajorIds() {
            return majorIds;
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

        public int getFavorite() {
            return favorite;
        }
    }
}
