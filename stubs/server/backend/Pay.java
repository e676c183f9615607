// Part of the backend stand-in: paying. It answers the coupons usable for an amount (GetCouponsList), the points
// off (ScoreDeduction), the balance payments of orders, service fees and after-sale orders (OrderUseBalancePay,
// OrderAgainBalancePay), the coupon a payment earned (CheckIsPay), the fees to pay (ServiceFeePay,
// BusinessPayOrderList), the pay password (GoSetPayPassword, GoUpdatePayPassword) and the pay bases
// orderpaybywechat/paynew, Orderpaybyalipay/pay and Orderagainpay/pay: they record the pending payment in
// "payments" and answer what WeChat or Alipay needs; it stays unpaid. Nothing left to pay is settled at once.
package backend;

import static backend.Backend.merchantThen;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

final class Pay {
    private Pay() {
    }

    static void register(Backend b) {
        b.on("GetCouponsList", form -> merchantThen(b, form, m -> coupons(b, m, form)));
        b.on("ScoreDeduction", form -> merchantThen(b, form, m -> scoreDeduction(b, m, form)));
        b.on("OrderUseBalancePay", form -> merchantThen(b, form, m -> balancePay(b, m, form)));
        b.on("OrderAgainBalancePay", form -> merchantThen(b, form, m -> afterBalancePay(b, m, form)));
        b.on("CheckIsPay", form -> merchantThen(b, form, m -> checkIsPay(b, m)));
        b.on("ServiceFeePay", form -> merchantThen(b, form, m -> serviceFees(b, m, form)));
        b.on("BusinessPayOrderList", form -> merchantThen(b, form, m -> payOrderList(b, m, form)));
        b.on("GoSetPayPassword", form -> merchantThen(b, form, m -> setPassword(m, form.get("pwd"), false)));
        b.on("GoUpdatePayPassword", form -> merchantThen(b, form, m -> setPassword(m, form.get("newpwd"), true)));
        b.on("orderpaybywechat/paynew", form -> merchantThen(b, form, m -> base(b, m, form, "orderpaybywechat", "1")));
        b.on("Orderpaybyalipay/pay", form -> merchantThen(b, form, m -> base(b, m, form, "Orderpaybyalipay", "2")));
        b.on("Orderagainpay/pay", form -> merchantThen(b, form, m -> base(b, m, form, "Orderagainpay", form.get("pay_port"))));
    }

    // ---- what is paid ----

    /** Amounts in cents. */
    private static long cents(String money) {
        return Math.round(Double.parseDouble(money) * 100);
    }

    private static long orderCents(JsonObject order) {
        return Math.round(Orders.total(order) * 100);
    }

    private static String yuan(long cents) {
        return String.format("%.2f", cents / 100.0);
    }

    /** Installation with transport, as the app tells it: is_transport "1", a transport fee and a transport type. */
    private static boolean withTransport(JsonObject o) {
        return "1".equals(Backend.str(o, "is_transport")) && cents(Backend.str(o, "transport_fee")) > 0
                && !"0".equals(Backend.str(o, "transport_type"));
    }

    /** The orders to pay (status "3") of an order_type: 1 all, 2 installation only, 3 installation with transport. */
    private static Predicate<JsonObject> feeType(String orderType) {
        Predicate<JsonObject> toPay = o -> "3".equals(Backend.str(o, "status"));
        switch (orderType == null ? "" : orderType) {
            case "1":
                return toPay;
            case "2":
                return toPay.and(o -> !withTransport(o));
            case "3":
                return toPay.and(Pay::withTransport);
            default:
                return null;
        }
    }

    /**
     * The orders a payment covers: pay_type 1 the service fees of an order_type (pay_id is the merchant), 2 one
     * order, 3 several (ids joined by ","); null when one of them is not the merchant's or not waiting for payment.
     */
    private static List<JsonObject> orders(Backend b, JsonObject m, String payType, String payId, String orderType) {
        String id = Backend.str(m, "id");
        if ("1".equals(payType)) {
            Predicate<JsonObject> test = feeType(orderType);
            return test == null || !id.equals(payId) ? null : Orders.of(b, id, test);
        }
        if (!"2".equals(payType) && !"3".equals(payType) || payId == null) {
            return null;
        }
        List<JsonObject> found = new ArrayList<>();
        for (String one : payId.split(",")) {
            JsonObject order = b.find("orders", one);
            if (order == null || !id.equals(Backend.str(order, "business_id")) || !"3".equals(Backend.str(order, "status"))) {
                return null;
            }
            found.add(order);
        }
        return found;
    }

