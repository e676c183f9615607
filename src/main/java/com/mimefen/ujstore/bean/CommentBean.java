/*
 * Carries a status text, a message and one DataBean holding comment_score and score_num, all set
 * and read through plain getters and setters with no checks, so any field is null until set.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;

public class CommentBean implements Serializable {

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
         * Kept as text, so arithmetic needs a parse first, which throws NumberFormatException on
         * null or non-numeric values.
         */
        private String comment_score;
        private String score_num;

        public String getComment_score() {
            return comment_score;
        }

        public void setComment_score(String comment_score) {
            this.comment_score = comment_score;
        }

        public String getScore_num() {
            return score_num;
        }

        public void setScore_num(String score_num) {
            this.score_num = score_num;
        }
    }
}
