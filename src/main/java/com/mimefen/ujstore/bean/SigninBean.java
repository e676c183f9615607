/*
 * Holds a sign-in reply: a status, a message and a list of entries that each carry only a sign
 * time as text.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class SigninBean implements Serializable {

    private String status;
    private String msg;
    /**
     * Null when the reply has no data key. Each element holds one time string, left unparsed.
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

        private String sign_time;

        public String getSign_time() {
            return sign_time;
        }

        public void setSign_time(String sign_time) {
            this.sign_time = sign_time;
        }
    }
}
