/*
 * Drives the shop's payment screens end to end against the in-memory `backend`, then checks the
 * screens and the rows the backend holds. Each test seeds the merchant's saved data with `shop`,
 * opens a screen with an intent built like the app's own, and taps, types or broadcasts the way a
 * user or WeChat would. The tests check the balance, coupon and points arithmetic, and where each
 * payment route leaves the order. They also cover the paging and filtering of fees owed, the month
 * and day order pickers, and the set, change and SMS-reset flows of the pay password. Helpers wait
 * on toasts, popups and list counts instead of fixed delays wherever a server reply decides the
 * outcome.
 */
package com.mimefen.ujstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mimefen.ujstore.activity.ChangePasswordActivity;
import com.mimefen.ujstore.activity.MainActivity;
import com.mimefen.ujstore.activity.PasswordActivity;
import com.mimefen.ujstore.activity.PayActivity;
import com.mimefen.ujstore.activity.PayOrderActivity;
import com.mimefen.ujstore.activity.PaySussesActivity;
import com.mimefen.ujstore.activity.PaySussesActivity2;
import com.mimefen.ujstore.activity.PayableActivity;
import com.mimefen.ujstore.activity.PhoneActivity;
import com.mimefen.ujstore.util.MD5Util;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Paying orders, fees and after-sale orders (balance, coupon, points; WeChat and Alipay up to their SDKs), the pay password. */
public class PayTest extends AppTest {
    /**
     * Collects the requests handed to WeChat once `recordWeChat` is pointed at it; tests wait on
     * its size and read the prepay id from the first `PayReq`.
     */
    private final List<BaseReq> sent = new ArrayList<>();

    // ---- helpers ----

    /** Logs in and keeps the merchant's data as the shop tab saves it (GetBusinessInfosV1). */
    private static void shop(String id) {
        JsonObject m = backend.find("merchants", id);
        // The sum of the two extra balances is stored as a float under its own key beside the own
        // balance string, so the pay screen can read both.
        float panduan = Float.parseFloat(str(m, "extend_balance")) + Float.parseFloat(str(m, "give_balance"));
        // `commit` writes synchronously, so the screen opened right after this call already sees
        // the id, phone, balance and password values.
        RuntimeEnvironment.getApplication().getSharedPreferences("business_info", Context.MODE_PRIVATE).edit()
                .putInt("business_id", Integer.parseInt(id)).putString("business_phone", str(m, "user_phone"))
                .putString("balance", str(m, "balance")).putString("paypwd", str(m, "paypwd"))
                .putString("is_set_paypwd", str(m, "is_set_paypwd")).putFloat("panduan", panduan).commit();
    }

    /** Types digits one by one, as on the number pad. */
    private static void type(EditText field, String digits) throws InterruptedException {
        for (char c : digits.toCharArray()) {
            // Appending one character at a time fires the field's text listeners once per digit,
            // so a handler that acts at six digits runs just as it would from the pad.
            field.append(String.valueOf(c));
        }
        // Gives the reply to a completed password a moment to land before the caller asserts on
        // it.
        idle(300);
    }

    private static Intent pay(double all, String type, String transport, String orderId) {
        // The third extra, under its Chinese key, carries the transport value the pay screen
        // branches on; the after-sale tests pass an empty string there.
        return new Intent().putExtra("all", all).putExtra("type", type).putExtra("是不是安运一体", transport).putExtra("order_id", orderId);
    }

    /** Pays from the balance with the pay password and waits for the reply. */
    private static void payByBalance(PayActivity a, String password) throws InterruptedException {
        click(a.findViewById(R.id.bt_zhifu));
        View dialog = popup();
        type(dialog.findViewById(R.id.password), password);
        // Waits for any toast, because success and each kind of refusal all end in one, and the
        // caller then asserts which one it was.
        idleUntil(() -> toast() != null);
    }

