/*
 * Returns a status, a message and one data string; unlike most replies here, data is plain text
 * rather than a nested bean, so there is no DataBean to unwrap.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;

/**
 * data is the code the server sent by SMS.
 */
public class GetVerifyCodeBean implements Serializable {

    private String status;
    private String msg;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
