/*
 * Holds a response whose data is a single object rather than a list: a u_coin amount plus a list
 * of bonus entries. Each bonus entry gives an amount, a condition, a count and a day limit. All
 * leaf values are strings. Each of the three nested levels implements Serializable, so the whole
 * tree can go through Java serialization together.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class BusinessUCoinBonusDetails implements Serializable {

    private String status;
    private String msg;
    /**
     * A single DataBean, unlike the list-shaped responses; null until setData is called.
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

        private String u_coin;
        /**
         * The element type is the nested class bonus, which has the same lower-case name as this
         * field. Java keeps types and fields apart, so bonus in List<bonus> names the class, while
         * this.bonus names the field.
         */
        private List<bonus> bonus;

        public String getU_coin() {
            return u_coin;
        }

        public void setU_coin(String u_coin) {
            this.u_coin = u_coin;
        }

        public List<bonus> getBonus() {
            return bonus;
        }

        public void setBonus(List<bonus> bonus) {
            this.bonus = bonus;
        }

        public static class bonus implements Serializable {

            private String bonus_amount;
            private String bonus_condition;
            /**
             * nums and limit_days are strings; a count or day limit must be parsed to an int
             * before use, and Integer.parseInt throws NumberFormatException on null or empty text.
             */
            private String nums;
            private String limit_days;

            public String getBonus_amount() {
                return bonus_amount;
            }

            public void setBonus_amount(String bonus_amount) {
                this.bonus_amount = bonus_amount;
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

            public String getLimit_days() {
                return limit_days;
            }

            public void setLimit_days(String limit_days) {
                this.limit_days = limit_days;
            }
        }
    }
}
