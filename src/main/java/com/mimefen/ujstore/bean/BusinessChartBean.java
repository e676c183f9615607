/*
 * Holds a status and message wrapper around chart data: a list of x-axis labels, two value lists,
 * and a list of pie slices, each with a name, count and fee. All values are Strings except the
 * slice field all, which is a float. Nothing in these classes checks that the lists have matching
 * lengths or that the slice values parse as numbers. The getters return the stored list objects
 * themselves, so a caller that changes a returned list changes the bean.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class BusinessChartBean implements Serializable {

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
         * The three String lists are separate objects. Reading them with one shared index requires
         * checking each list's size, because nothing here keeps the lengths equal.
         */
        private List<String> chart_x;
        private List<String> business_fee;
        private List<String> business_counts;
        /**
         * The field and its element type are both named pie. Java allows this because type names
         * and variable names live in separate namespaces.
         */
        private List<pie> pie;

        public List<String> getChart_x() {
            return chart_x;
        }

        public void setChart_x(List<String> chart_x) {
            this.chart_x = chart_x;
        }

        public List<String> getBusiness_fee() {
            return business_fee;
        }

        public void setBusiness_fee(List<String> business_fee) {
            this.business_fee = business_fee;
        }

        public List<String> getBusiness_counts() {
            return business_counts;
        }

        public void setBusiness_counts(List<String> business_counts) {
            this.business_counts = business_counts;
        }

        /**
         * This returns the stored list, not a copy, so changes made by the caller are visible to
         * every holder of this bean.
         */
        public List<pie> getPie() {
            return pie;
        }

        public void setPie(List<pie> pie) {
            this.pie = pie;
        }

        /**
         * This is a lower-case class name used as a type. It implements Serializable so that the
         * slices are written along with DataBean.
         */
        public static class pie implements Serializable {

            private String item_name;
            private String num;
            private String fee;
            // client-side: sum of all slices, set by the chart screen
            private float all;

            public String getItem_name() {
                return item_name;
            }

            public void setItem_name(String item_name) {
                this.item_name = item_name;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getFee() {
                return fee;
            }

            public void setFee(String fee) {
                this.fee = fee;
            }

            public float getAll() {
                return all;
            }

            public void setAll(float all) {
                this.all = all;
            }
        }
    }
}
