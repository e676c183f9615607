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

        private String total;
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

        }
    }
}
