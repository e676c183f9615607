// Part of the backend stand-in: customer service. It answers an order's help page (ServiceCenterArticle: the help
// types with their articles, which are pages at /pages/<id>, and whether the order has complaints), the complaints
// (OrderComplaintType, OrderComplaintSubmit, OrderComplaintList, OrderComplaintInfo) and the feedback (FeedbackType,
// Feedback).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CustomerService {
    private CustomerService() {
    }

    static void register(Backend b) {
        b.on("ServiceCenterArticle", form -> articles(b, form));
        b.on("OrderComplaintType", form -> Backend.ok(b.rows("complaint_types")));
        b.on("OrderComplaintSubmit", form -> submit(b, form));
        b.on("OrderComplaintList", form -> list(b, form));
        b.on("OrderComplaintInfo", form -> info(b, form));
        b.on("FeedbackType", form -> Backend.ok(b.rows("feedback_types")));
        b.on("Feedback", form -> feedback(b, form));
    }

    /** The order named by order_id; order_type "1" (a service order) is the only type with a help page here. */
    private static JsonObject order(Backend b, Map<String, String> form) {
        return "1".equals(form.get("order_type")) ? b.find("orders", form.get("order_id")) : null;
    }

    /** The complaints about an order, newest first. */
    private static List<JsonObject> complaints(Backend b, String orderId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : b.rows("complaints")) {
            if (orderId.equals(Backend.str(e.getAsJsonObject(), "order_id"))) {
                found.add(0, e.getAsJsonObject());
            }
        }
        return found;
    }

    private static Object articles(Backend b, Map<String, String> form) {
        JsonObject order = order(b, form);
        if (order == null) {
            return Backend.fail("-9002", "订单不存在");
        }
        JsonArray types = new JsonArray();
        for (JsonElement e : b.rows("help_types")) {
            JsonObject type = Backend.pick(e.getAsJsonObject(), "type_name", "type_images");
            JsonArray articles = new JsonArray();
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("pages")) {
                JsonObject article = new JsonObject();
                article.addProperty("title", Backend.str(b.find("pages", id.getAsString()), "title"));
                article.addProperty("link_url", b.url() + "pages/" + id.getAsString());
                articles.add(article);
            }
            type.add("article", articles);
            types.add(type);
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_complaint", complaints(b, Backend.str(order, "id")).isEmpty() ? "0" : "1");
        data.add("type", types);
        return Backend.ok(data);
    }

    /** The names of the sub-types given as comma-separated ids, or null when one is not of the type. */
    private static List<String> subTypes(JsonObject type, String ids) {
        List<String> names = new ArrayList<>();
        for (String id : (ids == null ? "" : ids).split(",")) {
            String name = null;
            for (JsonElement info : type.getAsJsonArray("type_info")) {
                if (id.equals(Backend.str(info.getAsJsonObject(), "id"))) {
                    name = Backend.str(info.getAsJsonObject(), "type_info_name");
                }
            }
            if (name == null) {
                return null;
            }
            names.add(name);
        }
        return names;
    }

    /** A new complaint about one of the merchant's orders: a type, its sub-types, the text and the image URLs. */
    private static Object submit(Backend b, Map<String, String> form) {
        if (b.merchant(form) == null) {
            return Backend.unknownMerchant();
        }
        JsonObject order = order(b, form);
        if (order == null || !form.get("business_id").equals(Backend.str(order, "business_id"))) {
            return Backend.fail("-9002", "订单不存在");
        }
        JsonObject type = b.find("complaint_types", form.get("type_id"));
        if (type == null) {
            return Backend.fail("-9000", "请选择反馈类型");
        }
        if (subTypes(type, form.get("type_info_id")) == null) {
            return Backend.fail("-9000", "请选择详细反馈类型");
        }
        String contents = form.getOrDefault("contents", "").trim();
        if (contents.isEmpty()) {
            return Backend.fail("-9000", "请输入具体问题");
        }
        JsonArray images;
        try {
            images = JsonParser.parseString(form.getOrDefault("images", "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Backend.fail("-9000", "图片格式错误");
        }
        JsonObject state = new JsonObject();
        state.addProperty("order_status", "已提交");
        state.addProperty("msg", "您的反馈已提交，客服将尽快处理");
        state.addProperty("status_time", Backend.now());
        JsonArray states = new JsonArray();
        states.add(state);
        JsonObject complaint = new JsonObject();
        complaint.addProperty("id", b.nextId("complaints"));
        complaint.addProperty("business_id", form.get("business_id"));
        complaint.addProperty("order_id", Backend.str(order, "id"));
        complaint.addProperty("type_id", form.get("type_id"));
        complaint.addProperty("type_info_id", form.get("type_info_id"));
        complaint.addProperty("contents", contents);
        complaint.add("images", images);
        complaint.addProperty("create_time", Backend.now());
        complaint.addProperty("deal_result", "");
        complaint.add("status_arr", states);
        b.rows("complaints").add(complaint);
        return Backend.ok(null, "提交成功");
    }

    /** Adds the complaint's type name, its sub-type names and its state now (the newest of status_arr). */
    private static JsonObject described(Backend b, JsonObject complaint, String... keys) {
        JsonObject row = Backend.pick(complaint, keys);
        JsonObject type = b.find("complaint_types", Backend.str(complaint, "type_id"));
        row.addProperty("type_name", Backend.str(type, "type_name"));
        row.addProperty("type_info_name", String.join("、", subTypes(type, Backend.str(complaint, "type_info_id"))));
        JsonObject now = complaint.getAsJsonArray("status_arr").get(0).getAsJsonObject();
        row.add("complain_status", now.get("order_status"));
        return row;
    }

    private static Object list(Backend b, Map<String, String> form) {
        JsonObject order = order(b, form);
        if (order == null) {
            return Backend.fail("-9002", "订单不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject complaint : complaints(b, Backend.str(order, "id"))) {
            rows.add(described(b, complaint, "id", "create_time"));
        }
        return rows.size() == 0 ? Backend.fail("-9002", "暂无数据") : Backend.ok(rows);
    }

    private static Object info(Backend b, Map<String, String> form) {
        JsonObject complaint = b.find("complaints", form.get("id"));
        if (complaint == null) {
            return Backend.fail("-9002", "反馈不存在");
        }
        JsonObject data = described(b, complaint, "contents", "create_time", "deal_result", "images", "status_arr");
        JsonObject now = complaint.getAsJsonArray("status_arr").get(0).getAsJsonObject();
        data.add("msg_now", data.remove("complain_status"));
        data.add("msg_small", now.get("msg"));
        return Backend.ok(data);
    }

    /** The merchant's feedback: a type, the text and up to three image URLs (img1-img3, "" when unused). */
    private static Object feedback(Backend b, Map<String, String> form) {
        if (b.merchant(form) == null) {
            return Backend.unknownMerchant();
        }
        if (b.find("feedback_types", form.get("type_id")) == null) {
            return Backend.fail("-9000", "请选择反馈问题类型");
        }
        String contents = form.getOrDefault("contents", "").trim();
        if (contents.isEmpty()) {
            return Backend.fail("-9000", "请输入反馈内容");
        }
        JsonArray images = new JsonArray();
        for (String key : new String[]{"img1", "img2", "img3"}) {
            if (!form.getOrDefault(key, "").isEmpty()) {
                images.add(form.get(key));
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", b.nextId("feedbacks"));
        row.addProperty("business_id", form.get("business_id"));
        row.addProperty("type_id", form.get("type_id"));
        row.addProperty("type", form.get("type"));
        row.addProperty("contents", contents);
        row.add("images", images);
        row.addProperty("create_time", Backend.now());
        b.rows("feedbacks").add(row);
        return Backend.ok(null, "提交成功");
    }
}
