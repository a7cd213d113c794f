/*
 * A list of bill rows under data, each giving a source, a creation date, a total amount and giver
 * text, all as strings. There is no code field, so no status can be read from this class.
 */
package com.priterio.artlive_android.model;

import java.util.List;

public class BillCenterListModel {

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

            private String source;
            private String createDate;
            /**
             * The amount arrives as text, not as a number, so it must be parsed before any
             * arithmetic is done with it.
             */
            private String totalAmount;
            private String giverText;

            public String getSource() {
                return source;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getTotalAmount() {
                return totalAmount;
            }

            public String getGiverText() {
                return giverText;
            }
        }
    }
}
