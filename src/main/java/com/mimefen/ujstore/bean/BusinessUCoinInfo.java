/*
 * Holds a response with a status, a message and one data object giving three coin figures:
 * stay_coin, this_month_coin and usable_coin. Each figure is a String kept exactly as set.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;

public class BusinessUCoinInfo implements Serializable {

    private String status;
    private String msg;
    /**
     * A single object; getData returns null until setData is called, so callers should check it
     * before reading the coin figures.
     */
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
         * The three figures are independent strings; nothing here keeps any sum or relation
         * between them.
         */
        private String stay_coin;
        private String this_month_coin;
        private String usable_coin;

        public String getStay_coin() {
            return stay_coin;
        }

        public void setStay_coin(String stay_coin) {
            this.stay_coin = stay_coin;
        }

        public String getThis_month_coin() {
            return this_month_coin;
        }

        public void setThis_month_coin(String this_month_coin) {
            this.this_month_coin = this_month_coin;
        }

        public String getUsable_coin() {
            return usable_coin;
        }

        public void setUsable_coin(String usable_coin) {
            this.usable_coin = usable_coin;
        }
    }
}
