/*
 * Holds a status, a message and a list of balance log entries, each with a name, a creation time,
 * a classify value, a kind value and a money amount, all as strings. Both classes implement
 * Serializable.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class BalanceLogConfig implements Serializable {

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

    /**
     * Returns the stored list, or null if none was set.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String name;
        private String create_time;
        /**
         * classify and kind are two separate strings; nothing here ties one to the other.
         */
        private String classify;
        private String kind;
        /**
         * Kept as a String, so any sign or sum must be worked out by the caller after parsing.
         */
        private String money;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getClassify() {
            return classify;
        }

        public void setClassify(String classify) {
            this.classify = classify;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
