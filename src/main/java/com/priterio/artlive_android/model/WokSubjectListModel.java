/*
 * Wraps a top-level int code and data.list of entries, each holding an int id, a title and a
 * nickname.
 */
package com.priterio.artlive_android.model;

import java.util.List;

public class WokSubjectListModel {

    private int code;

    public int getCode() {
        return code;
    }

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null, not empty, when list is missing; data itself is null when absent, so check both.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            private String title;
            private String nickname;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
