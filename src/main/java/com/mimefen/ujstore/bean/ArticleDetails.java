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
     * No caller reads the article's fields.
     */
    public static class DataBean implements Serializable {
    }
}
