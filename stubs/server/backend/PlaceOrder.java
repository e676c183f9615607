// Part of the backend stand-in: placing and editing orders. It answers the merchant's pick-up addresses
// (GoodsAddressList, GoodsAddressDefault, GoodsAddressAddEdit), the service categories and their items
// (GetFirstItems, GetSecondItems), the quick order, new or edited by id (BusinessOrderSubmit), and the precise
// order (BusinessOrderExactSubmit), both written into the "orders" of Orders, and the regions (CityListsGet).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class PlaceOrder {
    private PlaceOrder() {
    }

    static void register(Backend b) {
        b.on("GoodsAddressList", form -> addresses(b, form));
        b.on("GoodsAddressDefault", form -> defaultAddress(b, form));
        b.on("GoodsAddressAddEdit", form -> saveAddress(b, form));
        b.on("GetFirstItems", form -> categories(b));
        b.on("GetSecondItems", form -> items(b, form));
        b.on("BusinessOrderSubmit", form -> submit(b, form, false));
        b.on("BusinessOrderExactSubmit", form -> submit(b, form, true));
        b.on("CityListsGet", form -> Backend.ok(b.rows("cities")));
    }

    private static String get(Map<String, String> form, String key) {
        return form.getOrDefault(key, "").trim();
    }

    /** The merchant's pick-up address of that id, or null. */
    private static JsonObject address(Backend b, String businessId, String id) {
        JsonObject row = b.find("goods_addresses", id);
        return row != null && businessId.equals(Backend.str(row, "business_id")) ? row : null;
    }

    private static Object addresses(Backend b, Map<String, String> form) {
        if (b.merchant(form) == null) {
            return Backend.unknownMerchant();
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.rows("goods_addresses")) {
            if (form.get("business_id").equals(Backend.str(e.getAsJsonObject(), "business_id"))) {
                rows.add(Backend.pick(e.getAsJsonObject(), "id", "link_user", "link_phone", "address", "house_number", "lon", "lat"));
            }
        }
        return rows.size() == 0 ? Backend.fail("-9002", "暂无取货地址") : Backend.ok(rows);
    }

    /** The merchant's default address: the one whose default_of names the merchant. */
    private static Object defaultAddress(Backend b, Map<String, String> form) {
        if (b.merchant(form) == null) {
            return Backend.unknownMerchant();
        }
        JsonObject row = b.findBy("goods_addresses", "default_of", form.get("business_id"));
        return row == null ? Backend.fail("-9002", "暂无默认取货地址")
                : Backend.ok(Backend.pick(row, "id", "link_user", "link_phone", "address", "house_number"));
    }

    /** A new address (id "") or an edit of one of the merchant's; the address saved last is the merchant's default. */
    private static Object saveAddress(Backend b, Map<String, String> form) {
        if (b.merchant(form) == null) {
            return Backend.unknownMerchant();
        }
        String businessId = form.get("business_id");
        if (get(form, "link_user").isEmpty()) {
            return Backend.fail("-9000", "请输入联系人");
        }
        if (!get(form, "link_phone").matches("1[3-9]\\d{9}|(0\\d{2,3}-?)?[1-9]\\d{6,7}")) {
            return Backend.fail("-9000", "请输入正确的联系电话");
        }
        if (get(form, "address").isEmpty()) {
            return Backend.fail("-9000", "请选择取货地址");
        }
        JsonObject row;
        String msg;
        if (get(form, "id").isEmpty()) {
            row = new JsonObject();
            row.addProperty("id", b.nextId("goods_addresses"));
            row.addProperty("business_id", businessId);
            b.rows("goods_addresses").add(row);
            msg = "添加成功";
        } else {
            row = address(b, businessId, get(form, "id"));
            if (row == null) {
                return Backend.fail("-9002", "地址不存在");
            }
            msg = "修改成功";
        }
        JsonObject before = b.findBy("goods_addresses", "default_of", businessId);
        if (before != null) {
            before.remove("default_of");
        }
        row.addProperty("default_of", businessId);
        for (String key : new String[]{"link_user", "link_phone", "address", "house_number"}) {
            row.addProperty(key, get(form, key));
        }
        row.addProperty("lon", number(get(form, "lon")));
        row.addProperty("lat", number(get(form, "lat")));
        return Backend.ok(Backend.pick(row, "id", "link_user", "link_phone", "address", "house_number"), msg);
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Object categories(Backend b) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.rows("item_categories")) {
            rows.add(Backend.pick(e.getAsJsonObject(), "id", "item_name"));
        }
        return Backend.ok(rows);
    }

    private static Object items(Backend b, Map<String, String> form) {
        if (b.merchant(form) == null) {
            return Backend.unknownMerchant();
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.rows("service_items")) {
            if (get(form, "first_id").equals(Backend.str(e.getAsJsonObject(), "first_id"))) {
                rows.add(Backend.pick(e.getAsJsonObject(), "id", "item_id", "category_name", "img", "service_fee", "vip_fee"));
            }
        }
        return rows.size() == 0 ? Backend.fail("-9002", "该分类暂无服务项目") : Backend.ok(rows);
    }

    /**
     * A new order (id "") or an edit of one the merchant may still change (status "0" or "1"). A new order is
     * refused while the unpaid fees are over the limit. A precise order is priced from its items at the
     * merchant's price (members pay vip_fee), and at least the merchant's base fee.
     */
    private static Object submit(Backend b, Map<String, String> form, boolean exact) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        String businessId = Backend.str(merchant, "id");
        JsonObject order = null;
        if (!exact && !get(form, "id").isEmpty()) {
            order = b.find("orders", get(form, "id"));
            if (order == null || !businessId.equals(Backend.str(order, "business_id"))) {
                return Backend.fail("-9002", "订单不存在");
            }
            if (!List.of("0", "1").contains(Backend.str(order, "status"))) {
                return Backend.fail("-9001", "订单当前状态不能修改");
            }
        } else if (Wallet.unpaidFees(b, businessId) > b.state().getAsJsonObject("settings").get("service_fee_limit").getAsDouble()) {
            return Backend.fail("-9001", "您未结算的服务费已超出额度，请先结算");
        }
        if (get(form, "customer_phone").isEmpty()) {
            return Backend.fail("-9000", "请输入业主电话");
        }
        if (get(form, "address").isEmpty()) {
            return Backend.fail("-9000", "请选择业主详细地址");
        }
        String time = get(form, "order_time");
        if (!time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")) {
            return Backend.fail("-9000", "请选择预约时间");
        }
        if (!List.of("0", "1").contains(get(form, "is_transport"))) {
            return Backend.fail("-9000", "请选择是否需要运输");
        }
        JsonObject goods = new JsonObject();
        if ("1".equals(get(form, "is_transport"))) {
            JsonObject row = address(b, businessId, get(form, "goods_address_id"));
            if (row == null) {
                return Backend.fail("-9000", "请选择取货地址");
            }
            goods = Backend.pick(row, "id", "link_user", "link_phone", "address", "house_number");
        }
        double balance;
        JsonArray images;
        JsonArray posted;
        try {
            balance = get(form, "balance_fee").isEmpty() ? 0 : Double.parseDouble(get(form, "balance_fee"));
            images = JsonParser.parseString(form.getOrDefault("images", "[]")).getAsJsonArray();
            posted = exact ? JsonParser.parseString(form.getOrDefault("items", "[]")).getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return Backend.fail("-9000", "提交的内容有误");
        }
        boolean vip = "1".equals(Backend.str(merchant, "vip"));
        JsonArray items = new JsonArray();
        double fee = 0;
        StringBuilder names = new StringBuilder();
        for (JsonElement e : posted) {
            JsonObject item = b.find("service_items", Backend.str(e.getAsJsonObject(), "price_id"));
            int num = e.getAsJsonObject().get("num").getAsInt();
            if (item == null || num < 1) {
                return Backend.fail("-9000", "服务项目有误，请重新选择");
            }
            JsonObject line = Backend.pick(item, "category_name", "img", "service_fee", "vip_fee");
            line.addProperty("num", String.valueOf(num));
            items.add(line);
            fee += num * Double.parseDouble(Backend.str(item, vip ? "vip_fee" : "service_fee"));
            names.append(names.length() == 0 ? "" : "、").append(Backend.str(item, "category_name"));
        }
        if (exact && items.size() == 0) {
            return Backend.fail("-9000", "请选择安装项目");
        }
        if (images.size() == 0 && items.size() == 0 && (order == null || order.getAsJsonArray("items").size() == 0)) {
            return Backend.fail("-9000", "请上传工单内容");
        }
        String msg = "修改成功";
        if (order == null) {
            order = newOrder(b, businessId);
            order.addProperty("service_con", exact ? names.toString() : "快速下单");
            order.addProperty("server_fee", String.format("%.2f", exact ? Math.max(fee, Double.parseDouble(Backend.str(merchant, "base_fee"))) : 0));
            order.add("items", items);
            order.addProperty("is_vip", vip ? "1" : "0");
            msg = "下单成功";
        }
        for (String key : new String[]{"customer_phone", "province", "city", "district", "address", "house_number",
                "remark", "lat", "lon", "is_transport", "is_include_old"}) {
            order.addProperty(key, get(form, key));
        }
        order.addProperty("order_time", time);
        order.addProperty("balance_fee", String.format("%.2f", balance));
        order.add("goods_address", goods);
        order.add("images", images);
        JsonObject data = new JsonObject();
        data.add("order_id", order.get("id"));
        data.add("order_no", order.get("order_no"));
        return Backend.ok(data, msg);
    }

    /** A new order waiting for a worker, with no fees, workers or records yet. */
    private static JsonObject newOrder(Backend b, String businessId) {
        String id = b.nextId("orders");
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("business_id", businessId);
        order.addProperty("order_no", "UJ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%02d", Long.parseLong(id) % 100));
        order.addProperty("order_status", "待派单");
        order.addProperty("status", "0");
        order.addProperty("service_again", "0");
        order.addProperty("is_comment", "0");
        order.addProperty("create_time", Backend.now());
        for (String key : new String[]{"appoint_time", "arrive_time", "pay_time", "finish_time", "other_fee_remark"}) {
            order.addProperty(key, "");
        }
        order.addProperty("transport_type", "0");
        for (String key : Orders.FEE_KEYS) {
            order.addProperty(key, "0");
        }
        for (String key : new String[]{"special_tech", "material", "finish_img", "worker_info"}) {
            order.add(key, new JsonArray());
        }
        order.addProperty("is_exception", "0");
        order.add("exception", null);
        b.rows("orders").add(order);
        return order;
    }
}
