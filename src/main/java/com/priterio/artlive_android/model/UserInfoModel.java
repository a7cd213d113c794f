/*
 * Wraps one user's profile under data: several login ids kept as strings, display text and an int
 * sex, all read-only after parsing.
 */
package com.priterio.artlive_android.model;

public class UserInfoModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Each of these ids is null when its key is absent from the response.
         */
        private String qqUid;
        private String sinaUid;
        private String unionid;
        private String openid;
        private String nickname;
        private String realname;
        private String photo;
        /**
         * images is one String, not a list; any splitting into several entries happens outside
         * this class.
         */
        private String images;
        private String intro;
        private String details;
        /**
         * Birthday stays as text; no date parsing happens here.
         */
        private String birthday;
        private String address;
        /**
         * An int, unlike SignInAccountModel's gender text, so converting between the two is left
         * to callers.
         */
        private int sex;

        public String getQqUid() {
            return qqUid;
        }

        public String getSinaUid() {
            return sinaUid;
        }

        public String getUnionid() {
            return unionid;
        }

        public String getOpenid() {
            return openid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRealname() {
            return realname;
        }

        public String getPhoto() {
            return photo;
        }

        public String getImages() {
            return images;
        }

        public String getIntro() {
            return intro;
        }

        public String getDetails() {
            return details;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getAddress() {
            return address;
        }

        public int getSex() {
            return sex;
        }
    }
}
