/*
 * Holds a response whose data is a three-level tree: a list of provinces, each with a list of
 * cities, each with a list of districts, where every level carries an id and a name. Each level
 * also has a primitive boolean check flag that starts false, so a fresh tree has nothing chosen.
 * Selection is kept on each object, and setting one flag clears no others, so code choosing one
 * entry must reset the rest itself. All three levels are Serializable, which carries the check
 * flags along with the tree.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class CityListBean implements Serializable {

    private String status;
    private String msg;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String id;
        private String province_name;
        /**
         * Null until setCity is called; code walking down to districts must test each level's list
         * before iterating it.
         */
        private List<CityBean> city;
        // client-side: the chosen province
        private boolean check;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProvince_name() {
            return province_name;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public List<CityBean> getCity() {
            return city;
        }

        public void setCity(List<CityBean> city) {
            this.city = city;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        /**
         * Nested static inside DataBean, so code outside this file refers to it as
         * CityListBean.DataBean.CityBean.
         */
        public static class CityBean implements Serializable {

            private String id;
            private String city_name;
            private List<DistrictBean> district;
            // client-side: the chosen city
            private boolean check;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCity_name() {
                return city_name;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
            }

            public List<DistrictBean> getDistrict() {
                return district;
            }

            public void setDistrict(List<DistrictBean> district) {
                this.district = district;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            /**
             * The deepest level. Its check flag is independent of the city and province flags
             * above it, so marking a district does not mark its parents.
             */
            public static class DistrictBean implements Serializable {

                private String id;
                private String district_name;
                // client-side: the chosen district
                private boolean check;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getDistrict_name() {
                    return district_name;
                }

                public void setDistrict_name(String district_name) {
                    this.district_name = district_name;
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
}
