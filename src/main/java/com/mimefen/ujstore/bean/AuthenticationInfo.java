/*
 * Holds a status, a message and one verification record. The record has its own status and reason,
 * the legal person, the company name and address, an organization code, a license, a list of shop
 * images and a work card. The record's status is a separate field from the response status, so
 * callers read each one on its own. All classes implement Serializable.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class AuthenticationInfo implements Serializable {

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
         * Not the outer status: this one belongs to the record, the other to the response.
         */
        private String status;
        /**
         * Stored as a String, with no link to status enforced here.
         */
        private String reason;
        private String legal_person;
        private String company_name;
        private String company_address;
        private String organization_code;
        /**
         * One String, while shop images are a list.
         */
        private String license;
        /**
         * The only list field; the rest of the record is single strings.
         */
        private List<String> shop_img;
        private String work_card;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getLegal_person() {
            return legal_person;
        }

        public void setLegal_person(String legal_person) {
            this.legal_person = legal_person;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getCompany_address() {
            return company_address;
        }

        public void setCompany_address(String company_address) {
            this.company_address = company_address;
        }

        public String getOrganization_code() {
            return organization_code;
        }

        public void setOrganization_code(String organization_code) {
            this.organization_code = organization_code;
        }

        public String getLicense() {
            return license;
        }

        public void setLicense(String license) {
            this.license = license;
        }

        /**
         * Returns the stored list itself, so adding to it changes this record.
         */
        public List<String> getShop_img() {
            return shop_img;
        }

        public void setShop_img(List<String> shop_img) {
            this.shop_img = shop_img;
        }

        public String getWork_card() {
            return work_card;
        }

        public void setWork_card(String work_card) {
            this.work_card = work_card;
        }
    }
}
