/*
 * Holds the complaint categories a user can pick from. Each DataBean is a type with an id, a name
 * and a list of type_info details, and both levels carry an ischeck flag that the reply data does
 * not set here. The flags start false on every new object and are not linked to each other.
 * Keeping one type chosen, or clearing its details when another type is picked, is up to the code
 * that calls the setters.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class OrderComplaintType implements Serializable {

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
        private String type_name;
        /**
         * The field and the nested class are both named type_info. Java keeps type names and
         * variable names apart, so List<type_info> names the class and other uses name the field.
         */
        private List<type_info> type_info;
        // Set by the screen: the chosen complaint type.
        private boolean ischeck;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public List<type_info> getType_info() {
            return type_info;
        }

        public void setType_info(List<type_info> type_info) {
            this.type_info = type_info;
        }

        public boolean isIscheck() {
            return ischeck;
        }

        /**
         * A plain store with no side effect: ticking one type leaves the other types' flags and
         * this type's details unchanged.
         */
        public void setIscheck(boolean ischeck) {
            this.ischeck = ischeck;
        }

        public static class type_info implements Serializable {

            private String id;
            private String type_info_name;
            // Set by the screen: the ticked details.
            private boolean ischeck;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getType_info_name() {
                return type_info_name;
            }

            public void setType_info_name(String type_info_name) {
                this.type_info_name = type_info_name;
            }

            public boolean isIscheck() {
                return ischeck;
            }

            public void setIscheck(boolean ischeck) {
                this.ischeck = ischeck;
            }
        }
    }
}
