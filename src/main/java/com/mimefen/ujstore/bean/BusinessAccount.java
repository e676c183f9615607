/*
 * Holds a status, a message and one account: four balance strings and a list of expiry entries,
 * each with a name and an expiry value. All classes implement Serializable, so the account and its
 * list travel together.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class BusinessAccount implements Serializable {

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
         * Stored as given; nothing here adds balance, extend_balance and give_balance to produce
         * it.
         */
        private String all_balance;
        private String balance;
        private String extend_balance;
        private String give_balance;
        /**
         * This list field and each entry's own expire_data string share a name but are different
         * fields of different classes.
         */
        private List<Expire_dataBean> expire_data;

        public String getAll_balance() {
            return all_balance;
        }

        public void setAll_balance(String all_balance) {
            this.all_balance = all_balance;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getExtend_balance() {
            return extend_balance;
        }

        public void setExtend_balance(String extend_balance) {
            this.extend_balance = extend_balance;
        }

        public String getGive_balance() {
            return give_balance;
        }

        public void setGive_balance(String give_balance) {
            this.give_balance = give_balance;
        }

        /**
         * Returns the stored list itself, or null if none was set.
         */
        public List<Expire_dataBean> getExpire_data() {
            return expire_data;
        }

        public void setExpire_data(List<Expire_dataBean> expire_data) {
            this.expire_data = expire_data;
        }

        /**
         * A static nested class, so entries exist without an outer DataBean.
         */
        public static class Expire_dataBean implements Serializable {

            private String name;
            /**
             * A String, so any date handling is left to the caller.
             */
            private String expire_data;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getExpire_data() {
                return expire_data;
            }

            public void setExpire_data(String expire_data) {
                this.expire_data = expire_data;
            }
        }
    }
}
