/*
 * Wraps entries under data.list; each ListBean holds an int id, a title, an int liveStatus, a
 * cover image address, a type string, start date text and a double price.
 */
package com.priterio.artlive_android.model;

import java.util.List;

public class TeacheingIndentListModel {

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
            private String title;
            /**
             * An int whose values are not defined in this class; an absent key reads as 0.
             */
            private int liveStatus;
            private String coverImg;
            private String type;
            /**
             * Date kept as the raw string; no parsing or time zone handling happens in this class.
             */
            private String startDate;
            private double price;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public int getLiveStatus() {
                return liveStatus;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public String getType() {
                return type;
            }

            public String getStartDate() {
                return startDate;
            }

            public double getPrice() {
                return price;
            }
        }
    }
}
