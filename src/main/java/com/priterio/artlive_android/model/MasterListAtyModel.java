/*
 * A list under data of rows with an id, photo, realname and userType, with no code field.
 */
package com.priterio.artlive_android.model;

import java.util.List;

public class MasterListAtyModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Like HomeMasterModel's user rows, but with realname instead of nickname and an added
         * userType; the two are separate types.
         */
        public static class ListBean {

            private int id;
            private String photo;
            private String realname;
            private int userType;

            public int getId() {
                return id;
            }

            public String getPhoto() {
                return photo;
            }

            public String getRealname() {
                return realname;
            }

            public int getUserType() {
                return userType;
            }
        }
    }
}
