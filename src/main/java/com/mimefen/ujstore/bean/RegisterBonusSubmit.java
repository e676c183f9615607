/*
 * Holds the reply to a registration bonus submission: the status envelope around a list of bonus
 * rows, each with a bonus_title, an active_days value and a money amount, all as text.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class RegisterBonusSubmit implements Serializable {

    private String status;
    private String msg;
    /**
     * A list at the top level rather than an object. Readers iterate getData() directly, and it
     * stays null until set.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String bonus_title;
        /**
         * Text, so using it as a day count needs parsing. A null or non-numeric value fails at
         * that step.
         */
        private String active_days;
        private String money;

        public String getBonus_title() {
            return bonus_title;
        }

        public void setBonus_title(String bonus_title) {
            this.bonus_title = bonus_title;
        }

        public String getActive_days() {
            return active_days;
        }

        public void setActive_days(String active_days) {
            this.active_days = active_days;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
