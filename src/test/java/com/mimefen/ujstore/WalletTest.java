/*
 * Exercises the wallet screens after loggedIn saves a merchant. Each test opens a screen, clicks
 * and taps, then checks toasts, dialog texts, started intents and the newest recharge_orders row.
 * WeChat requests are collected in sent through recordWeChat. Alipay answers with a failure toast.
 * A paid WeChat recharge is simulated by sending the "sucess" broadcast. Lists are read through
 * their adapters rather than the laid-out rows.
 */
package com.mimefen.ujstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mimefen.ujstore.activity.AccountActivity;
import com.mimefen.ujstore.activity.ChongzhiActivity;
import com.mimefen.ujstore.activity.ChongzhiSuccseActivity;
import com.mimefen.ujstore.activity.HuodongActivity;
import com.mimefen.ujstore.activity.InvitationFriendActivity;
import com.mimefen.ujstore.activity.InvitationRewardRecordActivity;
import com.mimefen.ujstore.activity.LoginActivity;
import com.mimefen.ujstore.activity.MyYuEActivity;
import com.mimefen.ujstore.activity.PayModeActivity;
import com.mimefen.ujstore.activity.PayableActivity;
import com.mimefen.ujstore.activity.QianbaoActivity;
import com.mimefen.ujstore.activity.TopUpActivity;
import com.mimefen.ujstore.activity.WebActivity;
import com.mimefen.ujstore.activity.YueActivity;
import com.mimefen.ujstore.activity.YueNewActivity;
import com.mimefen.ujstore.util.Constant;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The wallet: recharges (old and new screens, WeChat and Alipay up to their SDKs), the account, the balance log, invitations. */
public class WalletTest extends AppTest {
    /** What reached the WeChat SDK's sendReq (the real SDK answers false: no WeChat app here). */
    private final List<BaseReq> sent = new ArrayList<>();

    /** Clicks and lets the screen run 500 ms. */
    protected static void click(Activity screen, int id) throws InterruptedException {
        // The 500 ms after each click lets the request it starts answer before the next assertion.
        screen.findViewById(id).performClick();
        idle(500);
    }

    private static void tap(AdapterView<?> list, int position) throws InterruptedException {
        // Builds a fresh row view from the adapter, so positions off screen can be tapped too; the
        // position is also passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle(100);
    }

