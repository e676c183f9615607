/*
 * Lists coupons as a status, a message and DataBean entries with amounts, use counts, a validity
 * window, a title, a description and a client-side check flag. Every value from the reply is text;
 * only check is a boolean, and it defaults to false, so no coupon starts chosen. CouponBean2 holds
 * a single coupon with a subset of these fields.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class CouponBean implements Serializable {

    private String status;
    private String msg;
    /**
     * This is a list, unlike the data of CouponBean2 and CouponInfoBean, which is one object; it
     * is null until setData runs, so callers must guard it before iterating.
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

        private String id;
        private String log_id;
        private String money;
        private String bonus_condition;
        /**
         * nums and used_nums are separate texts with no link kept between them; any difference,
         * such as "3" and "1" giving 2, needs both parsed to numbers first.
         */
        private String nums;
        private String used_nums;
        /**
         * start_time and end_time are unparsed text, so any ordering or expiry check needs the
         * caller to parse them.
         */
        private String start_time;
        private String end_time;
        private String bonus_title;
        private String bonus_desc;
        // client-side: the coupon is the chosen one
        private boolean check;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLog_id() {
            return log_id;
        }

        public void setLog_id(String log_id) {
            this.log_id = log_id;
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

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public String getUsed_nums() {
            return used_nums;
        }

        public void setUsed_nums(String used_nums) {
            this.used_nums = used_nums;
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

        public String getBonus_desc() {
            return bonus_desc;
        }

        public void setBonus_desc(String bonus_desc) {
            this.bonus_desc = bonus_desc;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
