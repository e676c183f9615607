/*
 * Holds a status, a message and a list of article categories, each with an id, a type name, an
 * item name and a cover string that the client reuses as a marker. Every class implements
 * Serializable.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class ArticleType implements Serializable {

    private String status;
    private String msg;
    /**
     * Null until setData is called.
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
        private String item_name;
        // client-side: "1" marks the chosen row
        private String cover;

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

        /**
         * A second label beside type_name; both come back as stored.
         */
        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        /**
         * A String, so the marker must be checked with equals("1"); == would compare references.
         */
        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }
}
