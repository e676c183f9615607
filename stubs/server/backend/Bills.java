// Part of the backend stand-in: the bills (BusinessBill: the merchant's finished orders of a month, a range of days or
// a year, by the day they were finished), the financial statements (BusinessChart: fees, order counts and service items
// of the last 7 or 30 days or 12 months) and the annual report (BusinessAnnualBill), all worked out from the orders.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Bills {
    /** An order's fees are settled when it is finished; its finish_time dates it in the bills. */
    static final String FINISHED = "4";

    private Bills() {
    }

    static void register(Backend b) {
        b.on("BusinessBill", form -> bill(b, form));
        b.on("BusinessChart", form -> chart(b, form));
        b.on("BusinessAnnualBill", form -> annual(b, form));
    }

    /** The merchant's finished orders whose finish_time passes the test, last finished first. */
    private static List<JsonObject> settled(Backend b, String merchantId, Predicate<String> finished) {
        List<JsonObject> found = Orders.of(b, merchantId, o -> FINISHED.equals(Backend.str(o, "status"))
                && Backend.str(o, "finish_time") != null && finished.test(Backend.str(o, "finish_time")));
        found.sort((x, y) -> Backend.str(y, "finish_time").compareTo(Backend.str(x, "finish_time")));
        return found;
    }

    /**
     * Type 2: a month (yyyy-MM), type 3: a range of days (yyyy-MM-dd*yyyy-MM-dd), both as a flat list; type 1: a year
     * (yyyy), the rows under their months. all_money is the whole period's. An empty period is "-9002"; a page past
     * the last is an empty list, which the screen keeps as it is.
     */
    private static Object bill(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        String type = form.get("type");
        String time = form.getOrDefault("time_data", "");
        Predicate<String> finished;
        if (("1".equals(type) && time.matches("\\d{4}")) || ("2".equals(type) && time.matches("\\d{4}-\\d{2}"))) {
            finished = t -> t.startsWith(time + "-");
        } else if ("3".equals(type) && time.matches("\\d{4}-\\d{2}-\\d{2}\\*\\d{4}-\\d{2}-\\d{2}")) {
            String start = time.substring(0, 10);
            String end = time.substring(11);
            if (start.compareTo(end) > 0) {
                return Backend.fail("-9001", "结束时间不能比开始时间小");
            }
            finished = t -> t.length() >= 10 && t.substring(0, 10).compareTo(start) >= 0 && t.substring(0, 10).compareTo(end) <= 0;
        } else {
            return Backend.fail("-9000", "请选择账单时间");
        }
        List<JsonObject> orders = settled(b, Backend.str(merchant, "id"), finished);
        if (orders.isEmpty()) {
            return Backend.fail("-9002", "暂无账单");
        }
        double all = 0;
        JsonArray found = new JsonArray();
        for (JsonObject order : orders) {
            all += Orders.total(order);
            found.add(order);
        }
        JsonArray rows = new JsonArray();
        JsonObject group = null;
        for (JsonElement e : Backend.page(found, form.get("page"), Backend.PAGE_SIZE)) {
            JsonObject order = e.getAsJsonObject();
            if (!"1".equals(type)) {
                rows.add(Orders.row(order));
                continue;
            }
            String month = String.valueOf(Integer.parseInt(Backend.str(order, "finish_time").substring(5, 7)));
            if (group == null || !month.equals(Backend.str(group, "month"))) {
                group = new JsonObject();
                group.addProperty("month", month);
                group.add("data", new JsonArray());
                rows.add(group);
            }
            group.getAsJsonArray("data").add(Orders.row(order));
        }
        JsonObject data = new JsonObject();
        data.addProperty("all_money", String.format("%.2f", all));
        data.add("bill_order", rows);
        return Backend.ok(data);
    }

    /**
     * time_type 1 and 2: the last 7 and 30 days (labels yyyy-MM-dd), 3: the last 12 months (yyyy-MM), up to today; for
     * each label the fees and the number of the orders finished then, and the service items of them all (pie).
     * "-9003": no order finished in the period.
     */
    private static Object chart(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        String type = form.get("time_type");
        LocalDate today = LocalDate.now();
        List<String> labels = new ArrayList<>();
        if ("1".equals(type) || "2".equals(type)) {
            for (int i = "1".equals(type) ? 6 : 29; i >= 0; i--) {
                labels.add(today.minusDays(i).toString());
            }
        } else if ("3".equals(type)) {
            for (int i = 11; i >= 0; i--) {
                labels.add(today.minusMonths(i).toString().substring(0, 7));
            }
        } else {
            return Backend.fail("-9000", "时间类型错误");
        }
        int width = labels.get(0).length();
        List<JsonObject> orders = settled(b, Backend.str(merchant, "id"),
                t -> t.length() >= width && labels.contains(t.substring(0, width)));
        if (orders.isEmpty()) {
            return Backend.fail("-9003", "暂无报表数据");
        }
        JsonArray fees = new JsonArray();
        JsonArray counts = new JsonArray();
        for (String label : labels) {
            double fee = 0;
            int count = 0;
            for (JsonObject order : orders) {
                if (Backend.str(order, "finish_time").startsWith(label)) {
                    fee += Orders.total(order);
                    count++;
                }
            }
            fees.add(String.format("%.2f", fee));
            counts.add(String.valueOf(count));
        }
        // each service item: the units done and their fees
        Map<String, double[]> items = new LinkedHashMap<>();
        for (JsonObject order : orders) {
            for (JsonElement e : order.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                double[] sum = items.computeIfAbsent(Backend.str(item, "category_name"), k -> new double[2]);
                int num = Integer.parseInt(Backend.str(item, "num"));
                sum[0] += num;
                sum[1] += num * Double.parseDouble(Backend.str(item, "service_fee"));
            }
        }
        JsonArray pie = new JsonArray();
        items.entrySet().stream().sorted((x, y) -> Double.compare(y.getValue()[1], x.getValue()[1])).forEach(item -> {
            JsonObject slice = new JsonObject();
            slice.addProperty("item_name", item.getKey());
            slice.addProperty("num", String.valueOf((int) item.getValue()[0]));
            slice.addProperty("fee", String.format("%.2f", item.getValue()[1]));
            pie.add(slice);
        });
        JsonObject data = new JsonObject();
        data.add("chart_x", Backend.GSON.toJsonTree(labels));
        data.add("business_fee", fees);
        data.add("business_counts", counts);
        data.add("pie", pie);
        return Backend.ok(data);
    }

    /** The fees of the merchant's orders finished in the year. */
    private static double consumed(Backend b, String merchantId, String year) {
        double sum = 0;
        for (JsonObject order : settled(b, merchantId, t -> t.startsWith(year + "-"))) {
            sum += Orders.total(order);
        }
        return sum;
    }

    /**
     * This year's report: when the merchant joined and its number, the fees of the orders finished this year and the
     * orders placed (not cancelled), the fees still to pay, what coupons took off the orders finished this year, and
     * the merchant's place among all merchants by this year's fees, with the share of merchants that spent less.
     */
    private static Object annual(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        String id = Backend.str(merchant, "id");
        String year = String.valueOf(LocalDate.now().getYear());
        String[] joined = Backend.str(merchant, "create_time").split("[- ]");
        JsonObject registration = new JsonObject();
        registration.addProperty("year", joined[0]);
        registration.addProperty("month", String.valueOf(Integer.parseInt(joined[1])));
        registration.addProperty("day", String.valueOf(Integer.parseInt(joined[2])));
        double consume = consumed(b, id, year);
        int placed = Orders.of(b, id, o -> !Orders.CANCELLED.equals(Backend.str(o, "status"))
                && String.valueOf(Backend.str(o, "create_time")).startsWith(year + "-")).size();
        List<JsonObject> unpaid = Orders.of(b, id, o -> "3".equals(Backend.str(o, "status")));
        double coupons = 0;
        for (JsonElement e : b.rows("coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            if (id.equals(Backend.str(coupon, "business_id"))) {
                for (JsonElement orderId : coupon.getAsJsonArray("order_ids")) {
                    JsonObject order = b.find("orders", orderId.getAsString());
                    if (order != null && FINISHED.equals(Backend.str(order, "status")) && Backend.str(order, "finish_time").startsWith(year + "-")) {
                        coupons += Double.parseDouble(Backend.str(coupon, "money"));
                    }
                }
            }
        }
        int rank = 1;
        int less = 0;
        JsonArray merchants = b.rows("merchants");
        for (JsonElement e : merchants) {
            double other = consumed(b, Backend.str(e.getAsJsonObject(), "id"), year);
            if (other > consume) {
                rank++;
            } else if (other < consume) {
                less++;
            }
        }
        JsonObject data = new JsonObject();
        data.add("registration_time", registration);
        data.addProperty("user_id", id);
        data.addProperty("consume_money", String.format("%.2f", consume));
        data.addProperty("order_num", String.valueOf(placed));
        data.addProperty("unpaid_money", String.format("%.2f", Wallet.unpaidFees(b, id)));
        data.addProperty("unpaid_order_num", String.valueOf(unpaid.size()));
        data.addProperty("coupons_money", String.format("%.2f", coupons));
        data.addProperty("rank", String.valueOf(rank));
        data.addProperty("rank_ratio", String.valueOf(less * 100 / merchants.size()));
        return Backend.ok(data);
    }
}
