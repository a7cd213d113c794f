package com.priterio.artlive_android.model;

public class WokDetailModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private HomewokBean homewok;

        public HomewokBean getHomewok() {
            return homewok;
        }

        public static class HomewokBean {

            private String worksType;
            private String path;
            private String answerWorksType;
            private String answerPath;
            private int status;
            private String answerContent;
            private String answerDuration;
            private String duration;
            private String photo;
            private String nickname;
            private String createDate;
            private String source;
            private String majorIds;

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
        }
    }
}
