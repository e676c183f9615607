/*
 * Holds a reply that lists orders to pay. The status envelope wraps a DataBean with a count and an
 * order_list of rows, and each row carries an id, a total, a time, service text, an address and
 * transport details. Each row also has a select flag that starts false, so a screen can tick rows
 * and later gather the ticked ones. Amounts and the count are kept as text, so any total has to be
 * computed outside by parsing them.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class PayOrderListBean implements Serializable {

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
         * count is text and nothing here ties it to order_list.size(), so the two can disagree.
         */
        private String count;
        /**
         * The field and its element type share the name order_list. Java resolves each use by
         * context.
         */
        private List<order_list> order_list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<order_list> getOrder_list() {
            return order_list;
        }

        public void setOrder_list(List<order_list> order_list) {
            this.order_list = order_list;
        }

        public static class order_list implements Serializable {

            private String id;
            private String all_money;
            private String order_time;
            private String service_con;
            private String address;
            private String is_transport;
            private String transport_type;
            /**
             * is_transport, transport_type and transport_fee are stored independently. This class
             * does not tie the fee to the flag, so readers combine them themselves.
             */
            private String transport_fee;
            // Set by the screen: the row is ticked for payment.
            private boolean select;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAll_money() {
                return all_money;
            }

            public void setAll_money(String all_money) {
                this.all_money = all_money;
            }

            public String getOrder_time() {
                return order_time;
            }

            public void setOrder_time(String order_time) {
                this.order_time = order_time;
            }

            public String getService_con() {
                return service_con;
            }

            public void setService_con(String service_con) {
                this.service_con = service_con;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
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

            public boolean isSelect() {
                return select;
            }

            /**
             * A plain store with no side effect. Ticking a row changes no total or count here, so
             * any running sum has to be updated by the caller.
             */
            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
