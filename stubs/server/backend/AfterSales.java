// Part of the backend stand-in: the after-sale orders ("after_orders", on finished rows of "orders"): the unpaid
// check (LimitOrderAgain), submitting and editing (BusinessOrderAgainSubmit), the lists by state, by original order
// and by keywords, the details, the tracking (BusinessOrderAgainStatus) and cancelling.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Serves the after-sale order endpoints from the in-memory "after_orders" collection of the
 * Backend state. Each handler first looks up the merchant, then filters that merchant's rows,
 * sorts them newest first by create_time and trims each to the row or detail keys. A new
 * after-sale order is accepted only on the merchant's original order with status "4", and only
 * while the merchant has no unpaid after-sale order. It starts at status "0" with a first tracking
 * step and sets service_again on the original order. Edits and cancels are refused once the status
 * has left "0". setStatus keeps status, order_status, status_time and the track array in step, and
 * unpaid() serves both the limit check and submit.
 */
final class AfterSales {
    static final String COLLECTION = "after_orders";
    /** The keys of a list row (AFTER_ROW). */
    private static final String[] ROW_KEYS = {"id", "order_time", "order_status", "status", "address", "house_number",
            "question_desc", "question_img", "question_video", "expense", "expense_add", "expense_belong", "is_comment"};
    /** The keys of the details (AFTER_DETAIL); original_order_no comes from the original order. */
    private static final String[] DETAIL_KEYS = {"original_order_id", "customer_phone", "address", "house_number",
            "order_time", "order_status", "status", "status_time", "question_desc", "question_img", "question_video",
            "evidence_desc", "evidence_img", "evidence_video", "expense", "expense_add", "expense_remark",
            "expense_add_remark", "expense_belong", "solution", "finish_img", "is_comment", "worker_info"};
    private static final String UNPAID = "您还有未支付的售后订单，请先支付再下单！";

    private AfterSales() {
    }

    static void register(Backend b) {
        b.on("LimitOrderAgain", form -> limit(b, form));
        b.on("BusinessOrderAgainSubmit", form -> submit(b, form));
        b.on("BusinessOrderAgainList", form -> list(b, form));
        b.on("OrderAgainListByOriginal", form -> byOriginal(b, form));
        b.on("BusinessOrderAgainSearch", form -> search(b, form));
        b.on("BusinessOrderAgainDetails", form -> details(b, form));
        b.on("BusinessOrderAgainStatus", form -> track(b, form));
        b.on("BusinessOrderAgainCancel", form -> cancel(b, form));
    }

    /** The merchant's after-sale order named by order_id, or null. */
    static JsonObject afterOrder(Backend b, Map<String, String> form) {
        JsonObject row = b.find(COLLECTION, form.get("order_id"));
        return row != null && form.get("business_id").equals(Backend.str(row, "business_id")) ? row : null;
    }

    /** Waiting for the merchant's payment: fees charged to the merchant (expense_belong "1"), status 4 or 5. */
    static boolean unpaid(JsonObject row) {
        return "1".equals(Backend.str(row, "expense_belong")) && List.of("4", "5").contains(Backend.str(row, "status"));
    }

    /** Moves an after-sale order to a new state and logs it for the tracking. */
    static void setStatus(JsonObject row, String status, String orderStatus) {
        String now = Backend.now();
        row.addProperty("status", status);
        row.addProperty("order_status", orderStatus);
        row.addProperty("status_time", now);
        JsonObject step = new JsonObject();
        step.addProperty("order_status", orderStatus);
        step.addProperty("status_time", now);
        row.getAsJsonArray("track").add(step);
    }

