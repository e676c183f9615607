/*
 * Holds a status and message wrapper around one order's full detail. The record covers identifiers
 * and states, a set of timestamps, the customer's location, an optional goods address, a breakdown
 * of fees and costs, special techniques, line items, materials, an optional exception report,
 * finish photos, and the assigned workers. Every scalar is a String, including coordinates, money
 * and flags, so all parsing and totals are done by code that reads the bean. Six nested classes
 * model the sub-records, and each implements Serializable so the whole object graph can go through
 * Java serialization. Getters return the stored objects and lists directly, and setters store
 * references as given.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Because no serialVersionUID is declared, any member change alters the computed id and makes
 * older serialized instances unreadable.
 */
public class BusinessOrderDetailsBean implements Serializable {

    private String status;
    private String msg;
    /**
     * This is null until setData runs, so every nested read goes through a null check here.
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
         * order_id and order_no are independent strings, and nothing here enforces any relation
         * between them.
         */
        private String order_id;
        private String order_no;
        /**
         * order_status and status are both kept and are not linked. Changing one leaves the other
         * untouched.
         */
        private String order_status;
        private String status;
        /**
         * service_con, service_again and is_comment are flags in text form. Compare them with
         * equals rather than ==.
         */
        private String service_con;
        private String service_again;
        private String is_comment;
        /**
         * All six timestamps are raw strings in whatever format was received. Comparing or
         * formatting them requires parsing first, and a missing one stays null.
         */
        private String order_time;
        private String create_time;
        private String appoint_time;
        private String arrive_time;
        private String pay_time;
        private String finish_time;
        /**
         * Province, city, district, street address and house number are separate strings. A
         * display address has to be joined by the reader, which must skip any that are null.
         */
        private String customer_phone;
        private String province;
        private String city;
        private String district;
        private String address;
        private String house_number;
        /**
         * The coordinates are text. Double.parseDouble("31.2") gives 31.2, but a null value throws
         * a NullPointerException and non-numeric text throws a NumberFormatException.
         */
        private String lat;
        private String lon;
        /**
         * The goods address is a separate object with its own address and house_number. It may be
         * null even when the customer address fields above are filled.
         */
        private Goods_addressBean goods_address;
        private String remark;
        /**
         * These order images are distinct from exception.images and finish_img, which are stored
         * in their own lists.
         */
        private List<String> images;
        /**
         * The transport flag and type are text. transport_fee is kept whatever those flags hold,
         * and nothing here zeroes it.
         */
        private String is_include_old;
        private String is_transport;
        private String transport_type;
        private String transport_fee;
        /**
         * Each fee and cost is a separate string, and no total is stored. Adding server_fee "80"
         * and transport_fee "20" gives 100 only after parsing, while joining them as text would
         * give "8020".
         */
        private String balance_fee;
        private String server_fee;
        private String old_fee;
        private String other_fee;
        /**
         * This remark belongs to other_fee, but nothing ties the two together.
         */
        private String other_fee_remark;
        private String wait_cost;
        private String carry_cost;
        private String material_cost;
        private String special_cost;
        /**
         * Each entry pairs a name with a cost string. Whether special_cost equals the sum of these
         * costs is not checked here.
         */
        private List<Special_techBean> special_tech;
        /**
         * The field and its element type are both named items. This compiles because Java resolves
         * type names and field names separately.
         */
        private List<items> items;
        /**
         * is_vip is kept as text. Choosing between each item's service_fee and vip_fee is left to
         * the code reading the bean.
         */
        private String is_vip;
        /**
         * Each material line has num and price as strings. num "3" and price "15" give a line
         * total of 45 only after both are parsed, and nothing here stores that product.
         */
        private List<MaterialBean> material;
        /**
         * is_exception and exception are set separately. A flag that reports an exception does not
         * guarantee the object is non-null, so check both.
         */
        private String is_exception;
        private ExceptionBean exception;
        private List<String> finish_img;
        /**
         * Each entry is this class's own WorkerBean, not the one nested in
         * BusinessOrderAgainDetailsBean.
         */
        private List<WorkerBean> worker_info;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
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

        public String getService_con() {
            return service_con;
        }

        public void setService_con(String service_con) {
            this.service_con = service_con;
        }

        public String getService_again() {
            return service_again;
        }

        public void setService_again(String service_again) {
            this.service_again = service_again;
        }

        public String getIs_comment() {
            return is_comment;
        }

        public void setIs_comment(String is_comment) {
            this.is_comment = is_comment;
        }

