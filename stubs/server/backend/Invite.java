// Part of the backend stand-in: invitations. It answers InviteList, the merchants a merchant invited (the
// "invites" collection, pid = the inviter): type 1 those who ordered and earned the reward, type 2 those who
// have not ordered yet; with the total reward earned.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Invite {
    private Invite() {
    }

    static void register(Backend b) {
        b.on("InviteList", form -> {
            JsonObject merchant = b.merchant(form);
            if (merchant == null) {
                return Backend.unknownMerchant();
            }
            String ordered = "1".equals(form.get("type")) ? "1" : "0";
            JsonArray rows = new JsonArray();
            double total = 0;
            for (JsonElement e : b.rows("invites")) {
                JsonObject row = e.getAsJsonObject();
                if (!Backend.str(merchant, "id").equals(Backend.str(row, "pid"))) {
                    continue;
                }
                if ("1".equals(Backend.str(row, "is_order"))) {
                    total += Double.parseDouble(Backend.str(row, "money"));
                }
                if (ordered.equals(Backend.str(row, "is_order"))) {
                    rows.add(Backend.pick(row, "business_name", "business_avatar", "add_time", "money"));
                }
            }
            // "-9002" when the tab has nobody; a page past the end is an empty list, so the rows shown stay.
            if (rows.size() == 0) {
                return Backend.fail("-9002", "暂无邀请记录");
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", String.format("%.2f", total));
            data.add("list_Data", Backend.page(rows, form.get("page"), Backend.PAGE_SIZE));
            return Backend.ok(data);
        });
    }
}
