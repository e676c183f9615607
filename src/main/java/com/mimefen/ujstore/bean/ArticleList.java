/*
 * Holds a status, a message and a list of articles. Each entry has an id, url, title, creation
 * time, two image strings and a video link from the response, plus a client-side boolean. All
 * classes implement Serializable, so the boolean travels with each entry when the list is
 * serialized.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class ArticleList implements Serializable {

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
     * Returns the stored list itself.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String id;
        private String url;
        private String title;
        private String create_time;
        /**
         * Distinct from cover below; both are stored and neither falls back to the other.
         */
        private String type_cover;
        private String cover;
        private String video_link;
        // client-side: the row's video is playing
        private boolean play;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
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

        public String getType_cover() {
            return type_cover;
        }

        public void setType_cover(String type_cover) {
            this.type_cover = type_cover;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        /**
         * Returned as stored; a null or empty link is not filtered here.
         */
        public String getVideo_link() {
            return video_link;
        }

        public void setVideo_link(String video_link) {
            this.video_link = video_link;
        }

        /**
         * Starts false for each new entry; only setPlay changes it, and nothing here keeps it true
         * on at most one row.
         */
        public boolean isPlay() {
            return play;
        }

        public void setPlay(boolean play) {
            this.play = play;
        }
    }
}
