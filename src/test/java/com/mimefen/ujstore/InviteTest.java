/*
 * Exercises the invitation screens of a logged-in merchant against the test backend. recordWeChat
 * wraps MyApplication.api in a dynamic proxy that forwards every call to the real SDK and records
 * each sendReq request with its answer. share then returns the last recorded request after a
 * dialog tap, and assertInvitation checks its scene, link, title and thumbnail. Record tests
 * reshape the backend's invites and merchants tables before opening the list, and the QR tests
 * seed the business_info preferences the QR screen reads. recordWeChat must run before any share
 * tap.
 */
package com.mimefen.ujstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.mimefen.ujstore.activity.ErYaoqingActivity;
import com.mimefen.ujstore.activity.LoginActivity;
import com.mimefen.ujstore.activity.MainActivity;
import com.mimefen.ujstore.activity.WebActivity;
import com.mimefen.ujstore.activity.YaoQingActivity;
import com.mimefen.ujstore.activity.YaoqingInfoActivity;
import com.mimefen.ujstore.fragment.YaoqingFragment;
import com.mimefen.ujstore.util.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Invitations: the invite tab's WeChat share and links, the invite records, the QR code page, the older invite screen. */
public class InviteTest extends AppTest {
    /** What reached the WeChat SDK's sendReq, and what the real SDK answered (no WeChat app here). */
    private final List<SendMessageToWX.Req> sent = new ArrayList<>();
    /**
     * Filled in step with sent, so answers.get(i) is what the SDK returned for sent.get(i).
     */
    private final List<Object> answers = new ArrayList<>();

