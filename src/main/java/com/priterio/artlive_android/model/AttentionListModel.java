/*
 * A numeric code plus data wrapping a list of user rows, each with a photo, nickname, id and user
 * type. There are no setters, so any unset field keeps its Java default of 0 or null.
 */
package com.priterio.artlive_android.model;

import java.util.List;

public class AttentionListModel {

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

        /**
         * One user row. getId and getUserType read 0 when the field was absent, so a missing value
         * looks the same as a real zero.
         */
        public static class ListBean {

            private String photo;
            private String nickname;
            private int id;
            private int userType;

            public String getPhoto() {
                return photo;
            }

            public String getNickname() {
                return nickname;
            }

            public int getId() {
                return id;
            }

            public int getUserType() {
                return userType;
            }
        }
    }
}
