// Part of the backend stand-in: sign-in and registration (GetVerifyCode, GoLoginByCodeV1, GoRegister,
// GetBusinessMarket), the start advert (AdvertStartList) and the single pages (GoSinglePage, served at /pages/<id>).
// SMS codes are issued per phone and type and must match to log in or register.
package backend;

import static backend.Backend.isEmpty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class SignIn {
    /** What GoLoginByCodeV1 and GoRegister answer of the merchant. */
    private static final String[] LOGIN_KEYS = {"id", "pid", "business_name", "business_avatar", "user_name", "user_phone", "address"};

    private SignIn() {
    }

    static void register(Backend b) {
        b.on("GetVerifyCode", form -> getVerifyCode(b, form));
        b.on("GoLoginByCodeV1", form -> login(b, form));
        b.on("GoRegister", form -> register(b, form));
        b.on("GetBusinessMarket", form -> markets(b, form));
        b.on("AdvertStartList", form -> advert(b));
        b.on("GoSinglePage", form -> singlePage(b, form));
        b.route("/pages/", exchange -> {
            JsonObject page = b.find("pages", exchange.getRequestURI().getPath().substring("/pages/".length()));
            if (page == null) {
                Backend.send(exchange, 404, "text/plain", "no such page");
                return;
            }
            Backend.send(exchange, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>"
                    + Backend.str(page, "title") + "</title></head><body>" + Backend.str(page, "content") + "</body></html>");
        });
    }

    /** Types 1 (register), 6 (new phone) and 9 (sub-account) need a free phone; 3 (login) and 4 (own phone) a registered one. */
    private static Object getVerifyCode(Backend b, Map<String, String> form) {
        String phone = form.get("phone");
        String type = form.get("type");
        if (isEmpty(phone) || isEmpty(type)) {
            return Backend.fail("-9000", "请输入手机号");
        }
        boolean registered = b.findBy("merchants", "user_phone", phone) != null;
        if (registered && (type.equals("1") || type.equals("6") || type.equals("9"))) {
            return Backend.fail("-9001", "该手机号已注册");
        }
        if (!registered && (type.equals("3") || type.equals("4"))) {
            return Backend.fail("-9001", "该手机号未注册，请先注册");
        }
        return Backend.ok(b.issueCode(phone, type), "验证码已发送");
    }

    private static Object login(Backend b, Map<String, String> form) {
        String phone = form.get("phone");
        JsonObject merchant = b.findBy("merchants", "user_phone", phone);
        if (merchant == null) {
            return Backend.fail("-9001", "该手机号未注册，请先注册");
        }
        if (!b.useCode(phone, "3", form.get("code"))) {
            return Backend.fail("-9001", "验证码错误或已失效");
        }
        merchant.addProperty("chinaid", form.getOrDefault("chinaid", ""));
        return Backend.ok(Backend.pick(merchant, LOGIN_KEYS), "登录成功");
    }

    private static Object register(Backend b, Map<String, String> form) {
        String phone = form.get("phone");
        if (b.findBy("merchants", "user_phone", phone) != null) {
            return Backend.fail("-9001", "该手机号已注册");
        }
        if (b.find("markets", form.get("market_id")) == null) {
            return Backend.fail("-9001", "请选择建材市场");
        }
        if (isEmpty(form.get("business_name")) || isEmpty(form.get("address")) || isEmpty(form.get("user_name"))) {
            return Backend.fail("-9000", "请填写完整的商户信息");
        }
        if (!b.useCode(phone, "1", form.get("code"))) {
            return Backend.fail("-9001", "验证码错误或已失效");
        }
        JsonObject merchant = new JsonObject();
        merchant.addProperty("id", b.nextId("merchants"));
        merchant.addProperty("pid", "0");
        merchant.addProperty("business_name", form.get("business_name"));
        for (String key : new String[]{"idcardpositive", "idcardreverse", "business_licence", "business_avatar", "tg_qrcode", "paypwd"}) {
            merchant.addProperty(key, "");
        }
        merchant.addProperty("balance", "0.00");
        merchant.addProperty("is_set_paypwd", "0");
        merchant.addProperty("level_id", "1");
        merchant.addProperty("user_name", form.get("user_name"));
        merchant.addProperty("user_phone", phone);
        merchant.addProperty("address", form.get("address"));
        merchant.addProperty("extend_balance", "0.00");
        merchant.addProperty("give_balance", "0.00");
        merchant.addProperty("vip", "0");
        merchant.addProperty("had_recharge", "0");
        merchant.addProperty("authentication_status", "0");
        merchant.addProperty("base_fee", "30.00");
        merchant.addProperty("score", "0");
        merchant.addProperty("u_coin", "0");
        merchant.addProperty("market_id", form.get("market_id"));
        merchant.addProperty("salesman_code", form.getOrDefault("salesman_code", ""));
        merchant.addProperty("chinaid", form.getOrDefault("chinaid", ""));
        b.rows("merchants").add(merchant);
        return Backend.ok(Backend.pick(merchant, LOGIN_KEYS), "注册成功");
    }

    /** The markets whose name holds the keywords, a page at a time. */
    private static Object markets(Backend b, Map<String, String> form) {
        String keywords = form.getOrDefault("keywords", "").trim();
        JsonArray found = new JsonArray();
        for (JsonElement row : b.rows("markets")) {
            if (Backend.str(row.getAsJsonObject(), "market_name").contains(keywords)) {
                found.add(row);
            }
        }
        return Backend.okPage(found, form.get("page"));
    }

    /** The newest start advert: its image and the page it links to. */
    private static Object advert(Backend b) {
        JsonArray adverts = b.rows("adverts");
        if (adverts.size() == 0) {
            return Backend.fail("-9002", "暂无广告");
        }
        return Backend.ok(Backend.pick(adverts.get(adverts.size() - 1).getAsJsonObject(), "images", "url"));
    }

    /** The URL of the single page of a type (agreements, rules, guide, about). */
    private static Object singlePage(Backend b, Map<String, String> form) {
        JsonObject page = b.findBy("pages", "type", form.get("type"));
        if (page == null) {
            return Backend.fail("-9002", "暂无数据");
        }
        return Backend.ok(b.url() + "pages/" + Backend.str(page, "id"));
    }
}
