// Part of the backend stand-in: reviews and the worker ranking. It answers the labels and workers of an order to
// review (CommentLabelGet), the review itself (OrderCommentSubmit: "comments", the order's is_comment, the workers'
// good reviews and the merchant's points), the review given (CommentInfo), the ranking by month or in total
// (WorkerRank) and a merchant's like of a worker (WorkerPraise, given or taken back). Type "1" names an order of
// "orders", type "3" an after-sale order; the orders name their workers by phone number.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class Reviews {
    private Reviews() {
    }

    static void register(Backend b) {
        b.on("CommentLabelGet", form -> labels(b, form));
        b.on("OrderCommentSubmit", form -> submit(b, form));
        b.on("CommentInfo", form -> info(b, form));
        b.on("WorkerRank", form -> rank(b, form));
        b.on("WorkerPraise", form -> praise(b, form));
    }

    /** The order or after-sale order a review is about, or null. */
    private static JsonObject order(Backend b, String type, String orderId) {
        return b.find("1".equals(type) ? "orders" : AfterSales.COLLECTION, orderId);
    }

    private static boolean badType(String type) {
        return !"1".equals(type) && !"3".equals(type);
    }

    /** The workers of the order (WORKER_EVAL), found by their phone numbers. */
    private static JsonArray workersOf(Backend b, JsonObject order) {
        JsonArray workers = new JsonArray();
        for (JsonElement w : order.getAsJsonArray("worker_info")) {
            JsonObject worker = b.findBy("workers", "phone_number", Backend.str(w.getAsJsonObject(), "phone_number"));
            if (worker != null) {
                workers.add(eval(worker));
            }
        }
        return workers;
    }

    private static JsonObject eval(JsonObject worker) {
        JsonObject row = Backend.pick(worker, "id", "name", "score", "icon", "phone_number");
        row.add("totalorder", worker.get("order_count"));
        return row;
    }

    /** Good labels (type "1") or bad ones (type "2"). */
    private static JsonArray labelsOf(Backend b, String kind) {
        JsonArray labels = new JsonArray();
        for (JsonElement e : b.rows("comment_labels")) {
            if (kind.equals(Backend.str(e.getAsJsonObject(), "type"))) {
                labels.add(Backend.pick(e.getAsJsonObject(), "id", "label_name"));
            }
        }
        return labels;
    }

    private static Object labels(Backend b, Map<String, String> form) {
        if (badType(form.get("type"))) {
            return Backend.fail("-9000", "参数错误");
        }
        JsonObject order = order(b, form.get("type"), form.get("order_id"));
        if (order == null) {
            return Backend.fail("-9002", "订单不存在");
        }
        JsonObject data = new JsonObject();
        data.add("worker_info", workersOf(b, order));
        data.add("bad_label", labelsOf(b, "2"));
        data.add("good_label", labelsOf(b, "1"));
        return Backend.ok(data);
    }

    /** A review of a worked order (status 2, 3 or 4) or a finished after-sale order (status 6), once. */
    private static Object submit(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        String type = form.get("type");
        if (badType(type)) {
            return Backend.fail("-9000", "参数错误");
        }
        JsonObject order = order(b, type, form.get("order_id"));
        if (order == null || !form.get("business_id").equals(Backend.str(order, "business_id"))) {
            return Backend.fail("-9002", "订单不存在");
        }
        String status = Backend.str(order, "status");
        if ("1".equals(type) ? !List.of("2", "3", "4").contains(status) : !"6".equals(status)) {
            return Backend.fail("-9001", "订单未完成，不能评价");
        }
        if ("1".equals(Backend.str(order, "is_comment"))) {
            return Backend.fail("-9001", "该订单已评价");
        }
        List<String> workerIds = ids(form.get("worker_id"));
        List<String> ofOrder = new ArrayList<>();
        for (JsonElement w : workersOf(b, order)) {
            ofOrder.add(Backend.str(w.getAsJsonObject(), "id"));
        }
        if (workerIds.isEmpty() || !ofOrder.containsAll(workerIds)) {
            return Backend.fail("-9000", "师傅信息错误");
        }
        String satisfied = form.get("is_satisfied");
        if (!"0".equals(satisfied) && !"1".equals(satisfied)) {
            return Backend.fail("-9000", "请选择是否满意");
        }
        List<String> labelIds = ids(form.get("label_id"));
        boolean labelsOk = !labelIds.isEmpty();
        for (String id : labelIds) {
            JsonObject label = b.find("comment_labels", id);
            labelsOk &= label != null && Backend.str(label, "type").equals("1".equals(satisfied) ? "1" : "2");
        }
        if (!labelsOk) {
            return Backend.fail("-9000", "请选择评价标签");
        }
        if (!rating(form.get("level1")) || !rating(form.get("level2"))) {
            return Backend.fail("-9000", "请选择评分");
        }
        JsonArray images;
        try {
            String text = form.getOrDefault("images", "");
            images = text.isEmpty() ? new JsonArray() : JsonParser.parseString(text).getAsJsonArray();
        } catch (RuntimeException e) {
            return Backend.fail("-9000", "图片格式不正确");
        }
        JsonObject bonus = b.state().getAsJsonObject("comment_bonus");
        String score = Backend.str(bonus, "1".equals(type) ? "order" : "after");
        JsonObject comment = new JsonObject();
        comment.addProperty("id", b.nextId("comments"));
        comment.addProperty("business_id", Backend.str(merchant, "id"));
        comment.addProperty("order_id", Backend.str(order, "id"));
        comment.addProperty("type", type);
        comment.addProperty("worker_id", String.join(",", workerIds));
        comment.addProperty("is_satisfied", satisfied);
        comment.addProperty("label_id", String.join(",", labelIds));
        comment.addProperty("level1", form.get("level1"));
        comment.addProperty("level2", form.get("level2"));
        comment.add("images", images);
        comment.addProperty("content", form.getOrDefault("content", ""));
        comment.addProperty("create_time", Backend.now());
        comment.addProperty("comment_score", score);
        b.rows("comments").add(comment);
        order.addProperty("is_comment", "1");
        if ("1".equals(satisfied)) {
            for (String id : workerIds) {
                JsonObject worker = b.find("workers", id);
                addOne(worker, "good_comment");
                addOne(worker.getAsJsonObject("month"), "good_comment");
            }
        }
        if (!"0".equals(score)) {
            Points.changeScore(b, merchant, Backend.str(bonus, "title"), Integer.parseInt(score));
        }
        JsonObject data = new JsonObject();
        data.addProperty("comment_score", score);
        return Backend.ok(data, "评价成功");
    }

    private static List<String> ids(String text) {
        List<String> ids = new ArrayList<>();
        for (String id : Arrays.asList((text == null ? "" : text).split(","))) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static boolean rating(String text) {
        try {
            float level = Float.parseFloat(text);
            return level >= 1 && level <= 5;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    private static void addOne(JsonObject row, String key) {
        row.addProperty(key, String.valueOf(Integer.parseInt(Backend.str(row, key)) + 1));
    }

    private static Object info(Backend b, Map<String, String> form) {
        if (badType(form.get("type"))) {
            return Backend.fail("-9000", "参数错误");
        }
        JsonObject comment = null;
        for (JsonElement e : b.rows("comments")) {
            JsonObject row = e.getAsJsonObject();
            if (Backend.str(row, "order_id").equals(form.get("order_id")) && Backend.str(row, "type").equals(form.get("type"))) {
                comment = row;
            }
        }
        if (comment == null) {
            return Backend.fail("-9002", "暂无评价");
        }
        JsonArray workers = new JsonArray();
        for (String id : ids(Backend.str(comment, "worker_id"))) {
            workers.add(eval(b.find("workers", id)));
        }
        JsonArray labels = new JsonArray();
        for (String id : ids(Backend.str(comment, "label_id"))) {
            labels.add(Backend.pick(b.find("comment_labels", id), "id", "label_name"));
        }
        JsonObject data = Backend.pick(comment, "is_satisfied", "level1", "level2", "content", "images");
        data.add("worker_info", workers);
        data.add("label", labels);
        return Backend.ok(data);
    }

    /** Sort type "1" ranks by this month's figures, "2" by all time: most good reviews first, then most orders. */
    private static Object rank(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        String sort = form.get("sort_type");
        if (!"1".equals(sort) && !"2".equals(sort)) {
            return Backend.fail("-9000", "参数错误");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.rows("workers")) {
            JsonObject worker = e.getAsJsonObject();
            JsonObject figures = "1".equals(sort) ? worker.getAsJsonObject("month") : worker;
            JsonObject row = Backend.pick(worker, "id", "name", "icon", "creattime");
            for (String key : new String[]{"order_count", "good_comment", "again_rate"}) {
                row.add(key, figures.get(key));
            }
            row.addProperty("praise", worker.getAsJsonArray("praised_by").contains(merchant.get("id")) ? "1" : "0");
            rows.add(row);
        }
        rows.sort((x, y) -> {
            int byGood = Integer.compare(Integer.parseInt(Backend.str(y, "good_comment")), Integer.parseInt(Backend.str(x, "good_comment")));
            return byGood != 0 ? byGood : Integer.compare(Integer.parseInt(Backend.str(y, "order_count")), Integer.parseInt(Backend.str(x, "order_count")));
        });
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        return Backend.okPage(list, form.get("page"));
    }

    /** Likes the worker, or takes the merchant's like back when it was given. */
    private static Object praise(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        JsonObject worker = b.find("workers", form.get("worker_id"));
        if (worker == null) {
            return Backend.fail("-9002", "师傅不存在");
        }
        JsonArray praisedBy = worker.getAsJsonArray("praised_by");
        if (praisedBy.remove(merchant.get("id"))) {
            return Backend.ok(null, "已取消点赞");
        }
        praisedBy.add(merchant.get("id"));
        return Backend.ok(null, "点赞成功");
    }
}
