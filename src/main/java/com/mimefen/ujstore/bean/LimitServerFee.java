/*
 * Carries a status, a message and one DataBean with two texts, limit_contents and is_limit; either
 * may stay null when only the other is set.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;

/**
 * Reply of LimitServerFee (limit_contents) and LimitOrderAgain (is_limit).
 */
public class LimitServerFee implements Serializable {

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

        private String limit_contents;
        /**
         * is_limit is text, not a boolean, so a caller must test it with equals; == checks object
         * identity and can be false for equal text.
         */
        private String is_limit;

        public String getLimit_contents() {
            return limit_contents;
        }

        public void setLimit_contents(String limit_contents) {
            this.limit_contents = limit_contents;
        }

        public String getIs_limit() {
            return is_limit;
        }

        public void setIs_limit(String is_limit) {
            this.is_limit = is_limit;
        }
    }
}
