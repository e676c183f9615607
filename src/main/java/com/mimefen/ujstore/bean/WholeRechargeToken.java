/*
 * Holds a reply whose data part gives an amount, a count and its own message, all as text, beside
 * the outer status and message.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;

public class WholeRechargeToken implements Serializable {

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
         * Amount and count are text, so parse them before doing any arithmetic.
         */
        private String extend_money;
        private String extend_num;
        /**
         * A second message inside data, separate from the outer msg field. A caller showing text
         * must choose which of the two to read.
         */
        private String msg;

        public String getExtend_money() {
            return extend_money;
        }

        public void setExtend_money(String extend_money) {
            this.extend_money = extend_money;
        }

        public String getExtend_num() {
            return extend_num;
        }

        public void setExtend_num(String extend_num) {
            this.extend_num = extend_num;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