    /** The after-sale order named by order_id when it waits for the merchant's payment, or null. */
    private static JsonObject afterOrder(Backend b, Map<String, String> form) {
        JsonObject row = AfterSales.afterOrder(b, form);
        return row != null && AfterSales.unpaid(row) ? row : null;
    }

    private static long afterTotal(JsonObject row) {
        return cents(Backend.str(row, "expense")) + cents(Backend.str(row, "expense_add"));
    }

    /** A coupon that can pay an amount: left to use, within its dates and reaching its condition. */
    private static boolean usable(JsonObject c, long total) {
        String now = Backend.now();
        return Integer.parseInt(Backend.str(c, "used_nums")) < Integer.parseInt(Backend.str(c, "nums"))
                && Backend.str(c, "start_time").compareTo(now) <= 0 && Backend.str(c, "end_time").compareTo(now) >= 0
                && cents(Backend.str(c, "bonus_condition")) <= total;
    }

    /** Points a yuan is worth. */
    private static int rate(Backend b) {
        return b.state().getAsJsonObject("settings").get("score_rate").getAsInt();
    }

    /** The points that may go towards an amount: whole yuan, no more than the merchant has nor than the amount. */
    private static int deductible(Backend b, JsonObject m, long cents) {
        int yuan = (int) Math.min(Integer.parseInt(Backend.str(m, "score")) / rate(b), cents / 100);
        return Math.max(0, yuan) * rate(b);
    }

    /** What a payment comes to: the total less the coupon, then less the points. */
    private static final class Bill {
        long total;
        long off;
        JsonObject coupon;
        int score;
        String refusal;

        long due() {
            return total - off;
        }
    }

    private static Bill bill(Backend b, JsonObject m, long total, Map<String, String> form) {
        Bill bill = new Bill();
        bill.total = total;
        String couponId = form.getOrDefault("coupons_log_id", "0");
        if (!couponId.isEmpty() && !"0".equals(couponId)) {
            JsonObject c = b.find("coupons", couponId);
            if (c == null || !Backend.str(m, "id").equals(Backend.str(c, "business_id")) || !usable(c, total)) {
                bill.refusal = "优惠券不可用";
                return bill;
            }
            bill.coupon = c;
            bill.off = Math.min(total, cents(Backend.str(c, "money")));
        }
        try {
            bill.score = Integer.parseInt(form.getOrDefault("use_score", "0"));
        } catch (NumberFormatException e) {
            bill.score = -1;
        }
        if (bill.score < 0 || bill.score > deductible(b, m, bill.due()) || bill.score % rate(b) != 0) {
            bill.refusal = "积分抵扣有误";
            return bill;
        }
        bill.off += bill.score / rate(b) * 100L;
        return bill;
    }

    // ---- settling ----

    /** Uses the coupon and the points, marks the orders paid and gives the payment's coupon (CheckIsPay). */
    private static void settle(Backend b, JsonObject m, Bill bill, List<String> orderIds, Runnable paid) {
        if (bill.coupon != null) {
            JsonObject c = bill.coupon;
            c.addProperty("used_nums", String.valueOf(Integer.parseInt(Backend.str(c, "used_nums")) + 1));
            orderIds.forEach(c.getAsJsonArray("order_ids")::add);
        }
        if (bill.score > 0) {
            m.addProperty("score", String.valueOf(Integer.parseInt(Backend.str(m, "score")) - bill.score));
            JsonObject log = new JsonObject();
            log.addProperty("id", b.nextId("score_log"));
            log.addProperty("business_id", Backend.str(m, "id"));
            log.addProperty("title", "积分抵扣订单");
            log.addProperty("create_time", Backend.now());
            log.addProperty("get_use", "2");
            log.addProperty("score_num", String.valueOf(bill.score));
            b.rows("score_log").add(log);
        }
        paid.run();
        JsonObject bonus = b.state().getAsJsonObject("pay_bonus");
        if (bonus != null) {
            JsonObject c = Points.addCoupon(b, m, Backend.str(bonus, "money"), Backend.str(bonus, "bonus_condition"), 1,
                    Backend.str(bonus, "limit_days"), Backend.str(bonus, "bonus_title"), Backend.str(bonus, "bonus_desc"));
            m.addProperty("pay_bonus_id", Backend.str(c, "id"));
        }
    }

