/*
 * Holds data as a JSON array of recharge entries, each an int amountAndroid and a double
 * priceAndroid.
 */
package com.priterio.artlive_android.model;

import java.util.List;

public class RechargeCenterListModel {

    /**
     * A list at the top level, not a DataBean object; null if data is missing.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int amountAndroid;
        private double priceAndroid;

        public int getAmountAndroid() {
            return amountAndroid;
        }

        public double getPriceAndroid() {
            return priceAndroid;
        }
    }
}
