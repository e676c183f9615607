/*
 * Holds a list reply of recharge entries, each naming a business with its avatar, a time and an
 * amount, all kept as text exactly as the reply gives them.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class WholeRechargeExtendList implements Serializable {

    private String status;
    private String msg;
    /**
     * Null when the reply has no data key and empty when it has an empty array, so callers test
     * both before showing rows.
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

        private String business_name;
        private String add_time;
        /**
         * Amount as text. Formatting or summing it needs parsing, which fails on an empty or
         * non-numeric value.
         */
        private String money;
        private String business_avatar;

        public String getBusiness_name() {
            return business_name;
        }

        public void setBusiness_name(String business_name) {
            this.business_name = business_name;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getBusiness_avatar() {
            return business_avatar;
        }

        public void setBusiness_avatar(String business_avatar) {
            this.business_avatar = business_avatar;
        }
    }
}