    /** The texts of the given views on each row of a list, rows split by ';'. */
    private static String rows(AdapterView<?> list, int... ids) {
        // Each id must be a TextView in every row, or the cast or getText fails. For example, two
        // rows with ids A and B give "a1 b1 ;a2 b2 ;".
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (int id : ids) {
                all.append(((TextView) row.findViewById(id)).getText()).append(' ');
            }
            all.append(';');
        }
        return all.toString();
    }

    /** Taps a view of the dialog on top. */
    private static void inDialog(int id) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the top dialog has already closed. The 1 s afterwards covers any
        // request the button sends.
        assertTrue(dialog.isShowing());
        dialog.getWindow().getDecorView().findViewById(id).performClick();
        idle(1000);
    }

    private static String dialogText() {
        // Reads the message of whatever dialog opened last.
        return ((TextView) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_text)).getText().toString();
    }

    private static JsonObject lastRecharge() {
        int n = backend.rows("recharge_orders").size();
        // The newest order is the last row. With no orders the result is null, so assertNull shows
        // that nothing was created.
        return n == 0 ? null : backend.rows("recharge_orders").get(n - 1).getAsJsonObject();
    }

    @Test
    public void walletRechargesThroughWeChatAfterTheFeeQuestionAndStaysUnpaid() throws Exception {
        loggedIn();
        recordWeChat(sent);
        QianbaoActivity wallet = open(QianbaoActivity.class, new Intent());
        assertEquals("充值金额只能用于支付平台订单，不可提现", text(wallet, R.id.tv_zhuyi));
        AdapterView<?> grid = wallet.findViewById(R.id.gv_chongzhi);
        // Zero bonuses render as 赠0元 and are stripped, so the 100 tier reads without a bonus.
        assertEquals("充100元 ;充500元 赠50元 ;充1000元 赠120元 ;", rows(grid, R.id.tv_chongzhi, R.id.tv_zengsong).replace("赠0元 ", ""));

        click(wallet, R.id.bt_chongzhi);
        // Recharging before an amount is picked is refused with a toast.
        assertEquals("请选择充值金额", toast());
        // Position 1 is the 500 tier, as the amount text confirms.
        tap(grid, 1);
        assertEquals("￥500", text(wallet, R.id.tv_jine));
        click(wallet, R.id.bt_chongzhi);
        // orders wait for payment: their fees are outstanding
        assertTrue(dialogText().matches("您还有\\d+\\.\\d\\d元服务费未结算，可先去结算，也可继续充值"));
        // Confirming continues the recharge even though fees are unpaid.
        inDialog(R.id.txt_dialog_submit_sure);

        JsonObject order = lastRecharge();
        assertEquals("Rechargepay", str(order, "base"));
        assertEquals("500", str(order, "money"));
        // WeChat gives pay_type and pay_port 1, and Alipay gives 2 in the next test. pay_status
        // stays 0 because no payment is confirmed.
        assertEquals("1", str(order, "pay_type"));
        assertEquals("1", str(order, "pay_port"));
        assertEquals("0", str(order, "pay_status"));
        PayReq req = (PayReq) sent.get(0);
        // The prepay id the backend stored on the order is the one handed to the WeChat SDK.
        assertEquals(str(order, "prepay_id"), req.prepayId);
        assertEquals("Sign=WXPay", req.packageValue);
        // The merchant balance stays 500.00, the same figure the balance screens show, so an
        // unpaid order adds nothing.
        assertEquals("500.00", str(backend.find("merchants", "1"), "balance"));
    }

    @Test
    public void walletRechargesThroughAlipayOrGoesToPayTheFeesFirst() throws Exception {
        loggedIn();
        QianbaoActivity wallet = open(QianbaoActivity.class, new Intent());
        click(wallet, R.id.ll_zhifubao);
        tap(wallet.findViewById(R.id.gv_chongzhi), 2);
        click(wallet, R.id.bt_chongzhi);
        inDialog(R.id.txt_dialog_submit_cancle);
        // Choosing to settle first opens the payable fees screen and creates no recharge order.
        assertEquals(PayableActivity.class.getName(), screen(started(wallet)));
        assertNull(lastRecharge());

        click(wallet, R.id.bt_chongzhi);
        // On the second attempt, confirming places the order for the 1000 tier picked before.
        inDialog(R.id.txt_dialog_submit_sure);
        JsonObject order = lastRecharge();
        assertEquals("1000", str(order, "money"));
        assertEquals("2", str(order, "pay_type"));
        assertEquals("2", str(order, "pay_port"));
        assertEquals("0", str(order, "pay_status"));
        idleUntil(() -> "支付失败！".equals(toast()));
        assertEquals("支付失败！", toast());
    }

    @Test
    public void topUpPicksAnAmountAndOpensThePayMode() throws Exception {
        loggedIn();
        TopUpActivity topUp = open(TopUpActivity.class, new Intent());
        // The first tier, 100, is shown before anything is picked.
        assertEquals("￥100", text(topUp, R.id.tv_name));
        assertTrue(text(topUp, R.id.tv_text).endsWith("充值金额只能用于支付平台订单，不可提现"));
        // With the default fee limit no dialog opens. The next test lowers the limit to make one
        // appear.
        assertNull(ShadowDialog.getLatestDialog());

        click(topUp, R.id.tv_xieyi);
        Intent terms = started(topUp);
        assertEquals(WebActivity.class.getName(), screen(terms));
        assertEquals("topup", terms.getStringExtra("flag"));
        click(topUp, R.id.tv_buy);
        assertEquals("请先阅读服务条款", toast());
        ((CheckBox) topUp.findViewById(R.id.checkBox)).setChecked(true);
        click(topUp, R.id.tv_buy);
        assertEquals("请选择充值金额", toast());
        // Position 2 is the 1000 tier, whose recharge_id is 3. The top-up screen finishes once the
        // pay mode opens.
        tap(topUp.findViewById(R.id.gv_chongzhi), 2);
        click(topUp, R.id.tv_buy);
        Intent next = started(topUp);
        assertEquals(PayModeActivity.class.getName(), screen(next));
        assertEquals("3", next.getStringExtra("recharge_id"));
        assertEquals("1000", next.getStringExtra("money"));
        assertTrue(topUp.isFinishing());
    }

    @Test
    public void feesOverTheLimitSendTopUpToThePayableFees() throws Exception {
        loggedIn();
        // Lowering service_fee_limit to 150.00 makes the outstanding fees exceed it, so the dialog
        // opens when the screen does.
        backend.state().getAsJsonObject("settings").addProperty("service_fee_limit", "150.00");
        TopUpActivity topUp = open(TopUpActivity.class, new Intent());
        assertTrue(dialogText().endsWith("元，超出150.00元的额度，请先结算"));
        inDialog(R.id.txt_dialog_submit_sure);
        assertEquals(PayableActivity.class.getName(), screen(started(topUp)));
        assertTrue(topUp.isFinishing());
    }

    @Test
    public void payModeSubmitsTheRechargeAndPaysWithWeChatUpToTheApp() throws Exception {
        loggedIn();
        recordWeChat(sent);
        // PID is an int extra; 0 names no inviting merchant.
        Intent intent = new Intent().putExtra("recharge_id", "3").putExtra("money", "1000").putExtra("PID", 0);
        PayModeActivity payMode = open(PayModeActivity.class, intent);
        assertEquals("1000元", text(payMode, R.id.tv_money));
        click(payMode, R.id.bt_chongzhi);
        JsonObject order = lastRecharge();
        assertEquals("Wholerecharge", str(order, "base"));
        assertEquals("1", str(order, "pay_port"));
        assertEquals("0", str(order, "pay_status"));
        assertEquals(str(order, "prepay_id"), ((PayReq) sent.get(0)).prepayId);

        // WeChat's answer, once paid, is the "sucess" broadcast: the success page shows the amounts.
        payMode.sendBroadcast(new Intent("sucess"));
        idle(200);
        Intent success = started(payMode);
        assertEquals(ChongzhiSuccseActivity.class.getName(), screen(success));
        destroy(payMode);
        // Destroying the screen leaves no receiver registered for "sucess", so no later broadcast
        // reaches a closed screen.
        assertEquals(0, receivers("sucess"));
        ChongzhiSuccseActivity page = open(ChongzhiSuccseActivity.class, success);
        assertEquals("1000元", text(page, R.id.tv_chong));
        // 120 is the 1000 tier's bonus shown in the wallet grid.
        assertEquals("120元", text(page, R.id.tv_zeng));
        click(page, R.id.bt_ok);
        assertEquals(TopUpActivity.class.getName(), screen(started(page)));
    }

    /** Fault: PayModeActivity signed pid=PID but sent "0", so the friend whose code was used got nothing. */
    @Test
    public void payModeSendsTheInvitingMerchantAndPaysWithAlipay() throws Exception {
        loggedIn();
        Intent intent = new Intent().putExtra("recharge_id", "2").putExtra("money", "500").putExtra("PID", 2);
        PayModeActivity payMode = open(PayModeActivity.class, intent);
        click(payMode, R.id.ll_zhifubao);
        click(payMode, R.id.bt_chongzhi);
        JsonObject order = lastRecharge();
        // The PID extra of 2 must arrive as the order's pid.
        assertEquals("2", str(order, "pid"));
        assertEquals("2", str(order, "pay_type"));
        assertEquals("2", str(order, "pay_port"));
        assertEquals("0", str(order, "pay_status"));
        // Alipay's SDK hands back a failure with no Alipay app here.
        idleUntil(() -> "支付失败！".equals(toast()));
        assertEquals("支付失败！", toast());
    }

    @Test
    public void accountShowsTheBalancesAndOpensTheirLogsTopUpAndInvitation() throws Exception {
        loggedIn();
        // had_recharge 1 is what the test pairs with the ll block being visible.
        RuntimeEnvironment.getApplication().getSharedPreferences("business_info", Context.MODE_PRIVATE).edit()
                .putInt("had_recharge", 1).commit();
        AccountActivity account = open(AccountActivity.class, new Intent());
        // The total is the sum of the three parts: 500.00 + 20.00 + 50.00 = 570.00.
        assertEquals("570.00", text(account, R.id.tv_count));
        assertEquals("500.00", text(account, R.id.tv_rechargeAmount));
        assertEquals("20.00", text(account, R.id.tv_backAmount));
        assertEquals("50.00", text(account, R.id.tv_awardAmount));
        assertEquals(View.VISIBLE, account.findViewById(R.id.ll).getVisibility());

        click(account, R.id.cl_fanxianBanlance);
        Intent log = started(account);
        assertEquals(YueNewActivity.class.getName(), screen(log));
        // Type 1 picks the cashback log out of the shared log screen.
        assertEquals(1, log.getIntExtra("type", -1));
        click(account, R.id.btn_save);
        assertEquals(TopUpActivity.class.getName(), screen(started(account)));
        click(account, R.id.tv_recharge);
        assertEquals(InvitationFriendActivity.class.getName(), screen(started(account)));
    }

    @Test
    public void balanceLogShowsOneTypeAPageAtATime() throws Exception {
        loggedIn();
        for (int i = 0; i < 10; i++) {
            // Each copy of row 3 keeps its type and amount but gets a new id and a name ending 0
            // to 9. Together with the two existing type 0 rows this makes 12, more than one page
            // of 10.
            JsonObject row = backend.rows("balance_log").get(3).getAsJsonObject().deepCopy();
            row.addProperty("id", backend.nextId("balance_log"));
            row.addProperty("name", "订单支付" + i);
            backend.rows("balance_log").add(row);
        }
        YueNewActivity log = open(YueNewActivity.class, new Intent().putExtra("type", 0).putExtra("titleName", "我的余额"));
        assertEquals("我的余额", text(log, R.id.tv_title));
        ListView list = log.findViewById(R.id.main_pl_yue);
        assertEquals(10, list.getAdapter().getCount());
        // Newest rows come first, so the last copy, 订单支付9, heads the first page.
        assertTrue(rows(list, R.id.tv_state, R.id.tv_money).startsWith("订单支付9 -100.00 ;"));
        pullUp(log.findViewById(R.id.main_ptrl_yue), list);
        assertEquals(12, list.getAdapter().getCount());
        // The second page adds the two original rows, which end the list.
        assertTrue(rows(list, R.id.tv_state, R.id.tv_money).endsWith("订单支付 -100.00 ;账户充值 +600.00 ;"));

        YueNewActivity rewards = open(YueNewActivity.class, new Intent().putExtra("type", 2).putExtra("titleName", "推荐余额"));
        // Type 2 lists only the two invitation rewards. 20.00 + 30.00 is the 50.00 award balance
        // on the account screen.
        assertEquals("邀请奖励 +20.00 ;邀请奖励 +30.00 ;", rows(rewards.findViewById(R.id.main_pl_yue), R.id.tv_state, R.id.tv_money));
    }

    /** Fault: YueActivity sent the timestamp as the balance type, which the server refuses. */
    @Test
    public void olderBalanceScreenShowsTheOwnBalanceLog() throws Exception {
        loggedIn();
        YueActivity log = open(YueActivity.class, new Intent());
        assertEquals("订单支付 -100.00 ;账户充值 +600.00 ;", rows(log.findViewById(R.id.main_pl_yue), R.id.tv_state, R.id.tv_money));
    }

    @Test
    public void invitationShowsTheRewardsSharesTheCodeAndOpensRulesAndRecords() throws Exception {
        loggedIn();
        recordWeChat(sent);
        InvitationFriendActivity invite = open(InvitationFriendActivity.class, new Intent());
        // The 50.00 matches the reward total, and the count of 1 matches the one merchant in the
        // reward records.
        assertEquals("已获得红包50.00元，邀请好友1人", text(invite, R.id.tv_invNumber));
        click(invite, R.id.btn_share);
        TextView message = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_message);
        // The share message carries the merchant's invite code wrapped in ¥ signs.
        assertTrue(message.getText().toString().contains("¥UJ8K2M¥"));
        inDialog(R.id.btn_share);
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        // WXSceneSession sends to a chat, and the description is the same text the dialog showed.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(message.getText().toString(), req.message.description);
        // Sharing closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(invite, R.id.iv_rules);
        assertEquals("friend", started(invite).getStringExtra("flag"));
        click(invite, R.id.tv_record);
        assertEquals(InvitationRewardRecordActivity.class.getName(), screen(started(invite)));
        InvitationRewardRecordActivity records = open(InvitationRewardRecordActivity.class, new Intent());
        assertEquals("安家建材店 20.00 ;安家建材店 30.00 ;", rows(records.findViewById(R.id.lv_life), R.id.tv_name, R.id.tv_money));
    }

    @Test
    public void olderRechargeScreenOffersTheAmountsWithTheirCoupons() throws Exception {
        loggedIn();
        ChongzhiActivity recharge = open(ChongzhiActivity.class, new Intent());
        assertEquals("充值金额只能用于支付平台订单，不可提现", text(recharge, R.id.tv_zhuyi));
        // Each tier shows its amount with the coupon returned.
        assertEquals("100 返0元 ;500 返50元 ;1000 返120元 ;", rows(recharge.findViewById(R.id.lv_chongzhi), R.id.tv_money, R.id.tv_fan));

        click(recharge, R.id.bt_chongzhi);
        // Without a tap the first tier is taken: recharge_id 1 and money 100.
        Intent next = started(recharge);
        assertEquals(PayModeActivity.class.getName(), screen(next));
        assertEquals("1", next.getStringExtra("recharge_id"));
        assertEquals("100", next.getStringExtra("money"));
    }

    @Test
    public void olderBalanceAndActivityScreensLeadToTheirPages() throws Exception {
        loggedIn();
        // Constant.type is static and outlives the test, so it is put back to "" below. A failed
        // assertion before that line would leave "4" for later tests.
        Constant.type = "4";
        MyYuEActivity mine = open(MyYuEActivity.class, new Intent());
        assertEquals("500.00", text(mine, R.id.tv_money));
        click(mine, R.id.tv_right);
        assertEquals(YueActivity.class.getName(), screen(started(mine)));
        click(mine, R.id.bt_chongzhi);
        assertEquals(QianbaoActivity.class.getName(), screen(started(mine)));
        Constant.type = "";

        HuodongActivity activity = open(HuodongActivity.class, new Intent().putExtra("type", "3"));
        // With type "3", back block 3 shows and the plain back block is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_back3).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_back).getVisibility());
        click(activity, R.id.ll_back3);
        assertEquals(TopUpActivity.class.getName(), screen(started(activity)));
        // Tapping it saves today's date in yyyy-MM-dd form under time.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), RuntimeEnvironment.getApplication()
                .getSharedPreferences("business_info", Context.MODE_PRIVATE).getString("time", ""));
    }

    @Test
    public void anUnknownMerchantIsSentBackToLogin() throws Exception {
        // Id 99 has no merchants row. The account screen clears it back to the default -1 and
        // sends the user to login.
        RuntimeEnvironment.getApplication().getSharedPreferences("business_info", Context.MODE_PRIVATE).edit()
                .putInt("business_id", 99).commit();
        AccountActivity account = open(AccountActivity.class, new Intent());
        assertEquals(LoginActivity.class.getName(), screen(started(account)));
        assertEquals(-1, RuntimeEnvironment.getApplication().getSharedPreferences("business_info", Context.MODE_PRIVATE)
                .getInt("business_id", -1));
    }
}
