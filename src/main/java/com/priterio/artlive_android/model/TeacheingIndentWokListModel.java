/*
 * Wraps entries under data.list, each with an int id, source text, a photo and nickname, a double
 * price and an int homewokStatus.
 */
package com.priterio.artlive_android.model;

import java.util.List;

public class TeacheingIndentWokListModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null, not empty, when list is missing from data.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            private String source;
            private String photo;
            private String nickname;
            private double price;
            /**
             * Spelled homewokStatus, the same stem as WokDetailModel.HomewokBean; the JSON key
             * must match this spelling exactly.
             */
            private int homewokStatus;

            public int getId() {
                return id;
            }

            public String getSource() {
                return source;
            }

            public String getPhoto() {
                return photo;
            }

            public String getNickname() {
                return nickname;
            }

            public double getPrice() {
                return price;
            }

            public int getHomewokStatus() {
                return homewokStatus;
            }
        }
    }
}
