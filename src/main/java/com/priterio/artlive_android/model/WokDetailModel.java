/*
 * Wraps a homewok detail: one HomewokBean with work and answer fields, people, flags and a price,
 * plus a list of CommentsBean. CommentsBean is also the comment type of ValuableDetailModel, and
 * each comment nests its replies as WorkReplyListModel.DataBean.ListBean, so the three models
 * share one comment-and-reply shape. Only isPraise, isFavorite and replys have setters; everything
 * else is fixed once parsed.
 */
package com.priterio.artlive_android.model;

import java.util.List;

public class WokDetailModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private HomewokBean homewok;
        /**
         * Null, not empty, when the comments key is absent.
         */
        private List<CommentsBean> comments;

        public HomewokBean getHomewok() {
            return homewok;
        }

        public List<CommentsBean> getComments() {
            return comments;
        }

        public static class HomewokBean {

            /**
             * worksType/path and answerWorksType/answerPath form two parallel pairs of the same
             * shape, as do duration and answerDuration.
             */
            private String worksType;
            private String path;
            private String answerWorksType;
            private String answerPath;
            /**
             * status is an int with no values defined in this class; an absent key reads as 0.
             */
            private int status;
            private String answerContent;
            private String answerDuration;
            private String duration;
            private String photo;
            private String nickname;
            private String createDate;
            private String source;
            /**
             * majorIds is one String, while PreferenceListModel gives each major an int id, so
             * matching the two needs parsing outside this class.
             */
            private String majorIds;
            /**
             * studentId and teacherId are ints; a missing key gives 0.
             */
            private int studentId;
            private int teacherId;
            private int isPraise;
            private int isFavorite;
            /**
             * isPeep has no setter, unlike isPraise and isFavorite, so only a new parse changes
             * it.
             */
            private int isPeep;
            /**
             * peepPrice is a double, like the price fields of the other models.
             */
            private double peepPrice;

            public String getWorksType() {
                return worksType;
            }

            public String getPath() {
                return path;
            }

            public String getAnswerWorksType() {
                return answerWorksType;
            }

            public String getAnswerPath() {
                return answerPath;
            }

            public int getStatus() {
                return status;
            }

            public String getAnswerContent() {
                return answerContent;
            }

            public String getAnswerDuration() {
                return answerDuration;
            }

            public String getDuration() {
                return duration;
            }

            public String getPhoto() {
                return photo;
            }

            public String getNickname() {
                return nickname;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getSource() {
                return source;
            }

            public String getMajorIds() {
                return majorIds;
            }

            public int getStudentId() {
                return studentId;
            }

            public int getTeacherId() {
                return teacherId;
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

            public int getIsPeep() {
                return isPeep;
            }

            public double getPeepPrice() {
                return peepPrice;
            }
        }

        public static class CommentsBean {

            private int id;
            private int userId;
            private String nickname;
            private String photo;
            private String content;
            private String createDate;
            /**
             * The element type comes from WorkReplyListModel, so a reply list from that response
             * can be stored here directly.
             */
            private List<WorkReplyListModel.DataBean.ListBean> replys;

            public int getId() {
                return id;
            }

            public int getUserId() {
                return userId;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPhoto() {
                return photo;
            }

            public String getContent() {
                return content;
            }

            public String getCreateDate() {
                return createDate;
            }

            public List<WorkReplyListModel.DataBean.ListBean> getReplys() {
                return replys;
            }

            /**
             * Lets callers replace the replies after parsing, for example with
             * WorkReplyListModel.getData().getList(); the list is stored as given, not copied.
             */
            public void setReplys(List<WorkReplyListModel.DataBean.ListBean> replys) {
                this.replys = replys;
            }
        }
    }
}