        public String getOrder_time() {
            return order_time;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getAppoint_time() {
            return appoint_time;
        }

        public void setAppoint_time(String appoint_time) {
            this.appoint_time = appoint_time;
        }

        public String getArrive_time() {
            return arrive_time;
        }

        public void setArrive_time(String arrive_time) {
            this.arrive_time = arrive_time;
        }

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public String getFinish_time() {
            return finish_time;
        }

        public void setFinish_time(String finish_time) {
            this.finish_time = finish_time;
        }

        public String getCustomer_phone() {
            return customer_phone;
        }

        public void setCustomer_phone(String customer_phone) {
            this.customer_phone = customer_phone;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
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

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public Goods_addressBean getGoods_address() {
            return goods_address;
        }

        public void setGoods_address(Goods_addressBean goods_address) {
            this.goods_address = goods_address;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * This returns the stored list, so edits made by the caller change this bean for every
         * other holder.
         */
        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public String getIs_include_old() {
            return is_include_old;
        }

        public void setIs_include_old(String is_include_old) {
            this.is_include_old = is_include_old;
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

        public String getBalance_fee() {
            return balance_fee;
        }

        public void setBalance_fee(String balance_fee) {
            this.balance_fee = balance_fee;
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

        public String getOther_fee_remark() {
            return other_fee_remark;
        }

        public void setOther_fee_remark(String other_fee_remark) {
            this.other_fee_remark = other_fee_remark;
        }

        public String getWait_cost() {
            return wait_cost;
        }

        public void setWait_cost(String wait_cost) {
            this.wait_cost = wait_cost;
        }

        public String getCarry_cost() {
            return carry_cost;
        }

        public void setCarry_cost(String carry_cost) {
            this.carry_cost = carry_cost;
        }

        public String getMaterial_cost() {
            return material_cost;
        }

        public void setMaterial_cost(String material_cost) {
            this.material_cost = material_cost;
        }

        public String getSpecial_cost() {
            return special_cost;
        }

        public void setSpecial_cost(String special_cost) {
            this.special_cost = special_cost;
        }

        public List<Special_techBean> getSpecial_tech() {
            return special_tech;
        }

        public void setSpecial_tech(List<Special_techBean> special_tech) {
            this.special_tech = special_tech;
        }

        /**
         * This returns the live items list, with no copy or null guard. Callers looping over it
         * must handle null.
         */
        public List<items> getItems() {
            return items;
        }

        public void setItems(List<items> items) {
            this.items = items;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }

        public List<MaterialBean> getMaterial() {
            return material;
        }

        public void setMaterial(List<MaterialBean> material) {
            this.material = material;
        }

        public String getIs_exception() {
            return is_exception;
        }

        public void setIs_exception(String is_exception) {
            this.is_exception = is_exception;
        }

        public ExceptionBean getException() {
            return exception;
        }

        public void setException(ExceptionBean exception) {
            this.exception = exception;
        }

        public List<String> getFinish_img() {
            return finish_img;
        }

        public void setFinish_img(List<String> finish_img) {
            this.finish_img = finish_img;
        }

        public List<WorkerBean> getWorker_info() {
            return worker_info;
        }

        public void setWorker_info(List<WorkerBean> worker_info) {
            this.worker_info = worker_info;
        }

        /**
         * This is a nested record that the owning DataBean points to. Its link_user and link_phone
         * are contact fields kept apart from customer_phone.
         */
        public static class Goods_addressBean implements Serializable {

            private String id;
            private String link_user;
            private String link_phone;
            private String address;
            private String house_number;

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
        }

        /**
         * Must remain Serializable. Serializing the special_tech list writes each entry, and a
         * non-Serializable entry would throw a NotSerializableException.
         */
        public static class Special_techBean implements Serializable {

            private String name;
            private String cost;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCost() {
                return cost;
            }

            public void setCost(String cost) {
                this.cost = cost;
            }
        }

        /**
         * This is a lower-case class used as the element type of the items list. It stores both a
         * service fee and a VIP fee for each line, alongside num and category_name.
         */
        public static class items implements Serializable {

            private String category_name;
            private String img;
            private String num;
            private String service_fee;
            private String vip_fee;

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

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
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
        }

        /**
         * The num and price strings are kept separately, and this class computes no line total.
         */
        public static class MaterialBean implements Serializable {

            private String name;
            private String num;
            private String price;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }

        /**
         * Describes an exception report with a type name, remark, duration text and image list.
         * timelong is stored as text, and its unit is not fixed by this class.
         */
        public static class ExceptionBean implements Serializable {

            private String type_name;
            private String remark;
            private String timelong;
            private List<String> images;

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getTimelong() {
                return timelong;
            }

            public void setTimelong(String timelong) {
                this.timelong = timelong;
            }

            public List<String> getImages() {
                return images;
            }

            public void setImages(List<String> images) {
                this.images = images;
            }
        }

        /**
         * The name and phone number are plain strings with no format check. This class repeats the
         * shape of the worker type in BusinessOrderAgainDetailsBean but is a distinct type.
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
