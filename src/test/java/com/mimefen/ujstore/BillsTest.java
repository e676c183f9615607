/*
 * Runs the bill screens, the time picker, the financial statements and the annual report pages
 * under Robolectric against the shared test backend. The picker's choices and some loaded values
 * live in static fields of Constant, which the tests set or read directly, so @Before empties them
 * before each test. The helpers finish orders at chosen times, find a picker page, tap wheel
 * items, hand the picker's result back to the bills screen by hand, and send pull-up and vertical
 * swipe gestures. Most tests edit order rows first, so their totals and counts follow the seed
 * orders as changed inside that test.
 */
package com.mimefen.ujstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mimefen.ujstore.activity.FinancialStatementsActivity;
import com.mimefen.ujstore.activity.LoginActivity;
import com.mimefen.ujstore.activity.MyBillActivity;
import com.mimefen.ujstore.activity.OrderDetailsActivity;
import com.mimefen.ujstore.activity.TimeActivity;
import com.mimefen.ujstore.activity.year.Year2Activity;
import com.mimefen.ujstore.activity.year.Year3Activity;
import com.mimefen.ujstore.activity.year.Year4Activity;
import com.mimefen.ujstore.activity.year.Year5Activity;
import com.mimefen.ujstore.activity.year.Year6Activity;
import com.mimefen.ujstore.activity.year.Year7Activity;
import com.mimefen.ujstore.activity.year.YearActivity;
import com.mimefen.ujstore.fragment.DayFragment;
import com.mimefen.ujstore.fragment.YearFragment;
import com.mimefen.ujstore.fragment.YearMonthFragment;
import com.mimefen.ujstore.util.Constant;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.wx.wheelview.widget.WheelView;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import backend.Backend;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The bills by month, days or year with the time picker, the financial statements and the annual report. */
public class BillsTest extends AppTest {

    /**
     * Static fields keep their values from one test to the next in the same JVM; the annual report
     * test waits for consume_money to turn non-empty, so it has to start out empty.
     */
    @Before
    public void clearPicks() {
        Constant.MONTH = "";
        Constant.STARTDAY = "";
        Constant.ENDDAY = "";
        Constant.consume_money = "";
    }

    // ---- helpers ----

    /** Finishes an order (its fees are settled) at the given time. */
    private static void finish(String id, String time) {
        // Edits the row object the backend's find returns, so the change shows in later replies;
        // status "4" with its finish time makes the order count as a finished bill.
        JsonObject order = backend.find("orders", id);
        order.addProperty("status", "4");
        order.addProperty("order_status", "已完成");
        order.addProperty("finish_time", time);
    }

    private static String daysAgo(int days) {
        // Local time moved back by whole days, in the same "yyyy-MM-dd HH:mm:ss" form the order
        // rows use, so the time of day is kept.
        return LocalDateTime.now().minusDays(days).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The view of the time picker's page of that kind. */
    private static View page(FragmentActivity a, Class<? extends Fragment> kind) throws Exception {
        // The short idle lets a page switch finish its fragment transaction; the first fragment of
        // the asked type gives the view, and null when none is attached.
        idle(100);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /** Taps an item of a wheel. */
    private static void pick(View page, int wheel, String item) {
        WheelView<?> w = page.findViewById(wheel);
        // Compares String.valueOf of each adapter item with the text and taps the first match; a
        // value the wheel lacks fails the test.
        for (int i = 0; i < w.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(w.getAdapter().getItem(i)))) {
                w.performItemClick(null, i, i);
                return;
            }
        }
        fail("no " + item);
    }

    /** Opens the time picker from the bills and returns it. */
    private static TimeActivity choose(MyBillActivity bill) throws Exception {
        // The intent the time icon started is used to build the picker, so it is opened exactly as
        // the bills screen asked.
        bill.findViewById(R.id.iv_choose_time).performClick();
        return open(TimeActivity.class, started(bill));
    }

