/*
 * Gives one coupon's details as a status, a message and a DataBean with a name, an amount, a
 * validity window, a condition, a description, a total and a list of orders. The amount is named
 * coupons_money here, unlike money in CouponBean and CouponBean2, so code that moves values
 * between them must map that name. The orders reuse BusinessOrderListBean.DataBean as their
 * element type.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class CouponInfoBean implements Serializable {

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

        private String name;
        private String coupons_money;
        private String start_time;
        private String end_time;
        private String bonus_condition;
        private String bonus_desc;
        /**
         * all_money is its own text, and nothing here ties it to the entries in order, so it need
         * not equal any sum over them.
         */
        private String all_money;
        /**
         * Java serialization of this bean succeeds only if each order object in the list is
         * serializable as well, because the list is part of the object graph.
         */
        private List<BusinessOrderListBean.DataBean> order;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCoupons_money() {
            return coupons_money;
        }

        public void setCoupons_money(String coupons_money) {
            this.coupons_money = coupons_money;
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

        public String getBonus_condition() {
            return bonus_condition;
        }

        public void setBonus_condition(String bonus_condition) {
            this.bonus_condition = bonus_condition;
        }

        public String getBonus_desc() {
            return bonus_desc;
        }

        public void setBonus_desc(String bonus_desc) {
            this.bonus_desc = bonus_desc;
        }

        public String getAll_money() {
            return all_money;
        }

        public void setAll_money(String all_money) {
            this.all_money = all_money;
        }

        public List<BusinessOrderListBean.DataBean> getOrder() {
            return order;
        }

        public void setOrder(List<BusinessOrderListBean.DataBean> order) {
            this.order = order;
        }
    }
}
