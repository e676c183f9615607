/*
 * Returns invite results as a status, a message and a DataBean with a total text and a list of
 * ListData entries. Each entry gives a business name, an avatar, an add time and a money value.
 * The nesting is three levels deep, so a caller reaches an entry through getData, then
 * getList_Data, then the list index.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class InviteListBean implements Serializable {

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
         * total is independent text; nothing here keeps it equal to the size of list_Data or to
         * any sum of the money values.
         */
        private String total;
        /**
         * The field name mixes case as list_Data, and the getter and setter follow it, so renaming
         * the field means renaming getList_Data and setList_Data with it.
         */
        private List<ListData> list_Data;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public List<ListData> getList_Data() {
            return list_Data;
        }

        public void setList_Data(List<ListData> list_Data) {
            this.list_Data = list_Data;
        }

        public static class ListData implements Serializable {

            private String business_name;
            private String business_avatar;
            private String add_time;
            /**
             * money is text in each entry; adding "1.5" and "2" to get 3.5 needs each value parsed
             * first.
             */
            private String money;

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

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }
    }
}
