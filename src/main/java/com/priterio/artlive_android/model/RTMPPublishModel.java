/*
 * Wraps a publish response with rtmpPublic, groupid and a nested TeacherBean; unlike RTMPPlayModel
 * it has no isAttention flag.
 */
package com.priterio.artlive_android.model;

public class RTMPPublishModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The field is named rtmpPublic, so the JSON key must be spelled rtmpPublic as well for it
         * to be filled.
         */
        private String rtmpPublic;
        private String groupid;
        private TeacherBean teacher;

        public String getRtmpPublic() {
            return rtmpPublic;
        }

        public String getGroupid() {
            return groupid;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        /**
         * Same fields as RTMPPlayModel's TeacherBean, yet a separate class, so a change to one is
         * not picked up by the other.
         */
        public static class TeacherBean {

            private String photo;
            private String realname;
            private String nickname;
            private String intro;

            public String getPhoto() {
                return photo;
            }

            public String getRealname() {
                return realname;
            }

            public String getNickname() {
                return nickname;
            }

            public String getIntro() {
                return intro;
            }
        }
    }
}
