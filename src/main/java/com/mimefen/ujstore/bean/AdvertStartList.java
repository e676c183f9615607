/*
 * Carries one response: a status string, a message and a single data object holding an images
 * string and a url string. Both classes implement Serializable, and the nested one must too, since
 * serializing the outer object also writes its data field.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;

public class AdvertStartList implements Serializable {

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
         * Held as one String, not a list.
         */
        private String images;
        private String url;

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
