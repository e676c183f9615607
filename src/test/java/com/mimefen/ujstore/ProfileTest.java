/*
 * Exercises the settings, profile, certification, linked-account, web-page, survey and update
 * screens end to end against the shared test backend. Each test first arranges state by changing
 * backend rows and the app's preferences. It then opens a screen, types into fields and clicks
 * views, and checks three things afterwards: the backend rows, the preferences, and the toasts and
 * intents the screen produced. The helpers photos and pick put images in the Pictures folder and
 * drive the photo pop-up and its picker dialog. The helper row lays out an adapter view so that
 * its rows exist. Constant.QINIUYUN is static and carries over between tests, so every upload test
 * points it at the backend's files/ path again.
 */
package com.mimefen.ujstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.mimefen.ujstore.activity.AddRelationActivity;
import com.mimefen.ujstore.activity.AuthenticationActivity;
import com.mimefen.ujstore.activity.CallMeActivity;
import com.mimefen.ujstore.activity.ChangePasswordActivity;
import com.mimefen.ujstore.activity.FeedbackActivity;
import com.mimefen.ujstore.activity.LoginActivity;
import com.mimefen.ujstore.activity.QuestionnaireActivity;
import com.mimefen.ujstore.activity.RelationActivity;
import com.mimefen.ujstore.activity.RenZhengActivity;
import com.mimefen.ujstore.activity.RenZhengInfoActivity;
import com.mimefen.ujstore.activity.SettingActivity;
import com.mimefen.ujstore.activity.TestQuestionsActivity;
import com.mimefen.ujstore.activity.UpdateActivity;
import com.mimefen.ujstore.activity.UpdateUserInfoActivity;
import com.mimefen.ujstore.activity.UserInfoActivity;
import com.mimefen.ujstore.activity.WebActivity;
import com.mimefen.ujstore.activity.WenjuanActivity;
import com.mimefen.ujstore.util.Constant;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.UpdateManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Profile, certification, linked accounts, web pages and settings. */
public class ProfileTest extends AppTest {
    /**
     * The tests expect this number to be unregistered, so a code is sent to it both when changing
     * the phone and when linking an account.
     */
    private static final String NEW_PHONE = "13700001111";

    /**
     * Tests both read this object and add or change properties on it to set up state before
     * opening a screen.
     */
    private static JsonObject merchant(String id) {
        return backend.find("merchants", id);
    }

