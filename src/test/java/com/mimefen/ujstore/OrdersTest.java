/*
 * Tests the order screens against the test backend: the orders tab inside MainActivity, order
 * search, order details, the message centre and the signing list. Each test starts with static
 * Constant flags reset and a merchant logged in. The list helpers find the right ListView and wait
 * for its rows. Backend rows are edited mid-test to stand for server-side changes, and a pull,
 * restart or push makes the screen reload. Actions are checked through started intents, the latest
 * dialog, toasts and the order status kept in the backend; destroy checks count the receivers
 * still registered.
 */
package com.mimefen.ujstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.mimefen.ujstore.activity.AfterInfoActivity;
import com.mimefen.ujstore.activity.AfterSaleActivity;
import com.mimefen.ujstore.activity.EValuateInfoActivity;
import com.mimefen.ujstore.activity.EvaluateActivity;
import com.mimefen.ujstore.activity.KefuActivity;
import com.mimefen.ujstore.activity.MainActivity;
import com.mimefen.ujstore.activity.ModifyOrderActivity;
import com.mimefen.ujstore.activity.NewNotifyActivity;
import com.mimefen.ujstore.activity.OrderDetailsActivity;
import com.mimefen.ujstore.activity.OrderSerachActivity;
import com.mimefen.ujstore.activity.PayActivity;
import com.mimefen.ujstore.activity.SigningActivity;
import com.mimefen.ujstore.activity.WebActivity;
import com.mimefen.ujstore.bean.BusinessOrderListBean;
import com.mimefen.ujstore.fragment.OrderListFragment;
import com.mimefen.ujstore.util.Constant;
import com.mimefen.ujstore.view.PullToRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

/** The orders tab, order search, order details, the message centre and the signing list. */
public class OrdersTest extends AppTest {

    /**
     * Constant fields are static and keep their values between tests, so FLAG and SHUAXIN are
     * reset before each login.
     */
    @Before
    public void firstTab() {
        Constant.FLAG = 1;
        Constant.SHUAXIN = false;
        loggedIn();
    }

    // ---- helpers ----

