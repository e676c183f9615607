/*
 * Robolectric tests of the merchant's points, U-coins, coupons and sign-in screens, each run
 * logged in against AppTest's backend. A test opens a screen, taps its views, waits for the reply,
 * then checks both the texts shown and the backend's rows and merchant fields, often comparing a
 * count taken before the tap with one after. row binds RecyclerView rows directly, pullUp drags a
 * paged list to load its next page, and addRow seeds rows that must be in place before a screen's
 * first load.
 */
package com.mimefen.ujstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.mimefen.ujstore.activity.CouponActivity;
import com.mimefen.ujstore.activity.CouponInfoActivity;
import com.mimefen.ujstore.activity.ExchangeIntrgralActivity;
import com.mimefen.ujstore.activity.IntegralActivity;
import com.mimefen.ujstore.activity.IntegralDialogActivity;
import com.mimefen.ujstore.activity.IntegralInfoActivity;
import com.mimefen.ujstore.activity.NewRedEnvelopeActivity;
import com.mimefen.ujstore.activity.OrderDetailsActivity;
import com.mimefen.ujstore.activity.QianDaoActivity;
import com.mimefen.ujstore.activity.RedEnvelopeActivity;
import com.mimefen.ujstore.activity.UBiActivity;
import com.mimefen.ujstore.activity.UBiChangeActivity;
import com.mimefen.ujstore.activity.UBiInfoActivity;
import com.mimefen.ujstore.activity.UBiSuccseActivity;
import com.mimefen.ujstore.activity.WebActivity;
import com.wx.wheelview.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** Points and the daily sign-in, U-coins, coupons, the new merchant's red envelope and the seven-day sign-in. */
public class PointsCouponsTest extends AppTest {

    @Before
    public void login() {
        // Every screen here needs a logged-in merchant.
        loggedIn();
    }

    // ---- helpers ----

