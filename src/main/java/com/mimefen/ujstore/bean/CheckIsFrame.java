/*
 * Holds a response with a status, a message and one data object whose only field is a type string.
 * The value is stored as set, with no default and no check, so callers reading getData().getType()
 * must guard against a null data object.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;

public class CheckIsFrame implements Serializable {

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

        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