    private static Runnable finish(List<JsonObject> orders) {
        return () -> orders.forEach(o -> {
            o.addProperty("status", "4");
            o.addProperty("order_status", "已完成");
            o.addProperty("finish_time", Backend.now());
        });
    }

    private static List<String> ids(List<JsonObject> orders) {
        List<String> ids = new ArrayList<>();
        orders.forEach(o -> ids.add(Backend.str(o, "id")));
        return ids;
    }

    /**
     * Takes the amount from the balances, the own balance first, then (when all may be used) the cash-back and
     * the rewards, each logged; false when they are too few.
     */
    private static boolean charge(Backend b, JsonObject m, long amount, boolean all, String name) {
        int kinds = all ? Wallet.BALANCES.length : 1;
        long have = 0;
        for (int i = 0; i < kinds; i++) {
            have += cents(Backend.str(m, Wallet.BALANCES[i]));
        }
        if (have < amount) {
            return false;
        }
        for (int i = 0; i < kinds && amount > 0; i++) {
            long part = Math.min(amount, cents(Backend.str(m, Wallet.BALANCES[i])));
            if (part > 0) {
                Wallet.change(b, m, i, name, -part / 100.0);
                amount -= part;
            }
        }
        return true;
    }

    private static Object passwordRefused(JsonObject m, Map<String, String> form) {
        if (!"1".equals(Backend.str(m, "is_set_paypwd"))) {
            return Backend.fail("-9001", "请先设置支付密码");
        }
        return Backend.str(m, "paypwd").equals(form.get("paypwd")) ? null : Backend.fail("-9001", "支付密码错误");
    }

    /** Orders (pay_type 2, 3) or service fees (1) from the balance; order_type "3" (with transport) may use all balances. */
    private static Object balancePay(Backend b, JsonObject m, Map<String, String> form) {
        Object refused = passwordRefused(m, form);
        if (refused != null) {
            return refused;
        }
        String orderType = form.get("order_type");
        List<JsonObject> orders = orders(b, m, form.get("pay_type"), form.get("pay_id"), orderType);
        if (orders == null || orders.isEmpty()) {
            return Backend.fail("-9001", "订单不存在或已支付");
        }
        long total = 0;
        for (JsonObject o : orders) {
            total += orderCents(o);
        }
        Bill bill = bill(b, m, total, form);
        if (bill.refusal != null) {
            return Backend.fail("-9001", bill.refusal);
        }
        String name = "1".equals(form.get("pay_type")) ? "服务费支付" : "订单支付";
        if (!charge(b, m, bill.due(), "3".equals(orderType), name)) {
            return Backend.fail("-9001", "余额不足，请先充值");
        }
        settle(b, m, bill, ids(orders), finish(orders));
        return Backend.ok(null, "支付成功");
    }

    /** An after-sale order's fees from the own balance. */
    private static Object afterBalancePay(Backend b, JsonObject m, Map<String, String> form) {
        Object refused = passwordRefused(m, form);
        if (refused != null) {
            return refused;
        }
        JsonObject row = afterOrder(b, form);
        if (row == null) {
            return Backend.fail("-9001", "售后订单不存在或已支付");
        }
        Bill bill = bill(b, m, afterTotal(row), form);
        if (bill.refusal != null) {
            return Backend.fail("-9001", bill.refusal);
        }
        if (!charge(b, m, bill.due(), false, "售后订单支付")) {
            return Backend.fail("-9001", "余额不足，请先充值");
        }
        settle(b, m, bill, List.of(Backend.str(row, "original_order_id")), () -> AfterSales.setStatus(row, "6", "已完成"));
        return Backend.ok(null, "支付成功");
    }

