// Part of the backend stand-in: the wallet. It answers the recharge options (RechargeConfig, WholeRechargeConfig,
// RechargeGiveCoupons), the fee checks (RechargeCheckServiceFee, LimitServerFee: the fees of the orders to pay),
// the recharge orders (OrderBalanceRechargeSubmit, WholeRechargeSubmit) and their pay bases (Rechargepay/pay,
// Wholerecharge/pay: they record the pending payment and answer what WeChat or Alipay needs; it stays unpaid), the
// account (BusinessAccount), the balance log (BalanceLog) and the recharge invitation rewards (WholeRechargeShare,
// WholeRechargeExtendList). Other areas change a balance with change(...) and answer their own pay bases with
// wechat(...) and alipay(...).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

final class Wallet {
    /** The merchant's balance each BalanceLog type keeps: 0 own (recharged), 1 cash-back, 2 referral rewards. */
    static final String[] BALANCES = {"balance", "give_balance", "extend_balance"};
    /** The WeChat app id the app registers, and the stand-in's merchant number and signing key. */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_PARTNER_ID = "1900000109";
    private static final String WX_KEY = "stand-in-key";
    private static final String ALIPAY_APP_ID = "2021000000000001";
    private static KeyPair alipayKey;

    private Wallet() {
    }

    static void register(Backend b) {
        b.on("RechargeConfig", form -> options(b, false));
        b.on("WholeRechargeConfig", form -> b.merchant(form) == null ? Backend.unknownMerchant() : options(b, false));
        b.on("RechargeGiveCoupons", form -> options(b, true));
        b.on("RechargeCheckServiceFee", form -> checkServiceFee(b, form));
        b.on("LimitServerFee", form -> limitServerFee(b, form));
        b.on("OrderBalanceRechargeSubmit", form -> submit(b, form, "Rechargepay", "0"));
        b.on("WholeRechargeSubmit", form -> submit(b, form, "Wholerecharge", form.get("pid")));
        b.on("Rechargepay/pay", form -> pay(b, form, "Rechargepay"));
        b.on("Wholerecharge/pay", form -> pay(b, form, "Wholerecharge"));
        b.on("BusinessAccount", form -> account(b, form));
        b.on("BalanceLog", form -> balanceLog(b, form));
        b.on("WholeRechargeShare", form -> share(b, form));
        b.on("WholeRechargeExtendList", form -> extendList(b, form));
    }

