/*
 * Holds a status and message wrapper around one record of yearly account figures, plus a
 * registration date split into separate year, month and day strings. Every value, including money
 * amounts, order counts and the rank, is a String, so any arithmetic or comparison has to parse
 * the text where it is used. A field that no setter has filled stays null. The outer object owns
 * one DataBean, which owns one Registration_timeBean, and all three implement Serializable so the
 * whole tree can pass through Java serialization as a unit.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class's members. Adding,
 * removing or renaming a field or method makes copies serialized earlier fail to load with an
 * InvalidClassException.
 */
public class BusinessAnnualBill implements Serializable {

    private String status;
    private String msg;
    /**
     * This is null until setData runs, so callers must check it before reading any nested value.
     */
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
         * This is the only nested object in the record. If it is null there is no date to read,
         * but the String fields beside it are unaffected.
         */
        private Registration_timeBean registration_time;
        private String user_id;
        /**
         * Amounts and counts are text, so they must be parsed, for example with BigDecimal, before
         * they are added up. Passing null to new BigDecimal throws a NullPointerException instead
         * of yielding zero.
         */
        private String consume_money;
        private String order_num;
        private String unpaid_money;
        private String unpaid_order_num;
        private String coupons_money;
        /**
         * The rank is held as given. Comparing ranks as strings puts "10" before "9", so parse
         * them before ordering.
         */
        private String rank;
        private String rank_ratio;

        public Registration_timeBean getRegistration_time() {
            return registration_time;
        }

        public void setRegistration_time(Registration_timeBean registration_time) {
            this.registration_time = registration_time;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getConsume_money() {
            return consume_money;
        }

        public void setConsume_money(String consume_money) {
            this.consume_money = consume_money;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public String getUnpaid_money() {
            return unpaid_money;
        }

        public void setUnpaid_money(String unpaid_money) {
            this.unpaid_money = unpaid_money;
        }

        public String getUnpaid_order_num() {
            return unpaid_order_num;
        }

        public void setUnpaid_order_num(String unpaid_order_num) {
            this.unpaid_order_num = unpaid_order_num;
        }

        public String getCoupons_money() {
            return coupons_money;
        }

        public void setCoupons_money(String coupons_money) {
            this.coupons_money = coupons_money;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getRank_ratio() {
            return rank_ratio;
        }

        public void setRank_ratio(String rank_ratio) {
            this.rank_ratio = rank_ratio;
        }

        /**
         * Nothing here checks that the three parts form a real date. Code that builds one must
         * parse each part on its own, and any null part stops it.
         */
        public static class Registration_timeBean implements Serializable {

            private String year;
            private String month;
            private String day;

            public String getYear() {
                return year;
            }

            public void setYear(String year) {
                this.year = year;
            }

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public String getDay() {
                return day;
            }

            public void setDay(String day) {
                this.day = day;
            }
        }
    }
}
