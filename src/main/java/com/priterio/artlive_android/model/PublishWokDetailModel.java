/*
 * Wraps a response with an int code and a DataBean holding one item's id, title, content,
 * teacherId and source text.
 */
package com.priterio.artlive_android.model;

public class PublishWokDetailModel {

    private int code;

    public int getCode() {
        return code;
    }

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String title;
        private String content;
        /**
         * An absent teacherId reads as 0, which getTeacherId cannot tell apart from a real 0.
         */
        private int teacherId;
        private String source;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getTeacherId() {
            return teacherId;
        }

        public String getSource() {
            return source;
        }
    }
}
