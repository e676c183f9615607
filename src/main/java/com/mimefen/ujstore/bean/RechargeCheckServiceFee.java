/*
 * Holds the reply of a service-fee check: the status envelope around one DataBean with an is_layer
 * flag and a content text, both kept as strings.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;

public class RechargeCheckServiceFee implements Serializable {

    private String status;
    private String msg;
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

        /**
         * is_layer is text, not a boolean, so callers compare its string value. A null here makes
         * a literal-first equals check return false instead of throwing.
         */
        private String is_layer;
        private String content;

        public String getIs_layer() {
            return is_layer;
        }

        public void setIs_layer(String is_layer) {
            this.is_layer = is_layer;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