    /** Taps 完成 and hands what the picker gives back to the bills. */
    private static void done(MyBillActivity bill, TimeActivity time) throws Exception {
        time.findViewById(R.id.tv_right).performClick();
        // Tapping the right title button must finish the picker; its result code and intent are
        // then handed to the bills screen as a result for an intent naming TimeActivity.
        assertTrue(time.isFinishing());
        shadowOf(bill).receiveResult(new Intent(bill, TimeActivity.class), shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        idle(300);
    }

    private static void pullUp(PullToRefreshLayout layout) {
        // Scrolls the list to its last row first, so an upward drag reaches the load-more foot
        // rather than scrolling the list.
        ListView content = (ListView) layout.getChildAt(0);
        content.setSelection(content.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // DOWN at y 300, ten MOVEs 40 px apart up to y -100, then UP there: a 400 px upward drag.
        // Nothing is idled afterwards, so callers advance the looper themselves.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 300 - 40 * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, -100, 0));
    }

    /** A quick straight vertical swipe over a report page's ll_1; returns the screen it opened, if any. */
    private static Intent swipe(Activity page, boolean up) {
        // Five MOVEs of 60 px each give a 300 px vertical drag in 60 ms with x fixed at 200; up
        // uses negative steps.
        View v = page.findViewById(R.id.ll_1);
        long t = SystemClock.uptimeMillis();
        float dy = up ? -60 : 60;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 600, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 200, 600 + dy * i, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 200, 600 + dy * 5, 0));
        // Returns whatever started(page) gives after the gesture, which is null when the swipe
        // opened no screen.
        return started(page);
    }

    // ---- my bills ----

    @Test
    public void monthBillsShowTheChosenMonthPageOnPullUpAndOpenTheOrder() throws Exception {
        // Adds ten copies of order 10, finished on days 12 to 21 of that June; with orders 10 and
        // 11 that month holds 12 finished bills.
        for (int day = 12; day <= 21; day++) {
            JsonObject copy = backend.find("orders", "10").deepCopy();
            copy.addProperty("id", backend.nextId("orders"));
            copy.addProperty("finish_time", "2025-06-" + day + " 10:00:00");
            backend.rows("orders").add(copy);
        }
        loggedIn();
        MyBillActivity bill = open(MyBillActivity.class, new Intent());
        // nothing was finished this month
        assertEquals(View.VISIBLE, bill.findViewById(R.id.ll_kong).getVisibility());
        assertEquals("暂无账单", toast());

        TimeActivity time = choose(bill);
        assertEquals("按月筛选", text(time, R.id.tv_change));
        View months = page(time, YearMonthFragment.class);
        pick(months, R.id.wv_year_month, "2025");
        // the month wheel tells its pick only when it moves
        pick(months, R.id.wv_month, "01");
        pick(months, R.id.wv_month, "06");
        done(bill, time);
        ListView list = bill.findViewById(R.id.pl_bill);
        // Only a first page of 10 rows loads, though the header total covers all 12 bills: eleven
        // at 85 plus order 11 at 40 make 975.
        idleUntil(() -> list.getAdapter().getCount() == 10);
        assertEquals(View.VISIBLE, bill.findViewById(R.id.ptrl_bill).getVisibility());
        assertEquals("2025-06", text(bill, R.id.tv_bill_time));
        assertEquals("(总服务费：￥975.00)", text(bill, R.id.tv_bill_money));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("+85.00元", text(first, R.id.tv_order_money));
        assertEquals("地址：金色家园7栋303", text(first, R.id.tv_order_num));

        PullToRefreshLayout ptrl = bill.findViewById(R.id.ptrl_bill);
        pullUp(ptrl);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The pull-up adds the last two rows; row 11 is order 11, finished on the 9th and so the
        // oldest, which is why its id goes into the details intent.
        idleUntil(() -> list.getAdapter().getCount() == 12);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("服务项目：晾衣架安装", text(list.getAdapter().getView(11, null, list), R.id.tv_order_service));
        list.performItemClick(null, 11, 11);
        Intent details = started(bill);
        assertEquals(OrderDetailsActivity.class.getName(), screen(details));
        assertEquals("11", details.getStringExtra("order_id"));
    }

