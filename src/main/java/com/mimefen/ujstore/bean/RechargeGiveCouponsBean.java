/*
 * Holds recharge options that come with coupons. The status envelope wraps a DataBean with a
 * care_msg and a list of amount rows, and each row has its own list of coupons. Every row carries
 * two flags, isshow and isclick, which start false and are not linked to each other or to other
 * rows. Coupon values, counts and expiry times are text, so any arithmetic on them happens outside
 * after parsing.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class RechargeGiveCouponsBean implements Serializable {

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
         * The element type is the lower-case class data declared below, not this field. Java reads
         * data as a type inside List<data> and as a variable elsewhere.
         */
        private List<data> data;

        public String getCare_msg() {
            return care_msg;
        }

        public void setCare_msg(String care_msg) {
            this.care_msg = care_msg;
        }

        public List<data> getData() {
            return data;
        }

        public void setData(List<data> data) {
            this.data = data;
        }

        /**
         * From outside this DataBean, the row type is written
         * RechargeGiveCouponsBean.DataBean.data, because the field of the same name does not
         * qualify it.
         */
        public static class data implements Serializable {

            private String id;
            private String money;
            private String give_money;
            /**
             * Each row owns its own coupon list. It is null when unset, so a row with no coupons
             * has to be checked before iterating.
             */
            private List<coupons> coupons;
            // Set by the screen: the coupon details are open.
            private boolean isshow;
            // Set by the screen: the chosen amount.
            private boolean isclick;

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

            public List<coupons> getCoupons() {
                return coupons;
            }

            public void setCoupons(List<coupons> coupons) {
                this.coupons = coupons;
            }

            public boolean isIsshow() {
                return isshow;
            }

            public void setIsshow(boolean isshow) {
                this.isshow = isshow;
            }

            public boolean isIsclick() {
                return isclick;
            }

            public void setIsclick(boolean isclick) {
                this.isclick = isclick;
            }

            public static class coupons implements Serializable {

                private String coupons_moneys;
                /**
                 * nums is text, like the other two fields. Arithmetic with coupons_moneys, such as
                 * a product, needs both parsed first, and a null or non-numeric value fails at
                 * that point.
                 */
                private String nums;
                private String over_time;

                public String getCoupons_moneys() {
                    return coupons_moneys;
                }

                public void setCoupons_moneys(String coupons_moneys) {
                    this.coupons_moneys = coupons_moneys;
                }

                public String getNums() {
                    return nums;
                }

                public void setNums(String nums) {
                    this.nums = nums;
                }

                public String getOver_time() {
                    return over_time;
                }

                public void setOver_time(String over_time) {
                    this.over_time = over_time;
                }
            }
        }
    }
}
