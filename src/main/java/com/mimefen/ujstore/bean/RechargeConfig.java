/*
 * Holds the recharge options reply. The status envelope wraps a DataBean with a care_msg text and
 * a list of Data rows, each with an id, an amount and a give_money amount as text, plus a select
 * flag. The flag starts false on every row, and nothing here keeps only one row selected. The
 * caller has to clear the other rows when one is picked.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class RechargeConfig implements Serializable {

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

        private String care_msg;
        /**
         * The inner list is also named data, like the outer envelope's field. getData() on the
         * outer object returns this DataBean, and getData() on the DataBean returns the rows.
         */
        private List<Data> data;

        public String getCare_msg() {
            return care_msg;
        }

        public void setCare_msg(String care_msg) {
            this.care_msg = care_msg;
        }

        public List<Data> getData() {
            return data;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }

        public static class Data implements Serializable {

            private String id;
            private String money;
            private String give_money;
            // Set by the screen: the chosen amount.
            private boolean select;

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

            public String getGive_money() {
                return give_money;
            }

            public void setGive_money(String give_money) {
                this.give_money = give_money;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                // Sets only this row. The other rows' select flags are left as they are.
                this.select = select;
            }
        }
    }
}
