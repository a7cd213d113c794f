/*
 * A numeric code plus a list under data of rows that hold only an id and content text.
 */
package com.priterio.artlive_android.model;

import java.util.List;

public class MasterDetailWorkModel {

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

        public static class ListBean {

            private int id;
            /**
             * content is the only text kept for each row; this class has no field for any other
             * returned value.
             */
            private String content;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
