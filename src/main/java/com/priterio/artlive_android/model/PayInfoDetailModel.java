/*
 * Wraps a pay-info response whose data holds a long countdown value and one nested SystemAdBean
 * with an image address and a title.
 */
package com.priterio.artlive_android.model;

public class PayInfoDetailModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Declared long; an absent key leaves 0.
         */
        private long surplusTime;
        /**
         * Null when the key is missing, so check it before calling getMobileImgUrl or getTitle.
         */
        private SystemAdBean systemAd;

        public long getSurplusTime() {
            return surplusTime;
        }

        public SystemAdBean getSystemAd() {
            return systemAd;
        }

        public static class SystemAdBean {

            private String mobileImgUrl;
            private String title;

            public String getMobileImgUrl() {
                return mobileImgUrl;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
