/*
 * Holds data as a list of messages, each only a type string and a title; type stays raw text and
 * is not interpreted here.
 */
package com.priterio.artlive_android.model;

import java.util.List;

public class SystemMessageListModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String type;
        private String title;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }
}