    @Test
    public void loadingMoreFinishesTheFooter() throws Exception {
        loggedIn();
        MyBillActivity bill = open(MyBillActivity.class, new Intent());
        TimeActivity time = choose(bill);
        // Sets the month directly in place of turning the wheels; June has only orders 10 and 11,
        // so a pull-up finds nothing more.
        Constant.MONTH = "2025-06";
        done(bill, time);
        ListView list = bill.findViewById(R.id.pl_bill);
        idleUntil(() -> list.getAdapter().getCount() == 2);
        PullToRefreshLayout ptrl = bill.findViewById(R.id.ptrl_bill);
        pullUp(ptrl);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // the foot (the layout's last view) tells the load's result
        assertEquals("加载成功", ((TextView) ptrl.getChildAt(ptrl.getChildCount() - 1)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void yearBillsStandUnderTheirMonths() throws Exception {
        // Moving order 11 into May splits the two orders under two month headers, June first;
        // their sum of 85 and 40 gives the 125 total.
        backend.find("orders", "11").addProperty("finish_time", "2025-05-30 20:00:00");
        loggedIn();
        MyBillActivity bill = open(MyBillActivity.class, new Intent());
        TimeActivity time = choose(bill);
        // One tap on the change button switches the picker from months to years; two taps reach
        // days, as the later tests show.
        time.findViewById(R.id.ll_change).performClick();
        assertEquals("按年筛选", text(time, R.id.tv_change));
        pick(page(time, YearFragment.class), R.id.wv_year, "2025");
        assertEquals("2025", Constant.YEAR);
        done(bill, time);
        StickyListHeadersListView list = bill.findViewById(R.id.slhlv_order);
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, bill.findViewById(R.id.ptrl_bill).getVisibility());
        assertEquals("2025年", text(bill, R.id.tv_bill_time));
        assertEquals("(总服务费：￥125.00)", text(bill, R.id.tv_bill_money));
        ViewGroup parent = (ViewGroup) list.getParent();
        assertEquals("06月", text(list.getAdapter().getHeaderView(0, null, parent), R.id.tv_title));
        assertEquals("05月", text(list.getAdapter().getHeaderView(1, null, parent), R.id.tv_title));
        assertNotEquals(list.getAdapter().getHeaderId(0), list.getAdapter().getHeaderId(1));
        assertEquals("服务项目：晾衣架安装", text(list.getAdapter().getView(1, null, parent), R.id.tv_order_service));
    }

    @Test
    public void dayRangeBillsAfterTheEndIsChosenAndNotBeforeTheStart() throws Exception {
        loggedIn();
        MyBillActivity bill = open(MyBillActivity.class, new Intent());
        TimeActivity time = choose(bill);
        time.findViewById(R.id.ll_change).performClick();
        time.findViewById(R.id.ll_change).performClick();
        assertEquals("按日筛选", text(time, R.id.tv_change));
        View days = page(time, DayFragment.class);
        pick(days, R.id.wv_year, "2025");
        pick(days, R.id.wv_month, "06");
        pick(days, R.id.wv_day, "10");
        // Picking a day fills the start date; finishing without an end is refused with a prompt,
        // and an end day before the start with a second toast.
        assertEquals("2025-06-10", text(days, R.id.tv_start));
        time.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择结束时间", toast());
        days.findViewById(R.id.ll_end).performClick();
        pick(days, R.id.wv_day, "05");
        time.findViewById(R.id.tv_right).performClick();
        assertEquals("结束时间不能比开始时间小", toast());
        pick(days, R.id.wv_day, "30");
        done(bill, time);
        ListView list = bill.findViewById(R.id.pl_bill);
        idleUntil(() -> list.getAdapter().getCount() == 1);
        // order 10 was finished on the 11th, order 11 on the 9th
        assertEquals("2025-06-10至2025-06-30", text(bill, R.id.tv_bill_time));
        assertEquals("(总服务费：￥85.00)", text(bill, R.id.tv_bill_money));
        assertEquals("服务项目：门锁安装", text(list.getAdapter().getView(0, null, list), R.id.tv_order_service));
    }

    @Test
    public void februaryHasTheDaysOfTheYearTheWheelOpensOn() throws Exception {
        loggedIn();
        TimeActivity time = open(TimeActivity.class, new Intent());
        time.findViewById(R.id.ll_change).performClick();
        time.findViewById(R.id.ll_change).performClick();
        View days = page(time, DayFragment.class);
        pick(days, R.id.wv_month, "01");
        pick(days, R.id.wv_month, "02");
        // No year is picked, so February's day count comes from the current year in GMT+8: 29 in a
        // leap year, else 28.
        int year = YearMonth.now(ZoneId.of("GMT+8")).getYear();
        assertEquals(YearMonth.of(year, 2).lengthOfMonth(), ((WheelView<?>) days.findViewById(R.id.wv_day)).getAdapter().getCount());
    }

    @Test
    public void aRangeWithoutAStartIsRefusedByTheServer() throws Exception {
        loggedIn();
        MyBillActivity bill = open(MyBillActivity.class, new Intent());
        TimeActivity time = choose(bill);
        time.findViewById(R.id.ll_change).performClick();
        time.findViewById(R.id.ll_change).performClick();
        View days = page(time, DayFragment.class);
        // Only an end day is picked; the picker still finishes and the request is refused, which
        // shows as a toast the test waits for.
        days.findViewById(R.id.ll_end).performClick();
        pick(days, R.id.wv_day, "20");
        done(bill, time);
        idleUntil(() -> "请选择账单时间".equals(toast()));
        assertEquals("请选择账单时间", toast());
    }

    // ---- financial statements ----

    @Test
    public void statementsChartTheLast7And30DaysAndYear() throws Exception {
        loggedIn();
        FinancialStatementsActivity screen = open(FinancialStatementsActivity.class, new Intent());
        // the seed's orders are older than a year
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_not_dingdan).getVisibility());

        // Orders finished 1, 3, 20 and 200 days ago fall into the 7, 30 and 365 day views as 2, 3
        // and 4 orders.
        finish("10", daysAgo(1));
        finish("11", daysAgo(3));
        finish("6", daysAgo(20));
        finish("7", daysAgo(200));
        screen.findViewById(R.id.rb_7).performClick();
        BarChart bars = screen.findViewById(R.id.bar_chart);
        LineChart line = screen.findViewById(R.id.chart1);
        PieChart pie = screen.findViewById(R.id.piechart);
        ListView list = screen.findViewById(R.id.mlv_list);
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sv_data).getVisibility());
        // Seven daily bars: index 5 holds the order from 1 day ago and index 3 the one from 3 days
        // ago, one order each, so the bars sum to 2.
        assertEquals(7, bars.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(1f, bars.getData().getDataSetByIndex(0).getEntryForIndex(5).getY(), 0);
        assertEquals(1f, bars.getData().getDataSetByIndex(0).getEntryForIndex(3).getY(), 0);
        assertEquals(2f, bars.getData().getYValueSum(), 0);
        assertEquals(85f, line.getData().getDataSetByIndex(0).getEntryForIndex(5).getY(), 0);
        // The x axis labels value 7 with today's day of the month, taken from characters 8 to 10
        // of the formatted time.
        assertEquals(daysAgo(0).substring(8, 10) + "号", bars.getXAxis().getValueFormatter().getFormattedValue(7, bars.getXAxis()));
        assertEquals(2, pie.getData().getDataSetByIndex(0).getEntryCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("智能门锁安装", text(row, R.id.tv_name));
        assertEquals("1件", text(row, R.id.tv_num));
        assertEquals("￥70.00", text(row, R.id.tv_money));
        // One of the two orders in the range is this service, so its share is 50.0%.
        assertEquals("50.0%", text(row, R.id.tv_percent));

        screen.findViewById(R.id.rb_30).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals(30, bars.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals("橱柜安装", text(list.getAdapter().getView(0, null, list), R.id.tv_name));

        screen.findViewById(R.id.rb_365).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 4);
        // The year view draws 12 monthly bars holding all four orders, and labels x value 12 with
        // the current month.
        assertEquals(12, bars.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(4f, bars.getData().getYValueSum(), 0);
        assertEquals(daysAgo(0).substring(5, 7) + "月", bars.getXAxis().getValueFormatter().getFormattedValue(12, bars.getXAxis()));
        assertEquals("10件", text(list.getAdapter().getView(2, null, list), R.id.tv_num));
    }

    // ---- the annual report ----

    @Test
    public void annualReportPagesMoveOnAndBackWithAVerticalSwipe() throws Exception {
        String now = Backend.now();
        finish("10", now);
        finish("11", now);
        backend.find("orders", "1").addProperty("create_time", now);
        loggedIn();
        YearActivity cover = open(YearActivity.class, new Intent());
        // The cover fills Constant.consume_money from its load, so waiting for it to turn
        // non-empty means the reply arrived.
        idleUntil(() -> !Constant.consume_money.isEmpty());
        cover.findViewById(R.id.iv_chakan).performClick();
        Year2Activity joined = open(Year2Activity.class, started(cover));
        assertEquals("2023", text(joined, R.id.tv_year));
        assertEquals("3", text(joined, R.id.tv_month));
        assertEquals("1", text(joined, R.id.tv_day));
        assertEquals("1", text(joined, R.id.tv_num));
        assertEquals(YearActivity.class.getName(), screen(swipe(joined, false)));

        // A fresh page 2 is opened just to swipe up from it; the swipe's intent then builds page
        // 3.
        Year3Activity spent = open(Year3Activity.class, swipe(open(Year2Activity.class, new Intent()), true));
        assertEquals("125.00", text(spent, R.id.tv_money));
        assertEquals("1", text(spent, R.id.tv_num));
        Year4Activity unpaid = open(Year4Activity.class, swipe(spent, true));
        // the orders waiting for payment, and their fees
        int toPay = 0;
        double fees = 0;
        for (JsonElement e : backend.rows("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("business_id").getAsString().equals("1") && order.get("status").getAsString().equals("3")) {
                toPay++;
                for (String fee : new String[]{"server_fee", "old_fee", "transport_fee", "other_fee", "carry_cost", "wait_cost", "special_cost", "material_cost"}) {
                    fees += order.get(fee).getAsDouble();
                }
            }
        }
        assertEquals(String.format("%.2f", fees), text(unpaid, R.id.tv_money));
        assertEquals(String.valueOf(toPay), text(unpaid, R.id.tv_num));
        Year5Activity coupons = open(Year5Activity.class, swipe(unpaid, true));
        assertEquals("15.00", text(coupons, R.id.tv_num));
        Year6Activity rank = open(Year6Activity.class, swipe(coupons, true));
        assertEquals("1", text(rank, R.id.tv_money));
        // no other merchant finished an order this year
        int merchants = backend.rows("merchants").size();
        // Integer division gives the share of merchants ranked below: with 3 merchants, 2 * 100 /
        // 3 = 66, shown as "66%".
        assertEquals((merchants - 1) * 100 / merchants + "%", text(rank, R.id.tv_num));
        Year7Activity last = open(Year7Activity.class, swipe(rank, true));
        assertEquals(Year6Activity.class.getName(), screen(swipe(last, false)));
        Year7Activity again = open(Year7Activity.class, new Intent());
        // Swiping up on the last page starts nothing and finishes the page.
        assertNull(swipe(again, true));
        assertTrue(again.isFinishing());
        assertEquals(Year5Activity.class.getName(), screen(swipe(open(Year6Activity.class, new Intent()), false)));
    }

    @Test
    public void annualReportWithoutALoginGoesBackToLogin() throws Exception {
        // No login is done in this test, so the cover's load finds no merchant, shows the toast
        // and starts the login screen.
        YearActivity cover = open(YearActivity.class, new Intent());
        idleUntil(() -> toast() != null);
        assertEquals("商户不存在，请重新登录", toast());
        assertEquals(LoginActivity.class.getName(), screen(started(cover)));
    }
}
