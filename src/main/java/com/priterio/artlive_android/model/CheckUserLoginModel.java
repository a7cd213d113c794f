/*
 * Adds a data object holding only a user id to the code and message inherited from
 * BasicSuccessModel.
 */
package com.priterio.artlive_android.model;

public class CheckUserLoginModel extends BasicSuccessModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;

        public int getId() {
            return id;
        }
    }
}
