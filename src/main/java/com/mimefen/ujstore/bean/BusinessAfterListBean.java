/*
 * Holds a status, a message and a list of after-sale records. Each record carries an id, an order
 * time, two separate status strings, an address with a house number, a problem description, lists
 * of problem images and videos, three expense strings and a comment marker. Videos are nested
 * objects pairing a video with its cover image, while images are plain strings. All classes
 * implement Serializable, so a full list can be passed at once.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class BusinessAfterListBean implements Serializable {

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
        private String order_time;
        /**
         * Different from status below; the record keeps both and nothing here relates them.
         */
        private String order_status;
        /**
         * Also distinct from the response status at the outer level.
         */
        private String status;
        private String address;
        private String house_number;
        private String question_desc;
        /**
         * Each entry is one image string; the list itself is null until set.
         */
        private List<String> question_img;
        /**
         * Unlike images, each video is an object holding the video and its cover.
         */
        private List<question_videoBean> question_video;
        /**
         * expense, expense_add and expense_belong are kept as three strings; no total is computed
         * here.
         */
        private String expense;
        private String expense_add;
        private String expense_belong;
        /**
         * A String, not a boolean, so callers compare its text.
         */
        private String is_comment;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrder_time() {
            return order_time;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getHouse_number() {
            return house_number;
        }

        public void setHouse_number(String house_number) {
            this.house_number = house_number;
        }

        public String getQuestion_desc() {
            return question_desc;
        }

        public void setQuestion_desc(String question_desc) {
            this.question_desc = question_desc;
        }

        public List<String> getQuestion_img() {
            return question_img;
        }

        public void setQuestion_img(List<String> question_img) {
            this.question_img = question_img;
        }

        /**
         * Returns the stored list itself; edits through it change this record.
         */
        public List<question_videoBean> getQuestion_video() {
            return question_video;
        }

        public void setQuestion_video(List<question_videoBean> question_video) {
            this.question_video = question_video;
        }

        public String getExpense() {
            return expense;
        }

        public void setExpense(String expense) {
            this.expense = expense;
        }

        public String getExpense_add() {
            return expense_add;
        }

        public void setExpense_add(String expense_add) {
            this.expense_add = expense_add;
        }

        public String getExpense_belong() {
            return expense_belong;
        }

        public void setExpense_belong(String expense_belong) {
            this.expense_belong = expense_belong;
        }

        public String getIs_comment() {
            return is_comment;
        }

        public void setIs_comment(String is_comment) {
            this.is_comment = is_comment;
        }

        /**
         * Static, so video entries can be built without an outer record.
         */
        public static class question_videoBean implements Serializable {

            private String video;
            /**
             * Kept per video, so each video can show its own cover.
             */
            private String video_cover;

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public String getVideo_cover() {
                return video_cover;
            }

            public void setVideo_cover(String video_cover) {
                this.video_cover = video_cover;
            }
        }
    }
}
