/*
 * Wraps an artcircle detail: a top-level code, one ArtcircleBean with author, text, media and flag
 * fields, and a comment list. Comments reuse WokDetailModel.DataBean.CommentsBean, so their shape,
 * including the nested replys list of WorkReplyListModel entries, is defined there and any change
 * to it affects both models.
 */
package com.priterio.artlive_android.model;

import java.util.List;

public class ValuableDetailModel {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null when artcircle is missing from data.
         */
        private ArtcircleBean artcircle;
        //评论与作业评论同样的字段（回复同为 WorkReplyListModel）
        private List<WokDetailModel.DataBean.CommentsBean> comments;

        public ArtcircleBean getArtcircle() {
            return artcircle;
        }

        public List<WokDetailModel.DataBean.CommentsBean> getComments() {
            return comments;
        }

        public static class ArtcircleBean {

            /**
             * An int; a missing key reads as 0.
             */
            private int userId;
            private String nickname;
            private String photo;
            private String createDate;
            /**
             * contentType and worksType are separate strings; this class does not relate one to
             * the other.
             */
            private String contentType;
            private String title;
            private String content;
            private String worksType;
            private String path;
            /**
             * duration is text, not a number, so formatting or parsing is up to callers.
             */
            private String duration;
            /**
             * isPraise and isFavorite are ints with setters, so they can be changed after parsing
             * while every other field keeps its parsed value.
             */
            private int isPraise;
            private int isFavorite;

            public int getUserId() {
                return userId;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPhoto() {
                return photo;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getContentType() {
                return contentType;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getWorksType() {
                return worksType;
            }

            public String getPath() {
                return path;
            }

            public String getDuration() {
                return duration;
            }

            public int getIsPraise() {
                return isPraise;
            }

            public void setIsPraise(int isPraise) {
                this.isPraise = isPraise;
            }

            public int getIsFavorite() {
                return isFavorite;
            }

            public void setIsFavorite(int isFavorite) {
                this.isFavorite = isFavorite;
            }
        }
    }
}
