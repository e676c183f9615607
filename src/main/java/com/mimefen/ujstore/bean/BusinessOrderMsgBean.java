/*
 * Holds a response with a status, a message and a list of message rows, each with a title, text,
 * creation time, order type, order id and url. All fields are plain strings passed in and out
 * unchanged. Both levels are Serializable, so the response can be serialized as a whole.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class BusinessOrderMsgBean implements Serializable {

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

    /**
     * Serializable because the outer list of rows is part of the serialized graph.
     */
    public static class DataBean implements Serializable {

        private String title;
        /**
         * Shares the name msg with the outer field but holds a separate value for each row.
         */
        private String msg;
        private String create_time;
        /**
         * order_type and order_id are stored as given; the bean keeps no link between them and any
         * order object.
         */
        private String order_type;
        private String order_id;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getOrder_type() {
            return order_type;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
