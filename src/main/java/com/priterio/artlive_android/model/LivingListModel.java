/*
 * A list under data of rows with an id, title, cover image, realname and start date; it has no
 * code field.
 */
package com.priterio.artlive_android.model;

import java.util.List;

public class LivingListModel {

    private DataBean data;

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
            private String title;
            private String coverImg;
            private String realname;
            /**
             * startDate stays a string as received. Sorting or comparing rows by it needs a parse
             * first, since this class does neither.
             */
            private String startDate;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public String getRealname() {
                return realname;
            }

            public String getStartDate() {
                return startDate;
            }
        }
    }
}
