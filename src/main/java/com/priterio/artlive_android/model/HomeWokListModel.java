/*
 * A list of work rows under data. Its row type is also the base of HomeMasterModel's homewoks
 * rows, so both lists share every field and the isPraise setter.
 */
package com.priterio.artlive_android.model;

import java.util.List;

public class HomeWokListModel {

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
         * Any change to this class, such as a new or renamed field, also changes what
         * HomeMasterModel's homewoks rows read.
         */
        public static class ListBean {

            private int id;
            private int isPraise;
            /**
             * studentId is a separate int from id and reads 0 when missing.
             */
            private int studentId;
            private String nickname;
            private String photo;
            private String source;
            private String createDate;
            private String content;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public int getIsPraise() {
                return isPraise;
            }

            /**
             * The only setter: it changes isPraise on this row in place, while the other fields
             * stay as received.
             */
            public void setIsPraise(int isPraise) {
                this.isPraise = isPraise;
            }

            public int getStudentId() {
                return studentId;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPhoto() {
                return photo;
            }

            public String getSource() {
                return source;
            }

            public String getCreateDate() {
                return createDate;
            }
        }
    }
}
