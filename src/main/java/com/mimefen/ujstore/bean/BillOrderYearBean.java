/*
 * Holds a status, a message and one yearly bill: an all_money total and a list of month groups,
 * each pairing a month string with the order entries of that month. The order entries reuse
 * BusinessOrderListBean.DataBean, so a change to that class changes this structure too. All
 * classes here implement Serializable, and the reused class must as well for the whole bean to
 * serialize.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class BillOrderYearBean implements Serializable {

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
         * Stored as given; it is not summed from the month lists here.
         */
        private String all_money;
        private List<Bill_orderBean> bill_order;

        public String getAll_money() {
            return all_money;
        }

        public void setAll_money(String all_money) {
            this.all_money = all_money;
        }

        public List<Bill_orderBean> getBill_order() {
            return bill_order;
        }

        public void setBill_order(List<Bill_orderBean> bill_order) {
            this.bill_order = bill_order;
        }

        public static class Bill_orderBean implements Serializable {

            private String month;
            private List<BusinessOrderListBean.DataBean> data;

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public List<BusinessOrderListBean.DataBean> getData() {
                return data;
            }

            public void setData(List<BusinessOrderListBean.DataBean> data) {
                this.data = data;
            }
        }
    }
}
