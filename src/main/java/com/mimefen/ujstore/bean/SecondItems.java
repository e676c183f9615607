/*
 * Holds a list of sub-items: the status envelope around DataBean rows. Each row has an id, an
 * item_id, a category name, an image, a service_fee and a vip_fee as text, plus an int num. num is
 * the only numeric field and starts at 0 on each new row.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class SecondItems implements Serializable {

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
        private String item_id;
        private String category_name;
        private String img;
        /**
         * service_fee and vip_fee are kept side by side. Which one applies is not decided here.
         */
        private String service_fee;
        private String vip_fee;
        // How many the merchant ordered; the screens count it up and down.
        private int num;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getService_fee() {
            return service_fee;
        }

        public void setService_fee(String service_fee) {
            this.service_fee = service_fee;
        }

        public String getVip_fee() {
            return vip_fee;
        }

        public void setVip_fee(String vip_fee) {
            this.vip_fee = vip_fee;
        }

        public int getNum() {
            return num;
        }

        /**
         * There is no bound check: setNum accepts 0, negatives or any int, so a caller counting
         * down has to stop at 0 itself. A row total such as num 3 times service_fee "12.5" gives
         * 37.5 only after the fee is parsed.
         */
        public void setNum(int num) {
            this.num = num;
        }
    }
}
