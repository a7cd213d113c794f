/*
 * Wraps a reply list under data.list; its ListBean, with int id and userId plus nickname and
 * content, is also the element type of WokDetailModel's CommentsBean replys.
 */
package com.priterio.artlive_android.model;

import java.util.List;

public class WorkReplyListModel {

    private int code;

    public int getCode() {
        return code;
    }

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

            /**
             * Replies carry no photo or createDate, unlike CommentsBean, so a reply holds only
             * these four values.
             */
            private int id;
            private int userId;
            private String nickname;
            private String content;

            public int getId() {
                return id;
            }

            public int getUserId() {
                return userId;
            }

            public String getNickname() {
                return nickname;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
