/*
 * Groups a status, a message and a DataBean with three lists: one of workers and two of labels.
 * bad_label and good_label have identical fields but are separate types, so a list of one cannot
 * be assigned to a list of the other. CommentInfoBean reuses worker_info and bad_label for its own
 * lists. Each nested class implements Serializable, so the whole tree can be serialized along with
 * the outer object.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class CommentLabelGetBean implements Serializable {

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
         * Field and element type share the name worker_info, and the same holds for bad_label and
         * good_label below; in each declaration the first name is read as the type and the second
         * as the field.
         */
        private List<worker_info> worker_info;
        private List<bad_label> bad_label;
        private List<good_label> good_label;

        public List<worker_info> getWorker_info() {
            return worker_info;
        }

        public void setWorker_info(List<worker_info> worker_info) {
            this.worker_info = worker_info;
        }

        public List<bad_label> getBad_label() {
            return bad_label;
        }

        public void setBad_label(List<bad_label> bad_label) {
            this.bad_label = bad_label;
        }

        public List<good_label> getGood_label() {
            return good_label;
        }

        public void setGood_label(List<good_label> good_label) {
            this.good_label = good_label;
        }

        /**
         * A worker entry in which score, totalorder and phone_number are all plain text, so any
         * numeric use needs parsing and nothing here checks their format.
         */
        public static class worker_info implements Serializable {

            private String id;
            private String name;
            private String score;
            private String totalorder;
            private String icon;
            private String phone_number;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getTotalorder() {
                return totalorder;
            }

            public void setTotalorder(String totalorder) {
                this.totalorder = totalorder;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getPhone_number() {
                return phone_number;
            }

            public void setPhone_number(String phone_number) {
                this.phone_number = phone_number;
            }
        }

        /**
         * ischeck defaults to false, as any boolean field does, so every label starts unticked
         * until setIscheck(true) is called; the private field is changed only through that setter.
         */
        public static class bad_label implements Serializable {

            private String id;
            private String label_name;
            // client-side: the label is ticked
            private boolean ischeck;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLabel_name() {
                return label_name;
            }

            public void setLabel_name(String label_name) {
                this.label_name = label_name;
            }

            /**
             * Named isIscheck because bean-style boolean getters take an is prefix and the field
             * is called ischeck; renaming the field changes this name too.
             */
            public boolean isIscheck() {
                return ischeck;
            }

            public void setIscheck(boolean ischeck) {
                this.ischeck = ischeck;
            }
        }

        /**
         * Has the same fields and the same false default for ischeck as bad_label, but it is a
         * distinct type.
         */
        public static class good_label implements Serializable {

            private String id;
            private String label_name;
            // client-side: the label is ticked
            private boolean ischeck;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLabel_name() {
                return label_name;
            }

            public void setLabel_name(String label_name) {
                this.label_name = label_name;
            }

            public boolean isIscheck() {
                return ischeck;
            }

            public void setIscheck(boolean ischeck) {
                this.ischeck = ischeck;
            }
        }
    }
}