    /** The bound view of a RecyclerView row. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        // The unchecked cast lets onBindViewHolder accept the holder the adapter has just created.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Creating and binding a holder outside layout gives the row's views even when the list
        // has not laid that position out; each call builds a new holder.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static int couponCount() {
        // Tests read this before and after an action to count the coupons it created.
        return backend.rows("coupons").size();
    }

    /** Drags a view's content up past its end, as a finger would, and lets the next page arrive. */
    protected static void pullUp(View layout, AbsListView content) throws InterruptedException {
        // Moving to the last item first puts the list at its end, where a drag upward counts as a
        // pull up.
        content.setSelection(content.getCount() - 1);
        idle(100);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 300, moves up 40 px every 10 ms for ten steps to y -100, and
        // lifts at 200 ms: 400 px of drag in all.
        float y = 300;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y - 40 * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y - 400, 0));
        // The screen loads half a second after the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Then the reply to the page request is waited for.
        idle(500);
    }

    private static void addRow(String collection, String json) {
        // Seeded rows have to be added before the screen opens, as its first load is what reads
        // them.
        backend.rows(collection).add(JsonParser.parseString(json));
    }

    // ---- points ----

    @Test
    public void integralSignsInOnceADayAndOpensRulesLogAndExchange() throws Exception {
        // Points go from 200 to 205 with the reward of 5 shown in the dialog, and the backend's
        // score and a log row dated today agree.
        IntegralActivity a = open(IntegralActivity.class, new Intent());
        assertEquals("200", text(a.getWindow().getDecorView(), R.id.tv_jifen));

        a.findViewById(R.id.ll_qiandao).performClick();
        idleUntil(() -> "已签到".equals(text(a.getWindow().getDecorView(), R.id.tv_state)));
        assertEquals("205", text(a.getWindow().getDecorView(), R.id.tv_jifen));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("5", text(dialog.getWindow().getDecorView(), R.id.tv_fee));
        assertEquals("205", backend.str(merchant(), "score"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Index 3 is the row this sign-in adds after the log's earlier rows.
        assertTrue(backend.str(backend.rows("score_log").get(3).getAsJsonObject(), "create_time").startsWith(today));

        // A second sign-in the same day is refused, and a fresh screen knows today is signed.
        a.findViewById(R.id.ll_qiandao).performClick();
        idle(300);
        assertEquals("您今天已签到，请勿重复签到！", toast());
        IntegralActivity again = open(IntegralActivity.class, new Intent());
        assertEquals("已签到", text(again.getWindow().getDecorView(), R.id.tv_state));
        again.findViewById(R.id.ll_qiandao).performClick();
        idle(300);
        // Still two sign rows and a score of 205: neither the refused tap nor the tap on the fresh
        // screen added a sign.
        assertEquals(2, backend.rows("score_signs").size());
        assertEquals("205", backend.str(merchant(), "score"));

        a.findViewById(R.id.iv_shuoming).performClick();
        Intent rules = started(a);
        assertEquals(WebActivity.class.getName(), rules.getComponent().getClassName());
        // The rules page is the web screen opened with flag "jifen".
        assertEquals("jifen", rules.getStringExtra("flag"));
        a.findViewById(R.id.iv_mingxi).performClick();
        assertEquals(IntegralInfoActivity.class.getName(), started(a).getComponent().getClassName());
        a.findViewById(R.id.iv_duihuan).performClick();
        assertEquals(ExchangeIntrgralActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void pointsLogListsNewestFirstAndPagesOnPullUp() throws Exception {
        // Nine seeded rows with ids 11 to 19, dated the first to the ninth of May; with the
        // existing rows they make the twelve the list ends with.
        for (int i = 1; i <= 9; i++) {
            addRow("score_log", "{\"id\":\"" + (10 + i) + "\",\"business_id\":\"1\",\"title\":\"订单完成奖励\","
                    + "\"create_time\":\"2025-05-0" + i + " 10:00:00\",\"get_use\":\"1\",\"score_num\":\"" + i + "\"}");
        }
        IntegralInfoActivity a = open(IntegralInfoActivity.class, new Intent());
        ListView list = a.findViewById(R.id.main_pl_yue);
        // The first page holds ten rows, newest first: the row of -10, then +20.
        assertEquals(10, list.getCount());
        View first = row(list, 0);
        assertEquals("积分抵扣订单", text(first, R.id.tv_state));
        assertEquals("-10", text(first, R.id.tv_money));
        assertEquals("+20", text(row(list, 1), R.id.tv_money));

        pullUp(a.findViewById(R.id.main_ptrl_yue), list);
        // The pull adds the remaining two, and the oldest seeded row, 2025-05-01, comes last.
        assertEquals(12, list.getCount());
        assertEquals("2025-05-01 10:00:00", text(row(list, 11), R.id.tv_time));
    }

    @Test
    public void exchangeTakesThePointsForACouponAndIsRefusedWhenTooFew() throws Exception {
        // The first offer costs 100 of the 200 points: confirming leaves 100 and appends a coupon
        // worth 10.00, usable from 100. The second offer then costs more than is left, so the
        // server refuses it and nothing changes.
        ExchangeIntrgralActivity a = open(ExchangeIntrgralActivity.class, new Intent());
        ListView list = a.findViewById(R.id.main_pl_exchange);
        assertEquals("200", text(a.getWindow().getDecorView(), R.id.tv_jifen));
        assertEquals(2, list.getCount());
        assertEquals("100积分兑换", text(row(list, 0), R.id.tv_use));
        int coupons = couponCount();

        // Tapping a row opens a dialog whose use button confirms the exchange.
        list.performItemClick(row(list, 0), 0, 0);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_use).performClick();
        idleUntil(() -> "100".equals(text(a.getWindow().getDecorView(), R.id.tv_jifen)));
        assertEquals("兑换成功！", toast());
        assertEquals("100", backend.str(merchant(), "score"));
        assertEquals(coupons + 1, couponCount());
        // The new coupon is appended, so it sits at the index of the old count.
        JsonObject coupon = backend.rows("coupons").get(coupons).getAsJsonObject();
        assertEquals("10.00", backend.str(coupon, "money"));
        assertEquals("100", backend.str(coupon, "bonus_condition"));

        list.performItemClick(row(list, 1), 1, 1);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_use).performClick();
        idleUntil(() -> "积分不足".equals(toast()));
        assertEquals("积分不足", toast());
        assertEquals("100", backend.str(merchant(), "score"));
        assertEquals(coupons + 1, couponCount());
    }

    // ---- U-coins ----

    @Test
    public void uCoinsShowTheBonusesAndAnExchangeLeadsToTheSuccessPage() throws Exception {
        // Worked through: 120 coins less the first bonus's 100 leaves 20, and its two parts add
        // two coupon rows, the first carrying nums 2.
        UBiActivity a = open(UBiActivity.class, new Intent());
        View root = a.getWindow().getDecorView();
        assertEquals("120", text(root, R.id.tv_num));
        assertEquals("30 U币", text(root, R.id.tv_dairuzhang));
        GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        assertEquals(2, grid.getCount());
        assertEquals("100 U币", text(row(grid, 0), R.id.tv_ubi));

        grid.performItemClick(row(grid, 0), 0, 0);
        Intent change = started(a);
        assertEquals("1", change.getStringExtra("bonus_id"));
        // The list passes the merchant's current coins on, so the change screen can tell whether
        // the price is covered.
        assertEquals(120, change.getIntExtra("num", 0));
        UBiChangeActivity c = open(UBiChangeActivity.class, change);
        RecyclerView bonuses = c.findViewById(R.id.recyclerView);
        assertEquals(2, bonuses.getAdapter().getItemCount());
        assertEquals("2张", text(row(bonuses, 0), R.id.tv_num));
        assertEquals("100 U币兑换", text(c.getWindow().getDecorView(), R.id.bt_duihuan));
        int coupons = couponCount();

        c.findViewById(R.id.bt_duihuan).performClick();
        idleUntil(c::isFinishing);
        assertEquals(UBiSuccseActivity.class.getName(), started(c).getComponent().getClassName());
        assertEquals("20", backend.str(merchant(), "u_coin"));
        assertEquals(coupons + 2, couponCount());
        assertEquals("2", backend.str(backend.rows("coupons").get(coupons).getAsJsonObject(), "nums"));

        UBiSuccseActivity s = open(UBiSuccseActivity.class, new Intent());
        s.findViewById(R.id.bt_back_list).performClick();
        assertEquals(UBiActivity.class.getName(), started(s).getComponent().getClassName());
        // The first screen is still open, so its log button is tested after the success page.
        a.findViewById(R.id.bt_chakan).performClick();
        assertEquals(UBiInfoActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void uCoinExchangeIsRefusedWhenTheCoinsAreTooFew() throws Exception {
        // Bonus 2 costs more than 120 coins, so the button shows the shortage and is not
        // clickable.
        UBiChangeActivity c = open(UBiChangeActivity.class, new Intent().putExtra("bonus_id", "2").putExtra("num", 120));
        TextView button = c.findViewById(R.id.bt_duihuan);
        assertEquals("U币不足", button.getText().toString());
        assertFalse(button.isClickable());
        // The server refuses it as well.
        button.performClick();
        idleUntil(() -> "U币不足".equals(toast()));
        assertEquals("U币不足", toast());
        assertFalse(c.isFinishing());
        assertEquals("120", backend.str(merchant(), "u_coin"));
    }

    @Test
    @Config(qualifiers = "h1000dp") // a phone tall enough to show the grid's last row whole
    public void uCoinBonusesAddThe2ndPageOnPullUp() throws Exception {
        // Ten bonuses with ids 3 to 12 join the two seeded ones, twelve in all; the first page
        // shows ten and the pull fetches the last two, keeping id order.
        for (int i = 3; i <= 12; i++) {
            addRow("ucoin_bonus", "{\"id\":\"" + i + "\",\"name\":\"红包" + i + "\",\"value\":\"10\",\"u_coin\":\"" + (10 * i) + "\",\"bonus\":[]}");
        }
        UBiActivity a = open(UBiActivity.class, new Intent());
        PullToRefreshGridView ptr = a.findViewById(R.id.pull_refresh_grid);
        GridView grid = ptr.getRefreshableView();
        assertEquals(10, grid.getCount());

        pullUp(ptr, grid);
        assertEquals(12, grid.getCount());
        assertEquals("安装红包组合", text(row(grid, 0), R.id.tv_name));
        assertEquals("红包12", text(row(grid, 11), R.id.tv_name));
    }

    @Test
    public void uCoinLogShowsAMonthAndAKind() throws Exception {
        UBiInfoActivity a = open(UBiInfoActivity.class, new Intent());
        View root = a.getWindow().getDecorView();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The log opens on a month with no entries: a toast and an empty list.
        assertEquals("暂无数据", toast());
        assertEquals(0, list.getAdapter().getItemCount());

        // Pick June 2025 on the wheels and confirm.
        root.findViewById(R.id.tv_time).performClick();
        View picker = popup();
        WheelView<?> years = picker.findViewById(R.id.wv_year_month);
        // The year is found by value, since the wheel's positions depend on which years it lists.
        for (int i = 0; i < years.getCount(); i++) {
            if ("2025".equals(years.getItemAtPosition(i))) {
                years.setSelection(i);
            }
        }
        ((WheelView<?>) picker.findViewById(R.id.wv_month)).setSelection(5);
        picker.findViewById(R.id.tv_queding).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("2025-6", text(root, R.id.tv_time));
        assertEquals(2, list.getAdapter().getItemCount());
        // The header totals the chosen month: 80 over its two entries, +50 first; the used kind
        // narrows it to the one -100 entry and a total of 100.
        assertEquals("80", text(root, R.id.tv_num));
        assertEquals("+50", text(row(list, 0), R.id.tv_money));

        // The used kind.
        root.findViewById(R.id.ll_type).performClick();
        popup().findViewById(R.id.r1_sort3).performClick();
        idleUntil(() -> "100".equals(text(root, R.id.tv_num)));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("-100", text(row(list, 0), R.id.tv_money));
        assertEquals("使用", text(root, R.id.tv_type));
    }

    // ---- coupons ----

    @Test
    public void couponTabsPageAndAUsedCouponLeadsToTheOrderItPaid() throws Exception {
        // Ten valid coupons with ids 5 to 14, each ending in 2035, are added to the seeds before
        // the screen opens.
        for (int i = 5; i <= 14; i++) {
            addRow("coupons", "{\"id\":\"" + i + "\",\"log_id\":\"" + i + "\",\"business_id\":\"1\",\"money\":\"3.00\","
                    + "\"bonus_condition\":\"0\",\"nums\":\"1\",\"used_nums\":\"0\",\"start_time\":\"2025-01-01 00:00:00\","
                    + "\"end_time\":\"2035-12-31 23:59:59\",\"bonus_title\":\"红包" + i + "\",\"bonus_desc\":\"\",\"order_ids\":[]}");
        }
        CouponActivity a = open(CouponActivity.class, new Intent());
        ListView unused = a.findViewById(R.id.pl_coupon);
        // The first page holds ten; the pull loads two more.
        assertEquals(10, unused.getCount());
        pullUp(a.findViewById(R.id.ptrl_coupon), unused);
        // The valid coupons left to use: not the fully used one (3) nor the expired one (4).
        assertEquals(12, unused.getCount());
        View last = row(unused, 11);
        assertEquals("通用红包", text(last, R.id.tv_coupon_title));
        assertEquals("(数量：1张)", text(last, R.id.tv_coupon_num));
        // Row 10 is a seed coupon usable from 200.
        assertEquals("满200可用", text(row(unused, 10), R.id.tv_coupon_money));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the layout settles
        // This pull asks for a page past the end; the list must stay shown with its twelve rows.
        pullUp(a.findViewById(R.id.ptrl_coupon), unused);
        // a page past the end keeps the coupons shown
        assertEquals(View.VISIBLE, ((View) a.findViewById(R.id.ptrl_coupon)).getVisibility());
        assertEquals(12, unused.getCount());

        a.findViewById(R.id.rb_user).performClick();
        ListView used = a.findViewById(R.id.pl_user_coupon);
        // The used tab loads when first shown, so its count is waited for.
        idleUntil(() -> used.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, ((View) a.findViewById(R.id.ptrl_user_coupon)).getVisibility());
        assertEquals(2, used.getAdapter().getCount());
        assertEquals("签到红包", text(row(used, 0), R.id.tv_coupon_title));

        // The second used coupon carries log_id 1; its details page shows the total fee of 85.00
        // and the 75.00 paid after the 10.00 coupon, and lists the one order it paid, id 10.
        used.performItemClick(row(used, 1), 1, 1);
        Intent details = started(a);
        assertEquals("1", details.getStringExtra("log_id"));
        CouponInfoActivity info = open(CouponInfoActivity.class, details);
        View root = info.getWindow().getDecorView();
        assertEquals("通用红包", text(root, R.id.tv_coupon_name));
        assertEquals("￥10.00", text(root, R.id.tv_coupon_money));
        assertEquals("（总服务费：￥85.00,实际支付：￥75.00）", text(root, R.id.tv_money));
        ListView orders = info.findViewById(R.id.pl_order);
        assertEquals(1, orders.getCount());
        orders.performItemClick(row(orders, 0), 0, 0);
        Intent order = started(info);
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("10", order.getStringExtra("order_id"));
    }

    @Test
    public void newRedEnvelopeGivesItsCouponsOnceAndOpensThem() throws Exception {
        // The seed merchant's taken flag makes the first tap only toast. Setting
        // register_bonus_taken to "0" on the backend's merchant row lets the second tap succeed:
        // two coupons are added, the success panel lists them, and the flag becomes "1".
        NewRedEnvelopeActivity a = open(NewRedEnvelopeActivity.class, new Intent());
        int coupons = couponCount();
        // The seed merchant has taken it already.
        a.findViewById(R.id.iv_chai).performClick();
        idleUntil(() -> "您已领取过新人红包".equals(toast()));
        assertEquals("您已领取过新人红包", toast());
        assertEquals(coupons, couponCount());

        merchant().addProperty("register_bonus_taken", "0");
        a.findViewById(R.id.iv_chai).performClick();
        idleUntil(() -> a.findViewById(R.id.ll_chenggong).getVisibility() == View.VISIBLE);
        RecyclerView won = a.findViewById(R.id.recyclerView);
        assertEquals(2, won.getAdapter().getItemCount());
        assertEquals("￥20.00", text(row(won, 1), R.id.tv_money));
        assertEquals("有效期15天", text(row(won, 1), R.id.tv_state));
        assertEquals(coupons + 2, couponCount());
        assertEquals("1", backend.str(merchant(), "register_bonus_taken"));

        a.findViewById(R.id.img_chakan).performClick();
        assertEquals(CouponActivity.class.getName(), started(a).getComponent().getClassName());
    }

    // ---- earlier versions, opened by intent ----

    @Test
    public void qianDaoShowsTheSevenDaysAndSignsIn() throws Exception {
        QianDaoActivity a = open(QianDaoActivity.class, new Intent());
        TextView button = a.findViewById(R.id.bt_ok);
        // The campaign's week is over: the button is off, the history still shows (day 3 missed).
        assertEquals("活动已结束", button.getText().toString());
        assertFalse(button.isEnabled());
        // Each day's icon is identified by the resource its background was created from: days 1
        // and 4 ticked, day 3 marked missed.
        assertEquals(R.mipmap.duihao2, shadowOf(a.findViewById(R.id.iv_1day).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.louqian, shadowOf(a.findViewById(R.id.iv_3day).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.duihao2, shadowOf(a.findViewById(R.id.iv_4day).getBackground()).getCreatedFromResId());

        // Pressed from code (a finger can't press it now): the sign-in and its coupon pop-up.
        int coupons = couponCount();
        // performClick fires the listener even though the button is disabled, so the sign-in
        // request is sent.
        button.performClick();
        idleUntil(() -> "今日已签到".equals(button.getText().toString()));
        View popup = popup();
        assertEquals("5.00", text(popup, R.id.tv_money));
        assertEquals("满50可用", text(popup, R.id.tv_coupon_money));
        // One sign row and one 5.00 coupon usable from 50 are added; the second press is refused
        // and adds nothing.
        assertEquals(4, backend.rows("signins").size());
        assertEquals(coupons + 1, couponCount());
        button.performClick();
        idleUntil(() -> "今日已签到".equals(toast()));
        assertEquals("今日已签到", toast());
        assertEquals(4, backend.rows("signins").size());
    }

    @Test
    public void redEnvelopeAndIntegralDialogOpenByIntent() throws Exception {
        // The flag is cleared first so the red-envelope screen can hand out its two coupons;
        // receiving closes it with a toast.
        merchant().addProperty("register_bonus_taken", "0");
        int coupons = couponCount();
        RedEnvelopeActivity r = open(RedEnvelopeActivity.class, new Intent());
        r.findViewById(R.id.bt_receive).performClick();
        idleUntil(r::isFinishing);
        assertEquals("领取成功", toast());
        assertEquals(coupons + 2, couponCount());

        IntegralDialogActivity d = open(IntegralDialogActivity.class, new Intent());
        // Closing the points dialog screen finishes it.
        d.findViewById(R.id.img_close).performClick();
        assertTrue(d.isFinishing());
    }
}
