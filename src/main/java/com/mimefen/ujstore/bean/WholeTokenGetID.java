/*
 * Holds a reply whose data part carries one integer, pid, beside the status and message.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;

public class WholeTokenGetID implements Serializable {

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
         * An int, so a reply lacking the key leaves 0, which callers cannot tell apart from a real
         * 0.
         */
        private int pid;

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }
    }
}
