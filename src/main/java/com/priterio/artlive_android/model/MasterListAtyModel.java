package com.priterio.artlive_android.model;

import java.util.List;

public class MasterListAtyModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;

            public int getId() {
                return id;
            }
        }
    }
}
