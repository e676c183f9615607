/*
 * Holds a status, a message and one detail object that carries just a title and a collection_id.
 * The nested class implements Serializable as well, so the detail is written out with the outer
 * object.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;

public class ArticleDetails implements Serializable {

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

    /**
     * Static, so it can be created without an outer ArticleDetails.
     */
    public static class DataBean implements Serializable {
        private String title;
        private String collection_id;//收藏记录ID，未收藏时为空

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCollection_id() {
            return collection_id;
        }

        public void setCollection_id(String collection_id) {
            this.collection_id = collection_id;
        }
    }
}
