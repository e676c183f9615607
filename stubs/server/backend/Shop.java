// Part of the backend stand-in: the main screen and the shop tab. It answers the merchant's data with its order
// figures (GetBusinessInfosV1), the survey flag (CheckIsSurvey), the active frame (CheckIsActiveFrame), the
// register gift (RegisterBonus), the annual bill icon (CheckBillShow), the served version (GetVersion) and the
// merchant a recharge code belongs to (WholeTokenGetID).
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class Shop {
    /** What GetBusinessInfosV1 answers under data.infos. */
    private static final String[] INFO_KEYS = {"id", "pid", "business_name", "idcardpositive", "idcardreverse",
            "business_licence", "business_avatar", "tg_qrcode", "balance", "paypwd", "is_set_paypwd", "level_id",
            "user_name", "user_phone", "address", "extend_balance", "give_balance"};

    private Shop() {
    }

    static void register(Backend b) {
        b.on("GetBusinessInfosV1", form -> businessInfos(b, form));
        b.on("CheckIsSurvey", form -> survey(b, form));
        b.on("RegisterBonus", form -> registerBonus(b, form));
        b.on("CheckIsActiveFrame", form -> activeFrame(b));
        b.on("CheckBillShow", form -> Backend.ok(isShow(b.setting("bill_show"))));
        b.on("GetVersion", form -> b.state().has("version") ? Backend.ok(b.state().get("version"))
                : Backend.fail("-9002", "暂无版本"));
        b.on("WholeTokenGetID", form -> tokenOwner(b, form));
    }

    private static Object businessInfos(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        JsonObject data = new JsonObject();
        data.add("infos", Backend.pick(merchant, INFO_KEYS));
        for (String key : new String[]{"vip", "had_recharge", "authentication_status", "base_fee"}) {
            data.add(key, merchant.get(key));
        }
        // the shop tab's figures: all the orders, the receivables of the orders to collect, the fees to pay
        String id = Backend.str(merchant, "id");
        double receivable = 0;
        for (JsonObject order : Orders.of(b, id, o -> "2".equals(Backend.str(o, "status")))) {
            receivable += Double.parseDouble(Backend.str(order, "balance_fee"));
        }
        double fees = 0;
        for (JsonObject order : Orders.of(b, id, o -> "3".equals(Backend.str(o, "status")))) {
            fees += Orders.total(order);
        }
        data.addProperty("order_num", String.valueOf(Orders.of(b, id, o -> true).size()));
        data.addProperty("get_money", String.format("%.2f", receivable));
        data.addProperty("pay_money", String.format("%.2f", fees));
        return Backend.ok(data);
    }

    /** "1" while there is a survey the merchant has not filled in (SurveySumit sets survey_done), else "-9002". */
    private static Object survey(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        if (b.rows("surveys").size() == 0 || "1".equals(Backend.str(merchant, "survey_done"))) {
            return Backend.fail("-9002", "暂无问卷");
        }
        return Backend.ok(null);
    }

    /** The register gift shows until the merchant has taken it (RegisterBonusSubmit). */
    private static Object registerBonus(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        return Backend.ok(isShow("1".equals(Backend.str(merchant, "register_bonus_taken")) ? "0" : "1"));
    }

    /** The running recharge activity's type ("3" top-up, "4" wallet), or "-9002" when none runs. */
    private static Object activeFrame(Backend b) {
        String type = b.setting("active_frame");
        if (type == null || type.isEmpty()) {
            return Backend.fail("-9002", "暂无活动");
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        return Backend.ok(data);
    }

    /** The merchant whose recharge code was shared, as data.pid. */
    private static Object tokenOwner(Backend b, Map<String, String> form) {
        String code = form.get("recharge_code");
        JsonObject owner = code == null || code.isEmpty() ? null : b.findBy("merchants", "recharge_code", code.trim());
        if (owner == null) {
            return Backend.fail("-9001", "充值码无效");
        }
        JsonObject data = new JsonObject();
        data.addProperty("pid", Integer.parseInt(Backend.str(owner, "id")));
        return Backend.ok(data);
    }

    private static JsonObject isShow(String value) {
        JsonObject data = new JsonObject();
        data.addProperty("is_show", "1".equals(value) ? "1" : "0");
        return data;
    }
}