    /**
     * A pay base: records the pending payment and answers WeChat's (port "1") or Alipay's (other ports) parameters;
     * a payment the coupon and points cover whole is settled at once and answers "1" alone.
     */
    private static Object base(Backend b, JsonObject m, Map<String, String> form, String base, String port) {
        boolean after = base.equals("Orderagainpay");
        if (after && !"1".equals(port) && !"3".equals(port)) {
            return Backend.fail("-9001", "请选择支付方式");
        }
        JsonObject row = after ? afterOrder(b, form) : null;
        List<JsonObject> orders = after ? null : orders(b, m, form.get("pay_type"), form.get("pay_id"), "1");
        if (after ? row == null : orders == null || orders.isEmpty()) {
            return Backend.fail("-9001", "订单不存在或已支付");
        }
        long total = after ? afterTotal(row) : 0;
        if (!after) {
            for (JsonObject o : orders) {
                total += orderCents(o);
            }
        }
        Bill bill = bill(b, m, total, form);
        if (bill.refusal != null) {
            return Backend.fail("-9001", bill.refusal);
        }
        if (bill.due() == 0) {
            settle(b, m, bill, after ? List.of(Backend.str(row, "original_order_id")) : ids(orders),
                    after ? () -> AfterSales.setStatus(row, "6", "已完成") : finish(orders));
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "1");
            return reply;
        }
        JsonObject payment = new JsonObject();
        String id = b.nextId("payments");
        payment.addProperty("id", id);
        payment.addProperty("out_trade_no", "ZF" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
        payment.addProperty("business_id", Backend.str(m, "id"));
        payment.addProperty("base", base);
        payment.addProperty("pay_type", form.get("pay_type"));
        payment.addProperty("pay_id", after ? form.get("order_id") : form.get("pay_id"));
        payment.addProperty("coupons_log_id", bill.coupon == null ? "0" : Backend.str(bill.coupon, "id"));
        payment.addProperty("use_score", String.valueOf(bill.score));
        payment.addProperty("money", yuan(bill.due()));
        payment.addProperty("pay_port", port);
        payment.addProperty("pay_status", "0");
        payment.addProperty("create_time", Backend.now());
        b.rows("payments").add(payment);
        if ("1".equals(port)) {
            String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
            payment.addProperty("prepay_id", prepayId);
            return Wallet.wechat(prepayId);
        }
        return Wallet.alipay(Backend.str(payment, "out_trade_no"), yuan(bill.due()), after ? "售后订单支付" : "订单支付");
    }

    // ---- before paying ----

    /** Type 2: the coupons that can pay the money, the biggest first. */
    private static Object coupons(Backend b, JsonObject m, Map<String, String> form) {
        long money;
        try {
            money = cents(form.get("money"));
        } catch (RuntimeException e) {
            return Backend.fail("-9000", "金额错误");
        }
        if (!"2".equals(form.get("type"))) {
            return Backend.fail("-9000", "参数错误");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : b.rows("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (Backend.str(m, "id").equals(Backend.str(c, "business_id")) && usable(c, money)) {
                found.add(c);
            }
        }
        found.sort((x, y) -> Long.compare(cents(Backend.str(y, "money")), cents(Backend.str(x, "money"))));
        JsonArray rows = new JsonArray();
        for (JsonObject c : found) {
            rows.add(Backend.pick(c, "id", "log_id", "money", "bonus_condition", "nums", "used_nums", "start_time",
                    "end_time", "bonus_title", "bonus_desc"));
        }
        return rows.size() == 0 ? Backend.fail("-9002", "暂无可用优惠券") : Backend.okPage(rows, form.get("page"));
    }

