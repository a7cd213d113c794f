/*
 * Holds one token string nested under data, with no code field from which to read a status.
 */
package com.priterio.artlive_android.model;

public class GetUpLoadModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
