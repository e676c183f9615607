/*
 * Lists feedback types as a status, a message and DataBean entries of id, type and msg text, all
 * set and read through getters and setters with no checks.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class FeedbackTypeBean implements Serializable {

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

        private String id;
        private String type;
        /**
         * This msg belongs to each entry and is separate from the reply's outer msg; both have the
         * same getter name, so only the enclosing type tells them apart.
         */
        private String msg;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