    /** Puts photos of the given colours in the device's Pictures folder, where the gallery stand-in looks. */
    private static void photos(int... colours) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the folder if it is absent; the return value is ignored because an existing
        // folder is fine.
        dir.mkdirs();
        for (int i = 0; i < colours.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
            // Each colour gets its own file, photo0.png, photo1.png and so on, so photos of
            // different colours have different bytes; assertSubmitted relies on this when it
            // checks that the two shop images differ.
            try (FileOutputStream out = new FileOutputStream(new File(dir, "photo" + i + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** Chooses the album in the photo pop-up the screen shows, ticks the given rows and confirms. */
    private static void pick(int... rows) throws Exception {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.bt_photo).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView list = first(picker, ListView.class);
        for (int row : rows) {
            // A row is ticked by clicking it with its position, also used as the id; no row view
            // is passed.
            list.performItemClick(null, row, row);
        }
        ArrayList<View> ok = new ArrayList<>();
        // The confirm button is found by its label, because no id is used for it.
        picker.findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        // A fixed wait after confirming, so the picked photo is handled before the caller goes on.
        idle(1500);
    }

    /** The row view an adapter view shows at a position, laid out as on screen. */
    protected static View row(AdapterView<?> list, int position) {
        // Measures at 1080 wide and up to 4000 high, then lays out. An adapter view creates its
        // row views only during layout, so without these steps getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        // Children are indexed from the first visible row: position 1 with first visible position
        // 0 gives child 1. A row that does not fit in the 4000 pixels has no child, and null is
        // returned.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Always reads the newest dialog, so call it again after each click that may show another
     * dialog.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    // ---- settings ----

    @Test
    public void settingsOpenTheirPagesAndScreens() throws Exception {
        loggedIn();
        // A payment password that is already set makes tv_set read "修改". Status "3" lets the
        // relation row open RelationActivity directly, while status "0" shows a dialog instead, as
        // the next test checks.
        prefs().edit().putString("is_set_paypwd", "1").putString("authentication_status", "3").commit();
        SettingActivity setting = open(SettingActivity.class, new Intent());
        assertEquals("修改", text(setting, R.id.tv_set));

        click(setting, R.id.ll_xieyi);
        // After each click the intent it started is read straight away, so each assertion sees
        // only that click's screen.
        Intent page = started(setting);
        assertEquals("kefu", page.getStringExtra("flag"));
        assertEquals("用户协议", page.getStringExtra("title"));
        click(setting, R.id.ll_use_guide);
        assertEquals("use", started(setting).getStringExtra("flag"));
        click(setting, R.id.ll_about_uj);
        assertEquals("aboutUJ", started(setting).getStringExtra("flag"));
        click(setting, R.id.ll_relation);
        assertEquals(RelationActivity.class.getName(), screen(started(setting)));
        click(setting, R.id.ll_feedback);
        assertEquals(FeedbackActivity.class.getName(), screen(started(setting)));
        click(setting, R.id.ll_call_me);
        assertEquals(CallMeActivity.class.getName(), screen(started(setting)));
        click(setting, R.id.ll_pay);
        assertEquals(ChangePasswordActivity.class.getName(), screen(started(setting)));
    }

    @Test
    public void linkedAccountsAskForCertificationFirst() throws Exception {
        loggedIn();
        prefs().edit().putString("authentication_status", "0").commit();
        SettingActivity setting = open(SettingActivity.class, new Intent());
        click(setting, R.id.ll_relation);
        assertEquals("您还没有进行企业认证！", text(dialog(), R.id.tv_text));
        dialog().findViewById(R.id.txt_dialog_submit_sure).performClick();
        assertEquals(RenZhengActivity.class.getName(), screen(started(setting)));
    }

    @Test
    public void logoutClearsTheMerchantAndOpensLogin() throws Exception {
        loggedIn();
        // Gives the merchant a chinaid so the test can check that logout clears it to an empty
        // string.
        merchant("1").addProperty("chinaid", "cid-1");
        SettingActivity setting = open(SettingActivity.class, new Intent());
        click(setting, R.id.ll_check_out);
        // Logout counts as done once business_id has left the preferences.
        idleUntil(() -> !prefs().contains("business_id"));

        assertEquals(LoginActivity.class.getName(), screen(started(setting)));
        assertEquals("退出成功！", toast());
        assertEquals("", merchant("1").get("chinaid").getAsString());
        assertTrue(setting.isFinishing());
    }

    // ---- profile ----

    private static void profileSaved() {
        // The profile screens read the name, contact, address and status from these preferences;
        // the phone number shown comes from the logged-in state.
        loggedIn();
        prefs().edit().putString("business_name", "安家建材店").putString("business_user", "张明")
                .putString("business_address", "建设路88号").putString("authentication_status", "3").commit();
    }

    @Test
    public void profileShowsTheMerchantAndEachRowOpensItsEditor() throws Exception {
        profileSaved();
        UserInfoActivity info = open(UserInfoActivity.class, new Intent());
        assertEquals("安家建材店", text(info, R.id.tv_business_name));
        assertEquals("13912345678", text(info, R.id.tv_phone));
        assertEquals("已认证", text(info, R.id.tv_renzheng));

        click(info, R.id.ll_shop_name);
        Intent edit = started(info);
        assertEquals(UpdateUserInfoActivity.class.getName(), screen(edit));
        assertEquals("安家建材店", edit.getStringExtra("shop_name"));
        click(info, R.id.ll_phone);
        assertEquals("13912345678", started(info).getStringExtra("phone"));
        click(info, R.id.ll_renzheng);
        assertEquals(RenZhengInfoActivity.class.getName(), screen(started(info)));
        // The status row is read when the screen opens, so a new screen is opened to see the
        // changed value.
        prefs().edit().putString("authentication_status", "0").commit();
        UserInfoActivity uncertified = open(UserInfoActivity.class, new Intent());
        assertEquals("去认证", text(uncertified, R.id.tv_renzheng));
        click(uncertified, R.id.ll_renzheng);
        assertEquals(RenZhengActivity.class.getName(), screen(started(uncertified)));
    }

    @Test
    public void aNewAvatarIsUploadedAndSaved() throws Exception {
        profileSaved();
        Constant.QINIUYUN = backend.url() + "files/";
        photos(Color.BLUE);
        UserInfoActivity info = open(UserInfoActivity.class, new Intent());
        click(info, R.id.ll_head);
        // Row 0 is the only photo, the blue one written just before.
        pick(0);
        idleUntil(() -> "修改成功".equals(toast()));

        String avatar = merchant("1").get("business_avatar").getAsString();
        assertTrue(avatar.startsWith(backend.url() + "files/"));
        // The URL's part after files/ names the stored file, which must hold some bytes.
        assertTrue(backend.file(avatar.substring((backend.url() + "files/").length())).length > 0);
        assertEquals(avatar, prefs().getString("business_avatar", ""));
    }

    @Test
    public void contactShopNameAndAddressAreSaved() throws Exception {
        profileSaved();
        // Columns: the flag, which is also the extra that pre-fills the field; the merchant field
        // the backend must change; the preference key; and the new value.
        String[][] rows = {{"person", "user_name", "business_user", "王五"},
                {"shop_name", "business_name", "business_name", "安家五金店"},
                {"shop_address", "address", "business_address", "人民路1号"}};
        // Each pair is an edit field and its submit button, in the same order as the rows above.
        int[][] views = {{R.id.et_person, R.id.bt_submit_persion}, {R.id.et_shop_name, R.id.bt_submit_shop_name},
                {R.id.et_shop_address, R.id.bt_submit_shop_address}};
        for (int i = 0; i < rows.length; i++) {
            String[] r = rows[i];
            UpdateUserInfoActivity edit = open(UpdateUserInfoActivity.class, new Intent().putExtra("flag", r[0]).putExtra(r[0], "旧值"));
            assertEquals("旧值", text(edit, views[i][0]));
            type(edit, views[i][0], r[3]);
            click(edit, views[i][1]);
            // The editor finishing marks the save as complete.
            idleUntil(edit::isFinishing);
            assertEquals(r[3], merchant("1").get(r[1]).getAsString());
            assertEquals(r[3], prefs().getString(r[2], ""));
        }
    }

    @Test
    public void anEmptyValueIsNotSent() throws Exception {
        profileSaved();
        UpdateUserInfoActivity edit = open(UpdateUserInfoActivity.class, new Intent().putExtra("flag", "person").putExtra("person", "张明"));
        // A lone space is refused just like an empty value, and the merchant's contact keeps its
        // old value.
        type(edit, R.id.et_person, " ");
        click(edit, R.id.bt_submit_persion);
        assertEquals("联系人不能为空！", toast());
        assertEquals("张明", merchant("1").get("user_name").getAsString());
    }

    private UpdateUserInfoActivity phoneEditor() throws Exception {
        profileSaved();
        return open(UpdateUserInfoActivity.class, new Intent().putExtra("flag", "phone").putExtra("phone", "13912345678"));
    }

    @Test
    public void thePhoneChangesWithItsCodeThenLoginAgain() throws Exception {
        UpdateUserInfoActivity edit = phoneEditor();
        assertEquals("13912345678", text(edit, R.id.tv_phone_old));
        type(edit, R.id.et_phone_new, NEW_PHONE);
        click(edit, R.id.tv_code);
        idleUntil(() -> "获取成功".equals(toast()));
        // "6" is the code type for a phone change; the same code is read from the backend and
        // typed below.
        String code = backend.codeFor(NEW_PHONE, "6");

        // Same pick of a code that cannot match as elsewhere: "1111" if the real code is "0000",
        // otherwise "0000".
        type(edit, R.id.et_code, code.equals("0000") ? "1111" : "0000");
        click(edit, R.id.bt_submit_phone);
        assertEquals("验证码输入有误", toast());
        type(edit, R.id.et_code, code);
        click(edit, R.id.bt_submit_phone);
        // A successful change logs the merchant out: business_id is removed, then the login screen
        // opens.
        idleUntil(() -> !prefs().contains("business_id"));

        assertEquals(NEW_PHONE, merchant("1").get("user_phone").getAsString());
        assertEquals(LoginActivity.class.getName(), screen(started(edit)));
        assertEquals("修改手机号成功，请重新登录", toast());
    }

    @Test
    public void aPhoneAlreadyRegisteredGetsNoCode() throws Exception {
        UpdateUserInfoActivity edit = phoneEditor();
        // This is merchant 2's phone, as the linked-accounts test shows, so the number is already
        // registered.
        type(edit, R.id.et_phone_new, "13800138001");
        click(edit, R.id.tv_code);
        idleUntil(() -> toast() != null);
        assertEquals("该手机号已注册", toast());
        // A refused number must not get a code recorded at all.
        assertNull(backend.codeFor("13800138001", "6"));
    }

    // ---- certification ----

    private RenZhengActivity certificationForm(String code) throws Exception {
        loggedIn();
        merchant("1").addProperty("authentication_status", "0");
        Constant.QINIUYUN = backend.url() + "files/";
        photos(Color.RED, Color.GREEN, Color.BLUE);
        RenZhengActivity form = open(RenZhengActivity.class, new Intent());
        type(form, R.id.et_faren, "张明");
        type(form, R.id.et_name, "安家建材有限公司");
        type(form, R.id.et_address, "建设路88号");
        type(form, R.id.et_code, code);
        // Clicking the image in the first cell of a grid opens the photo pop-up that pick then
        // drives.
        row(form.findViewById(R.id.gv_photo), 0).findViewById(R.id.iv_photo).performClick();
        pick(0);
        row(form.findViewById(R.id.gv_photo2), 0).findViewById(R.id.iv_photo).performClick();
        pick(1, 2);
        return form;
    }

    private static void assertSubmitted(RenZhengActivity form) throws Exception {
        idleUntil(form::isFinishing);
        assertEquals("已提交", toast());
        // The submitted request is the authentication row with business_id 1.
        JsonObject sent = backend.findBy("authentications", "business_id", "1");
        assertTrue(sent.get("license").getAsString().startsWith(backend.url() + "files/"));
        assertEquals(2, sent.getAsJsonArray("shop_img").size());
        assertFalse(sent.getAsJsonArray("shop_img").get(0).equals(sent.getAsJsonArray("shop_img").get(1)));
        // No work-card photo is picked, so an empty string is sent for it.
        assertEquals("", sent.get("work_card").getAsString());
        assertEquals("1", merchant("1").get("authentication_status").getAsString());
        assertEquals("1", prefs().getString("authentication_status", ""));
    }

    @Test
    public void certificationSendsTheDetailsAndUploadedPhotos() throws Exception {
        RenZhengActivity form = certificationForm("91110105MA01XYZ12K");
        // After two shop photos are picked, the shop grid shows three cells.
        assertEquals(3, ((GridView) form.findViewById(R.id.gv_photo2)).getAdapter().getCount());
        // With the company name cleared, submit is refused with a toast; the name is then typed
        // back.
        type(form, R.id.et_name, "");
        click(form, R.id.bt_submit);
        assertEquals("请输入公司名称", toast());

        type(form, R.id.et_name, "安家建材有限公司");
        click(form, R.id.bt_submit);
        assertSubmitted(form);
    }

    @Test
    public void aRefusedCertificationCanBeSentAgainWithItsPhotos() throws Exception {
        // The code "123" is refused by the server with a message naming the organisation code, and
        // the status stays "0". The second submit still passes assertSubmitted, whose photo checks
        // show the picked photos were kept for the resend.
        RenZhengActivity form = certificationForm("123");
        click(form, R.id.bt_submit);
        idleUntil(() -> toast() != null && toast().contains("组织机构代码"));
        assertEquals("0", merchant("1").get("authentication_status").getAsString());

        type(form, R.id.et_code, "91110105MA01XYZ12K");
        click(form, R.id.bt_submit);
        assertSubmitted(form);
    }

    @Test
    public void certificationInfoShowsTheRefusalAndLeadsToEditing() throws Exception {
        loggedIn();
        merchant("1").addProperty("authentication_status", "2");
        // Merchant 1 already has an authentication row; only a refusal reason is added to it.
        backend.findBy("authentications", "business_id", "1").addProperty("reason", "营业执照照片不清晰");
        prefs().edit().putString("authentication_status", "2").commit();
        RenZhengInfoActivity info = open(RenZhengInfoActivity.class, new Intent());
        assertEquals("营业执照照片不清晰", text(info, R.id.tv_content));
        assertEquals("安家建材有限公司", text(info, R.id.tv_bussines));
        assertEquals("认证失败", text(info, R.id.tv_text3));
        assertEquals(2, ((GridView) info.findViewById(R.id.gv_photo2)).getAdapter().getCount());
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_info).getVisibility());

        click(info, R.id.ll_renzheng);
        assertEquals(RenZhengActivity.class.getName(), screen(started(info)));
    }

    @Test
    public void aSubAccountSeesItsCompanysCertificationButCannotEditIt() throws Exception {
        // There is no loggedIn here. These preferences make the session business 2 with pid 1,
        // that is a sub-account. The preferences say "2" but the parent merchant's row says "3",
        // and the screen shows success, so it follows the parent's status in the backend.
        prefs().edit().putInt("business_id", 2).putInt("pid", 1).putString("authentication_status", "2").commit();
        merchant("1").addProperty("authentication_status", "3");
        RenZhengInfoActivity info = open(RenZhengInfoActivity.class, new Intent());
        assertEquals("认证成功", text(info, R.id.tv_text3));
        click(info, R.id.ll_renzheng);
        // A sub-account is told to ask the main account to complete the certification.
        assertEquals("请联系主账号管理员进行认证信息的完善", toast());
    }

    // ---- linked accounts ----

    @Test
    public void linkedAccountsListAndOneIsRemoved() throws Exception {
        loggedIn();
        RelationActivity relation = open(RelationActivity.class, new Intent());
        AdapterView<?> list = relation.findViewById(R.id.main_pl_after);
        assertEquals("该企业下已有2个关联账号", text(relation, R.id.tv_num));
        // Row 0 is the main account and shows its marker. Row 1 is merchant 2, whose phone
        // 13800138001 is shown with its middle four digits masked.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_zhu).getVisibility());
        assertEquals("138****8001", text(row(list, 1), R.id.tv_worker_name));

        // The icon on row 1 starts the removal, which the confirm button in the dialog completes.
        row(list, 1).findViewById(R.id.iv_call_worker).performClick();
        dialog().findViewById(R.id.txt_dialog_submit_sure).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("该企业下已有1个关联账号", text(relation, R.id.tv_num));
        // The removed merchant's row is deleted, and its phone is kept in removed_accounts.
        assertNull(merchant("2"));
        assertEquals("13800138001", backend.rows("removed_accounts").get(0).getAsJsonObject().get("user_phone").getAsString());

        click(relation, R.id.bt_relation);
        assertEquals(AddRelationActivity.class.getName(), screen(started(relation)));
    }

    @Test
    public void aFullListLinksNoMore() throws Exception {
        loggedIn();
        // Adds copies of merchant 2 with ids 3 and 4 and phones 13800138003 and 13800138004.
        // Merchant 2 and the two copies give three accounts besides merchant 1, which is the limit
        // the toast names.
        for (String id : new String[]{"3", "4"}) {
            JsonObject child = merchant("2").deepCopy();
            child.addProperty("id", id);
            child.addProperty("user_phone", "1380013800" + id);
            backend.rows("merchants").add(child);
        }
        RelationActivity relation = open(RelationActivity.class, new Intent());
        click(relation, R.id.bt_relation);
        assertEquals("最多可以关联3个子账号", toast());
        // At the limit, the add screen is not opened.
        assertNull(started(relation));
    }

    /**
     * Types the phone, asks for a code and waits for whatever toast comes back, success or
     * refusal, before returning the screen.
     */
    private AddRelationActivity codeSent(String phone) throws Exception {
        loggedIn();
        AddRelationActivity add = open(AddRelationActivity.class, new Intent());
        type(add, R.id.et_phone, phone);
        click(add, R.id.tv_code);
        idleUntil(() -> toast() != null);
        return add;
    }

    @Test
    public void aPhoneWithItsCodeIsLinked() throws Exception {
        AddRelationActivity add = codeSent(NEW_PHONE);
        // "9" is the code type for linking an account.
        String code = backend.codeFor(NEW_PHONE, "9");
        type(add, R.id.et_code, code.equals("0000") ? "1111" : "0000");
        click(add, R.id.bt_guan);
        assertEquals("验证码输入有误", toast());

        type(add, R.id.et_code, code);
        click(add, R.id.bt_guan);
        idleUntil(add::isFinishing);
        assertEquals("关联成功", toast());
        // The new account is created under merchant 1, its pid.
        assertEquals("1", backend.findBy("merchants", "user_phone", NEW_PHONE).get("pid").getAsString());

        click(add, R.id.tv_yinsi);
        assertEquals("guanlian", started(add).getStringExtra("flag"));
    }

    @Test
    public void registeredAndRemovedPhonesAreNotLinked() throws Exception {
        // The logged-in merchant's own phone is refused as already registered.
        codeSent("13912345678");
        assertEquals("该手机号已注册", toast());

        // Puts NEW_PHONE on the list of removed accounts. A code is still issued and read back,
        // but the link is refused, the screen stays open and no merchant is created.
        JsonObject removed = new JsonObject();
        removed.addProperty("user_phone", NEW_PHONE);
        backend.rows("removed_accounts").add(removed);
        AddRelationActivity add = codeSent(NEW_PHONE);
        type(add, R.id.et_code, backend.codeFor(NEW_PHONE, "9"));
        click(add, R.id.bt_guan);
        idleUntil(() -> toast().contains("不可再关联"));
        assertFalse(add.isFinishing());
        assertNull(backend.findBy("merchants", "user_phone", NEW_PHONE));
    }

    // ---- web pages ----

    @Test
    public void everyPageFlagLoadsItsPage() throws Exception {
        loggedIn();
        // Columns: the flag passed in, the type of the backend page row it must load, and the
        // start of the title shown. For example, "use" loads the page of type "6" and its title
        // starts with "使用指南".
        String[][] pages = {{"chongzhi", "8", "充值协议"}, {"guanlian", "13", "关联账号协议"}, {"ubi", "14", "U币协议"},
                {"register", "10", "注册协议"}, {"aboutUJ", "5", "关于"}, {"yaoqing", "7", "邀请规则"},
                {"friend", "16", "邀请规则"}, {"use", "6", "使用指南"}, {"topup", "15", "充值协议"}};
        for (String[] page : pages) {
            WebActivity web = open(WebActivity.class, new Intent().putExtra("flag", page[0]));
            // The expected URL is the backend's pages/ path plus the id of the page row with that
            // type.
            String id = backend.findBy("pages", "type", page[1]).get("id").getAsString();
            assertEquals(backend.url() + "pages/" + id, loadedUrl(web));
            assertTrue(text(web, R.id.tv_title).startsWith(page[2]));
        }
        // For a notice, the id extra goes straight into the notice/ path: "2" gives notice/2.
        WebActivity notice = open(WebActivity.class, new Intent().putExtra("flag", "id").putExtra("id", "2"));
        assertEquals(backend.url() + "notice/2", loadedUrl(notice));
        assertEquals("消息详情", text(notice, R.id.tv_title));
        WebActivity price = open(WebActivity.class, new Intent().putExtra("flag", "jiage"));
        // The price page ends with the logged-in business id, 1.
        assertTrue(loadedUrl(price).endsWith("/service_fee/business_id/1"));
        // The kefu flag loads the url extra and shows the title extra as given.
        WebActivity kefu = open(WebActivity.class, new Intent().putExtra("flag", "kefu").putExtra("url", backend.url() + "pages/1").putExtra("title", "帮助"));
        assertEquals(backend.url() + "pages/1", loadedUrl(kefu));
        assertEquals("帮助", text(kefu, R.id.tv_title));
        // For qianyue the id extra is itself the URL that is loaded.
        WebActivity sign = open(WebActivity.class, new Intent().putExtra("flag", "qianyue").putExtra("id", backend.url() + "sign/1"));
        assertEquals(backend.url() + "sign/1", loadedUrl(sign));
        assertEquals("积分说明", text(open(WebActivity.class, new Intent().putExtra("flag", "jifen")), R.id.tv_title));
        WebActivity ad = open(WebActivity.class, new Intent().putExtra("flag", "advertisement").putExtra("url", backend.url() + "pages/5"));
        // On an advertisement page, the back arrow opens the main screen instead of just closing.
        click(ad, R.id.left_img);
        assertEquals("com.mimefen.ujstore.activity.MainActivity", screen(started(ad)));
    }

    @Test
    public void aMissingPageShowsTheServersMessage() throws Exception {
        // Removes the page of type "6", which the "use" flag loads.
        backend.rows("pages").remove(backend.findBy("pages", "type", "6"));
        WebActivity web = open(WebActivity.class, new Intent().putExtra("flag", "use"));
        assertEquals("暂无数据", toast());
        assertNull(loadedUrl(web));
        // The loading dialog must be dismissed even though no page loads.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        destroy(web);
        // Once the screen is destroyed, no receivers counted for "notice" may remain.
        assertEquals(0, receivers("notice"));
    }

    // ---- survey ----

    private static void choose(AdapterView<?> questions, int question, int option) {
        // Each question row holds its own list of options; row() lays out the question list first
        // so this row exists.
        AdapterView<?> options = row(questions, question).findViewById(R.id.lv_tv_answer);
        options.performItemClick(null, option, option);
    }

    @Test
    public void theSurveyIsAnsweredForItsCoupon() throws Exception {
        loggedIn();
        WenjuanActivity survey = open(WenjuanActivity.class, new Intent());
        // Opening the survey also starts its intro screen.
        assertEquals(QuestionnaireActivity.class.getName(), screen(started(survey)));
        AdapterView<?> questions = survey.findViewById(R.id.mlv_list);
        assertEquals(2, questions.getAdapter().getCount());
        // Only the first question is answered, so submitting is refused until both are.
        choose(questions, 0, 0);
        click(survey, R.id.bt_tijiao);
        idleUntil(() -> toast() != null);
        assertEquals("请完成所有题目后再提交", toast());

        choose(questions, 1, 2);
        click(survey, R.id.bt_tijiao);
        idleUntil(() -> "1".equals(merchant("1").get("survey_done").getAsString()));
        // A short wait for the reward pop-up to appear after the backend records the answers.
        idle(300);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("10.00", text(popup, R.id.tv_money));
        assertEquals("满100可用", text(popup, R.id.tv_coupon_money));
        assertEquals("100", backend.findBy("coupons", "bonus_title", "问卷调查红包").get("bonus_condition").getAsString());
        // The answer stored second refers to question "6".
        assertEquals("6", backend.rows("survey_answers").get(0).getAsJsonObject().getAsJsonArray("answer")
                .get(1).getAsJsonObject().get("question_id").getAsString());
        popup.findViewById(R.id.iv_cancle).performClick();
        assertTrue(survey.isFinishing());
    }

    @Test
    public void aSurveyWithoutBonusThanksOnceAndIsThenClosed() throws Exception {
        loggedIn();
        // With no bonus on the first survey, the thank-you pop-up hides its coupon part.
        backend.rows("surveys").get(0).getAsJsonObject().remove("bonus");
        WenjuanActivity survey = open(WenjuanActivity.class, new Intent());
        AdapterView<?> questions = survey.findViewById(R.id.mlv_list);
        choose(questions, 0, 1);
        choose(questions, 1, 1);
        click(survey, R.id.bt_tijiao);
        idleUntil(() -> "1".equals(merchant("1").get("survey_done").getAsString()));
        idle(300);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.GONE, popup.findViewById(R.id.ll_gone).getVisibility());

        // The survey has been done, so opening it again only shows a toast.
        open(WenjuanActivity.class, new Intent());
        assertEquals("暂无问卷调查", toast());
    }

    @Test
    public void theSurveyIntroCloses() throws Exception {
        QuestionnaireActivity intro = open(QuestionnaireActivity.class, new Intent());
        click(intro, R.id.ll_hongbao);
        assertTrue(intro.isFinishing());
    }

    // ---- update, earlier versions ----

    @Test
    public void theUpdateShowsWhatMyApplicationHolds() throws Exception {
        MyApplication app = MyApplication.getInstance();
        app.setVersionCode(99);
        app.setVersionName("2.0");
        app.setUpdateInfo("修复了已知问题");
        // checkUpdate starts UpdateActivity, which shows the values set on MyApplication just
        // before; the version name is shown with a "V" in front.
        new UpdateManager(app).checkUpdate();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), screen(intent));

