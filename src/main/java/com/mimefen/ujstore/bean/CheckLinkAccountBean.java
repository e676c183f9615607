/*
 * Holds a response with a status, a message and a list of account rows, each giving an id, a pid,
 * a user_login and a create_time as strings. Both levels implement Serializable, so the list
 * travels with the response when it is serialized.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class CheckLinkAccountBean implements Serializable {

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
        /**
         * Kept beside id as plain text; the bean does not resolve it to another row in the list.
         */
        private String pid;
        private String user_login;
        /**
         * Stored as text, so ordering rows by time needs it parsed unless its format happens to
         * sort correctly as a string.
         */
        private String create_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getUser_login() {
            return user_login;
        }

        public void setUser_login(String user_login) {
            this.user_login = user_login;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
