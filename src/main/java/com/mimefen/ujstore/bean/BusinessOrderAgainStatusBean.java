/*
 * Holds a status and message wrapper around the progress of a follow-up order: the arrival time,
 * the customer's address, and a list of status entries, each pairing a status with the time it was
 * reached. Status entries keep the order in which the list was filled. Nothing here sorts them by
 * time or removes duplicates. All values are Strings, and every level implements Serializable so
 * the nested entries are written with the outer object.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class BusinessOrderAgainStatusBean implements Serializable {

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

        private String arrive_time;
        private String customer_address;
        /**
         * The field name and its element type are both status_arr. Java keeps variable and type
         * names apart, so both can coexist.
         */
        private List<status_arr> status_arr;

        public String getArrive_time() {
            return arrive_time;
        }

        public void setArrive_time(String arrive_time) {
            this.arrive_time = arrive_time;
        }

        public String getCustomer_address() {
            return customer_address;
        }

        public void setCustomer_address(String customer_address) {
            this.customer_address = customer_address;
        }

        /**
         * This returns the live list. Sorting or removing entries through it changes the bean.
         */
        public List<status_arr> getStatus_arr() {
            return status_arr;
        }

        public void setStatus_arr(List<status_arr> status_arr) {
            this.status_arr = status_arr;
        }

        /**
         * Each entry holds only text. Ordering entries by status_time means parsing that text,
         * because the list position is the only order kept here.
         */
        public static class status_arr implements Serializable {

            private String order_status;
            private String status_time;

            public String getOrder_status() {
                return order_status;
            }

            public void setOrder_status(String order_status) {
                this.order_status = order_status;
            }

            public String getStatus_time() {
                return status_time;
            }

            public void setStatus_time(String status_time) {
                this.status_time = status_time;
            }
        }
    }
}
