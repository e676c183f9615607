/*
 * Holds a reply made of a status, a message and a data part with a total amount as text plus order
 * rows of the shape BusinessOrderListBean.DataBean. If it is parsed with Gson, as the shared
 * Retrofit client does, JSON keys bind to field names, so the snake_case names must stay as the
 * reply spells them.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceFeePayBean implements Serializable {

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

    /**
     * ServiceFeePay fills order, BusinessBill (type 2 or 3) fills bill_order; both hold order rows.
     */
    public static class DataBean implements Serializable {

        /**
         * The total is text, so any sum or comparison needs parsing first, and it is null if the
         * reply omits it.
         */
        private String all_money;
        private List<BusinessOrderListBean.DataBean> order;
        /**
         * Has the same element type as order. Whichever of the two lists a reply lacks stays null,
         * so callers check the one their request fills.
         */
        private List<BusinessOrderListBean.DataBean> bill_order;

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

        public List<BusinessOrderListBean.DataBean> getBill_order() {
            return bill_order;
        }

        public void setBill_order(List<BusinessOrderListBean.DataBean> bill_order) {
            this.bill_order = bill_order;
        }
    }
}