    /** Keeps the requests the app hands to MyApplication.api and passes them on to the real SDK. */
    private void recordWeChat() {
        // The current api is captured before the field is replaced, so the proxy forwards to it;
        // calling recordWeChat twice would wrap the first proxy.
        IWXAPI real = MyApplication.api;
        MyApplication.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    Object answer = method.invoke(real, args);
                    // Only sendReq calls are recorded, and their first argument is cast to
                    // SendMessageToWX.Req.
                    if (method.getName().equals("sendReq")) {
                        sent.add((SendMessageToWX.Req) args[0]);
                        answers.add(answer);
                    }
                    return answer;
                });
    }

    /** Opens the share dialog with the WeChat row and taps one of its two targets. */
    private SendMessageToWX.Req share(View wx, int target) {
        // Tapping the WeChat row opens the share dialog; tapping a target must close it and send a
        // request.
        wx.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getWindow().getDecorView().findViewById(target).performClick();
        assertFalse(dialog.isShowing());
        // The newest recorded request is returned; if the tap sent nothing, this returns an
        // earlier one or throws on an empty list.
        return sent.get(sent.size() - 1);
    }

    private static void assertInvitation(SendMessageToWX.Req req, int scene, String name) {
        assertEquals(scene, req.scene);
        // The link must end with the logged-in merchant's ids, market 0 and business 1.
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("market_id=0&business_id=1"));
        assertTrue(req.message.title.startsWith("【" + name + "】邀您加入"));
        assertTrue(req.message.thumbData.length > 0);
        // checkArgs is the SDK's own validation of the request's fields.
        assertTrue(req.checkArgs());
    }

    private static String texts(ListView list) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built straight from the adapter, so rows off screen count too; each adds
            // "name money;", for example "顺达五金店 +20.00元;".
            View row = list.getAdapter().getView(i, null, list);
            all.append(((TextView) row.findViewById(R.id.tv_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tv_money)).getText()).append(';');
        }
        return all.toString();
    }

    private static void addInvites(int count, String isOrder) {
        for (int i = 0; i < count; i++) {
            // Each new invite copies the first row and gets a fresh id, a 新店i name and the given
            // is_order, keeping every other field.
            JsonObject row = backend.rows("invites").get(0).getAsJsonObject().deepCopy();
            row.addProperty("id", backend.nextId("invites"));
            row.addProperty("business_name", "新店" + i);
            row.addProperty("is_order", isOrder);
            backend.rows("invites").add(row);
        }
    }

    @Test
    public void inviteTabSharesTheLinkToAChatAndToMomentsAndOpensItsPages() throws Exception {
        loggedIn();
        recordWeChat();
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.layout_main_two).performClick();
        // The idle lets the tab switch add its fragment before the fragments are scanned; the last
        // YaoqingFragment found is used.
        idle(200);
        Fragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof YaoqingFragment) {
                tab = f;
            }
        }
        View page = tab.getView();
        assertEquals("推荐有礼", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        // The shop tab's GetBusinessInfosV1 saved the merchant's name, which the invitation carries.
        View wx = page.findViewById(R.id.ll_wx);
        assertInvitation(share(wx, R.id.layout_weixin), SendMessageToWX.Req.WXSceneSession, "安家建材店");
        assertInvitation(share(wx, R.id.layout_pengyouquan), SendMessageToWX.Req.WXSceneTimeline, "安家建材店");
        // The WeChat app is not on this machine: the real SDK refuses to hand the request over.
        assertEquals(false, answers.get(1));

        page.findViewById(R.id.tv_right).performClick();
        assertEquals(YaoqingInfoActivity.class.getName(), started(main).getComponent().getClassName());
        page.findViewById(R.id.ll_mdm).performClick();
        assertEquals(ErYaoqingActivity.class.getName(), started(main).getComponent().getClassName());
        page.findViewById(R.id.ll_guize).performClick();
        Intent rules = started(main);
        assertEquals(WebActivity.class.getName(), rules.getComponent().getClassName());

        WebActivity web = open(WebActivity.class, rules);
        WebView rulesPage = web.findViewById(R.id.wv_content);
        idleUntil(() -> shadowOf(rulesPage).getLastLoadedUrl() != null);
        assertEquals("邀请规则", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(backend.url() + "pages/6", shadowOf(rulesPage).getLastLoadedUrl());
    }

    @Test
    public void recordsShowTheRewardedAndTheNotYetOrderedInvitations() throws Exception {
        loggedIn();
        YaoqingInfoActivity records = open(YaoqingInfoActivity.class, new Intent());
        ListView list = records.findViewById(R.id.main_pl_order);
        // The total 35.00 is the two rewarded rows' 20.00 and 15.00.
        assertEquals("35.00", ((TextView) records.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("顺达五金店 +20.00元;鑫源灯饰 +15.00元;", texts(list));

        // The not-yet-ordered tab loads after the tap, hence the wait for rows.
        records.findViewById(R.id.rb_set).performClick();
        idleUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals("美家瓷砖 未下单;恒通水暖 未下单;", texts(list));
    }

    @Test
    public void recordsLoadTheNextPageWhenPulledUp() throws Exception {
        loggedIn();
        addInvites(10, "1");
        YaoqingInfoActivity records = open(YaoqingInfoActivity.class, new Intent());
        ListView list = records.findViewById(R.id.main_pl_order);
        // Two rewarded rows plus ten added make 12; the first page shows 10 and a pull-up adds the
        // last 2.
        assertEquals(10, list.getAdapter().getCount());

        pullUp(records.findViewById(R.id.main_ptrl_order), list);
        assertEquals(12, list.getAdapter().getCount());
        assertTrue(texts(list).endsWith("新店8 +20.00元;新店9 +20.00元;"));
        // Past the last page the rows shown stay.
        pullUp(records.findViewById(R.id.main_ptrl_order), list);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, records.findViewById(R.id.main_ptrl_order).getVisibility());
    }

    @Test
    public void aTabWithNobodyShowsItsHintAndAnUnknownMerchantGoesToLogin() throws Exception {
        loggedIn();
        // Index 3 is removed before 2 so the first removal does not shift the second; this empties
        // the not-yet-ordered tab.
        backend.rows("invites").remove(3);
        backend.rows("invites").remove(2);
        YaoqingInfoActivity records = open(YaoqingInfoActivity.class, new Intent());
        records.findViewById(R.id.rb_set).performClick();
        idleUntil(() -> records.findViewById(R.id.ll_not_dingdan).getVisibility() == View.VISIBLE);
        assertEquals("没有未下单的好友，试试邀请", ((TextView) records.findViewById(R.id.tv_no)).getText().toString());
        assertEquals(View.GONE, records.findViewById(R.id.main_ptrl_order).getVisibility());
        assertEquals("暂无邀请记录", toast());

        // Without merchant 1 the backend no longer knows the logged-in merchant; the tab reload
        // then clears business_id to -1 and opens login.
        backend.rows("merchants").remove(0);
        records.findViewById(R.id.rb_get).performClick();
        idleUntil(() -> records.getSharedPreferences("business_info", Context.MODE_PRIVATE).getInt("business_id", -1) == -1);
        assertEquals(LoginActivity.class.getName(), started(records).getComponent().getClassName());
    }

    @Test
    public void theQrCodeShowsAndIsSavedToTheGallery() throws Exception {
        loggedIn();
        // Merchant 1's tg_qrcode is copied into the preferences the QR screen reads before it
        // opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("business_info", Context.MODE_PRIVATE).edit()
                .putString("tg_qrcode", backend.find("merchants", "1").get("tg_qrcode").getAsString()).commit();
        ErYaoqingActivity qr = open(ErYaoqingActivity.class, new Intent());
        ImageView image = qr.findViewById(R.id.iv_image);
        // Saving uses the private bitmap the screen's own thread fetches, so the wait covers it as
        // well as the shown image.
        idleUntil(() -> image.getDrawable() != null && bitmapOf(qr) != null);
        assertNotNull(image.getDrawable());

        qr.findViewById(R.id.bt_save).performClick();
        assertEquals("已保存到相册", toast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one non-empty file lands in Pictures, and a media-scan broadcast names its path.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved[0].getPath(), scan.getData().getPath());
    }

    @Test
    public void withoutAQrCodeNothingIsSaved() throws Exception {
        loggedIn();
        ErYaoqingActivity qr = open(ErYaoqingActivity.class, new Intent());
        qr.findViewById(R.id.bt_save).performClick();
        assertEquals("保存失败", toast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Without a tg_qrcode the save fails; listFiles gives null if the folder was never made,
        // so both null and empty pass.
        assertTrue(saved == null || saved.length == 0);
    }

    @Test
    public void theOlderInviteScreenSharesAndOpensTheSamePages() throws Exception {
        loggedIn();
        // business_name is set directly because this screen is opened without the shop tab that
        // would otherwise save it.
        RuntimeEnvironment.getApplication().getSharedPreferences("business_info", Context.MODE_PRIVATE).edit()
                .putString("business_name", "安家建材店").commit();
        recordWeChat();
        YaoQingActivity screen = open(YaoQingActivity.class, new Intent());
        assertEquals("推荐有礼", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertInvitation(share(screen.findViewById(R.id.ll_wx), R.id.layout_pengyouquan), SendMessageToWX.Req.WXSceneTimeline, "安家建材店");

        screen.findViewById(R.id.tv_right).performClick();
        assertEquals(YaoqingInfoActivity.class.getName(), started(screen).getComponent().getClassName());
        screen.findViewById(R.id.ll_mdm).performClick();
        assertEquals(ErYaoqingActivity.class.getName(), started(screen).getComponent().getClassName());
        screen.findViewById(R.id.ll_guize).performClick();
        // The rules link from this screen carries the flag yaoqing.
        assertEquals("yaoqing", started(screen).getStringExtra("flag"));
        screen.findViewById(R.id.left_img).performClick();
        assertTrue(screen.isFinishing());
    }

    /** The picture the screen fetched for saving (its own thread fills it). */
    private static Object bitmapOf(ErYaoqingActivity qr) {
        try {
            // Reads the screen's private bitmap field; if the field is missing, the failure
            // surfaces as an AssertionError and fails the test.
            java.lang.reflect.Field field = ErYaoqingActivity.class.getDeclaredField("bitmap");
            field.setAccessible(true);
            return field.get(qr);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
