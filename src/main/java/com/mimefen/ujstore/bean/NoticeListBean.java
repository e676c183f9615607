/*
 * Lists notices as a status, a message and DataBean entries of id, title and create_time text.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class NoticeListBean implements Serializable {

    private String status;
    private String msg;
    /**
     * This list is null until setData runs and may be empty, so callers must guard it before
     * iterating.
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

        private String id;
        private String title;
        /**
         * create_time is unparsed text, so sorting by it as strings matches time order only when
         * every value uses one fixed-width, year-first format.
         */
        private String create_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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
    }
}
