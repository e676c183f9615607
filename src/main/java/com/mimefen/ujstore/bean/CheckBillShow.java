/*
 * Holds a response with a status, a message and one data object carrying a single is_show flag,
 * all as strings. Because the flag is text, callers must compare it against an expected string
 * rather than test it as a boolean, and must guard against a null data object or flag.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;

public class CheckBillShow implements Serializable {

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

        private String is_show;

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }
    }
}
