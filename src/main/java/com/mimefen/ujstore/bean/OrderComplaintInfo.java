/*
 * Holds the reply for one complaint's detail as a three-level tree. The outer level is a status
 * and message envelope. Below it, a DataBean carries the complaint's text, type names, creation
 * time, outcome and pictures, and a status_arr list holds the timeline steps. Every level is a
 * plain mutable holder whose setters store the reference they are given, so a list passed in stays
 * shared with the caller. Each nested type implements Serializable, because serializing the outer
 * object walks into its fields and throws NotSerializableException on any member that does not.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class OrderComplaintInfo implements Serializable {

    private String status;
    private String msg;
    /**
     * Null until set, since nothing here builds a default, so readers check it before chaining
     * calls such as getData().getMsg_now().
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String msg_now;
        private String msg_small;
        private String contents;
        private String type_name;
        private String type_info_name;
        private String create_time;
        private String deal_result;
        /**
         * Nothing here initializes images or status_arr, so both stay null rather than empty when
         * never set.
         */
        private List<String> images;
        /**
         * The element type has the same name as this field. Java reads type names and variable
         * names by context, so the two do not clash.
         */
        private List<status_arr> status_arr;

        public String getMsg_now() {
            return msg_now;
        }

        public void setMsg_now(String msg_now) {
            this.msg_now = msg_now;
        }

        public String getMsg_small() {
            return msg_small;
        }

        public void setMsg_small(String msg_small) {
            this.msg_small = msg_small;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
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

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getDeal_result() {
            return deal_result;
        }

        public void setDeal_result(String deal_result) {
            this.deal_result = deal_result;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public List<status_arr> getStatus_arr() {
            return status_arr;
        }

        public void setStatus_arr(List<status_arr> status_arr) {
            this.status_arr = status_arr;
        }

        /**
         * One step of the complaint's progress: a message, an order_status value and the time of
         * that step. All three are kept as text and nothing here parses them.
         */
        public static class status_arr implements Serializable {

            private String msg;
            private String order_status;
            private String status_time;

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public String getOrder_status() {
                return order_status;
            }

            public void setOrder_status(String order_status) {
                this.order_status = order_status;
            }

            public String getStatus_time() {
                return status_time;
            }

            public void setStatus_time(String status_time) {
                this.status_time = status_time;
            }
        }
    }
}
