/*
 * Holds a response with a status, a message and one data object holding number, link, desc and
 * name strings. The bean holds no numeric form of number, so comparing it with a local value needs
 * parsing, or a text comparison, done by the caller.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;

public class CheckUpdateBean implements Serializable {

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
         * Text, so a null or empty value reaches the caller as it is; check it before parsing.
         */
        private String number;
        private String link;
        private String desc;
        private String name;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
