/*
 * A home-page payload: one data object holding five independent lists, namely system ads, lives,
 * users, live courses and homewoks. Each list has its own getter and is null when the response
 * lacks it, so check it before iterating. The homewoks rows reuse the row type of
 * HomeWokListModel, so any field added there also appears here.
 */
package com.priterio.artlive_android.model;

import java.util.List;

public class HomeMasterModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The five lists share no state. Their lengths and order are whatever the response gives;
     * nothing here fills them in or sorts them.
     */
    public static class DataBean {

        private List<SystemAdsBean> systemAds;
        private List<LivesBean> lives;
        private List<UsersBean> users;
        private List<LiveCoursesBean> liveCourses;
        private List<HomewoksBean> homewoks;

        public List<SystemAdsBean> getSystemAds() {
            return systemAds;
        }

        public List<LivesBean> getLives() {
            return lives;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        public List<LiveCoursesBean> getLiveCourses() {
            return liveCourses;
        }

        public List<HomewoksBean> getHomewoks() {
            return homewoks;
        }

        /**
         * An ad row with an image URL, a URL type string and the URL itself. The type is kept as
         * raw text and is not checked against any set of values. It has the same fields as
         * HomeValuanleModel's ad row, but it is a distinct class.
         */
        public static class SystemAdsBean {

            private String mobileImgUrl;
            private String urlType;
            private String mobileUrl;

            public String getMobileImgUrl() {
                return mobileImgUrl;
            }

            public String getUrlType() {
                return urlType;
            }

            public String getMobileUrl() {
                return mobileUrl;
            }
        }

        public static class LivesBean {

            /**
             * An int, not a boolean. It reads 0 when missing, so a missing value and a zero value
             * look the same.
             */
            private int isSubscribe;
            private int id;
            /**
             * A second int id alongside id; the two are distinct fields and each reads 0 when
             * absent.
             */
            private int userId;
            private String title;
            private String coverImg;
            private String nickname;

            public int getIsSubscribe() {
                return isSubscribe;
            }

            public int getId() {
                return id;
            }

            public int getUserId() {
                return userId;
            }

            public String getTitle() {
                return title;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public String getNickname() {
                return nickname;
            }
        }

        /**
         * Has the same fields as AttentionListModel's rows minus userType, but it is a separate
         * type, so one cannot stand in for the other.
         */
        public static class UsersBean {

            private int id;
            private String photo;
            private String nickname;

            public int getId() {
                return id;
            }

            public String getPhoto() {
                return photo;
            }

            public String getNickname() {
                return nickname;
            }
        }

        /**
         * A course row whose price is a double that reads 0.0 when absent.
         */
        public static class LiveCoursesBean {

            private int id;
            private String title;
            private String coverImg;
            private double price;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public double getPrice() {
                return price;
            }
        }

        /**
         * A recommended work: the same row as the homework list's.
         */
        public static class HomewoksBean extends HomeWokListModel.DataBean.ListBean {
        }
    }
}
