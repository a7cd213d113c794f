/*
 * Wraps two parallel lists, majors and colleges, whose entries share one shape: a name, an int id
 * and an int isMy flag that has a setter. The two entry classes are separate types with identical
 * members, so code written for one list cannot take the other without conversion.
 */
package com.priterio.artlive_android.model;

import java.util.List;

public class PreferenceListModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Either list is null, not empty, when its key is absent from the response.
         */
        private List<MajorsBean> majors;
        private List<CollegesBean> colleges;

        public List<MajorsBean> getMajors() {
            return majors;
        }

        public List<CollegesBean> getColleges() {
            return colleges;
        }

        public static class MajorsBean {

            private String name;
            private int id;
            private int isMy;

            public String getName() {
                return name;
            }

            public int getId() {
                return id;
            }

            public int getIsMy() {
                return isMy;
            }

            public void setIsMy(int isMy) {
                this.isMy = isMy;
            }
        }

        public static class CollegesBean {

            private String name;
            private int id;
            private int isMy;

            public String getName() {
                return name;
            }

            public int getId() {
                return id;
            }

            public int getIsMy() {
                return isMy;
            }

            public void setIsMy(int isMy) {
                this.isMy = isMy;
            }
        }
    }
}