    private MainActivity ordersTab() throws Exception {
        // The main screen opens on the shop page, so the first tab is clicked and the test waits
        // for its first rows.
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.layout_main_first).performClick();
        idleUntil(() -> count(list(main)) > 0);
        return main;
    }

    /** The orders tab's own views (the shop tab has views with the same ids). */
    private static View orders(MainActivity main) {
        // Only fragments already added are searched; the result is null when no orders fragment is
        // among them.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment) {
                return f.getView();
            }
        }
        return null;
    }

    private static ListView list(Activity a) {
        // The search screen has its own list id, so any activity other than the main screen is
        // treated as the search screen.
        return a instanceof MainActivity ? orders((MainActivity) a).findViewById(R.id.main_pl_order)
                : a.findViewById(R.id.pl_search_order);
    }

    /** Clicks a sub-tab and waits for its rows. */
    private static ListView tab(MainActivity a, int button) throws Exception {
        orders(a).findViewById(button).performClick();
        idleUntil(() -> count(list(a)) > 0);
        // The list is looked up again through the fragment after the wait.
        return list(a);
    }

    private static String id(ListView list, int position) {
        // Items are the parsed order beans, so the id is the server's order id as a string.
        return ((BusinessOrderListBean.DataBean) list.getAdapter().getItem(position)).getId();
    }

    private static Intent clickRow(Activity a, ListView list, int position) {
        // Passes the row view, its position and the position again as item id, as a real tap
        // would; the intent it starts is taken and returned.
        list.performItemClick(row(list, position), position, position);
        return started(a);
    }

    /** Confirms the ask-first dialog the screen shows last and waits for the reply's message. */
    private static void confirm() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the cancel dialog is expected here; its text must match before the confirm button
        // is clicked.
        assertEquals("您确定要取消订单吗？", text(dialog.getWindow().getDecorView(), R.id.tv_text));
        clickForToast(dialog.getWindow().getDecorView().findViewById(R.id.txt_dialog_submit_sure));
    }

    private String status(String orderId) {
        // Reads the stored status straight from the backend, so a check does not rest on what the
        // screen shows.
        return backend.find("orders", orderId).get("status").getAsString();
    }

    // ---- the orders tab ----

    @Test
    public void subTabsListTheirStatesPageOnPullUpAndRefreshOnPullDown() throws Exception {
        MainActivity main = ordersTab();
        ListView all = list(main);
        // The first page holds 10 rows with the newest id first, so position 0 is order 12.
        assertEquals(10, count(all));
        assertEquals("12", id(all, 0));
        PullToRefreshLayout ptrl = orders(main).findViewById(R.id.main_ptrl_order);
        // Pulling up loads the next page, which adds the last two orders and ends with order 1.
        pull(ptrl, true, () -> count(all) == 12);
        assertEquals(12, count(all));
        assertEquals("1", id(all, 11));

        // Each sub-tab lists orders in one state; the fourth row of the open tab offers cancel.
        assertEquals(5, count(tab(main, R.id.rb_no_finish)));
        assertEquals("取消订单", text(row(list(main), 3), R.id.bt_cancle));
        ListView collect = tab(main, R.id.rb_collect);
        assertEquals(2, count(collect));
        assertEquals("待收款", text(row(collect, 0), R.id.tv_type));
        ListView payable = tab(main, R.id.rb_payment);
        assertEquals(2, count(payable));
        assertEquals("支付服务费", text(row(payable, 1), R.id.bt_type));
        assertEquals("（服务费：225.00元）", text(row(payable, 1), R.id.tv_service_money));
        // Order 9 changes to status "4" on the backend only; pulling down reloads the payment tab,
        // which is then left with order 8.
        backend.find("orders", "9").addProperty("status", "4");
        pull(ptrl, false, () -> count(list(main)) == 1);
        assertEquals("8", id(list(main), 0));
        assertEquals(3, count(tab(main, R.id.rb_finish)));
        ListView cancelled = tab(main, R.id.rb_cancle);
        assertEquals(1, count(cancelled));
        // A cancelled order shows no cancel button.
        assertEquals(View.GONE, row(cancelled, 0).findViewById(R.id.bt_cancle).getVisibility());
    }

    @Test
    public void cancelAsksFirstThenTheOrderMovesToTheCancelledTab() throws Exception {
        MainActivity main = ordersTab();
        ListView open = tab(main, R.id.rb_no_finish);
        // In the open tab, position 3 is order 2.
        assertEquals("2", id(open, 3));
        row(open, 3).findViewById(R.id.bt_cancle).performClick();
        confirm();
        assertEquals("取消成功", toast());
        assertEquals("-1", status("2"));
        // The open tab reloads without order 2, from 5 rows to 4, and the cancelled tab grows from
        // 1 row to 2.
        idleUntil(() -> count(list(main)) == 4);
        assertEquals(4, count(list(main)));
        assertEquals(2, count(tab(main, R.id.rb_cancle)));
        assertEquals("已取消", text(row(list(main), 0), R.id.tv_type));
    }

    @Test
    public void cancelIsRefusedOnceAWorkerIsAssigned() throws Exception {
        MainActivity main = ordersTab();
        ListView open = tab(main, R.id.rb_no_finish);
        // The status changes only on the backend after the list has loaded, so the row still
        // offers cancel and the refusal comes from the server's reply.
        backend.find("orders", "2").addProperty("status", "1");
        row(open, 3).findViewById(R.id.bt_cancle).performClick();
        confirm();
        assertEquals("订单已派单，不能取消", toast());
        assertEquals("1", status("2"));
    }

    @Test
    public void rowActionsOpenTheirScreens() throws Exception {
        MainActivity main = ordersTab();
        ListView all = list(main);
        // With ids falling from 12, position 4 is order 8, position 5 order 7, position 6 order 6
        // and position 8 order 4.
        Intent details = clickRow(main, all, 4);
        assertEquals(OrderDetailsActivity.class.getName(), screen(details));
        assertEquals("8", details.getStringExtra("order_id"));

        row(all, 4).findViewById(R.id.bt_type).performClick();
        Intent pay = started(main);
        assertEquals(PayActivity.class.getName(), screen(pay));
        // The pay screen gets the order's total of 225.00, a type value of "3" and the order id.
        assertEquals(225.0, pay.getDoubleExtra("all", 0), 0.001);
        assertEquals("3", pay.getStringExtra("是不是安运一体"));
        assertEquals("8", pay.getStringExtra("order_id"));

        // Tapping the fee opens a breakdown dialog; for this order the special-cost line is shown
        // and the waiting line hidden.
        row(all, 4).findViewById(R.id.tv_service_money).performClick();
        View fees = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("总费用：225.00", text(fees, R.id.tv_num));
        assertEquals("15.00元", text(fees, R.id.tv_old_fee));
        assertEquals(View.VISIBLE, fees.findViewById(R.id.ll_teshu).getVisibility());
        assertEquals(View.GONE, fees.findViewById(R.id.ll_denghuo).getVisibility());

        // The same button opens the review details for order 7 and the review form for order 6, so
        // what it does depends on each row's state.
        row(all, 5).findViewById(R.id.bt_cancle).performClick();
        assertEquals(EValuateInfoActivity.class.getName(), screen(started(main)));
        row(all, 6).findViewById(R.id.bt_cancle).performClick();
        Intent review = started(main);
        assertEquals(EvaluateActivity.class.getName(), screen(review));
        assertEquals("6", review.getStringExtra("orderId"));
        // Order 4's action button opens the modify screen.
        row(all, 8).findViewById(R.id.bt_type).performClick();
        assertEquals(ModifyOrderActivity.class.getName(), screen(started(main)));
        orders(main).findViewById(R.id.right_img).performClick();
        assertEquals(OrderSerachActivity.class.getName(), screen(started(main)));
    }

    @Test
    public void aPushReloadsTheList() throws Exception {
        MainActivity main = ordersTab();
        // A deep copy of order 1 with id 13 and a new address is added to the backend before the
        // push, so the reload finds it.
        JsonObject order = backend.find("orders", "1").deepCopy();
        order.addProperty("id", "13");
        order.addProperty("address", "新建小区");
        backend.rows("orders").add(order);
        // The payload is UTF-8 JSON giving the message type, the text to show and the order id.
        String push = "{\"MsgType\":\"AppointBusiness\",\"MsgContent\":\"您有订单已派单\",\"OrderID\":13}";
        assertTrue(PushManager.deliver(main, "task1", "msg1", push.getBytes(StandardCharsets.UTF_8)));
        idleUntil(() -> count(list(main)) > 0 && "13".equals(id(list(main), 0)));
        // The address line joins the new address with the house number copied from order 1.
        assertEquals("地址：新建小区3栋502", text(row(list(main), 0), R.id.tv_address));
        assertEquals("您有订单已派单", toast());
    }

    // ---- search ----

    @Test
    public void searchFindsOrdersByKeywordWithTheSameRowActions() throws Exception {
        OrderSerachActivity search = open(OrderSerachActivity.class, new Intent());
        EditText box = search.findViewById(R.id.et_search);
        // A search with an empty box is refused with a prompt toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入您要搜索的关键词", toast());

        // The keyword matches two orders, order 6 first.
        box.setText("幸福");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> count(list(search)) == 2);
        ListView found = list(search);
        assertEquals("6", id(found, 0));
        Intent details = clickRow(search, found, 0);
        assertEquals("6", details.getStringExtra("order_id"));
        // Here the cancel button is clicked through clickForToast alone, and order 1 in row 1 ends
        // up cancelled on the backend.
        clickForToast(row(found, 1).findViewById(R.id.bt_cancle));
        assertEquals("-1", status("1"));
        // The search reloads and still lists both orders, with row 1 now cancelled.
        idleUntil(() -> count(list(search)) == 2);
        assertEquals("已取消", text(row(list(search), 1), R.id.tv_type));

        box.setText("不存在的小区");
        // The toast is reset so the wait below sees only the reply to this search.
        ShadowToast.reset();
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> toast() != null);
        assertEquals("暂无数据", toast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_not_dingdan).getVisibility());
        // Destroying the screen must leave no pay-success receiver registered.
        destroy(search);
        assertEquals(0, receivers("pay_sucess"));
    }

    // ---- details ----

    @Test
    public void detailsShowTheOrderAndOpenItsActions() throws Exception {
        OrderDetailsActivity d = open(OrderDetailsActivity.class, new Intent().putExtra("order_id", "8").putExtra("pay", ""));
        View v = d.getWindow().getDecorView();
        // The order number is filled only once the details reply has been drawn, so the checks
        // below wait for it.
        idleUntil(() -> text(v, R.id.tv_order_id).length() > 0);
        assertEquals("订单编号：UJ2025061308", text(v, R.id.tv_order_id));
        assertEquals("阳光花园2栋802", text(v, R.id.tv_order_service_address));
        assertEquals("东城建材市场A区12号", text(v, R.id.tv_quhuo));
        // The creation date shows month and day only.
        assertEquals("06-13", text(v, R.id.tv_create_date));
        assertEquals("￥225.00", text(v, R.id.tv_order_service_money));
        assertEquals("打孔25元", text(v, R.id.tv_order_gongyi_remark));
        // Order 8 has one service row, one material row and one worker row.
        assertEquals(1, count(d.findViewById(R.id.lv_service)));
        assertEquals(1, count(d.findViewById(R.id.lv_cailiao)));
        assertEquals(1, count(d.findViewById(R.id.lv_worker)));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_photo).getVisibility());
        assertEquals("等待超时", text(v, R.id.tv_order_exception_type));
        assertEquals("30分钟", text(v, R.id.tv_order_exception_time));

        d.findViewById(R.id.ll_pay_click).performClick();
        Intent pay = started(d);
        assertEquals(PayActivity.class.getName(), screen(pay));
        assertEquals(225.0, pay.getDoubleExtra("all", 0), 0.001);
        d.findViewById(R.id.ll_pingjia_click).performClick();
        assertEquals(EvaluateActivity.class.getName(), screen(started(d)));
        d.findViewById(R.id.tv_right).performClick();
        Intent after = started(d);
        // The title bar's right button opens the after-sale screen with a phone number from the
        // order.
        assertEquals(AfterSaleActivity.class.getName(), screen(after));
        assertEquals("13800000008", after.getStringExtra("phone"));
        d.findViewById(R.id.tv_kefu).performClick();
        assertEquals(KefuActivity.class.getName(), screen(started(d)));
        destroy(d);
        // The counts cannot be negative, so a sum of zero means neither receiver is left after
        // destroy.
        assertEquals(0, receivers("pay_sucess") + receivers("appoint.business.broadcast.action"));
    }

    @Test
    public void detailsCancelAnOrderAndRefuseAnUnknownOne() throws Exception {
        OrderDetailsActivity d = open(OrderDetailsActivity.class, new Intent().putExtra("order_id", "1").putExtra("pay", ""));
        View v = d.getWindow().getDecorView();
        idleUntil(() -> text(v, R.id.tv_order_type).length() > 0);
        assertEquals("待派单", text(v, R.id.tv_order_type));
        // While the order is pending ll_back is shown, and the other-charges row stays hidden
        // while other_fee is zero.
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_back).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.ll_qita).getVisibility());
        backend.find("orders", "1").addProperty("other_fee", "20.00");
        // callActivityOnRestart runs onRestart directly, which reloads the details and picks up
        // the new 20.00 fee.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(d);
        idleUntil(() -> text(v, R.id.tv_order_other_money).equals("￥20.00"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_qita).getVisibility());
        d.findViewById(R.id.ll_cancel_order).performClick();
        confirm();
        assertEquals("-1", status("1"));
        // The cancel reply makes the screen reload and show the cancelled state, which hides
        // ll_back.
        idleUntil(() -> text(v, R.id.tv_order_type).equals("已取消"));
        assertEquals("已取消", text(v, R.id.tv_order_type));
        assertEquals(View.GONE, d.findViewById(R.id.ll_back).getVisibility());

        ShadowToast.reset();
        // Order 99 does not exist, and the reply's message is shown as a toast.
        open(OrderDetailsActivity.class, new Intent().putExtra("order_id", "99").putExtra("pay", ""));
        idleUntil(() -> toast() != null);
        assertEquals("订单不存在", toast());
    }

    // ---- messages and signing ----

    @Test
    public void messagesShowWorkOrdersAndNoticesEachOnItsOwnTab() throws Exception {
        NewNotifyActivity m = open(NewNotifyActivity.class, new Intent());
        ListView work = m.findViewById(R.id.plv_gongdan);
        // The work-order list loads first and holds 3 rows.
        idleUntil(() -> count(work) == 3);
        assertEquals(3, count(work));
        assertEquals("派单通知", text(row(work, 0), R.id.tv_message_title));
        Intent order = clickRow(m, work, 0);
        assertEquals(OrderDetailsActivity.class.getName(), screen(order));
        assertEquals("3", order.getStringExtra("order_id"));
        // Row 2 opens the after-sale info screen instead of the order details.
        assertEquals(AfterInfoActivity.class.getName(), screen(clickRow(m, work, 2)));

        // The system tab shows its own pull layout and hides the work-order one.
        m.findViewById(R.id.rb_xitong).performClick();
        ListView notices = m.findViewById(R.id.plv_message);
        idleUntil(() -> count(notices) == 2);
        assertEquals(2, count(notices));
        assertEquals(View.VISIBLE, m.findViewById(R.id.ptrl_message).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.ptrl_gongdan).getVisibility());
        Intent notice = clickRow(m, notices, 0);
        assertEquals("1", notice.getStringExtra("id"));
        // The notice intent is fed to a real WebActivity, which loads the backend's notice page
        // for id 1.
        WebActivity web = open(WebActivity.class, notice);
        WebView page = web.findViewById(R.id.wv_content);
        idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(backend.url() + "notice/1", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void signingListsItsRowsPagesAndOpensEachPage() throws Exception {
        SigningActivity s = open(SigningActivity.class, new Intent());
        ListView rows = s.findViewById(R.id.plv_message);
        idleUntil(() -> count(rows) == 2);
        assertEquals(2, count(rows));
        ShadowToast.reset();
        // Pulling up asks for a next page; the backend has none, so a no-data toast shows and the
        // two rows stay.
        pull(s.findViewById(R.id.ptrl_message), true, () -> toast() != null);
        assertEquals("暂无数据", toast());
        assertEquals(2, count(rows));
        Intent page = clickRow(s, rows, 1);
        assertEquals(WebActivity.class.getName(), screen(page));
        assertEquals("qianyue", page.getStringExtra("flag"));
        // Row 1 opens sign/3, while item 1 of the main screen's news line opens sign/4.
        assertEquals(backend.url() + "sign/3", page.getStringExtra("id"));
    }
}
