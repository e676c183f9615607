/*
 * Holds the service center reply. The status envelope wraps a DataBean with an is_complaint flag
 * and a list of type groups, each with a name, an image and an article list of title and link
 * pairs. Each group also has an open flag that starts false, so every group begins collapsed on a
 * new object. Groups do not affect one another's flag.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceCenterArticle implements Serializable {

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
         * is_complaint is text. Readers compare its value, and it is null when unset.
         */
        private String is_complaint;
        /**
         * The field and the nested class are both named type. In List<type> it is the class, and
         * elsewhere it is the field.
         */
        private List<type> type;

        public String getIs_complaint() {
            return is_complaint;
        }

        public void setIs_complaint(String is_complaint) {
            this.is_complaint = is_complaint;
        }

        public List<type> getType() {
            return type;
        }

        public void setType(List<type> type) {
            this.type = type;
        }

        public static class type implements Serializable {

            private String type_name;
            private String type_images;
            private List<article> article;
            // Set by the screen: the article list is expanded.
            private boolean open;

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public String getType_images() {
                return type_images;
            }

            public void setType_images(String type_images) {
                this.type_images = type_images;
            }

            public List<article> getArticle() {
                return article;
            }

            public void setArticle(List<article> article) {
                this.article = article;
            }

            public boolean isOpen() {
                return open;
            }

            /**
             * Changes only this group. Collapsing the other groups is left to the caller.
             */
            public void setOpen(boolean open) {
                this.open = open;
            }

            public static class article implements Serializable {

                private String title;
                /**
                 * Held as plain text. Nothing here checks that it is a well-formed address.
                 */
                private String link_url;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getLink_url() {
                    return link_url;
                }

                public void setLink_url(String link_url) {
                    this.link_url = link_url;
                }
            }
        }
    }
}
