/*
 * A list under data of message rows. Each row has a creation date, an image URL, content, a
 * reference type, the other user's photo and name, and a title, all as strings.
 */
package com.priterio.artlive_android.model;

import java.util.List;

public class MessageOrderChildListModel {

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

            private String createDate;
            private String imageUrl;
            private String content;
            /**
             * refType is raw text, and nothing here limits it to a known set, so code that
             * branches on it must handle unexpected values.
             */
            private String refType;
            /**
             * otherUserPhoto and otherUserName sit side by side, and either one can be null when
             * the response omits it.
             */
            private String otherUserPhoto;
            private String otherUserName;
            private String title;

            public String getCreateDate() {
                return createDate;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getContent() {
                return content;
            }

            public String getRefType() {
                return refType;
            }

            public String getOtherUserPhoto() {
                return otherUserPhoto;
            }

            public String getOtherUserName() {
                return otherUserName;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
