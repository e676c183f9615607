/*
 * Holds a response carrying a status, a message and a list of score log rows, each with a title, a
 * creation time, a get_use value and a score_num value, all as strings. The outer class and its
 * row type are both Serializable, so the log list is serialized along with the response.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class BusinessScoreLog implements Serializable {

    private String status;
    private String msg;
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

        private String title;
        private String create_time;
        /**
         * Kept as raw text; the bean does not restrict it to any set of values.
         */
        private String get_use;
        /**
         * A string, so a total across rows needs each value parsed to a number first, and null or
         * empty entries handled.
         */
        private String score_num;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getGet_use() {
            return get_use;
        }

        public void setGet_use(String get_use) {
            this.get_use = get_use;
        }

        public String getScore_num() {
            return score_num;
        }

        public void setScore_num(String score_num) {
            this.score_num = score_num;
        }
    }
}