    /** The merchant's after-sale orders that pass the test, newest first. */
    private static List<JsonObject> of(Backend b, String businessId, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : b.rows(COLLECTION)) {
            JsonObject row = e.getAsJsonObject();
            if (businessId.equals(Backend.str(row, "business_id")) && test.test(row)) {
                found.add(row);
            }
        }
        found.sort((x, y) -> Backend.str(y, "create_time").compareTo(Backend.str(x, "create_time")));
        return found;
    }

    private static JsonArray rows(List<JsonObject> found) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : found) {
            rows.add(Backend.pick(row, ROW_KEYS));
        }
        return rows;
    }

    private static Object limit(Backend b, Map<String, String> form) {
        if (b.merchant(form) == null) {
            return Backend.unknownMerchant();
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_limit", of(b, form.get("business_id"), AfterSales::unpaid).isEmpty() ? "0" : "1");
        data.addProperty("limit_contents", UNPAID);
        return Backend.ok(data);
    }

    /** The statuses each order_type (the list's tab) shows: all, unfinished, to pay, finished, cancelled. */
    private static Predicate<JsonObject> tab(String orderType) {
        switch (orderType == null ? "" : orderType) {
            case "1":
                return row -> true;
            case "2":
                return row -> List.of("0", "1", "2", "3").contains(Backend.str(row, "status"));
            case "3":
                return row -> List.of("4", "5").contains(Backend.str(row, "status"));
            case "4":
                return row -> "6".equals(Backend.str(row, "status"));
            case "5":
                return row -> "8".equals(Backend.str(row, "status"));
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
        return Backend.okPage(rows(of(b, form.get("business_id"), test)), form.get("page"));
    }

    /** All after-sale orders of one original order (not paged). */
    private static Object byOriginal(Backend b, Map<String, String> form) {
        if (b.merchant(form) == null) {
            return Backend.unknownMerchant();
        }
        JsonArray rows = rows(of(b, form.get("business_id"), row -> Backend.str(row, "original_order_id").equals(form.get("original_order_id"))));
        return rows.size() == 0 ? Backend.fail("-9002", "暂无售后订单") : Backend.ok(rows);
    }

    /** After-sale orders whose original order number, address, phone or question holds the keywords. */
    private static Object search(Backend b, Map<String, String> form) {
        if (b.merchant(form) == null) {
            return Backend.unknownMerchant();
        }
        String keywords = form.getOrDefault("keywords", "").trim();
        if (keywords.isEmpty()) {
            return Backend.fail("-9000", "请输入您要搜索的关键词");
        }
        return Backend.okPage(rows(of(b, form.get("business_id"), row -> {
            JsonObject order = b.find("orders", Backend.str(row, "original_order_id"));
            String text = (order == null ? "" : Backend.str(order, "order_no")) + "|" + Backend.str(row, "address")
                    + Backend.str(row, "house_number") + "|" + Backend.str(row, "customer_phone") + "|" + Backend.str(row, "question_desc");
            return text.contains(keywords);
        })), form.get("page"));
    }

    private static Object details(Backend b, Map<String, String> form) {
        if (b.merchant(form) == null) {
            return Backend.unknownMerchant();
        }
        JsonObject row = afterOrder(b, form);
        if (row == null) {
            return Backend.fail("-9002", "售后订单不存在");
        }
        JsonObject data = Backend.pick(row, DETAIL_KEYS).deepCopy();
        JsonObject order = b.find("orders", Backend.str(row, "original_order_id"));
        data.addProperty("original_order_no", order == null ? "" : Backend.str(order, "order_no"));
        return Backend.ok(data);
    }

    /** The visit time, the address and each state the order went through. */
    private static Object track(Backend b, Map<String, String> form) {
        if (b.merchant(form) == null) {
            return Backend.unknownMerchant();
        }
        JsonObject row = afterOrder(b, form);
        if (row == null) {
            return Backend.fail("-9002", "售后订单不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("arrive_time", Backend.str(row, "order_time"));
        data.addProperty("customer_address", Backend.str(row, "address") + Backend.str(row, "house_number"));
        data.add("status_arr", row.get("track").deepCopy());
        return Backend.ok(data);
    }

    /** Only an after-sale order still waiting for a worker (status "0") can be cancelled. */
    private static Object cancel(Backend b, Map<String, String> form) {
        if (b.merchant(form) == null) {
            return Backend.unknownMerchant();
        }
        JsonObject row = afterOrder(b, form);
        if (row == null) {
            return Backend.fail("-9002", "售后订单不存在");
        }
        if (!"0".equals(Backend.str(row, "status"))) {
            return Backend.fail("-9001", "售后订单已派单，不能取消");
        }
        setStatus(row, "8", "已取消");
        return Backend.ok(null, "取消成功");
    }

    /** A new after-sale order on a finished order (id empty), or an edit of one still waiting for a worker. */
    private static Object submit(Backend b, Map<String, String> form) {
        if (b.merchant(form) == null) {
            return Backend.unknownMerchant();
        }
        String businessId = form.get("business_id");
        String id = form.getOrDefault("id", "");
        JsonObject row;
        JsonObject order = b.find("orders", form.get("original_order_id"));
        if (id.isEmpty()) {
            if (order == null || !businessId.equals(Backend.str(order, "business_id"))) {
                return Backend.fail("-9002", "订单不存在");
            }
            if (!"4".equals(Backend.str(order, "status"))) {
                return Backend.fail("-9001", "订单未完成，不能申请售后");
            }
            if (!of(b, businessId, AfterSales::unpaid).isEmpty()) {
                return Backend.fail("-9001", UNPAID);
            }
            row = null;
        } else {
            row = b.find(COLLECTION, id);
            if (row == null || !businessId.equals(Backend.str(row, "business_id"))) {
                return Backend.fail("-9002", "售后订单不存在");
            }
            if (!"0".equals(Backend.str(row, "status"))) {
                return Backend.fail("-9001", "售后订单已派单，不能修改");
            }
        }
        String phone = form.getOrDefault("customer_phone", "").trim();
        String time = form.getOrDefault("order_time", "");
        String desc = form.getOrDefault("question_desc", "").trim();
        if (phone.isEmpty()) {
            return Backend.fail("-9000", "请输入业主电话");
        }
        if (!time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) {
            return Backend.fail("-9000", "上门时间格式不正确");
        }
        JsonArray images;
        JsonArray videos;
        try {
            images = JsonParser.parseString(form.getOrDefault("question_img", "[]")).getAsJsonArray();
            videos = JsonParser.parseString(form.getOrDefault("question_video", "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Backend.fail("-9000", "图片或视频格式不正确");
        }
        if (desc.isEmpty() && images.size() == 0 && videos.size() == 0) {
            return Backend.fail("-9000", "请上传问题描述，图片或者视频，3选1即可");
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("id", b.nextId(COLLECTION));
            row.addProperty("business_id", businessId);
            row.addProperty("original_order_id", Backend.str(order, "id"));
            row.add("address", order.get("address"));
            row.add("house_number", order.get("house_number"));
            row.addProperty("create_time", Backend.now());
            for (String key : new String[]{"evidence_desc", "expense_remark", "expense_add_remark", "solution"}) {
                row.addProperty(key, "");
            }
            for (String key : new String[]{"evidence_img", "evidence_video", "finish_img", "worker_info", "track"}) {
                row.add(key, new JsonArray());
            }
            row.addProperty("expense", "0");
            row.addProperty("expense_add", "0");
            row.addProperty("expense_belong", "0");
            row.addProperty("is_comment", "0");
            setStatus(row, "0", "待派单");
            b.rows(COLLECTION).add(row);
            order.addProperty("service_again", "1");
        }
        row.addProperty("customer_phone", phone);
        row.addProperty("order_time", time);
        row.addProperty("question_desc", desc);
        row.add("question_img", images);
        row.add("question_video", videos);
        JsonObject data = new JsonObject();
        data.addProperty("id", Backend.str(row, "id"));
        return Backend.ok(data, id.isEmpty() ? "申请成功" : "修改成功");
    }
}
