/*
 * Holds a reply that lists complaints. The usual status and message envelope wraps a list of
 * DataBean rows, and each row carries an id, a type name, a detail type name, a complain_status
 * and a creation time, all as text.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class OrderComplaintList implements Serializable {

    private String status;
    private String msg;
    /**
     * The list reference is stored and returned as is, with no copy and no empty default. A caller
     * that adds to it therefore changes this object's rows.
     */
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
        private String type_info_name;
        /**
         * Kept as the raw text received. Any meaning given to its values is applied outside this
         * class.
         */
        private String complain_status;
        private String create_time;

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

        public String getType_info_name() {
            return type_info_name;
        }

        public void setType_info_name(String type_info_name) {
            this.type_info_name = type_info_name;
        }

        public String getComplain_status() {
            return complain_status;
        }

        public void setComplain_status(String complain_status) {
            this.complain_status = complain_status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