        UpdateActivity update = open(UpdateActivity.class, intent);
        assertEquals("修复了已知问题", text(update, R.id.tv_info));
        assertEquals("V2.0", text(update, R.id.tv_num));
        click(update, R.id.img_close);
        assertTrue(update.isFinishing());
    }

    @Test
    public void theEarlierCertificationUploadsTheLicenceAndSendsIt() throws Exception {
        loggedIn();
        merchant("1").addProperty("authentication_status", "0");
        Constant.QINIUYUN = backend.url() + "files/";
        photos(Color.YELLOW);
        AuthenticationActivity auth = open(AuthenticationActivity.class, new Intent());
        click(auth, R.id.iv_photo_licence);
        pick(0);
        // The dialog closing marks the licence upload as finished, so submitting can follow.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(auth, R.id.bt_submit);
        idleUntil(auth::isFinishing);

        assertTrue(merchant("1").get("business_licence").getAsString().startsWith(backend.url() + "files/"));
        assertEquals("1", merchant("1").get("authentication_status").getAsString());

        // Checks only the title of this screen and that its back arrow closes it.
        TestQuestionsActivity questions = open(TestQuestionsActivity.class, new Intent());
        assertEquals("问卷调查", text(questions, R.id.tv_title));
        click(questions, R.id.left_img);
        assertTrue(questions.isFinishing());
    }
}
