/*
 * Holds a response made of a status string, a message and a list of order rows. Each row carries
 * one order's time, place, contact, state flags, itemized charges, image list and total. Every
 * value, including money amounts and yes/no flags, is kept as a String, so code that sums or
 * compares charges must parse them first and handle null or non-numeric text. Both the outer
 * object and each row implement Serializable, so the whole structure can go through Java
 * serialization as one object graph.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class BusinessOrderListBean implements Serializable {

    /**
     * Kept as raw text with no check on its value, so callers decide what counts as success.
     */
    private String status;
    private String msg;
    /**
     * Null until setData is called, and the getter then returns null rather than an empty list, so
     * callers must test it before iterating.
     */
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

    /**
     * Stores the given list reference itself, so later changes to that list show through getData,
     * and changes made through getData affect the caller's list.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One order row. It is static so it can be built without an outer instance. It is Serializable
     * because the outer object's list holds these rows, and Java serialization would throw
     * NotSerializableException on a row type lacking it.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String order_time;
        private String address;
        private String house_number;
        private String customer_phone;
        /**
         * The two state fields, status and order_status, are kept side by side; the bean neither
         * links them nor validates either one.
         */
        private String status;
        private String order_status;
        private String is_transport;
        private String transport_type;
        /**
         * The fee and cost fields from here through balance_fee are strings. An amount such as
         * "12.50" must be parsed, for example with new BigDecimal, before it can be added to
         * others. Parsing a null value throws NullPointerException, and parsing empty text throws
         * NumberFormatException.
         */
        private String transport_fee;
        private String server_fee;
        private String old_fee;
        private String other_fee;
        private String carry_cost;
        private String wait_cost;
        private String special_cost;
        private String material_cost;
        private String balance_fee;
        /**
         * Null until setImages is called; the list reference is stored and returned without
         * copying.
         */
        private List<String> images;
        private String is_comment;
        private String service_again;
        private String service_con;
        /**
         * A total kept apart from the itemized fees above; nothing here recomputes it or checks it
         * against their sum.
         */
        private String order_all_money;
        // client-side: set by the year bill to group rows by month
        private String month;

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

        public String getCustomer_phone() {
            return customer_phone;
        }

        public void setCustomer_phone(String customer_phone) {
            this.customer_phone = customer_phone;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getIs_transport() {
            return is_transport;
        }

        public void setIs_transport(String is_transport) {
            this.is_transport = is_transport;
        }

        public String getTransport_type() {
            return transport_type;
        }

        public void setTransport_type(String transport_type) {
            this.transport_type = transport_type;
        }

        public String getTransport_fee() {
            return transport_fee;
        }

        public void setTransport_fee(String transport_fee) {
            this.transport_fee = transport_fee;
        }

        public String getServer_fee() {
            return server_fee;
        }

        public void setServer_fee(String server_fee) {
            this.server_fee = server_fee;
        }

        public String getOld_fee() {
            return old_fee;
        }

        public void setOld_fee(String old_fee) {
            this.old_fee = old_fee;
        }

        public String getOther_fee() {
            return other_fee;
        }

        public void setOther_fee(String other_fee) {
            this.other_fee = other_fee;
        }

        public String getCarry_cost() {
            return carry_cost;
        }

        public void setCarry_cost(String carry_cost) {
            this.carry_cost = carry_cost;
        }

        public String getWait_cost() {
            return wait_cost;
        }

        public void setWait_cost(String wait_cost) {
            this.wait_cost = wait_cost;
        }

        public String getSpecial_cost() {
            return special_cost;
        }

        public void setSpecial_cost(String special_cost) {
            this.special_cost = special_cost;
        }

        public String getMaterial_cost() {
            return material_cost;
        }

        public void setMaterial_cost(String material_cost) {
            this.material_cost = material_cost;
        }

        public String getBalance_fee() {
            return balance_fee;
        }

        public void setBalance_fee(String balance_fee) {
            this.balance_fee = balance_fee;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public String getIs_comment() {
            return is_comment;
        }

        public void setIs_comment(String is_comment) {
            this.is_comment = is_comment;
        }

        public String getService_again() {
            return service_again;
        }

        public void setService_again(String service_again) {
            this.service_again = service_again;
        }

        public String getService_con() {
            return service_con;
        }

        public void setService_con(String service_con) {
            this.service_con = service_con;
        }

        public String getOrder_all_money() {
            return order_all_money;
        }

        public void setOrder_all_money(String order_all_money) {
            this.order_all_money = order_all_money;
        }

        /**
         * Returns null for any row whose month was never set, since nothing in the bean fills it
         * in on its own.
         */
        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }
    }
}
