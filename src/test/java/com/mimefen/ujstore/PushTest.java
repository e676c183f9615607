/*
 * Drives the app's push intent service through PushManager.deliver under Robolectric and checks,
 * per message kind, what the app does: which screen opens, which toast shows, how many order
 * broadcasts go out, which sound starts, and whether the account is logged out. The setup logs in,
 * records every MediaPlayer the app creates into players, and reports MainActivity on top of the
 * app's task. Each test then sends payloads through push, which also requires exactly one receipt
 * per message. onTop changes which screen the app sees on top, and with the target screen already
 * on top the tests expect Notifi forms to open nothing.
 */
package com.mimefen.ujstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.igexin.sdk.PushManager;
import com.mimefen.ujstore.activity.AfterInfoActivity;
import com.mimefen.ujstore.activity.LoginActivity;
import com.mimefen.ujstore.activity.MainActivity;
import com.mimefen.ujstore.activity.OrderDetailsActivity;
import com.mimefen.ujstore.activity.WebActivity;
import com.mimefen.ujstore.listener.DemoPushService;
import com.mimefen.ujstore.util.CodeUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** The Getui push: the client id, and each kind of message the intent service handles. */
public class PushTest extends AppTest {
    /**
     * Action of the broadcast sent for order and after-sale messages; getBroadcastIntents keeps
     * every broadcast since the test began, so counts of it grow across pushes within one test.
     */
    private static final String ORDER_ACTION = "appoint.business.broadcast.action";
    /**
     * Shadows of every MediaPlayer created during a test, in creation order, so index i is the
     * i-th sound played and an empty list means no sound at all.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private Application app;

    @Before
    public void phone() {
        app = RuntimeEnvironment.getApplication();
        loggedIn();
        // every sound plays; each player the app creates is kept to see which sound it chose
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Starts each test with the app in front on its main screen; tests that need another
        // screen on top call onTop again before pushing.
        onTop(MainActivity.class);
    }

    // ---- helpers ----

    /** The app's task as the phone reports it: its first screen at the bottom, the given one on top. */
    private void onTop(Class<?> top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Only LoginActivity is reported as its own base; any other top sits over MainActivity,
        // e.g. onTop(WebActivity.class) gives base MainActivity and top WebActivity.
        task.baseActivity = new ComponentName(app, top == LoginActivity.class ? top : MainActivity.class);
        task.topActivity = new ComponentName(app, top);
        // setTasks replaces the whole list with this one task, so each call forgets the previous
        // one.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** Delivers a message as the push service does and checks that its receipt went back. */
    private void push(String payload) {
        // A fresh id per call keeps receipts of earlier pushes from being counted for this one.
        String messageId = UUID.randomUUID().toString();
        // A null payload goes through as null bytes rather than an empty array; deliver must
        // accept even payloads the app ignores.
        assertTrue(PushManager.deliver(app, "task", messageId,
                payload == null ? null : payload.getBytes(StandardCharsets.UTF_8)));
        // Runs whatever the service posted to the main thread, so toasts, broadcasts and started
        // activities exist before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        int receipts = 0;
        for (PushManager.FeedbackReceipt r : PushManager.getFeedbackReceipts()) {
            // Only receipts with this message id, the fixed task id "task" and action 90001 count;
            // anything but exactly one fails the caller's test.
            if (r.messageId.equals(messageId) && r.taskId.equals("task") && r.actionId == 90001) receipts++;
        }
        assertEquals(1, receipts);
    }

    private void push(String type, String content, String idKey, int id) {
        // Builds the JSON by plain concatenation with no escaping, so content must not contain
        // quotes; the id is sent as a number, e.g. ("notice", "x", "NoticeID", 1) gives
        // {"MsgType":"notice","MsgContent":"x","NoticeID":1}.
        push("{\"MsgType\":\"" + type + "\",\"MsgContent\":\"" + content + "\",\"" + idKey + "\":" + id + "}");
    }

    private Intent opened() {
        // Each call removes one started activity from the queue, so a second call after a single
        // push returns null.
        return shadowOf(app).getNextStartedActivity();
    }

    private int broadcasts(String action) {
        int n = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) n++;
        }
        return n;
    }

    private static void assertOpens(Class<?> screen, String orderId, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(orderId, intent.getStringExtra("order_id"));
        // The flags must be exactly NEW_TASK | CLEAR_TOP; an activity started from a non-activity
        // context needs NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
    }

    // ---- the client id ----

    @Test
    public void theAppStartsThePushAndKeepsItsClientIdForLogin() throws Exception {
        // The push service must be the first service the app started during setup.
        assertEquals(DemoPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the stored client id must equal the one PushManager reports and must not
        // be empty.
        String cid = prefs("client_id").getString("client_id", null);
        assertEquals(PushManager.getInstance().getClientid(app), cid);
        assertTrue(cid.length() > 0);

        // until the push has handed out an id, login sends no code
        prefs("client_id").edit().clear().commit();
        LoginActivity login = open(LoginActivity.class, new Intent());
        // Cleared again after the screen opens, so an id written while the login screen starts up
        // is gone too.
        prefs("client_id").edit().clear().commit();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13912345678");
        ((EditText) login.findViewById(R.id.et_code_photo)).setText(CodeUtils.getInstance().getCode());
        login.findViewById(R.id.tv_code).performClick();
        idle(300);
        // With no client id, asking for a code shows the busy toast and the backend holds no code
        // for this phone with "3".
        assertEquals("系统繁忙请稍后重试！", toast());
        assertNull(backend.codeFor("13912345678", "3"));
    }

    // ---- screens the Notifi forms open ----

    @Test
    public void orderNotificationsOpenTheOrderDetails() throws Exception {
        String[] types = {"NotifiAppointBusiness", "NotifiWorkerArrive", "NotifiReceiveBusiness", "NotifiWorkerFinish"};
        for (int i = 0; i < types.length; i++) {
            // Ids 3 to 6 tell the four pushes apart; each must open the order details with an
            // empty pay extra.
            push(types[i], "订单有新进展", "OrderID", 3 + i);
            Intent intent = opened();
            assertOpens(OrderDetailsActivity.class, String.valueOf(3 + i), intent);
            assertEquals("", intent.getStringExtra("pay"));
        }
        push("NotifiWorkerArrive", "师傅已上门", "OrderID", 5);
        // Opening the delivered intent proves it carries enough for the screen to load order 5
        // from the backend.
        OrderDetailsActivity d = open(OrderDetailsActivity.class, opened());
        idleUntil(() -> text(d, R.id.tv_order_id).length() > 0);
        assertEquals("订单编号：UJ2025061605", text(d, R.id.tv_order_id));

        onTop(OrderDetailsActivity.class);
        push("NotifiWorkerFinish", "师傅已完工", "OrderID", 5);
        // With the order screen already on top the Notifi form opens nothing, sends no order
        // broadcast and plays no sound.
        assertNull(opened());
        assertEquals(0, broadcasts(ORDER_ACTION));
        assertTrue(players.isEmpty());
    }

    @Test
    public void afterSaleNotificationsOpenTheAfterSaleDetails() throws Exception {
        String[] types = {"NotifiReceiveBusinessAgain", "NotifiEditAgainOrdertime", "NotifiAppointAgainBusiness",
                "NotifiOrderAgainArrive", "NotifiWorkerEvidence", "NotifiOrderAgainFinish", "NotifiCancelAgainOrder"};
        for (int i = 0; i < types.length; i++) {
            // Ids 1 to 7 tell the seven after-sale types apart; each opens AfterInfoActivity for
            // its id.
            push(types[i], "售后订单有新进展", "OrderID", 1 + i);
            assertOpens(AfterInfoActivity.class, String.valueOf(1 + i), opened());
        }
        push("NotifiOrderAgainArrive", "师傅已上门", "OrderID", 3);
        AfterInfoActivity d = open(AfterInfoActivity.class, opened());
        idleUntil(() -> text(d, R.id.tv_state).length() > 0);
        assertEquals("维修中", text(d, R.id.tv_state));

        onTop(AfterInfoActivity.class);
        push("NotifiOrderAgainFinish", "售后已完工", "OrderID", 3);
        assertNull(opened());
    }

    /** Fault DemoIntentService:255-272: the OrderAgainGoPay pair was the wrong way round. */
    @Test
    public void orderAgainGoPayOpensThePaymentOnlyInItsNotifiForm() throws Exception {
        // The plain form only shows its text and broadcasts once; the Notifi form then opens the
        // after-sale screen and adds no broadcast, so the count stays 1.
        push("OrderAgainGoPay", "售后订单待支付", "OrderID", 4);
        assertNull(opened());
        assertEquals("售后订单待支付", toast());
        assertEquals(1, broadcasts(ORDER_ACTION));

        push("NotifiOrderAgainGoPay", "售后订单待支付", "OrderID", 4);
        assertOpens(AfterInfoActivity.class, "4", opened());
        assertEquals(1, broadcasts(ORDER_ACTION));
    }

    // ---- the plain forms: text, broadcast, refresh, sound ----

    @Test
    public void orderMessagesShowTheirTextRefreshTheOpenOrderAndPlayTheirSound() throws Exception {
        // The screen loads order 3 before the backend status changes below, so the later text can
        // only come from a reload set off by the pushes.
        OrderDetailsActivity d = open(OrderDetailsActivity.class, new Intent().putExtra("order_id", "3").putExtra("pay", ""));
        idleUntil(() -> text(d, R.id.tv_order_type).length() > 0);
        assertEquals("已派单", text(d, R.id.tv_order_type));
        onTop(OrderDetailsActivity.class);
        backend.find("orders", "3").addProperty("status", "5");
        backend.find("orders", "3").addProperty("order_status", "已上门");

        String[][] messages = {{"WorkerArrive", "师傅已上门"}, {"AppointBusiness", "您有订单已派单"},
                {"WorkerFinish", "师傅已完工"}, {"ReceiveBusiness", "师傅已接单"}};
        // sounds[i] is the raw resource that messages[i] must play, in the same order.
        int[] sounds = {R.raw.daoda, R.raw.zhipai, R.raw.wangong, R.raw.queren};
        for (int i = 0; i < messages.length; i++) {
            push(messages[i][0], messages[i][1], "OrderID", 3);
            assertEquals(messages[i][1], toast());
            assertEquals(i + 1, broadcasts(ORDER_ACTION));
            // Each message adds exactly one player, already STARTED, whose source is that
            // message's sound.
            assertEquals(i + 1, players.size());
            assertEquals(sounds[i], players.get(i).getSourceResId());
            assertEquals(ShadowMediaPlayer.State.STARTED, players.get(i).getState());
        }
        // The reload is asynchronous, so the test waits for the status text to change.
        idleUntil(() -> text(d, R.id.tv_order_type).equals("已上门"));
        assertEquals("已上门", text(d, R.id.tv_order_type));
        assertNull(opened());
    }

    @Test
    public void afterSaleMessagesShowTheirTextAndBroadcastWithoutSound() throws Exception {
        String[] types = {"ReceiveBusinessAgain", "EditAgainOrdertime", "AppointAgainBusiness", "OrderAgainArrive",
                "WorkerEvidence", "OrderAgainFinish", "CancelAgainOrder"};
        for (int i = 0; i < types.length; i++) {
            // Each plain after-sale type toasts and adds one broadcast, 1 through 7, yet creates
            // no player.
            push(types[i], "售后消息" + i, "OrderID", 2);
            assertEquals("售后消息" + i, toast());
            assertEquals(i + 1, broadcasts(ORDER_ACTION));
        }
        assertNull(opened());
        assertTrue(players.isEmpty());
    }

    // ---- notices ----

    @Test
    public void noticesOpenInTheWebPageOrShowTheirText() throws Exception {
        push("Notifinotice", "平台服务费调整公告", "NoticeID", 2);
        Intent intent = opened();
        // The notice id arrives as a string extra "2" although it was sent as the number 2.
        assertEquals("id", intent.getStringExtra("flag"));
        assertEquals("2", intent.getStringExtra("id"));
        WebActivity web = open(WebActivity.class, intent);
        idleUntil(() -> shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl() != null);
        // The web screen loads backend.url() + "notice/2", built from that id.
        assertEquals(backend.url() + "notice/2", shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());
        assertEquals("消息详情", text(web, R.id.tv_title));

        onTop(WebActivity.class);
        // With the web page on top the Notifi notice opens nothing; the plain form instead toasts
        // and sends one "notice" broadcast and no order broadcast.
        push("Notifinotice", "端午节期间服务安排", "NoticeID", 1);
        assertNull(opened());
        push("notice", "端午节期间服务安排", "NoticeID", 1);
        assertEquals("端午节期间服务安排", toast());
        assertEquals(1, broadcasts("notice"));
        assertEquals(0, broadcasts(ORDER_ACTION));
    }

    // ---- logging out ----

    @Test
    public void aRemovedOrElsewhereSignedInAccountIsLoggedOut() throws Exception {
        String[] types = {"NotifiRemoveLinkAccount", "RemoveLinkAccount", "NotifiAnotherplace", "Anotherplace"};
        for (String type : types) {
            // Logged in afresh each round because the previous round's push cleared business_info.
            loggedIn();
            MainActivity main = open(MainActivity.class, new Intent());
            // Drains whatever opening MainActivity started, so the next opened() returns only what
            // the push started.
            opened();
            push(type, "您的账号已在别处登录", "OrderID", -1);
            // Each of the four types finishes the open screen, empties business_info and starts
            // LoginActivity with NEW_TASK | CLEAR_TOP.
            assertTrue(main.isFinishing());
            assertTrue(prefs("business_info").getAll().isEmpty());
            Intent login = opened();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, login.getFlags());
        }
        loggedIn();
        // With the login screen already on top the push still clears business_info but starts no
        // second login screen.
        onTop(LoginActivity.class);
        push("Anotherplace", "您的账号已在别处登录", "OrderID", -1);
        assertTrue(prefs("business_info").getAll().isEmpty());
        assertNull(opened());
    }

    // ---- what is dropped ----

    @Test
    public void aMessageWithoutPayloadTypeOrTextIsOnlyReceipted() throws Exception {
        // Resets toasts so toast() stays null unless one of these pushes shows one.
        ShadowToast.reset();
        // No payload, no MsgContent, no MsgType, and an unknown type: each is still receipted,
        // which push checks, but does nothing else.
        push(null);
        push("{\"MsgType\":\"AppointBusiness\",\"OrderID\":3}");
        push("{\"MsgContent\":\"您有订单已派单\",\"OrderID\":3}");
        push("SomethingNew", "新消息", "OrderID", 3);
        assertNull(toast());
        assertNull(opened());
        // Not a single broadcast of any action since the test began.
        assertEquals(0, shadowOf(app).getBroadcastIntents().size());
        assertTrue(players.isEmpty());
    }
}
