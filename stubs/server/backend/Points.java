// Part of the backend stand-in: points, U-coins and coupons. It answers the points and the daily sign-in
// (ScoreSignInfo, ScoreSign, BusinessScoreLog, ScoreExchangeList, ScoreExchangeSubmit), the U-coins
// (BusinessUCoinInfo, BusinessUCoinBonus, BusinessUCoinBonusDetails, BusinessUCoinBonusSubmit, BusinessUCoinLog),
// the coupons (CouponsList, CouponsUsedDetails), the new merchant's red envelope (RegisterBonusSubmit,
// GetBusinessCoupons) and the seven-day sign-in (SigninInfo, SigninSubmit). Exchanges take the merchant's
// "score" or "u_coin"; what is won lands in the "coupons" collection.
package backend;

import static backend.Backend.merchantThen;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Points {
    private Points() {
    }

    static void register(Backend b) {
        b.on("ScoreSignInfo", form -> merchantThen(b, form, m -> scoreSignInfo(b, m)));
        b.on("ScoreSign", form -> merchantThen(b, form, m -> scoreSign(b, m)));
        b.on("BusinessScoreLog", form -> merchantThen(b, form, m -> Backend.okPage(array(newestFirst(mine(b, "score_log", m))), form.get("page"))));
        b.on("ScoreExchangeList", form -> merchantThen(b, form, m -> scoreExchangeList(b, m)));
        b.on("ScoreExchangeSubmit", form -> merchantThen(b, form, m -> scoreExchangeSubmit(b, m, form)));
        b.on("BusinessUCoinInfo", form -> merchantThen(b, form, m -> uCoinInfo(b, m)));
        b.on("BusinessUCoinBonus", form -> merchantThen(b, form, m -> uCoinBonus(b, form)));
        b.on("BusinessUCoinBonusDetails", form -> merchantThen(b, form, m -> uCoinBonusDetails(b, form)));
        b.on("BusinessUCoinBonusSubmit", form -> merchantThen(b, form, m -> uCoinBonusSubmit(b, m, form)));
        b.on("BusinessUCoinLog", form -> merchantThen(b, form, m -> uCoinLog(b, m, form)));
        b.on("CouponsList", form -> merchantThen(b, form, m -> couponsList(b, m, form)));
        b.on("CouponsUsedDetails", form -> merchantThen(b, form, m -> couponsUsedDetails(b, m, form)));
        b.on("RegisterBonusSubmit", form -> merchantThen(b, form, m -> registerBonus(b, m, true)));
        b.on("GetBusinessCoupons", form -> merchantThen(b, form, m -> registerBonus(b, m, false)));
        b.on("SigninInfo", form -> merchantThen(b, form, m -> signinInfo(b, m)));
        b.on("SigninSubmit", form -> merchantThen(b, form, m -> signinSubmit(b, m, form)));
    }

    // ---- points ----

    private static Object scoreSignInfo(Backend b, JsonObject m) {
        String month = today().substring(0, 8);
        JsonArray signInfo = new JsonArray();
        boolean signedToday = false;
        for (JsonObject row : mine(b, "score_signs", m)) {
            String time = Backend.str(row, "create_time");
            if (time.startsWith(month)) {
                signInfo.add(Backend.pick(row, "create_time"));
            }
            signedToday |= time.startsWith(today());
        }
        JsonObject data = new JsonObject();
        data.addProperty("all_score", Backend.str(m, "score"));
        data.addProperty("tody_is_sign", signedToday ? "1" : "0");
        data.add("sign_info", signInfo);
        return Backend.ok(data);
    }

    private static Object scoreSign(Backend b, JsonObject m) {
        for (JsonObject row : mine(b, "score_signs", m)) {
            if (Backend.str(row, "create_time").startsWith(today())) {
                return Backend.fail("-9001", "今天已签到");
            }
        }
        JsonObject rule = b.state().getAsJsonObject("score_sign");
        String scoreNum = Backend.str(rule, "score_num");
        JsonObject sign = new JsonObject();
        sign.addProperty("id", b.nextId("score_signs"));
        sign.addProperty("business_id", Backend.str(m, "id"));
        sign.addProperty("create_time", Backend.now());
        b.rows("score_signs").add(sign);
        changeScore(b, m, Backend.str(rule, "title"), Integer.parseInt(scoreNum));
        JsonObject data = new JsonObject();
        data.addProperty("score_num", scoreNum);
        return Backend.ok(data, "签到成功");
    }

    private static Object scoreExchangeList(Backend b, JsonObject m) {
        JsonArray list = new JsonArray();
        for (JsonElement row : b.rows("score_exchange")) {
            list.add(Backend.pick(row.getAsJsonObject(), "id", "name", "bonus_amount", "bonus_condition", "score_num"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("score", Backend.str(m, "score"));
        data.add("bonus_list", list);
        return Backend.ok(data);
    }

    private static Object scoreExchangeSubmit(Backend b, JsonObject m, Map<String, String> form) {
        JsonObject item = b.find("score_exchange", form.get("bonus_id"));
        if (item == null) {
            return Backend.fail("-9001", "兑换项不存在");
        }
        int cost = Integer.parseInt(Backend.str(item, "score_num"));
        if (Integer.parseInt(Backend.str(m, "score")) < cost) {
            return Backend.fail("-9001", "积分不足");
        }
        changeScore(b, m, "兑换" + Backend.str(item, "name"), -cost);
        addCoupon(b, m, Backend.str(item, "bonus_amount"), Backend.str(item, "bonus_condition"), 1,
                Backend.str(item, "limit_days"), Backend.str(item, "name"), Backend.str(item, "bonus_desc"));
        return Backend.ok(null, "兑换成功");
    }

    /** Adds (or, when negative, takes) points and logs it: get_use "1" gained, "2" used. */
    static void changeScore(Backend b, JsonObject m, String title, int delta) {
        m.addProperty("score", String.valueOf(Integer.parseInt(Backend.str(m, "score")) + delta));
        JsonObject log = new JsonObject();
        log.addProperty("id", b.nextId("score_log"));
        log.addProperty("business_id", Backend.str(m, "id"));
        log.addProperty("title", title);
        log.addProperty("create_time", Backend.now());
        log.addProperty("get_use", delta >= 0 ? "1" : "2");
        log.addProperty("score_num", String.valueOf(Math.abs(delta)));
        b.rows("score_log").add(log);
    }

    // ---- U-coins ----

    private static Object uCoinInfo(Backend b, JsonObject m) {
        String month = today().substring(0, 8);
        int thisMonth = 0;
        for (JsonObject row : mine(b, "ucoin_log", m)) {
            if ("1".equals(Backend.str(row, "type")) && Backend.str(row, "create_time").startsWith(month)) {
                thisMonth += Integer.parseInt(Backend.str(row, "u_coin"));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("stay_coin", Backend.str(m, "stay_coin") == null ? "0" : Backend.str(m, "stay_coin"));
        data.addProperty("this_month_coin", String.valueOf(thisMonth));
        data.addProperty("usable_coin", Backend.str(m, "u_coin"));
        return Backend.ok(data);
    }

    private static Object uCoinBonus(Backend b, Map<String, String> form) {
        JsonArray list = new JsonArray();
        for (JsonElement row : b.rows("ucoin_bonus")) {
            list.add(Backend.pick(row.getAsJsonObject(), "id", "name", "value", "u_coin"));
        }
        return Backend.okPage(list, form.get("page"));
    }

    private static Object uCoinBonusDetails(Backend b, Map<String, String> form) {
        JsonObject item = b.find("ucoin_bonus", form.get("bonus_id"));
        return item == null ? Backend.fail("-9001", "兑换项不存在") : Backend.ok(Backend.pick(item, "u_coin", "bonus"));
    }

    private static Object uCoinBonusSubmit(Backend b, JsonObject m, Map<String, String> form) {
        JsonObject item = b.find("ucoin_bonus", form.get("bonus_id"));
        if (item == null) {
            return Backend.fail("-9001", "兑换项不存在");
        }
        int cost = Integer.parseInt(Backend.str(item, "u_coin"));
        int coins = Integer.parseInt(Backend.str(m, "u_coin"));
        if (coins < cost) {
            return Backend.fail("-9001", "U币不足");
        }
        m.addProperty("u_coin", String.valueOf(coins - cost));
        JsonObject log = new JsonObject();
        log.addProperty("id", b.nextId("ucoin_log"));
        log.addProperty("business_id", Backend.str(m, "id"));
        log.addProperty("create_time", Backend.now());
        log.addProperty("name", "兑换" + Backend.str(item, "name"));
        log.addProperty("type", "2");
        log.addProperty("u_coin", String.valueOf(cost));
        b.rows("ucoin_log").add(log);
        for (JsonElement e : item.getAsJsonArray("bonus")) {
            JsonObject bonus = e.getAsJsonObject();
            addCoupon(b, m, Backend.str(bonus, "bonus_amount"), Backend.str(bonus, "bonus_condition"),
                    Integer.parseInt(Backend.str(bonus, "nums")), Backend.str(bonus, "limit_days"), Backend.str(item, "name"),
                    "U币兑换，订单满" + Backend.str(bonus, "bonus_condition") + "元可用");
        }
        return Backend.ok(null, "兑换成功");
    }

    /** The log of one month ("2025-6") and one kind (type "1" gained, "2" used, "3" expired). */
    private static Object uCoinLog(Backend b, JsonObject m, Map<String, String> form) {
        String prefix;
        try {
            String[] parts = form.get("month_data").split("-");
            prefix = String.format("%04d-%02d", Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        } catch (RuntimeException e) {
            return Backend.fail("-9000", "请选择月份");
        }
        JsonArray list = new JsonArray();
        int all = 0;
        for (JsonObject row : newestFirst(mine(b, "ucoin_log", m))) {
            if (Backend.str(row, "create_time").startsWith(prefix) && Backend.str(row, "type").equals(form.get("get_use"))) {
                list.add(Backend.pick(row, "create_time", "name", "type", "u_coin"));
                all += Integer.parseInt(Backend.str(row, "u_coin"));
            }
        }
        if (list.size() == 0) {
            return Backend.fail("-9002", "暂无数据");
        }
        JsonObject data = new JsonObject();
        data.addProperty("all_coin", String.valueOf(all));
        data.add("list", list);
        return Backend.ok(data);
    }

    // ---- coupons ----

    private static final String[] COUPON_KEYS = {"id", "log_id", "money", "bonus_condition", "nums", "used_nums", "start_time", "end_time", "bonus_title", "bonus_desc"};

    /** Type 1: coupons left to use and still valid; type 2: coupons used at least once. */
    private static Object couponsList(Backend b, JsonObject m, Map<String, String> form) {
        String type = form.get("type");
        if (!"1".equals(type) && !"2".equals(type)) {
            return Backend.fail("-9000", "参数错误");
        }
        List<JsonObject> rows = mine(b, "coupons", m);
        rows.sort(Comparator.comparing((JsonObject row) -> Long.parseLong(Backend.str(row, "id"))).reversed());
        String now = Backend.now();
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            int nums = Integer.parseInt(Backend.str(row, "nums"));
            int used = Integer.parseInt(Backend.str(row, "used_nums"));
            boolean valid = Backend.str(row, "end_time").compareTo(now) >= 0;
            if (type.equals("1") ? used < nums && valid : used > 0) {
                list.add(Backend.pick(row, COUPON_KEYS));
            }
        }
        // "-9002" when the tab has no coupons; a page past the end is an empty list, so the coupons shown stay.
        if (list.size() == 0) {
            return Backend.fail("-9002", "暂无优惠券");
        }
        return Backend.ok(Backend.page(list, form.get("page"), Backend.PAGE_SIZE));
    }

    /** A coupon and the orders it paid: their fees in all, and what the coupon took off. */
    private static Object couponsUsedDetails(Backend b, JsonObject m, Map<String, String> form) {
        JsonObject coupon = b.findBy("coupons", "log_id", form.get("log_id"));
        if (coupon == null || !Backend.str(coupon, "business_id").equals(Backend.str(m, "id"))) {
            return Backend.fail("-9001", "优惠券不存在");
        }
        JsonArray orders = new JsonArray();
        double all = 0;
        for (JsonElement id : coupon.getAsJsonArray("order_ids")) {
            JsonObject order = b.find("orders", id.getAsString());
            if (order != null) {
                orders.add(order);
                for (String fee : new String[]{"server_fee", "old_fee", "transport_fee", "other_fee", "carry_cost", "wait_cost", "special_cost", "material_cost"}) {
                    all += Double.parseDouble(Backend.str(order, fee));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("name", Backend.str(coupon, "bonus_title"));
        data.addProperty("coupons_money", String.format("%.2f", Double.parseDouble(Backend.str(coupon, "money")) * Integer.parseInt(Backend.str(coupon, "used_nums"))));
        for (String key : new String[]{"start_time", "end_time", "bonus_condition", "bonus_desc"}) {
            data.add(key, coupon.get(key));
        }
        data.addProperty("all_money", String.format("%.2f", all));
        data.add("order", orders);
        return Backend.ok(data);
    }

    /** Gives the merchant nums coupons of one kind, valid from now for the given days; returns the row. */
    static JsonObject addCoupon(Backend b, JsonObject m, String money, String condition, int nums, String days, String title, String desc) {
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, Integer.parseInt(days));
        JsonObject coupon = new JsonObject();
        String id = b.nextId("coupons");
        coupon.addProperty("id", id);
        coupon.addProperty("log_id", id);
        coupon.addProperty("business_id", Backend.str(m, "id"));
        coupon.addProperty("money", String.format("%.2f", Double.parseDouble(money)));
        coupon.addProperty("bonus_condition", condition);
        coupon.addProperty("nums", String.valueOf(nums));
        coupon.addProperty("used_nums", "0");
        coupon.addProperty("start_time", Backend.now());
        coupon.addProperty("end_time", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()) + " 23:59:59");
        coupon.addProperty("bonus_title", title);
        coupon.addProperty("bonus_desc", desc);
        coupon.add("order_ids", new JsonArray());
        b.rows("coupons").add(coupon);
        return coupon;
    }

    /** The new merchant's red envelope, once: its coupons, and (RegisterBonusSubmit) what was won. */
    private static Object registerBonus(Backend b, JsonObject m, boolean list) {
        if ("1".equals(Backend.str(m, "register_bonus_taken"))) {
            return Backend.fail("-9001", "您已领取过新人红包");
        }
        JsonArray won = new JsonArray();
        for (JsonElement e : b.rows("register_bonus")) {
            JsonObject bonus = e.getAsJsonObject();
            addCoupon(b, m, Backend.str(bonus, "money"), Backend.str(bonus, "bonus_condition"), 1,
                    Backend.str(bonus, "active_days"), Backend.str(bonus, "bonus_title"), Backend.str(bonus, "bonus_desc"));
            won.add(Backend.pick(bonus, "bonus_title", "active_days", "money"));
        }
        m.addProperty("register_bonus_taken", "1");
        return list ? Backend.ok(won, "领取成功") : Backend.ok(null, "领取成功");
    }

    // ---- the seven-day sign-in ----

    private static Object signinInfo(Backend b, JsonObject m) {
        List<JsonObject> rows = mine(b, "signins", m);
        rows.sort(Comparator.comparing(row -> Backend.str(row, "sign_time")));
        JsonArray list = new JsonArray();
        rows.forEach(row -> list.add(Backend.pick(row, "sign_time")));
        return list.size() == 0 ? Backend.fail("-9002", "暂无签到记录") : Backend.ok(list);
    }

    private static Object signinSubmit(Backend b, JsonObject m, Map<String, String> form) {
        String signTime = form.get("sign_time");
        if (signTime == null || signTime.isEmpty()) {
            return Backend.fail("-9000", "参数错误");
        }
        for (JsonObject row : mine(b, "signins", m)) {
            if (signTime.equals(Backend.str(row, "sign_time"))) {
                return Backend.fail("-9001", "今日已签到");
            }
        }
        JsonObject sign = new JsonObject();
        sign.addProperty("id", b.nextId("signins"));
        sign.addProperty("business_id", Backend.str(m, "id"));
        sign.addProperty("sign_time", signTime);
        sign.addProperty("days", form.get("days"));
        b.rows("signins").add(sign);
        JsonObject bonus = b.state().getAsJsonObject("signin_bonus");
        JsonObject coupon = addCoupon(b, m, Backend.str(bonus, "money"), Backend.str(bonus, "bonus_condition"), 1,
                Backend.str(bonus, "limit_days"), Backend.str(bonus, "bonus_title"), Backend.str(bonus, "bonus_desc"));
        return Backend.ok(Backend.pick(coupon, "id", "money", "bonus_condition", "start_time", "end_time", "bonus_title"), "签到成功");
    }

    // ---- helpers ----

    /** The merchant's rows of a collection. */
    private static List<JsonObject> mine(Backend b, String collection, JsonObject m) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : b.rows(collection)) {
            if (Backend.str(m, "id").equals(Backend.str(row.getAsJsonObject(), "business_id"))) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject row) -> Backend.str(row, "create_time")).reversed());
        return rows;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
    }
}
