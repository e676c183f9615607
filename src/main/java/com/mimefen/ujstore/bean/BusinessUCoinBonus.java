/*
 * Holds a response with a status, a message and a list of entries that each pair an id and a name
 * with a value and a u_coin amount. Everything is stored as a String and returned unchanged, with
 * no parsing or validation.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class BusinessUCoinBonus implements Serializable {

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

    public static class DataBean implements Serializable {

        private String id;
        private String name;
        private String value;
        /**
         * Text, not a number; parse it before comparing or adding amounts across entries, and
         * expect null when it was never set.
         */
        private String u_coin;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getU_coin() {
            return u_coin;
        }

        public void setU_coin(String u_coin) {
            this.u_coin = u_coin;
        }
    }
}