    /** The recharge amounts with their bonus (and the coupons given with them) and the notes. */
    private static Object options(Backend b, boolean coupons) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.rows("recharge_options")) {
            JsonObject row = e.getAsJsonObject();
            rows.add(coupons ? Backend.pick(row, "id", "money", "give_money", "coupons") : Backend.pick(row, "id", "money", "give_money"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("care_msg", b.setting("recharge_care_msg"));
        data.add("data", rows);
        return Backend.ok(data);
    }

    /** The fees of the merchant's orders waiting for payment. */
    static double unpaidFees(Backend b, String merchantId) {
        double sum = 0;
        for (JsonObject order : Orders.of(b, merchantId, o -> "3".equals(Backend.str(o, "status")))) {
            sum += Orders.total(order);
        }
        return sum;
    }

    /** Before a recharge: is_layer "1" asks whether to pay the outstanding fees first. */
    private static Object checkServiceFee(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        double fees = unpaidFees(b, Backend.str(merchant, "id"));
        JsonObject data = new JsonObject();
        data.addProperty("is_layer", fees > 0 ? "1" : "0");
        data.addProperty("content", fees > 0 ? String.format("您还有%.2f元服务费未结算，可先去结算，也可继续充值", fees) : "");
        return Backend.ok(data);
    }

    /** "1" when the outstanding fees are over the limit in the settings (no new orders until paid), else "-9002". */
    private static Object limitServerFee(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        double fees = unpaidFees(b, Backend.str(merchant, "id"));
        double limit = Double.parseDouble(b.setting("service_fee_limit"));
        if (fees <= limit) {
            return Backend.fail("-9002", "服务费未超出额度");
        }
        JsonObject data = new JsonObject();
        data.addProperty("limit_contents", String.format("您未结算的服务费已达%.2f元，超出%.2f元的额度，请先结算", fees, limit));
        return Backend.ok(data);
    }

    /** A recharge order for one of the options, unpaid, to be paid through the given pay base. */
    private static Object submit(Backend b, Map<String, String> form, String base, String pid) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        JsonObject option = b.find("recharge_options", form.get("recharge_id"));
        if (option == null) {
            return Backend.fail("-9001", "请选择充值金额");
        }
        String payType = form.get("pay_type");
        if (!"1".equals(payType) && !"2".equals(payType)) {
            return Backend.fail("-9001", "请选择支付方式");
        }
        String id = Backend.str(merchant, "id");
        if (pid == null || pid.isEmpty()) {
            pid = "0";
        }
        if (!pid.equals("0") && (pid.equals(id) || b.find("merchants", pid) == null)) {
            return Backend.fail("-9001", "邀请人不存在");
        }
        JsonObject order = new JsonObject();
        String orderId = b.nextId("recharge_orders");
        order.addProperty("id", orderId);
        order.addProperty("order_sn", "CZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + orderId);
        order.addProperty("business_id", id);
        order.addProperty("recharge_id", Backend.str(option, "id"));
        order.addProperty("money", Backend.str(option, "money"));
        order.addProperty("give_money", Backend.str(option, "give_money"));
        order.addProperty("pay_type", payType);
        order.addProperty("pid", pid);
        order.addProperty("base", base);
        order.addProperty("pay_status", "0");
        order.addProperty("create_time", Backend.now());
        b.rows("recharge_orders").add(order);
        return Backend.ok(Backend.pick(order, "order_sn", "money", "give_money"), "订单已提交");
    }

    /** A pay base: records the pending payment of an unpaid recharge order; pay_port 1 is WeChat, 2 Alipay. */
    private static Object pay(Backend b, Map<String, String> form, String base) {
        JsonObject order = b.findBy("recharge_orders", "order_sn", form.get("order_sn"));
        if (order == null || !base.equals(Backend.str(order, "base"))) {
            return Backend.fail("-9001", "订单不存在");
        }
        if (!"0".equals(Backend.str(order, "pay_status"))) {
            return Backend.fail("-9001", "订单已支付");
        }
        String port = form.get("pay_port");
        if ("1".equals(port)) {
            String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
            order.addProperty("pay_port", port);
            order.addProperty("prepay_id", prepayId);
            return wechat(prepayId);
        } else if ("2".equals(port)) {
            order.addProperty("pay_port", port);
            return alipay(Backend.str(order, "order_sn"), Backend.str(order, "money"), "账户充值");
        }
        return Backend.fail("-9001", "请选择支付方式");
    }

    /** What the app hands to WeChat's PayReq for a prepay id, signed as WeChat's APP pay signs (MD5 with the key). */
    static JsonObject wechat(String prepayId) {
        TreeMap<String, String> p = new TreeMap<>();
        p.put("appid", WX_APP_ID);
        p.put("partnerid", WX_PARTNER_ID);
        p.put("prepayid", prepayId);
        p.put("package", "Sign=WXPay");
        p.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "1");
        p.forEach(reply::addProperty);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((text + "key=" + WX_KEY).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte x : md5) {
                hex.append(String.format("%02X", x));
            }
            reply.addProperty("sign", hex.toString());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    /** The order string for Alipay's app pay (alipay.trade.app.pay), signed RSA2 with the stand-in's own key. */
    static JsonObject alipay(String outTradeNo, String amount, String subject) {
        TreeMap<String, String> p = new TreeMap<>();
        p.put("app_id", ALIPAY_APP_ID);
        p.put("biz_content", "{\"out_trade_no\":\"" + outTradeNo + "\",\"total_amount\":\"" + amount
                + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}");
        p.put("charset", "utf-8");
        p.put("method", "alipay.trade.app.pay");
        p.put("sign_type", "RSA2");
        p.put("timestamp", Backend.now());
        p.put("version", "1.0");
        List<String> plain = new ArrayList<>();
        List<String> encoded = new ArrayList<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            plain.add(e.getKey() + "=" + e.getValue());
            encoded.add(e.getKey() + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        try {
            if (alipayKey == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                alipayKey = generator.generateKeyPair();
            }
            Signature rsa = Signature.getInstance("SHA256withRSA");
            rsa.initSign(alipayKey.getPrivate());
            rsa.update(String.join("&", plain).getBytes(StandardCharsets.UTF_8));
            encoded.add("sign=" + URLEncoder.encode(Base64.getEncoder().encodeToString(rsa.sign()), StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "1");
        reply.addProperty("orderstr", String.join("&", encoded));
        return reply;
    }

    private static Object account(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        JsonObject data = Backend.pick(merchant, "balance", "extend_balance", "give_balance");
        double all = 0;
        for (String key : BALANCES) {
            all += Double.parseDouble(Backend.str(merchant, key));
        }
        data.addProperty("all_balance", String.format("%.2f", all));
        data.add("expire_data", merchant.has("expire_data") ? merchant.get("expire_data") : new JsonArray());
        return Backend.ok(data);
    }

    /** The merchant's log rows of one balance type, newest first. */
    private static List<JsonObject> log(Backend b, String merchantId, String type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : b.rows("balance_log")) {
            JsonObject row = e.getAsJsonObject();
            if (merchantId.equals(Backend.str(row, "business_id")) && type.equals(Backend.str(row, "type"))) {
                found.add(row);
            }
        }
        found.sort((x, y) -> Long.compare(Long.parseLong(Backend.str(y, "id")), Long.parseLong(Backend.str(x, "id"))));
        return found;
    }

    private static Object balanceLog(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        String type = form.get("type");
        if (!List.of("0", "1", "2").contains(String.valueOf(type))) {
            return Backend.fail("-9000", "余额类型错误");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject row : log(b, Backend.str(merchant, "id"), type)) {
            rows.add(Backend.pick(row, "name", "create_time", "classify", "kind", "money"));
        }
        return Backend.okPage(rows, form.get("page"));
    }

    /** Adds amount (negative: spent) to the merchant's balance of the type and logs it under name. */
    static void change(Backend b, JsonObject merchant, int type, String name, double amount) {
        String key = BALANCES[type];
        merchant.addProperty(key, String.format("%.2f", Double.parseDouble(Backend.str(merchant, key)) + amount));
        JsonObject row = new JsonObject();
        row.addProperty("id", b.nextId("balance_log"));
        row.addProperty("business_id", Backend.str(merchant, "id"));
        row.addProperty("type", String.valueOf(type));
        row.addProperty("name", name);
        row.addProperty("classify", "1");
        row.addProperty("kind", amount >= 0 ? "1" : "2");
        row.addProperty("money", String.format("%.2f", Math.abs(amount)));
        row.addProperty("create_time", Backend.now());
        b.rows("balance_log").add(row);
    }

    /** The referral rewards: the merchant's type 2 rows that came from a friend's (from_id, a merchant) recharge. */
    private static List<JsonObject> rewards(Backend b, String merchantId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : log(b, merchantId, "2")) {
            if (row.has("from_id")) {
                found.add(row);
            }
        }
        return found;
    }

    /** The rewards earned so far, the friends they came from and the text to share with the recharge code. */
    private static Object share(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        double money = 0;
        Set<String> friends = new HashSet<>();
        for (JsonObject row : rewards(b, Backend.str(merchant, "id"))) {
            money += Double.parseDouble(Backend.str(row, "money"));
            friends.add(Backend.str(row, "from_id"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("extend_money", String.format("%.2f", money));
        data.addProperty("extend_num", String.valueOf(friends.size()));
        // MainActivity knows a recharge code on the clipboard by the app's own marker text, the code between ¥
        data.addProperty("msg", "U匠安运一体化充值活动开始啦，" + Backend.str(merchant, "business_name") + "邀请您充值，复制这条消息¥"
                + Backend.str(merchant, "recharge_code") + "¥后打开商户端即可充值");
        return Backend.ok(data);
    }

    private static Object extendList(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        JsonArray rows = new JsonArray();
        for (JsonObject row : rewards(b, Backend.str(merchant, "id"))) {
            JsonObject friend = b.find("merchants", Backend.str(row, "from_id"));
            JsonObject item = Backend.pick(friend, "business_name", "business_avatar");
            item.add("add_time", row.get("create_time"));
            item.add("money", row.get("money"));
            rows.add(item);
        }
        return Backend.okPage(rows, form.get("page"));
    }
}
