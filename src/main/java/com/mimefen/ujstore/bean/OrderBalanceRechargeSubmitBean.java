/*
 * Returns a status, a message and one DataBean with order_sn, money and give_money, all text.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;

/**
 * Reply of the recharge submits; order_sn is then paid through WeChat or Alipay.
 */
public class OrderBalanceRechargeSubmitBean implements Serializable {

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
         * order_sn is kept as text, so a long identifier keeps every digit and any leading zeros.
         */
        private String order_sn;
        /**
         * money and give_money are separate texts; a combined figure, such as "100" plus "20"
         * giving 120, exists only if a caller parses and adds them.
         */
        private String money;
        private String give_money;

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getGive_money() {
            return give_money;
        }

        public void setGive_money(String give_money) {
            this.give_money = give_money;
        }
    }
}
