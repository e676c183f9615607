/*
 * Carries a status and message wrapper around one merchant's account snapshot. DataBean holds the
 * account-level flags and money totals, and its nested InfosBean holds the profile: ids, name,
 * image references, balances and contact details. Flags, amounts and ids are all Strings, so code
 * must parse numbers and compare flags with equals before acting on them. Fields start null and
 * change only through their setters, which store values without any checks. Each level implements
 * Serializable so that serializing the outer object also writes the nested ones.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, any change to this class's members changes the computed id,
 * and data serialized before the change can no longer be read back.
 */
public class BusinessBean implements Serializable {

    private String status;
    private String msg;
    /**
     * Null until set. getData().getInfos() throws a NullPointerException if either level is
     * missing.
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
         * This profile object is separate from the totals beside it, and it may be null even when
         * the totals are present.
         */
        private InfosBean infos;
        /**
         * vip, had_recharge and authentication_status are flags stored as text. Test them with
         * equals, because == compares object identity and can fail on equal text.
         */
        private String vip;
        private String had_recharge;
        private String authentication_status;
        /**
         * The fee, count and money fields are plain strings. Adding base_fee "5" and pay_money
         * "20" as text gives "520", so parse both to get 25.
         */
        private String base_fee;
        private String order_num;
        private String get_money;
        private String pay_money;

        public InfosBean getInfos() {
            return infos;
        }

        public void setInfos(InfosBean infos) {
            this.infos = infos;
        }

        public String getVip() {
            return vip;
        }

        public void setVip(String vip) {
            this.vip = vip;
        }

        public String getHad_recharge() {
            return had_recharge;
        }

        public void setHad_recharge(String had_recharge) {
            this.had_recharge = had_recharge;
        }

        public String getAuthentication_status() {
            return authentication_status;
        }

        public void setAuthentication_status(String authentication_status) {
            this.authentication_status = authentication_status;
        }

        public String getBase_fee() {
            return base_fee;
        }

        public void setBase_fee(String base_fee) {
            this.base_fee = base_fee;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public String getGet_money() {
            return get_money;
        }

        public void setGet_money(String get_money) {
            this.get_money = get_money;
        }

        public String getPay_money() {
            return pay_money;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        /**
         * Must stay Serializable. Serializing DataBean writes this object too, and a
         * non-Serializable member would throw a NotSerializableException.
         */
        public static class InfosBean implements Serializable {

            /**
             * id and pid are both kept as text. Nothing here links pid to another record's id.
             */
            private String id;
            private String pid;
            private String business_name;
            /**
             * The image fields hold single strings. This class does not fetch or check what they
             * refer to.
             */
            private String idcardpositive;
            private String idcardreverse;
            private String business_licence;
            private String business_avatar;
            private String tg_qrcode;
            /**
             * balance, extend_balance and give_balance are three separate values, and no total is
             * kept. A sum means parsing each one, so "10", "2" and "3" give 15.
             */
            private String balance;
            /**
             * paypwd and is_set_paypwd are set independently, and nothing here keeps the flag
             * consistent with the stored value.
             */
            private String paypwd;
            private String is_set_paypwd;
            private String level_id;
            /**
             * The name, phone and address are free text stored exactly as given, with no format
             * check.
             */
            private String user_name;
            private String user_phone;
            private String address;
            private String extend_balance;
            private String give_balance;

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

            public String getIdcardpositive() {
                return idcardpositive;
            }

            public void setIdcardpositive(String idcardpositive) {
                this.idcardpositive = idcardpositive;
            }

            public String getIdcardreverse() {
                return idcardreverse;
            }

            public void setIdcardreverse(String idcardreverse) {
                this.idcardreverse = idcardreverse;
            }

            public String getBusiness_licence() {
                return business_licence;
            }

            public void setBusiness_licence(String business_licence) {
                this.business_licence = business_licence;
            }

            public String getBusiness_avatar() {
                return business_avatar;
            }

            public void setBusiness_avatar(String business_avatar) {
                this.business_avatar = business_avatar;
            }

            public String getTg_qrcode() {
                return tg_qrcode;
            }

            public void setTg_qrcode(String tg_qrcode) {
                this.tg_qrcode = tg_qrcode;
            }

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public String getPaypwd() {
                return paypwd;
            }

            public void setPaypwd(String paypwd) {
                this.paypwd = paypwd;
            }

            public String getIs_set_paypwd() {
                return is_set_paypwd;
            }

            public void setIs_set_paypwd(String is_set_paypwd) {
                this.is_set_paypwd = is_set_paypwd;
            }

            public String getLevel_id() {
                return level_id;
            }

            public void setLevel_id(String level_id) {
                this.level_id = level_id;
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

            public String getExtend_balance() {
                return extend_balance;
            }

            public void setExtend_balance(String extend_balance) {
                this.extend_balance = extend_balance;
            }

            public String getGive_balance() {
                return give_balance;
            }

            public void setGive_balance(String give_balance) {
                this.give_balance = give_balance;
            }
        }
    }
}
