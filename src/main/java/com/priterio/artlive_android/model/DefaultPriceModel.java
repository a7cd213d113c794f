/*
 * A numeric code plus a single price, held as a double under data.
 */
package com.priterio.artlive_android.model;

public class DefaultPriceModel {

    private int code;

    public int getCode() {
        return code;
    }

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Reads 0.0 when the price was never set.
         */
        private double price;

        public double getPrice() {
            return price;
        }
    }
}
