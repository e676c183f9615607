/*
 * Carries a status, a message and one DataBean describing an account: two ids, a business name and
 * avatar, a user name, a phone and an address. All values are text and are only stored and
 * returned, with no parsing or checks here.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;

/**
 * Reply of GoLoginByCodeV1 and GoRegister.
 */
public class GoLoginByCodeBean implements Serializable {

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

    /**
     * id and pid are integer text; the login screens parse them.
     */
    public static class DataBean implements Serializable {

        /**
         * Because id and pid are text, parsing happens in the reader: Integer.parseInt("42") gives
         * 42, while null, empty or "4a" throws NumberFormatException, so a missing value fails at
         * that parse and not when it is set.
         */
        private String id;
        private String pid;
        private String business_name;
        /**
         * business_avatar is stored exactly as given; nothing here validates it.
         */
        private String business_avatar;
        private String user_name;
        /**
         * user_phone stays text, so leading zeros and a plus sign are kept, whereas parsing it to
         * a number would drop them.
         */
        private String user_phone;
        private String address;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getBusiness_name() {
            return business_name;
        }

        public void setBusiness_name(String business_name) {
            this.business_name = business_name;
        }

        public String getBusiness_avatar() {
            return business_avatar;
        }

        public void setBusiness_avatar(String business_avatar) {
            this.business_avatar = business_avatar;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_phone() {
            return user_phone;
        }

        public void setUser_phone(String user_phone) {
            this.user_phone = user_phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
