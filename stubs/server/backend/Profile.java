// Part of the backend stand-in: the profile and settings (LoginOut, GoUpdateBusinessInfo, ChangePhoneNum), the
// company certification (Authentication, AuthenticationInfo), the linked sub-accounts (CheckLinkAccountV1,
// LinkAccount, RemoveLinkAccount) and the survey (SurveyList, SurveySumit). A sub-account is a merchant whose
// pid is its main account's id; the certification's state is the main account's authentication_status.
package backend;

import static backend.Backend.isEmpty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class Profile {
    /** The merchant's fields GoUpdateBusinessInfo may change (its "type"). */
    private static final String[] EDITABLE = {"user_name", "business_name", "address", "business_avatar"};

    private Profile() {
    }

    static void register(Backend b) {
        b.on("LoginOut", form -> loginOut(b, form));
        b.on("GoUpdateBusinessInfo", form -> update(b, form));
        b.on("ChangePhoneNum", form -> changePhone(b, form));
        b.on("Authentication", form -> authenticate(b, form));
        b.on("AuthenticationInfo", form -> authenticationInfo(b, form));
        b.on("CheckLinkAccountV1", form -> linkedAccounts(b, form));
        b.on("LinkAccount", form -> link(b, form));
        b.on("RemoveLinkAccount", form -> unlink(b, form));
        b.on("SurveyList", form -> survey(b, form));
        b.on("SurveySumit", form -> answer(b, form));
    }

    /** Logging out unbinds the push client id. */
    private static Object loginOut(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        merchant.addProperty("chinaid", "");
        return Backend.ok(null, "退出成功");
    }

    private static Object update(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        String type = form.get("type");
        if (type == null || !Arrays.asList(EDITABLE).contains(type)) {
            return Backend.fail("-9001", "不支持修改该项");
        }
        if (isEmpty(form.get("values"))) {
            return Backend.fail("-9000", "修改内容不能为空");
        }
        merchant.addProperty(type, form.get("values").trim());
        return Backend.ok(null, "修改成功");
    }

    /** The new phone must be free and carry the code issued to it for type 6. */
    private static Object changePhone(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        String phone = form.get("phone");
        if (b.findBy("merchants", "user_phone", phone) != null) {
            return Backend.fail("-9001", "该手机号已注册");
        }
        if (!b.useCode(phone, "6", form.get("code"))) {
            return Backend.fail("-9001", "验证码错误或已失效");
        }
        merchant.addProperty("user_phone", phone);
        merchant.addProperty("chinaid", "");
        return Backend.ok(null, "修改成功");
    }

    /**
     * Version "1" sends the company's details and its three photo kinds (shop_img a JSON array text);
     * the earlier form sends the licence alone. Only a main account that is not certified or under review
     * may submit; the submission puts it under review.
     */
    private static Object authenticate(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        if (!"0".equals(Backend.str(merchant, "pid"))) {
            return Backend.fail("-9001", "请联系主账号管理员进行认证信息的完善");
        }
        String status = Backend.str(merchant, "authentication_status");
        if ("1".equals(status)) {
            return Backend.fail("-9001", "认证信息正在审核中，请耐心等待");
        }
        if ("3".equals(status)) {
            return Backend.fail("-9001", "您已通过企业认证");
        }
        JsonArray shops = new JsonArray();
        boolean full = form.get("version") != null;
        if (full) {
            try {
                shops = JsonParser.parseString(form.getOrDefault("shop_img", "")).getAsJsonArray();
            } catch (RuntimeException e) {
                shops = new JsonArray();
            }
            for (String key : new String[]{"legal_person", "company_name", "company_address", "organization_code"}) {
                if (isEmpty(form.get(key))) {
                    return Backend.fail("-9000", "请填写完整的认证信息");
                }
            }
            if (!form.get("organization_code").trim().matches("[0-9A-Z]{18}|[0-9A-Z]{8}-?[0-9A-Z]")) {
                return Backend.fail("-9001", "组织机构代码格式有误");
            }
        }
        if (isEmpty(form.get("license")) || full && shops.size() == 0) {
            return Backend.fail("-9000", "请上传营业执照和店铺照片");
        }
        JsonObject row = b.findBy("authentications", "business_id", Backend.str(merchant, "id"));
        if (row == null) {
            row = new JsonObject();
            row.addProperty("business_id", Backend.str(merchant, "id"));
            b.rows("authentications").add(row);
        }
        for (String key : new String[]{"legal_person", "company_name", "company_address", "organization_code", "license", "work_card"}) {
            row.addProperty(key, form.getOrDefault(key, "").trim());
        }
        row.add("shop_img", shops);
        row.addProperty("reason", "");
        row.addProperty("create_time", Backend.now());
        merchant.addProperty("business_licence", form.get("license"));
        merchant.addProperty("authentication_status", "1");
        return Backend.ok(null, "提交成功，请等待审核");
    }

    /** The company's certification; its status counts "0" under review, "1" refused, "2" certified. */
    private static Object authenticationInfo(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        JsonObject main = main(b, merchant);
        JsonObject row = b.findBy("authentications", "business_id", Backend.str(main, "id"));
        String status = Backend.str(main, "authentication_status");
        if (row == null || "0".equals(status)) {
            return Backend.fail("-9002", "暂无认证信息");
        }
        JsonObject data = Backend.pick(row, "reason", "legal_person", "company_name", "company_address",
                "organization_code", "license", "shop_img", "work_card");
        data.addProperty("status", "3".equals(status) ? "2" : "2".equals(status) ? "1" : "0");
        return Backend.ok(data);
    }

    /** The main account first, then its sub-accounts. */
    private static Object linkedAccounts(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        JsonObject main = main(b, merchant);
        JsonArray rows = new JsonArray();
        rows.add(account(main));
        for (JsonObject child : children(b, main)) {
            rows.add(account(child));
        }
        return Backend.ok(rows);
    }

    /** A main account links a free phone that carries the code issued to it for type 9, up to three. */
    private static Object link(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        if (!"0".equals(Backend.str(merchant, "pid"))) {
            return Backend.fail("-9001", "只有主账号可以关联子账号");
        }
        String phone = form.get("phone");
        if (children(b, merchant).size() >= 3) {
            return Backend.fail("-9001", "最多可以关联3个子账号");
        }
        if (b.findBy("merchants", "user_phone", phone) != null) {
            return Backend.fail("-9001", "该手机号已注册");
        }
        if (b.findBy("removed_accounts", "user_phone", phone) != null) {
            return Backend.fail("-9001", "该手机号已解绑注销，不可再关联");
        }
        if (!b.useCode(phone, "9", form.get("code"))) {
            return Backend.fail("-9001", "验证码错误或已失效");
        }
        JsonObject child = merchant.deepCopy();
        child.addProperty("id", b.nextId("merchants"));
        child.addProperty("pid", Backend.str(merchant, "id"));
        child.addProperty("user_phone", phone);
        child.addProperty("user_name", "");
        child.addProperty("chinaid", "");
        child.addProperty("is_share", form.getOrDefault("is_share", "0"));
        // The company's details are shared; its money, points and pay password are not.
        for (String key : new String[]{"balance", "extend_balance", "give_balance"}) {
            child.addProperty(key, "0.00");
        }
        for (String key : new String[]{"score", "u_coin", "is_set_paypwd", "had_recharge"}) {
            child.addProperty(key, "0");
        }
        child.addProperty("paypwd", "");
        child.addProperty("recharge_code", "");
        child.addProperty("create_time", Backend.now());
        b.rows("merchants").add(child);
        return Backend.ok(null, "关联成功");
    }

    /** Unbinding closes the sub-account for good: its phone can't be linked again. */
    private static Object unlink(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        JsonObject child = b.find("merchants", form.get("child_id"));
        if (child == null || !Backend.str(merchant, "id").equals(Backend.str(child, "pid"))) {
            return Backend.fail("-9001", "只有主账号可以解绑自己的子账号");
        }
        b.rows("merchants").remove(child);
        JsonObject removed = new JsonObject();
        removed.addProperty("user_phone", Backend.str(child, "user_phone"));
        removed.addProperty("remove_time", Backend.now());
        b.rows("removed_accounts").add(removed);
        return Backend.ok(null, "解绑成功");
    }

    /** The open survey, while the merchant hasn't answered it. */
    private static Object survey(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        JsonObject survey = openSurvey(b, merchant);
        if (survey == null) {
            return Backend.fail("-9002", "暂无问卷调查");
        }
        return Backend.ok(Backend.pick(survey, "id", "list_data"));
    }

    /**
     * The answer is a JSON array text of {answer, question_id}, question_id being the chosen option's id;
     * every question needs one. A survey with a bonus gives the merchant its coupon, which the reply holds.
     */
    private static Object answer(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        JsonObject survey = openSurvey(b, merchant);
        if (survey == null || !Backend.str(survey, "id").equals(form.get("survey_id"))) {
            return Backend.fail("-9001", "问卷不存在或已提交");
        }
        JsonArray answers;
        try {
            answers = JsonParser.parseString(form.getOrDefault("answer", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            answers = new JsonArray();
        }
        for (JsonElement question : survey.getAsJsonArray("list_data")) {
            boolean answered = false;
            for (JsonElement option : question.getAsJsonObject().getAsJsonArray("option_value")) {
                for (JsonElement given : answers) {
                    JsonObject a = given.getAsJsonObject();
                    answered |= a.has("question_id") && Backend.str(option.getAsJsonObject(), "id").equals(Backend.str(a, "question_id"));
                }
            }
            if (!answered) {
                return Backend.fail("-9000", "请完成所有题目后再提交");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("survey_id", Backend.str(survey, "id"));
        row.addProperty("business_id", Backend.str(merchant, "id"));
        row.add("answer", answers);
        row.addProperty("create_time", Backend.now());
        b.rows("survey_answers").add(row);
        merchant.addProperty("survey_done", "1");
        JsonObject bonus = survey.getAsJsonObject("bonus");
        JsonObject data = new JsonObject();
        data.add("id", null);
        if (bonus != null) {
            JsonObject coupon = Points.addCoupon(b, merchant, Backend.str(bonus, "money"), Backend.str(bonus, "bonus_condition"), 1,
                    Backend.str(bonus, "days"), Backend.str(bonus, "bonus_title"), Backend.str(bonus, "bonus_desc"));
            data = Backend.pick(coupon, "id", "money", "bonus_condition", "start_time", "end_time", "bonus_title");
        }
        return Backend.ok(data, "提交成功");
    }

    /** The survey while the merchant's survey_done flag (CheckIsSurvey reads it) is not "1". */
    private static JsonObject openSurvey(Backend b, JsonObject merchant) {
        JsonArray surveys = b.rows("surveys");
        return surveys.size() == 0 || "1".equals(Backend.str(merchant, "survey_done")) ? null : surveys.get(0).getAsJsonObject();
    }

    private static JsonObject main(Backend b, JsonObject merchant) {
        JsonObject main = b.find("merchants", Backend.str(merchant, "pid"));
        return main != null ? main : merchant;
    }

    private static List<JsonObject> children(Backend b, JsonObject main) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement row : b.rows("merchants")) {
            if (Backend.str(main, "id").equals(Backend.str(row.getAsJsonObject(), "pid"))) {
                found.add(row.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonObject account(JsonObject merchant) {
        JsonObject row = new JsonObject();
        row.addProperty("id", Backend.str(merchant, "id"));
        row.addProperty("pid", Backend.str(merchant, "pid"));
        row.addProperty("user_login", Backend.str(merchant, "user_phone"));
        String created = Backend.str(merchant, "create_time");
        row.addProperty("create_time", created == null ? "" : created);
        return row;
    }
}
