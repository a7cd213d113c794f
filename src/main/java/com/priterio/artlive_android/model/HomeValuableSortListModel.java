/*
 * A list of named rows under data, each with a check flag that can be flipped.
 */
package com.priterio.artlive_android.model;

import java.util.List;

public class HomeValuableSortListModel {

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

            private String name;
            /**
             * The only mutable field, and it starts false. setCheck changes this row object in
             * place, so anything holding the same list sees the change.
             */
            private boolean check;

            public String getName() {
                return name;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
