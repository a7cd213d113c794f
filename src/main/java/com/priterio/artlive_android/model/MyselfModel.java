/*
 * A numeric code and one data object describing a user: mobile, type, auth flag, names, photo,
 * beanAmount and five other int counts.
 */
package com.priterio.artlive_android.model;

public class MyselfModel {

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
         * mobile is a string, so leading zeros or a plus sign are kept.
         */
        private String mobile;
        private int userType;
        /**
         * The counts are plain ints kept as received. None is computed here, and each reads 0 when
         * missing.
         */
        private int coachingCount;
        private int homewokCount;
        private int artcircleCount;
        private int attentionCount;
        private int fansCount;
        private int beanAmount;
        private String photo;
        /**
         * isAuth is an int rather than a boolean.
         */
        private int isAuth;
        private String nickname;
        /**
         * nickname and realname are separate strings, and either one can be null on its own.
         */
        private String realname;

        public String getMobile() {
            return mobile;
        }

        public int getUserType() {
            return userType;
        }

        public int getCoachingCount() {
            return coachingCount;
        }

        public int getHomewokCount() {
            return homewokCount;
        }

        public int getArtcircleCount() {
            return artcircleCount;
        }

        public int getAttentionCount() {
            return attentionCount;
        }

        public int getFansCount() {
            return fansCount;
        }

        public int getBeanAmount() {
            return beanAmount;
        }

        public String getPhoto() {
            return photo;
        }

        public int getIsAuth() {
            return isAuth;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRealname() {
            return realname;
        }
    }
}
