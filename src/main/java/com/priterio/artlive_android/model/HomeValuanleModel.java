/*
 * A page payload under data: an ad list, a list of categories and a nested artcircleList object
 * that itself wraps the row list. Rows and categories have setters, so praise, favorite, id, name
 * and sort can be changed on the received objects in place. Every other field stays as it was
 * filled.
 */
package com.priterio.artlive_android.model;

import java.util.List;

public class HomeValuanleModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ArtcircleList artcircleList;
        private List<SystemAdsBean> systemAds;
        private List<ArtcircleCategoriesBean> artcircleCategories;

        public ArtcircleList getArtcircleList() {
            return artcircleList;
        }

        public List<SystemAdsBean> getSystemAds() {
            return systemAds;
        }

        public List<ArtcircleCategoriesBean> getArtcircleCategories() {
            return artcircleCategories;
        }

        /**
         * An extra wrapper level: rows are reached through getData().getArtcircleList().getList(),
         * and each step can be null.
         */
        public static class ArtcircleList {

            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {

                private int id;
                private int userId;
                /**
                 * isPraise and isFavorite are ints kept as received. setIsPraise and setIsFavorite
                 * overwrite them on this object only, and nothing here sends the change anywhere.
                 */
                private int isPraise;
                private int isFavorite;
                private String title;
                private String nickname;
                private String photo;
                /**
                 * createDate is a raw string; no format is imposed on it here.
                 */
                private String createDate;

                public int getId() {
                    return id;
                }

                public int getUserId() {
                    return userId;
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

                public String getTitle() {
                    return title;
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
            }
        }

        /**
         * Has the same three fields as the ad row in HomeMasterModel, but it is a distinct class,
         * so rows cannot be passed between the two.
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

        /**
         * A category with an id and a name plus a sort flag; all three can be overwritten through
         * setters.
         */
        public static class ArtcircleCategoriesBean {

            private int id;
            private String name;
            private boolean sort;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * sort is false until it is set, and setSort and isSort are the only ways to reach it.
             */
            public void setSort(boolean sort) {
                this.sort = sort;
            }

            public boolean isSort() {
                return sort;
            }
        }
    }
}
