/*
 * Wraps a person-detail response: a top-level int code plus a DataBean with profile text and an
 * isAttention flag.
 */
package com.priterio.artlive_android.model;

public class PersonDetailModel {

    private int code;

    public int getCode() {
        return code;
    }

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String nickname;
        private String photo;
        private String intro;
        private int isAttention;

        public String getNickname() {
            return nickname;
        }

        public String getPhoto() {
            return photo;
        }

        public String getIntro() {
            return intro;
        }

        public int getIsAttention() {
            return isAttention;
        }

        /**
         * The only setter here, so isAttention is the one field code can change after parsing; the
         * others keep their parsed values.
         */
        public void setIsAttention(int isAttention) {
            this.isAttention = isAttention;
        }
    }
}
