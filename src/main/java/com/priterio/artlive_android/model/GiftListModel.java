/*
 * A gift list and a userBeanAmount value, both under data. Each gift has an image, an amount, a
 * name and an id.
 */
package com.priterio.artlive_android.model;

import java.util.List;

public class GiftListModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<GiftListBean> giftList;
        /**
         * Reads 0 when the field is absent, which is the same as a true zero.
         */
        private int userBeanAmount;

        public List<GiftListBean> getGiftList() {
            return giftList;
        }

        public int getUserBeanAmount() {
            return userBeanAmount;
        }

        public static class GiftListBean {

            private String img;
            /**
             * Also an int, and it reads 0 when missing.
             */
            private int amount;
            private String name;
            private int id;

            public String getImg() {
                return img;
            }

            public int getAmount() {
                return amount;
            }

            public String getName() {
                return name;
            }

            public int getId() {
                return id;
            }
        }
    }
}
