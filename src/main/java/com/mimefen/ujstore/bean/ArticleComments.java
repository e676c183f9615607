/*
 * Holds a status, a message and a list of comments, each with an id, the poster's nicename, the
 * text, a creation time and an avatar, all as strings. Both classes implement Serializable, so the
 * list travels with the outer object.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class ArticleComments implements Serializable {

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

    /**
     * May be null if no list was set.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String id;
        private String user_nicename;
        private String contents;
        /**
         * Kept as text; any formatting or sorting by time is up to the caller.
         */
        private String create_time;
        /**
         * A String, kept as given; nothing here checks whether it is empty.
         */
        private String avatar;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_nicename() {
            return user_nicename;
        }

        public void setUser_nicename(String user_nicename) {
            this.user_nicename = user_nicename;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
