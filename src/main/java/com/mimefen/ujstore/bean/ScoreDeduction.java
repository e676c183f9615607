/*
 * Holds a reply about using points: the status envelope around a DataBean with an is_show flag, a
 * use_score value and a use_score_money value, each as text.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;

public class ScoreDeduction implements Serializable {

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
         * is_show is a string flag. Readers compare its text and have to allow for null when it is
         * unset.
         */
        private String is_show;
        private String use_score;
        /**
         * Stored separately from use_score. No rate is applied here, so neither value is derived
         * from the other.
         */
        private String use_score_money;

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public String getUse_score() {
            return use_score;
        }

        public void setUse_score(String use_score) {
            this.use_score = use_score;
        }

        public String getUse_score_money() {
            return use_score_money;
        }

        public void setUse_score_money(String use_score_money) {
            this.use_score_money = use_score_money;
        }
    }
}
