/*
 * Holds a status, a message and a list of saved articles. Each entry carries the article fields as
 * strings, its own collection_id beside the article id, and one boolean that lives only on the
 * client. Everything implements Serializable, so a list can be passed as a whole.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class ArticleCollection implements Serializable {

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
     * Returns the stored list itself, not a copy.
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
        /**
         * A second identifier apart from id; the two are separate fields and may differ.
         */
        private String collection_id;
        private String title;
        private String summary;
        private String create_time;
        private String video_link;
        /**
         * Image field called cover here; the keyword search bean names it thumb_cover.
         */
        private String cover;
        // client-side: the row is ticked for removal
        private boolean flag;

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

        public String getCollection_id() {
            return collection_id;
        }

        public void setCollection_id(String collection_id) {
            this.collection_id = collection_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getVideo_link() {
            return video_link;
        }

        public void setVideo_link(String video_link) {
            this.video_link = video_link;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        /**
         * A primitive, so it starts false for every entry built from a response until
         * setFlag(true) is called.
         */
        public boolean isFlag() {
            return flag;
        }

        /**
         * Not transient, so the tick state is serialized along with the entry.
         */
        public void setFlag(boolean flag) {
            this.flag = flag;
        }
    }
}
