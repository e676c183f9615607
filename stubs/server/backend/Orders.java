// Part of the backend stand-in: the merchant's orders (BusinessOrderList, BusinessOrderSearch, BusinessOrderDetails,
// BusinessOrderCancel), the work-order messages (BusinessOrderMsg), the notices (NoticeList, NoticeDetails and their
// pages at /notice/<id>) and the signing news (BusinessSignList, pages at /sign/<id>).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Orders {
    /** The keys of an order list row (ORDER_ROW); order_all_money is worked out from the fees. */
    static final String[] ROW_KEYS = {"id", "order_time", "address", "house_number", "customer_phone", "status",
            "order_status", "is_transport", "transport_type", "transport_fee", "server_fee", "old_fee", "other_fee",
            "carry_cost", "wait_cost", "special_cost", "material_cost", "balance_fee", "images", "is_comment",
            "service_again", "service_con"};
    static final String[] FEE_KEYS = {"server_fee", "old_fee", "transport_fee", "other_fee", "carry_cost", "wait_cost",
            "special_cost", "material_cost"};
    static final String CANCELLED = "-1";

    private Orders() {
    }

    static void register(Backend b) {
        b.on("BusinessOrderList", form -> list(b, form));
        b.on("BusinessOrderSearch", form -> search(b, form));
        b.on("BusinessOrderDetails", form -> details(b, form));
        b.on("BusinessOrderCancel", form -> cancel(b, form));
        b.on("BusinessOrderMsg", form -> messages(b, form));
        b.on("NoticeList", form -> notices(b, form));
        b.on("NoticeDetails", form -> notice(b, form));
        b.on("BusinessSignList", form -> signs(b, form));
        page(b, "/notice/", "notices");
        page(b, "/sign/", "signs");
    }

    /** An order as a list row: the ORDER_ROW keys and the total of its fees. */
    static JsonObject row(JsonObject order) {
        JsonObject row = Backend.pick(order, ROW_KEYS);
        row.addProperty("order_all_money", String.format("%.2f", total(order)));
        return row;
    }

    static double total(JsonObject order) {
        double sum = 0;
        for (String key : FEE_KEYS) {
            sum += Double.parseDouble(Backend.str(order, key));
        }
        return sum;
    }

    /** The merchant's orders that pass the test, newest first. */
    static List<JsonObject> of(Backend b, String businessId, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : b.rows("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (businessId.equals(Backend.str(order, "business_id")) && test.test(order)) {
                found.add(order);
            }
        }
        found.sort((x, y) -> Long.compare(Long.parseLong(Backend.str(y, "id")), Long.parseLong(Backend.str(x, "id"))));
        return found;
    }

    /** The statuses each order_type (the orders tab's sub-tab) lists; 1 lists all. */
    private static Predicate<JsonObject> tab(String orderType) {
        switch (orderType == null ? "" : orderType) {
            case "1":
                return o -> true;
            case "2":
                return o -> List.of("0", "1", "5").contains(Backend.str(o, "status"));
            case "3":
                return o -> "2".equals(Backend.str(o, "status"));
            case "4":
                return o -> "3".equals(Backend.str(o, "status"));
            case "5":
                return o -> "4".equals(Backend.str(o, "status"));
            case "6":
                return o -> CANCELLED.equals(Backend.str(o, "status"));
            default:
                return null;
        }
    }

    private static Object list(Backend b, Map<String, String> form) {
        if (b.merchant(form) == null) {
            return Backend.unknownMerchant();
        }
        Predicate<JsonObject> test = tab(form.get("order_type"));
        if (test == null) {
            return Backend.fail("-9000", "订单类型错误");
        }
        return rowsPage(of(b, form.get("business_id"), test), form.get("page"));
    }

    /** Orders whose number, address, phone or service holds the keywords. */
    private static Object search(Backend b, Map<String, String> form) {
        if (b.merchant(form) == null) {
            return Backend.unknownMerchant();
        }
        String keywords = form.getOrDefault("keywords", "").trim();
        if (keywords.isEmpty()) {
            return Backend.fail("-9000", "请输入您要搜索的关键词");
        }
        return rowsPage(of(b, form.get("business_id"), o -> {
            for (String key : new String[]{"order_no", "address", "house_number", "customer_phone", "service_con"}) {
                String value = Backend.str(o, key);
                if (value != null && value.contains(keywords)) {
                    return true;
                }
            }
            return false;
        }), form.get("page"));
    }

    private static Object rowsPage(List<JsonObject> orders, String page) {
        JsonArray rows = new JsonArray();
        for (JsonObject order : orders) {
            rows.add(row(order));
        }
        return Backend.okPage(rows, page);
    }

    /** The merchant's order named by order_id, or null. */
    static JsonObject order(Backend b, Map<String, String> form) {
        JsonObject order = b.find("orders", form.get("order_id"));
        return order != null && form.get("business_id").equals(Backend.str(order, "business_id")) ? order : null;
    }

    private static Object details(Backend b, Map<String, String> form) {
        if (b.merchant(form) == null) {
            return Backend.unknownMerchant();
        }
        JsonObject order = order(b, form);
        if (order == null) {
            return Backend.fail("-9002", "订单不存在");
        }
        JsonObject data = order.deepCopy();
        data.remove("business_id");
        data.add("order_id", data.remove("id"));
        return Backend.ok(data);
    }

    /** Only an order still waiting for a worker (status "0") can be cancelled. */
    private static Object cancel(Backend b, Map<String, String> form) {
        if (b.merchant(form) == null) {
            return Backend.unknownMerchant();
        }
        JsonObject order = order(b, form);
        if (order == null) {
            return Backend.fail("-9002", "订单不存在");
        }
        if (!"0".equals(Backend.str(order, "status"))) {
            return Backend.fail("-9001", "订单已派单，不能取消");
        }
        order.addProperty("status", CANCELLED);
        order.addProperty("order_status", "已取消");
        return Backend.ok(null, "取消成功");
    }

    private static Object messages(Backend b, Map<String, String> form) {
        if (b.merchant(form) == null) {
            return Backend.unknownMerchant();
        }
        JsonArray rows = new JsonArray();
        for (JsonObject msg : newest(b, "order_msgs", m -> form.get("business_id").equals(Backend.str(m, "business_id")))) {
            rows.add(Backend.pick(msg, "title", "msg", "create_time", "order_type", "order_id"));
        }
        return Backend.okPage(rows, form.get("page"));
    }

    private static Object notices(Backend b, Map<String, String> form) {
        JsonArray rows = new JsonArray();
        for (JsonObject notice : newest(b, "notices", n -> true)) {
            rows.add(Backend.pick(notice, "id", "title", "create_time"));
        }
        return Backend.okPage(rows, form.get("page"));
    }

    private static Object notice(Backend b, Map<String, String> form) {
        if (b.find("notices", form.get("id")) == null) {
            return Backend.fail("-9002", "公告不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", b.url() + "notice/" + form.get("id"));
        return Backend.ok(data);
    }

    /** Type "1": the news line of the shop tab, type "2": the signing list. */
    private static Object signs(Backend b, Map<String, String> form) {
        JsonArray rows = new JsonArray();
        for (JsonObject sign : newest(b, "signs", s -> Backend.str(s, "type").equals(form.get("type")))) {
            rows.add(Backend.pick(sign, "title", "create_time", "url"));
        }
        return Backend.okPage(rows, form.get("page"));
    }

    /** Rows of a collection that pass the test, newest (highest create_time) first. */
    private static List<JsonObject> newest(Backend b, String collection, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : b.rows(collection)) {
            if (test.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        found.sort((x, y) -> Long.compare(Long.parseLong(Backend.str(y, "create_time")), Long.parseLong(Backend.str(x, "create_time"))));
        return found;
    }

    /** Serves a row's title and content as a web page at prefix + id. */
    private static void page(Backend b, String prefix, String collection) {
        b.route(prefix, exchange -> {
            JsonObject row = b.find(collection, exchange.getRequestURI().getPath().substring(prefix.length()));
            if (row == null) {
                Backend.send(exchange, 404, "text/plain", "not found");
            } else {
                Backend.send(exchange, 200, "text/html; charset=utf-8", "<html><body><h3>" + Backend.str(row, "title")
                        + "</h3><p>" + Backend.str(row, "content") + "</p></body></html>");
            }
        });
    }
}
