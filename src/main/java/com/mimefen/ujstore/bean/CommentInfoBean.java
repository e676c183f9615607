/*
 * Pairs a status and a message with a DataBean that has a satisfaction text, two level texts, free
 * content, an image list, and lists of workers and labels. The worker and label elements reuse
 * nested types of CommentLabelGetBean instead of declaring their own, so changing those classes
 * changes what this bean holds. Every type declared here implements Serializable, so the object
 * can be passed where Serializable is required.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class CommentInfoBean implements Serializable {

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

        private String is_satisfied;
        /**
         * The element type is CommentLabelGetBean.DataBean.worker_info, a lowercase class that
         * shares its name with this field; Java tells them apart because one is a type and the
         * other a variable.
         */
        private List<CommentLabelGetBean.DataBean.worker_info> worker_info;
        /**
         * Holds bad_label objects only, so good_label entries cannot be stored here without a type
         * change; each element also carries the client-side ischeck flag.
         */
        private List<CommentLabelGetBean.DataBean.bad_label> label;
        private String level1;
        private String level2;
        private String content;
        private List<String> images;

        public String getIs_satisfied() {
            return is_satisfied;
        }

        public void setIs_satisfied(String is_satisfied) {
            this.is_satisfied = is_satisfied;
        }

        public List<CommentLabelGetBean.DataBean.worker_info> getWorker_info() {
            return worker_info;
        }

        public void setWorker_info(List<CommentLabelGetBean.DataBean.worker_info> worker_info) {
            this.worker_info = worker_info;
        }

        public List<CommentLabelGetBean.DataBean.bad_label> getLabel() {
            return label;
        }

        public void setLabel(List<CommentLabelGetBean.DataBean.bad_label> label) {
            this.label = label;
        }

        public String getLevel1() {
            return level1;
        }

        public void setLevel1(String level1) {
            this.level1 = level1;
        }

        public String getLevel2() {
            return level2;
        }

        public void setLevel2(String level2) {
            this.level2 = level2;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }
    }
}
