/*
 * Holds a status and message wrapper around the details of one follow-up service request tied to
 * an earlier order. The record carries the original order's id, number and address, the problem
 * description with its images and videos, the evidence the other side supplied, the costs, the
 * solution, the finish photos, and the workers involved. The video lists reuse the
 * question_videoBean type nested in BusinessAfterListBean, so any change to that type affects this
 * class too. All scalar values are Strings and all collections are Lists stored by reference.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * With no declared serialVersionUID, editing this class's members breaks reading back any
 * instances serialized before the edit.
 */
public class BusinessOrderAgainDetailsBean implements Serializable {

    private String status;
    private String msg;
    /**
     * This is null until setData runs.
     */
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
         * The original order's id and number are separate strings, and nothing here checks that
         * they match each other.
         */
        private String original_order_id;
        private String original_order_no;
        private String customer_phone;
        private String address;
        private String house_number;
        private String order_time;
        /**
         * order_status and status are two distinct fields. The outer wrapper also has its own
         * status, so be sure which one is being read.
         */
        private String order_status;
        private String status;
        private String status_time;
        private String question_desc;
        /**
         * Image lists hold strings only. A null list and an empty list are different cases, and
         * code that loops over the list must handle null.
         */
        private List<String> question_img;
        /**
         * This shares its element type with BusinessAfterListBean, so both classes must agree on
         * that type's fields. Serializing these lists also requires that type to be Serializable.
         */
        private List<BusinessAfterListBean.DataBean.question_videoBean> question_video;
        private String evidence_desc;
        private List<String> evidence_img;
        private List<BusinessAfterListBean.DataBean.question_videoBean> evidence_video;
        /**
         * The cost fields are text. expense "50" plus expense_add "30" gives 80 only after
         * parsing, while string concatenation would give "5030".
         */
        private String expense;
        private String expense_add;
        private String expense_remark;
        private String expense_add_remark;
        /**
         * expense_belong is stored as given, and this class does not interpret it.
         */
        private String expense_belong;
        private String solution;
        private List<String> finish_img;
        private String is_comment;
        /**
         * Each WorkerBean entry pairs a name with a phone number. The list may be null or empty.
         */
        private List<WorkerBean> worker_info;

        public String getOriginal_order_id() {
            return original_order_id;
        }

        public void setOriginal_order_id(String original_order_id) {
            this.original_order_id = original_order_id;
        }

        public String getOriginal_order_no() {
            return original_order_no;
        }

        public void setOriginal_order_no(String original_order_no) {
            this.original_order_no = original_order_no;
        }

        public String getCustomer_phone() {
            return customer_phone;
        }

        public void setCustomer_phone(String customer_phone) {
            this.customer_phone = customer_phone;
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

        public String getStatus_time() {
            return status_time;
        }

        public void setStatus_time(String status_time) {
            this.status_time = status_time;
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
         * This returns the stored list itself, so edits made by the caller change the bean's
         * content.
         */
        public List<BusinessAfterListBean.DataBean.question_videoBean> getQuestion_video() {
            return question_video;
        }

        public void setQuestion_video(List<BusinessAfterListBean.DataBean.question_videoBean> question_video) {
            this.question_video = question_video;
        }

        public String getEvidence_desc() {
            return evidence_desc;
        }

        public void setEvidence_desc(String evidence_desc) {
            this.evidence_desc = evidence_desc;
        }

        public List<String> getEvidence_img() {
            return evidence_img;
        }

        public void setEvidence_img(List<String> evidence_img) {
            this.evidence_img = evidence_img;
        }

        public List<BusinessAfterListBean.DataBean.question_videoBean> getEvidence_video() {
            return evidence_video;
        }

        public void setEvidence_video(List<BusinessAfterListBean.DataBean.question_videoBean> evidence_video) {
            // The list passed in is kept by reference, not copied. Later changes to the caller's
            // list show up in this bean.
            this.evidence_video = evidence_video;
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

        public String getExpense_remark() {
            return expense_remark;
        }

        public void setExpense_remark(String expense_remark) {
            this.expense_remark = expense_remark;
        }

        public String getExpense_add_remark() {
            return expense_add_remark;
        }

        public void setExpense_add_remark(String expense_add_remark) {
            this.expense_add_remark = expense_add_remark;
        }

        public String getExpense_belong() {
            return expense_belong;
        }

        public void setExpense_belong(String expense_belong) {
            this.expense_belong = expense_belong;
        }

        public String getSolution() {
            return solution;
        }

        public void setSolution(String solution) {
            this.solution = solution;
        }

        public List<String> getFinish_img() {
            return finish_img;
        }

        public void setFinish_img(List<String> finish_img) {
            this.finish_img = finish_img;
        }

        public String getIs_comment() {
            return is_comment;
        }

        public void setIs_comment(String is_comment) {
            this.is_comment = is_comment;
        }

        public List<WorkerBean> getWorker_info() {
            return worker_info;
        }

        public void setWorker_info(List<WorkerBean> worker_info) {
            this.worker_info = worker_info;
        }

        /**
         * This is a separate class from BusinessOrderDetailsBean.DataBean.WorkerBean even though
         * the fields match. An instance of one cannot be assigned to the other without copying
         * field by field.
         */
        public static class WorkerBean implements Serializable {

            private String name;
            private String phone_number;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone_number() {
                return phone_number;
            }

            public void setPhone_number(String phone_number) {
                this.phone_number = phone_number;
            }
        }
    }
}