    private static int logRows() {
        return backend.rows("balance_log").size();
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) throws InterruptedException {
        // A RecyclerView only binds view holders during layout, so without this measure and layout
        // at a phone-sized 1080 by 1800 the lookup returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Picks the year on the month screen's year wheel and confirms. */
    private static void pickYear(PayOrderActivity a, String year, int month) throws InterruptedException {
        click(a.findViewById(R.id.tv_xiala));
        View picker = popup();
        WheelView<?> years = picker.findViewById(R.id.wv_year_month);
        // No break: the last matching entry wins, and a year missing from the wheel leaves the
        // selection where it was.
        for (int i = 0; i < years.getCount(); i++) {
            if (year.equals(years.getItemAtPosition(i))) {
                years.setSelection(i);
            }
        }
        // `month` is 1-based while the wheel is 0-based, so 6 selects index 5; 0 leaves the month
        // wheel untouched for the month-only mode.
        if (month > 0) {
            ((WheelView<?>) picker.findViewById(R.id.wv_month)).setSelection(month - 1);
        }
        click(picker.findViewById(R.id.tv_queding));
    }

    /** Confirms the ask-first dialog shown last. */
    private static void confirm() {
        // Works on the most recent dialog Robolectric recorded, so it must run right after the tap
        // that opened the ask-first dialog.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.txt_dialog_submit_sure).performClick();
    }

    /**
     * Depth-first search of the view tree that returns the first TextView whose text starts with
     * `start`, or null when none does; the calendar cells are matched by a day number followed by
     * a newline.
     */
    private static TextView findText(View v, String start) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(start)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), start);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- PayActivity ----

    @Test
    public void payOneOrderWithACouponPointsAndTheBalance() throws Exception {
        shop("1");
        PayActivity a = open(PayActivity.class, pay(225.0, "2", "3", "8"));
        // The points line is filled in by an asynchronous reply, so the assertions wait for it.
        idleUntil(() -> text(a, R.id.tv_jifen).length() > 0);
        assertEquals("￥225.0", text(a, R.id.tv_jine));
        // 570.0 is 70 more than the 500.00 own balance the after-sale screen shows, which fits the
        // own, cash-back and rewards split named in the next test.
        assertEquals("可用余额：570.0元", text(a, R.id.tv_yue));
        assertEquals("请选择优惠券", text(a, R.id.tv_youhui));
        assertEquals("可用200积分，抵用￥20.00", text(a, R.id.tv_jifen));

        // The coupons usable for 225: the 20 off (from 200) first, then the 10 off.
        click(a.findViewById(R.id.ll_youhui));
        idleUntil(() -> popup() != null);
        ListView coupons = popup().findViewById(R.id.pl_coupon);
        assertEquals(2, coupons.getAdapter().getCount());
        click(popup().findViewById(R.id.bt_use));
        assertEquals("-20.0", text(a, R.id.tv_youhui));
        // 225 minus the 20-off coupon gives 205; ticking the points then takes the further 20
        // shown on the points line, 200 points at 10 per yuan, down to 185.
        assertEquals("￥205.0", text(a, R.id.tv_jine));
        click(a.findViewById(R.id.iv_jifen));
        assertEquals("￥185.0", text(a, R.id.tv_jine));

        int logs = logRows();
        payByBalance(a, "123456");
        assertEquals("支付成功！", toast());
        assertEquals(PaySussesActivity.class.getName(), screen(started(a)));
        // The order moves from status 3, where the refused payments leave it, to 4.
        assertEquals("4", str(backend.find("orders", "8"), "status"));
        // 315.00 is the 500.00 own balance minus the 185 paid, so the coupon and points parts
        // never touch the balance.
        assertEquals("315.00", str(merchant(), "balance"));
        assertEquals("0", str(merchant(), "score"));
        JsonObject coupon = backend.find("coupons", "2");
        assertEquals("1", str(coupon, "used_nums"));
        // The coupon records the orders it was used on as a JSON array of id strings.
        assertEquals("[\"8\"]", coupon.get("order_ids").toString());
        assertEquals(logs + 1, logRows());
        assertEquals("订单支付", str(lastRow("balance_log"), "name"));
        assertEquals("185.00", str(lastRow("balance_log"), "money"));
        assertEquals("200", str(lastRow("score_log"), "score_num"));
    }

    @Test
    public void aWrongPasswordAndALowBalanceAreRefused() throws Exception {
        // Set before `shop`, so the lowered balance is also what the app saves locally.
        merchant().addProperty("balance", "100.00");
        shop("1");
        PayActivity a = open(PayActivity.class, pay(225.0, "2", "3", "8"));
        payByBalance(a, "111111");
        assertEquals("密码输入错误", toast());
        // 100 own + 20 cash-back + 50 rewards is less than 225.
        payByBalance(a, "123456");
        assertEquals("余额不足，请先充值", toast());
        // Changed on the server since the app read it: the server refuses the old one.
        merchant().addProperty("paypwd", MD5Util.MD5("654321"));
        payByBalance(a, "123456");
        assertEquals("支付密码错误", toast());
        assertEquals("3", str(backend.find("orders", "8"), "status"));
        assertEquals("100.00", str(merchant(), "balance"));
        assertEquals("50.00", str(merchant(), "extend_balance"));
        // None of the three refusals added a balance log row.
        assertEquals(5, logRows());
    }

    @Test
    public void anAfterSaleOrderIsPaidFromTheBalance() throws Exception {
        shop("1");
        // An after-sale payment carries an empty transport value and the extra `orderType`
        // `after`, which routes it to the after-sale order table.
        Intent intent = pay(80.0, "2", "", "4").putExtra("orderType", "after");
        PayActivity a = open(PayActivity.class, intent);
        assertEquals("可用余额：500.00元", text(a, R.id.tv_yue));
        payByBalance(a, "123456");
        assertEquals("支付成功！", toast());
        JsonObject after = backend.find("after_orders", "4");
        assertEquals("6", str(after, "status"));
        assertEquals("已完成", str(after, "order_status"));
        assertEquals("420.00", str(merchant(), "balance"));
        assertEquals("售后订单支付", str(lastRow("balance_log"), "name"));
    }

    @Test
    public void weChatAndAlipayGetTheirParametersAndTheOrderStaysUnpaid() throws Exception {
        shop("1");
        recordWeChat(sent);
        PayActivity a = open(PayActivity.class, pay(80.0, "2", "", "4").putExtra("orderType", "after"));
        click(a.findViewById(R.id.ll_weixin));
        click(a.findViewById(R.id.bt_zhifu));
        idleUntil(() -> !sent.isEmpty());
        JsonObject payment = lastRow("payments");
        assertEquals("Orderagainpay", str(payment, "base"));
        assertEquals("80.00", str(payment, "money"));
        assertEquals("0", str(payment, "pay_status"));
        // The prepay id WeChat receives is the one stored on the new payment row, which stays at
        // `pay_status` 0 until WeChat answers.
        assertEquals(str(payment, "prepay_id"), ((PayReq) sent.get(0)).prepayId);
        // a second tap asks again, but WeChat's answer opens the success page once
        click(a.findViewById(R.id.bt_zhifu));
        idleUntil(() -> sent.size() == 2);

        click(a.findViewById(R.id.ll_zhifubao));
        click(a.findViewById(R.id.bt_zhifu));
        idleUntil(() -> "支付失败！".equals(toast()));
        // Alipay payments are recorded with `pay_port` 3; with no Alipay app the attempt fails and
        // the after-sale order keeps status 4.
        assertEquals("3", str(lastRow("payments"), "pay_port"));
        assertEquals("4", str(backend.find("after_orders", "4"), "status"));
        // Stands in for WeChat's success callback; the screen opens the success page once, even
        // though two WeChat requests went out.
        a.sendBroadcast(new Intent("pay_sucess"));
        idle(300);
        assertEquals(PaySussesActivity.class.getName(), screen(started(a)));
        assertNull(started(a));
        destroy(a);
        // Destroying the screen must unregister its receiver, or a later broadcast would reach a
        // dead activity.
        assertEquals(0, receivers("pay_sucess"));

        // An order through Alipay: no Alipay app here, so it fails and stays unpaid.
        PayActivity b = open(PayActivity.class, pay(60.0, "2", "1", "9"));
        click(b.findViewById(R.id.ll_zhifubao));
        click(b.findViewById(R.id.bt_zhifu));
        // The count includes the payment rows the earlier taps in this test created.
        idleUntil(() -> backend.rows("payments").size() == 4);
        assertEquals("Orderpaybyalipay", str(lastRow("payments"), "base"));
        assertEquals("3", str(backend.find("orders", "9"), "status"));
        assertEquals("500.00", str(merchant(), "balance"));
    }

    /** Fault: unticking the chosen coupon sent coupon "0" but kept its discount in the amount. */
    @Test
    public void untickingTheCouponDropsItsDiscount() throws Exception {
        shop("1");
        PayActivity a = open(PayActivity.class, pay(225.0, "2", "3", "8"));
        click(a.findViewById(R.id.ll_youhui));
        idleUntil(() -> popup() != null);
        ListView coupons = popup().findViewById(R.id.pl_coupon);
        // Tapping the already-ticked first coupon unticks it, and the popup then asks for a
        // choice.
        coupons.performItemClick(coupons.getAdapter().getView(0, null, coupons), 0, 0);
        assertEquals("请选择一张优惠券", text(popup(), R.id.tv_txt));
        click(popup().findViewById(R.id.bt_use));
        assertEquals("￥225.0", text(a, R.id.tv_jine));
    }

    // ---- PaySussesActivity ----

    @Test
    public void theSuccessPageShowsThePaymentsCouponAndGoesBack() throws Exception {
        shop("1");
        PayActivity a = open(PayActivity.class, pay(60.0, "2", "1", "9"));
        payByBalance(a, "123456");
        // Opened with the exact intent PayActivity started, so the success page gets whatever
        // extras the payment put there.
        PaySussesActivity done = open(PaySussesActivity.class, started(a));
        assertEquals("支付成功", text(done, R.id.tv_title));
        View icon = done.findViewById(R.id.iv_zhifu);
        assertEquals(View.VISIBLE, icon.getVisibility());
        click(icon);
        assertEquals("5.00", text(popup(), R.id.tv_money));
        assertEquals("满100可用", text(popup(), R.id.tv_coupon_money));
        assertEquals("支付红包", text(popup(), R.id.tv_coupon_title));
        click(popup().findViewById(R.id.iv_cancle));
        assertEquals(View.GONE, icon.getVisibility());

        click(done.findViewById(R.id.bt_back_list));
        Intent list = started(done);
        assertEquals(MainActivity.class.getName(), screen(list));
        assertEquals("list", list.getStringExtra("flag"));
        PaySussesActivity again = open(PaySussesActivity.class, new Intent());
        // The coupon showed once.
        assertEquals(View.GONE, again.findViewById(R.id.iv_zhifu).getVisibility());
        click(again.findViewById(R.id.bt_back_main));
        assertEquals("main", started(again).getStringExtra("flag"));
    }

    // ---- PayableActivity ----

    @Test
    public void theFeesPayableArePagedAndPaidAsServiceFees() throws Exception {
        for (int i = 13; i <= 22; i++) {
            // `deepCopy` keeps the ten new rows, ids 13 to 22, from sharing nested objects with
            // order 9 or with each other.
            JsonObject copy = backend.find("orders", "9").deepCopy();
            copy.addProperty("id", String.valueOf(i));
            copy.addProperty("server_fee", "10.00");
            backend.rows("orders").add(copy);
        }
        shop("1");
        PayableActivity a = open(PayableActivity.class, new Intent());
        ListView list = a.findViewById(R.id.pl_payable);
        // 385.00 is the 225 and 60 of orders 8 and 9 plus ten copies at 10.00 service fee each;
        // the first page holds 10 of the 12 rows.
        assertEquals("应付总额：385.00元", text(a, R.id.tv_pay_money));
        assertEquals(10, list.getAdapter().getCount());
        pull(a.findViewById(R.id.ptrl_payable), true, () -> list.getAdapter().getCount() == 12);
        assertEquals(12, list.getAdapter().getCount());

        // Installation with transport only: order 8.
        click(a.findViewById(R.id.rb_anyun));
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("应付总额：225.00元", text(a, R.id.tv_pay_money));
        click(a.findViewById(R.id.pay_money_grading));
        // The transport-only filter hands order_type 3 on to the per-order screen.
        assertEquals("3", started(a).getStringExtra("order_type"));

        // All of them: the dialog warns the other balances can't be used.
        click(a.findViewById(R.id.rb_all));
        click(a.findViewById(R.id.pay_money));
        confirm();
        // Paying everything goes to PayActivity as type 1 with the single id 1 rather than a list
        // of orders.
        Intent next = started(a);
        assertEquals("1", next.getStringExtra("type"));
        assertEquals("1", next.getStringExtra("order_id"));
        PayActivity p = open(PayActivity.class, next);
        payByBalance(p, "123456");
        assertEquals("支付成功！", toast());
        // 500.00 minus the 385.00 owed leaves 115.00, and copied order 20 is marked paid along
        // with the rest.
        assertEquals("115.00", str(merchant(), "balance"));
        assertEquals("服务费支付", str(lastRow("balance_log"), "name"));
        assertEquals("4", str(backend.find("orders", "20"), "status"));

        // With every fee paid, a fresh screen finds nothing and shows the empty view.
        PayableActivity empty = open(PayableActivity.class, new Intent());
        assertEquals("暂无应付账款", toast());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_kong).getVisibility());
    }

    // ---- PayOrderActivity ----

    @Test
    public void ordersToPayByMonthAndByDayGoToPayActivity() throws Exception {
        shop("1");
        recordWeChat(sent);
        PayOrderActivity a = open(PayOrderActivity.class, new Intent().putExtra("order_type", "1"));
        // Before a year is picked the list has nothing, so the screen reports no data.
        assertEquals("暂无数据", toast());
        pickYear(a, "2025", 0);
        AdapterView<?> months = a.findViewById(R.id.hlv_month);
        months.performItemClick(null, 5, 5);
        RecyclerView rows = a.findViewById(R.id.recyclerView_month);
        idleUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("已选：0/2", text(a, R.id.tv_num));
        holder(rows, 0).itemView.findViewById(R.id.iv_select).performClick();
        holder(rows, 1).itemView.findViewById(R.id.iv_select).performClick();
        // 225 for order 8 plus 60 for order 9 gives the 285.00 total, and both rows count as
        // chosen.
        assertEquals("￥285.00", text(a, R.id.tv_all));
        assertEquals("已选：2/2", text(a, R.id.tv_num));
        click(a.findViewById(R.id.tv_pay));
        // Order 9 has no transport: continue anyway.
        confirm();
        Intent next = started(a);
        // The chosen ids are joined with commas in list order and sent as type 3 with the summed
        // amount.
        assertEquals("9,8", next.getStringExtra("order_id"));
        assertEquals("3", next.getStringExtra("type"));
        assertEquals(285.0, next.getDoubleExtra("all", 0), 0.001);

        // Several orders through WeChat: the payment waits for WeChat.
        PayActivity p = open(PayActivity.class, next);
        click(p.findViewById(R.id.ll_weixin));
        click(p.findViewById(R.id.bt_zhifu));
        idleUntil(() -> !sent.isEmpty());
        assertEquals("orderpaybywechat", str(lastRow("payments"), "base"));
        assertEquals("9,8", str(lastRow("payments"), "pay_id"));
        assertEquals("285.00", str(lastRow("payments"), "money"));
        // The WeChat payment row holds both ids and the total, but order 8 stays at 3 until WeChat
        // answers.
        assertEquals("3", str(backend.find("orders", "8"), "status"));

        // By day: June 2025, then the 13th of its second week on the calendar.
        PayOrderActivity b = open(PayOrderActivity.class, new Intent().putExtra("order_type", "1"));
        click(b.findViewById(R.id.rb_day));
        pickYear(b, "2025", 6);
        View calendar = b.findViewById(R.id.slidelayout);
        // Pages forward at most three times looking for the 13th, so a calendar that never shows
        // it ends the loop instead of spinning.
        for (int i = 0; i < 3 && findText(calendar, "13\n") == null; i++) {
            click(findText(calendar, ">"));
        }
        click(findText(calendar, "13\n"));
        RecyclerView day = b.findViewById(R.id.recyclerView);
        idleUntil(() -> day.getAdapter().getItemCount() == 1);
        // Selects every row of the day, here only order 9, so the total is its 60.00.
        click(b.findViewById(R.id.tv_ivall));
        assertEquals("￥60.00", text(b, R.id.tv_all));
        click(b.findViewById(R.id.tv_pay));
        confirm();
        assertEquals("9", started(b).getStringExtra("order_id"));
    }

    /** Fault: changing the month reset the total but kept the chosen ids, so they went to PayActivity with 0. */
    @Test
    public void changingTheFilterDropsTheChosenOrders() throws Exception {
        shop("1");
        PayOrderActivity a = open(PayOrderActivity.class, new Intent().putExtra("order_type", "1"));
        pickYear(a, "2025", 0);
        AdapterView<?> months = a.findViewById(R.id.hlv_month);
        months.performItemClick(null, 5, 5);
        RecyclerView rows = a.findViewById(R.id.recyclerView_month);
        idleUntil(() -> rows.getAdapter().getItemCount() == 2);
        holder(rows, 0).itemView.findViewById(R.id.iv_select).performClick();
        months.performItemClick(null, 4, 4);
        // Switching months clears the rows at once; the pause lets the new month's reply land
        // before the total is checked.
        assertEquals(0, rows.getAdapter().getItemCount());
        idle(500);
        assertEquals("￥0.00", text(a, R.id.tv_all));
        click(a.findViewById(R.id.tv_pay));
        // With nothing chosen, the pay tap only warns and opens no screen.
        assertEquals("请选择要支付的订单", toast());
    }

    // ---- PaySussesActivity2 ----

    /**
     * Nothing in the app sends "pay_sucess" (WeChat's pay callback screen is not in the code): sent here as the
     * screens that listen for it expect. Fault: the way back lost PayOrderActivity's order_type.
     */
    @Test
    public void thePaySucessBroadcastLeadsBackToTheOrdersToPay() throws Exception {
        shop("1");
        PayOrderActivity a = open(PayOrderActivity.class, new Intent().putExtra("order_type", "3"));
        a.sendBroadcast(new Intent("pay_sucess"));
        idle(300);
        // The orders screen finishes itself on the broadcast and opens the second success page in
        // its place.
        assertTrue(a.isFinishing());
        Intent success = started(a);
        assertEquals(PaySussesActivity2.class.getName(), screen(success));
        destroy(a);
        assertEquals(0, receivers("pay_sucess"));
        PaySussesActivity2 done = open(PaySussesActivity2.class, success);
        assertEquals(View.GONE, done.findViewById(R.id.iv_zhifu).getVisibility());
        assertEquals("返回", text(done, R.id.bt_back_main));
        click(done.findViewById(R.id.bt_back_main));
        Intent back = started(done);
        assertEquals(PayOrderActivity.class.getName(), screen(back));
        // The way back carries order_type 3, so the reopened screen filters the same way and finds
        // one order for that month, not the two type 1 found.
        assertEquals("3", back.getStringExtra("order_type"));
        PayOrderActivity again = open(PayOrderActivity.class, back);
        pickYear(again, "2025", 0);
        ((AdapterView<?>) again.findViewById(R.id.hlv_month)).performItemClick(null, 5, 5);
        RecyclerView rows = again.findViewById(R.id.recyclerView_month);
        idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("已选：0/1", text(again, R.id.tv_num));
    }

    // ---- the pay password ----

    @Test
    public void aNewMerchantSetsThePayPassword() throws Exception {
        shop("2");
        PasswordActivity a = open(PasswordActivity.class, new Intent());
        assertEquals("请为账户13800138001", text(a, R.id.tv_name));
        EditText psd = a.findViewById(R.id.password);
        type(psd, "123456");
        assertEquals("请再次输入密码进行确认", text(a, R.id.tv_state));
        type(psd, "654321");
        assertEquals("两次密码输入不同", toast());
        // The third entry completes the pair, so a mismatch keeps the first entry and only asks
        // for the confirmation again.
        type(psd, "123456");
        idleUntil(a::isFinishing);
        assertEquals("设置成功", toast());
        // The server stores the MD5 hash of the new password and flags it as set.
        assertEquals(MD5Util.MD5("123456"), str(backend.find("merchants", "2"), "paypwd"));
        assertEquals("1", str(backend.find("merchants", "2"), "is_set_paypwd"));
    }

    @Test
    public void theOldPasswordOrAnSmsCodeLeadsToANewOne() throws Exception {
        shop("1");
        ChangePasswordActivity c = open(ChangePasswordActivity.class, new Intent());
        EditText old = c.findViewById(R.id.password);
        type(old, "111111");
        assertEquals("密码输入错误！请确认后输入！", toast());
        type(old, "123456");
        // A correct old password opens PasswordActivity straight away with no further tap.
        Intent next = started(c);
        assertEquals(PasswordActivity.class.getName(), screen(next));

        PasswordActivity p = open(PasswordActivity.class, next);
        EditText psd = p.findViewById(R.id.password);
        type(psd, "888888");
        type(psd, "888888");
        idleUntil(p::isFinishing);
        assertEquals("修改成功", toast());
        // The changed password reaches the server as a hash too, replacing the one `shop` saved.
        assertEquals(MD5Util.MD5("888888"), str(merchant(), "paypwd"));

        // Forgotten: the SMS check on the merchant's own phone (type 4).
        click(c.findViewById(R.id.tv_phone));
        PhoneActivity phone = open(PhoneActivity.class, started(c));
        click(phone.findViewById(R.id.tv_code));
        idleUntil(() -> "获取成功".equals(toast()));
        // Reads the code the backend issued for that phone with type 4; the check below proves it
        // exists before it is used.
        String code = backend.codeFor("13912345678", "4");
        assertNotNull(code);
        EditText field = phone.findViewById(R.id.et_code);
        // Picks whichever of two fixed codes differs from the real one, so the first try is always
        // wrong.
        field.setText(code.equals("0000") ? "1111" : "0000");
        click(phone.findViewById(R.id.bt_login));
        assertEquals("验证码输入有误", toast());
        field.setText(code);
        click(phone.findViewById(R.id.bt_login));
        // The right code leads to PasswordActivity to set a new password.
        assertEquals(PasswordActivity.class.getName(), screen(started(phone)));
    }
}
