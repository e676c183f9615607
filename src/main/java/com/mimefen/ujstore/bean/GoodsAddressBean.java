/*
 * Lists goods addresses as a status, a message and DataBean entries with a contact, a phone, an
 * address, a house number and coordinates. Only lon and lat are numeric; every other value is
 * text. GoodsAddressDefault carries a single address with the same text fields but no coordinates.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsAddressBean implements Serializable {

    private String status;
    private String msg;
    /**
     * This list is null until setData runs; each entry's id is text, so finding an address by id
     * needs equals.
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

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * lon and lat are numbers because the edit screen reads them back with getDoubleExtra.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String link_user;
        private String link_phone;
        private String address;
        /**
         * house_number is kept apart from address, so a caller that wants one full line must join
         * the two.
         */
        private String house_number;
        /**
         * As primitives, lon and lat default to 0.0 when never set, so an entry without
         * coordinates cannot be told apart from one at 0.0, 0.0.
         */
        private double lon;
        private double lat;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLink_user() {
            return link_user;
        }

        public void setLink_user(String link_user) {
            this.link_user = link_user;
        }

        public String getLink_phone() {
            return link_phone;
        }

        public void setLink_phone(String link_phone) {
            this.link_phone = link_phone;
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

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }
    }
}