    private static Object scoreDeduction(Backend b, JsonObject m, Map<String, String> form) {
        long money;
        try {
            money = cents(form.get("order_money"));
        } catch (RuntimeException e) {
            return Backend.fail("-9000", "金额错误");
        }
        int score = deductible(b, m, money);
        JsonObject data = new JsonObject();
        data.addProperty("is_show", score > 0 ? "1" : "0");
        data.addProperty("use_score", String.valueOf(score));
        data.addProperty("use_score_money", yuan(score / rate(b) * 100L));
        return Backend.ok(data);
    }

    // ---- after paying ----

    /** The coupon the last payment earned, once; "-9002" when there is none. */
    private static Object checkIsPay(Backend b, JsonObject m) {
        JsonObject c = m.has("pay_bonus_id") ? b.find("coupons", Backend.str(m, "pay_bonus_id")) : null;
        m.remove("pay_bonus_id");
        if (c == null) {
            return Backend.fail("-9002", "暂无红包");
        }
        return Backend.ok(Backend.pick(c, "id", "money", "bonus_condition", "start_time", "end_time", "bonus_title"));
    }

    // ---- the fees to pay ----

    /** The orders to pay of an order_type, paged, with the total of them all. */
    private static Object serviceFees(Backend b, JsonObject m, Map<String, String> form) {
        Predicate<JsonObject> test = feeType(form.get("order_type"));
        if (test == null) {
            return Backend.fail("-9000", "参数错误");
        }
        List<JsonObject> orders = Orders.of(b, Backend.str(m, "id"), test);
        if (orders.isEmpty()) {
            return Backend.fail("-9002", "暂无应付账款");
        }
        long all = 0;
        JsonArray rows = new JsonArray();
        for (JsonObject o : orders) {
            all += orderCents(o);
            rows.add(Orders.row(o));
        }
        JsonObject data = new JsonObject();
        data.addProperty("all_money", yuan(all));
        data.add("order", Backend.page(rows, form.get("page"), Backend.PAGE_SIZE));
        return Backend.ok(data);
    }

    /** The orders to pay of an order_type whose visit was in a month (time_type 1, "2025-6") or on a day (2, "2025-06-14"). */
    private static Object payOrderList(Backend b, JsonObject m, Map<String, String> form) {
        Predicate<JsonObject> test = feeType(form.get("order_type"));
        String prefix;
        try {
            String[] parts = form.get("time_data").split("-");
            if ("1".equals(form.get("time_type")) && parts.length == 2) {
                prefix = String.format("%04d-%02d-", Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
            } else if ("2".equals(form.get("time_type")) && parts.length == 3) {
                prefix = String.format("%04d-%02d-%02d ", Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            } else {
                prefix = null;
            }
        } catch (RuntimeException e) {
            prefix = null;
        }
        if (test == null || prefix == null) {
            return Backend.fail("-9000", "参数错误");
        }
        String start = prefix;
        JsonArray rows = new JsonArray();
        for (JsonObject o : Orders.of(b, Backend.str(m, "id"), test.and(o -> Backend.str(o, "order_time").startsWith(start)))) {
            JsonObject row = Backend.pick(o, "id", "order_time", "service_con", "address", "is_transport", "transport_type", "transport_fee");
            row.addProperty("all_money", yuan(orderCents(o)));
            rows.add(row);
        }
        JsonArray part = Backend.page(rows, form.get("page"), Backend.PAGE_SIZE);
        if (part.size() == 0) {
            return Backend.fail("-9002", "暂无数据");
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", String.valueOf(rows.size()));
        data.add("order_list", part);
        return Backend.ok(data);
    }

    // ---- the pay password ----

    /** Sets the pay password (its MD5) the first time, or changes it once set. */
    private static Object setPassword(JsonObject m, String pwd, boolean update) {
        if (pwd == null || pwd.isEmpty()) {
            return Backend.fail("-9000", "请输入支付密码");
        }
        boolean set = "1".equals(Backend.str(m, "is_set_paypwd"));
        if (set != update) {
            return Backend.fail("-9001", set ? "您已设置过支付密码" : "请先设置支付密码");
        }
        m.addProperty("paypwd", pwd);
        m.addProperty("is_set_paypwd", "1");
        return Backend.ok(null, update ? "修改成功" : "设置成功");
    }
}
