/*
 * Holds one coupon, rather than a list, as a status, a message and a DataBean. Its DataBean fields
 * are a subset of those in CouponBean.DataBean: it lacks log_id, nums, used_nums, bonus_desc and
 * the check flag. The two types are not interchangeable, so converting between them means copying
 * values field by field.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;

public class CouponBean2 implements Serializable {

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
         * All six values are text, so money and bonus_condition need parsing before any
         * comparison; compared as strings, "50" sorts after "100" because characters are compared
         * one by one, not amounts.
         */
        private String id;
        private String money;
        private String bonus_condition;
        private String start_time;
        private String end_time;
        private String bonus_title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getBonus_condition() {
            return bonus_condition;
        }

        public void setBonus_condition(String bonus_condition) {
            this.bonus_condition = bonus_condition;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getBonus_title() {
            return bonus_title;
        }

        public void setBonus_title(String bonus_title) {
            this.bonus_title = bonus_title;
        }
    }
}
