package com.priterio.artlive_android.model;

public class UserInfoModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String qqUid;
        private String sinaUid;
        private String unionid;
        private String openid;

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
    }
}
