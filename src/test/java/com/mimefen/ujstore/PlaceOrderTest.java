/*
 * Robolectric tests of placing and editing orders, run against the in-process backend that AppTest
 * provides, whose stored rows each test reads back after the screens have sent them. A test first
 * saves the merchant's preferences, then opens a screen either with open or with start, which
 * keeps the ActivityController so back can later replay the return from a screen it started. The
 * fill helper chains the shared steps in the order the forms need: phone, pickPlace on the search
 * screen the tap started, back so the form takes up the place, pickTime, then the no-transport
 * choice. Static fields of Constant carry drafts and picked places between screens, so noDraft
 * resets them before every test.
 */
package com.mimefen.ujstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mimefen.ujstore.activity.AddressActivity;
import com.mimefen.ujstore.activity.ChoosePlaceActivity;
import com.mimefen.ujstore.activity.JingzhunPlaceActivity;
import com.mimefen.ujstore.activity.MaoSearchActivity;
import com.mimefen.ujstore.activity.MapActivity;
import com.mimefen.ujstore.activity.ModifyOrderActivity;
import com.mimefen.ujstore.activity.NewPlaceOrderActivity;
import com.mimefen.ujstore.activity.OrderDetailsActivity;
import com.mimefen.ujstore.activity.OrderSuccessActivity;
import com.mimefen.ujstore.activity.PayableActivity;
import com.mimefen.ujstore.activity.PlaceOrderActivity;
import com.mimefen.ujstore.adapter.ImageAdapter2;
import com.mimefen.ujstore.bean.SecondItems;
import com.mimefen.ujstore.fragment.PlaceOrderFragment;
import com.mimefen.ujstore.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Placing orders (the way, the quick and the precise order, photos, pick-up addresses, the success page) and editing them. */
public class PlaceOrderTest extends AppTest {
    /**
     * Resets each Constant field the order screens read or write; without it a place, a draft
     * photo list or the draft flag left by an earlier test would appear in the next test's form.
     */
    @Before
    public void noDraft() {
        Constant.JILU = false;
        Constant.nofinish_img = new ArrayList<>();
        Constant.address = "";
        Constant.address2 = "";
        Constant.idaddress = "0";
        Constant.lat = Constant.lon = 0;
        Constant.PROVINCE = Constant.CITY = Constant.DISCRICT = "";
        // Uploaded images are stored as this prefix plus a backend file name, which the
        // quick-order test strips off again to look the file up.
        Constant.QINIUYUN = backend.url() + "files/";
    }

    /** The seed merchant, as the shop tab saves it: the given level, a member, base fee 30. */
    private static void merchant(String level) {
        // commit writes synchronously, so the values are saved before the next screen's onCreate
        // reads them; level "1" allows the precise order and level "0" gets the refusal dialog, as
        // the first test shows.
        loggedIn();
        RuntimeEnvironment.getApplication().getSharedPreferences("business_info", Context.MODE_PRIVATE).edit()
                .putString("level_id", level).putInt("vip", 1).putString("base_fee", "30.00").commit();
    }

    /**
     * Like open, but hands back the controller so a test can later drive the lifecycle with back;
     * setClass makes any intent, including one a screen started, open the given screen.
     */
    private static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) throws InterruptedException {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup();
        // Lets the screen's start-up requests come back before the caller reads its views.
        idle(500);
        return c;
    }

    /** Comes back to a screen from the one it started. */
    private static void back(ActivityController<?> c) throws InterruptedException {
        // These are the calls a screen gets when the one it started finishes; the assertions after
        // each back rely on the screen's resume path showing what the started screen chose, such
        // as the picked place.
        c.pause().stop().restart().start().resume();
        idle(500);
    }

    /** The text of the screen's own view (not a list row's). */
    protected static String text(Activity screen, int id) {
        // Searching with own means a list row holding a view with the same id never answers; if no
        // view has the id, own returns the decor view and the cast fails.
        return ((TextView) own(screen.getWindow().getDecorView(), id)).getText().toString();
    }

    /**
     * Depth-first search that never steps into an AdapterView. It returns the first view carrying
     * the id, or the view it was given when nothing below matches, which is why the caller
     * compares ids instead of testing for null.
     */
    private static View own(View view, int id) {
        // The loop stops at once when the current view is the match, is not a ViewGroup, or is an
        // AdapterView, so such a view comes back as it is.
        for (int i = 0; view.getId() != id && view instanceof ViewGroup && !(view instanceof AdapterView) && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = own(((ViewGroup) view).getChildAt(i), id);
            if (found.getId() == id) {
                return found;
            }
        }
        return view;
    }

    private static JsonObject lastOrder() {
        // The last row is taken as the order just placed; with no orders at all, get(-1) throws.
        JsonArray orders = backend.rows("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    private static void submit(Activity screen, String refusal) throws InterruptedException {
        click(screen, R.id.bt_submit);
        // The expected text may also be a success message; waiting covers the round trip to the
        // backend, and the assertEquals after it reports the toast actually shown if the wait
        // ended without a match.
        idleUntil(() -> refusal.equals(toast()));
        assertEquals(refusal, toast());
    }

    /** The texts of the given views on each row of a list, rows split by ';'. */
    private static String rows(AdapterView<?> list, int... ids) {
        // Each row is built fresh with getView and no recycled view, so the texts come from the
        // adapter's data rather than from what is laid out. For two ids and one row the result is
        // "first second;".
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (int id : ids) {
                // The separator is chosen by comparing with the last id's value: a space follows
                // each other id and ';' closes the row.
                all.append(((TextView) row.findViewById(id)).getText()).append(id == ids[ids.length - 1] ? ";" : " ");
            }
        }
        return all.toString();
    }

    private static void tapIn(AdapterView<?> list, int position, int id) throws InterruptedException {
        // Clicks a view of a freshly built row, firing whatever listener getView set on it, as a
        // tap on the shown row would.
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
        idle(300);
    }

    private static View dialog() {
        // The most recent dialog must still be showing, so a dialog that has already closed fails
        // here instead of being searched.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    private static void press(String label) throws InterruptedException {
        // Takes the first text view in the dialog whose trimmed text equals the label, so labels
        // padded with spaces still match.
        for (TextView view : views(dialog(), TextView.class, new ArrayList<>())) {
            if (view.getText().toString().trim().equals(label)) {
                view.performClick();
                idle(300);
                return;
            }
        }
        // Reached only when no text view in the dialog carries the label.
        throw new AssertionError("no " + label);
    }

    private static ListView addressList() {
        // The pick-up address list lives in the popup window opened by the address row, not in the
        // screen's own layout.
        return popup().findViewById(R.id.pl_address);
    }

    /** A place as AMap's keyword search answers it (its servers are not here): picked from the search screen's list. */
    private static void pickPlace(Intent search, double lat, double lon) throws InterruptedException {
        // The search screen opens with the intent the form started, so extras such as the address
        // form's flag reach it.
        MaoSearchActivity mao = open(MaoSearchActivity.class, search);
        ((EditText) mao.findViewById(R.id.et_search)).setText("幸福");
        ArrayList<PoiItem> pois = new ArrayList<>();
        pois.add(place(lat, lon));
        // The result goes straight into the screen's search callback, carrying only the one POI
        // built by place.
        mao.onPoiSearched(PoiResult.createPagedResult(new PoiSearch.Query("幸福", ""), null, null, null, 15, 1, pois), 1000);
        ListView list = mao.findViewById(R.id.mlv_list);
        // The address column joins province, city and district with the POI's snippet, the fields
        // place set.
        assertEquals("幸福小区 江苏省南京市鼓楼区建设路1号;", rows(list, R.id.txt_name, R.id.txt_address));
        // Picking the row must finish the search screen; the caller then returns to its own screen
        // with back.
        list.performItemClick(null, 0, 0);
        assertTrue(mao.isFinishing());
    }

    private static PoiItem place(double lat, double lon) {
        // Province, city and district are set because the stored order and Constant are checked
        // for them later.
        PoiItem poi = new PoiItem("B0FFF", new LatLonPoint(lat, lon), "幸福小区", "建设路1号");
        poi.setProvinceName("江苏省");
        poi.setCityName("南京市");
        poi.setAdName("鼓楼区");
        poi.setDirection("东北");
        return poi;
    }

    /** Picks the last of the seven days at 07:00 in the time picker; returns that day. */
    private static String pickTime(Activity screen, int row) throws InterruptedException {
        // Gives the shadow a focused view before the tap, matching the state after typing the
        // phone number.
        shadowOf(screen).setCurrentFocus(screen.findViewById(R.id.et_phone)); // the keyboard was on the phone field
        click(screen, row);
        List<ListView> lists = views(dialog(), ListView.class, new ArrayList<>());
        // The first list holds the days; its last position is the seventh day, which the return
        // value assumes starts today.
        int last = lists.get(0).getCount() - 1;
        lists.get(0).performItemClick(null, last, last);
        // Position 1 of the second list is the 07:00 the tests expect.
        lists.get(1).performItemClick(null, 1, 1);
        press("确定");
        // Today plus six days is the seventh day; in yyyy-MM-dd it matches the date part the forms
        // show and store, as in day + " 07:00:00".
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 6);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
    }

    /** Phone, a place from the search, the time and no transport. */
    private static String fill(ActivityController<?> c, double lat, double lon) throws InterruptedException {
        // The helpers need the Activity, while the controller itself is kept for back.
        Activity screen = (Activity) c.get();
        type(screen, R.id.et_phone, "13800000021");
        click(screen, R.id.ll_detailed_address);
        // started reads the intent the address row just launched, so the search opens with the
        // form's own extras.
        pickPlace(started(screen), lat, lon);
        // Runs between pickPlace and pickTime so the form has taken up the picked place before the
        // time picker opens.
        back(c);
        String day = pickTime(screen, R.id.ll_time);
        // No transport leaves out the pick-up address, so orders from forms filled this way store
        // is_transport 0.
        click(screen, R.id.bt_no_tran);
        return day;
    }

    /** Taps the add tile, the album, ticks the photo and lets it upload. */
    private static void addPhoto(Activity screen) throws InterruptedException {
        AdapterView<?> grid = screen.findViewById(R.id.gv_photo);
        // The add tile sits last, so tapping position count - 1 opens the photo choice.
        int before = grid.getCount();
        tapIn(grid, before - 1, R.id.iv_photo);
        popup().findViewById(R.id.bt_photo).performClick();
        // Ticks the first picture of the album list; tests call photo(...) beforehand so the album
        // holds one.
        views(dialog(), ListView.class, new ArrayList<>()).get(0).performItemClick(null, 0, 0);
        press("确定");
        // Waiting for the grid to grow covers the upload, so the stored image can be checked right
        // after.
        idleUntil(() -> grid.getCount() > before);
    }

    private static List<String> photos(Activity screen) {
        AdapterView<?> grid = screen.findViewById(R.id.gv_photo);
        List<String> all = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            // Items are image URLs, and the add tile's item is ImageAdapter2.ADD_PHOTO_URL, so the
            // result includes it when it is shown.
            all.add((String) grid.getAdapter().getItem(i));
        }
        return all;
    }

    /**
     * The merchant level decides the way: at level "1" no dialog opens and each button starts its
     * screen, the precise one with an empty cart under "data"; at level "0" the precise button
     * shows a dialog whose quick-order button still leads to the quick order.
     */
    @Test
    public void theWayOfOrderingOpensTheQuickOrPreciseOrderOrAsksForDetails() throws Exception {
        merchant("1");
        ChoosePlaceActivity choose = open(ChoosePlaceActivity.class, new Intent());
        assertNull(ShadowDialog.getLatestDialog());
        click(choose, R.id.ll_kuaisu);
        assertEquals(PlaceOrderActivity.class.getName(), screen(started(choose)));
        click(choose, R.id.ll_jingzhun);
        Intent precise = started(choose);
        assertEquals(NewPlaceOrderActivity.class.getName(), screen(precise));
        assertEquals(0, ((List<?>) precise.getSerializableExtra("data")).size());

        // The preferences are rewritten and a new screen opened, so level "0" is what this screen
        // starts with.
        merchant("0");
        choose = open(ChoosePlaceActivity.class, new Intent());
        click(choose, R.id.ll_jingzhun);
        assertEquals("您的信息暂未完善，请使用“快速下单”方式进行下单或联系客服！ ", ((TextView) dialog().findViewById(R.id.tv_text)).getText());
        press("快速下单");
        assertEquals(PlaceOrderActivity.class.getName(), screen(started(choose)));
    }

    @Test
    public void feesOverTheLimitSendTheMerchantToPayThemAndNoOrderIsTaken() throws Exception {
        merchant("1");
        // The limit sits in the backend's settings; opening the choice screen already shows the
        // dialog ending with that limit.
        backend.state().getAsJsonObject("settings").addProperty("service_fee_limit", "100.00");
        ChoosePlaceActivity choose = open(ChoosePlaceActivity.class, new Intent());
        assertTrue(((TextView) dialog().findViewById(R.id.tv_text)).getText().toString().endsWith("超出100.00元的额度，请先结算"));
        // Confirming sends the merchant to the payable screen and closes the choice screen.
        dialog().findViewById(R.id.txt_dialog_submit_sure).performClick();
        assertEquals(PayableActivity.class.getName(), screen(started(choose)));
        assertTrue(choose.isFinishing());

        // Opening the precise form directly, past the dialog, still fails: the server refuses the
        // submit and the order count stays the same.
        ActivityController<JingzhunPlaceActivity> c = start(JingzhunPlaceActivity.class, precise());
        fill(c, 32.06, 118.79);
        int orders = backend.rows("orders").size();
        submit(c.get(), "您未结算的服务费已超出额度，请先结算");
        assertEquals(orders, backend.rows("orders").size());
    }

    /**
     * Each submit pins the next check in the form's order: phone missing, phone malformed,
     * address, time, transport, then photos, so reordering those checks breaks this test.
     */
    @Test
    public void quickOrderRefusesEachMissingFieldThenPlacesTheOrderWithItsPhoto() throws Exception {
        merchant("1");
        photo("site.png");
        ActivityController<PlaceOrderActivity> c = start(PlaceOrderActivity.class, new Intent());
        PlaceOrderActivity order = c.get();
        assertEquals("东城建材市场A区12号", text(order, R.id.tv_quhuo));
        submit(order, "请输入业主电话");
        type(order, R.id.et_phone, "12345");
        submit(order, "请输入正确手机号或固话号");
        type(order, R.id.et_phone, "13800000021");
        submit(order, "请选择业主详细地址");
        click(order, R.id.ll_detailed_address);
        pickPlace(started(order), 32.06, 118.79);
        back(c);
        assertEquals("幸福小区", text(order, R.id.et_detailed_address));
        submit(order, "请选择预约时间");
        String day = pickTime(order, R.id.ll_time);
        assertTrue(text(order, R.id.et_time).startsWith(day) && text(order, R.id.et_time).endsWith(" 07:00"));
        submit(order, "请选择是否需要运输");
        click(order, R.id.bt_tran);
        // Choosing transport reveals the pick-up address block, already holding the default
        // address read above.
        assertEquals(View.VISIBLE, order.findViewById(R.id.ll_address).getVisibility());
        submit(order, "请上传工单内容");
        addPhoto(order);
        type(order, R.id.et_door_number, "5栋101");
        type(order, R.id.et_money, "200");
        type(order, R.id.et_content, "下午到");
        // This row sets is_include_old, stored as 1 below.
        click(order, R.id.ll_chaijiu);
        click(order, R.id.bt_submit);
        idleUntil(order::isFinishing);

        Intent success = started(order);
        assertEquals(OrderSuccessActivity.class.getName(), screen(success));
        JsonObject placed = lastOrder();
        assertEquals(str(placed, "id"), success.getStringExtra("id"));
        assertEquals(str(placed, "order_no"), success.getStringExtra("order_no"));
        // Region fields come from the picked POI, and lat and lon from its point, 32.06 and
        // 118.79.
        assertEquals("13800000021 江苏省 南京市 鼓楼区 幸福小区 5栋101 32.06 118.79", String.join(" ", str(placed, "customer_phone"),
                str(placed, "province"), str(placed, "city"), str(placed, "district"), str(placed, "address"),
                str(placed, "house_number"), str(placed, "lat"), str(placed, "lon")));
        assertEquals(day + " 07:00:00", str(placed, "order_time"));
        // goods_address id 1 is the default pick-up address, balance_fee 200.00 is the typed 200
        // with two decimals, and status 0 is the new order's state.
        assertEquals("1 1 200.00 1 下午到 0", String.join(" ", str(placed, "is_transport"), str(placed.getAsJsonObject("goods_address"), "id"),
                str(placed, "balance_fee"), str(placed, "is_include_old"), str(placed, "remark"), str(placed, "status")));
        String image = placed.getAsJsonArray("images").get(0).getAsString();
        assertEquals(1, placed.getAsJsonArray("images").size());
        // Stripping the QINIUYUN prefix set in noDraft leaves the backend file name, which must
        // exist, so the photo was uploaded and not only linked.
        assertNotNull(backend.file(image.substring(Constant.QINIUYUN.length())));
        // A placed order clears the draft flag.
        assertFalse(Constant.JILU);

        OrderSuccessActivity done = open(OrderSuccessActivity.class, success);
        click(done, R.id.bt_order);
        OrderDetailsActivity details = open(OrderDetailsActivity.class, started(done));
        // The details page loads the order asynchronously, so its text stays empty until the reply
        // arrives.
        idleUntil(() -> text(details, R.id.tv_order_id).length() > 0);
        assertEquals("订单编号：" + str(placed, "order_no"), text(details, R.id.tv_order_id));
        assertEquals("幸福小区5栋101", text(details, R.id.tv_order_service_address));
        assertEquals("待派单", text(details, R.id.tv_order_type));
        details.finish();
        // A fresh success screen is opened from the same intent for the second button, which leads
        // back to choosing the way of ordering.
        done = open(OrderSuccessActivity.class, success);
        click(done, R.id.bt_finish);
        assertEquals(ChoosePlaceActivity.class.getName(), screen(started(done)));
    }

    /**
     * Leaving the form twice with the back arrow and reopening checks that the draft restores its
     * photo once, not once per visit; with one photo kept, the picker offers nine more of the ten
     * slots.
     */
    @Test
    public void theDraftKeepsItsPhotoOnceAndTheRestOfTheTenSlots() throws Exception {
        merchant("1");
        photo("site.png");
        PlaceOrderActivity order = open(PlaceOrderActivity.class, new Intent());
        addPhoto(order);
        String image = photos(order).get(0);
        click(order, R.id.left_img);
        order = open(PlaceOrderActivity.class, new Intent());
        click(order, R.id.left_img);
        order = open(PlaceOrderActivity.class, new Intent());
        // Exactly the kept photo followed by the add tile.
        assertEquals(List.of(image, ImageAdapter2.ADD_PHOTO_URL), photos(order));
        AdapterView<?> grid = order.findViewById(R.id.gv_photo);
        tapIn(grid, 1, R.id.iv_photo);
        popup().findViewById(R.id.bt_photo).performClick();
        assertEquals("选择图片 (0/9)", views(dialog(), TextView.class, new ArrayList<>()).get(0).getText());
    }

    /**
     * A point with latitude 0 is stored with an empty lat while lon keeps 37.5: the expected
     * string is "" + " " + "37.5". Both the quick and the precise form are checked.
     */
    @Test
    public void aPlaceOnTheEquatorKeepsItsLongitude() throws Exception {
        merchant("1");
        photo("site.png");
        ActivityController<PlaceOrderActivity> c = start(PlaceOrderActivity.class, new Intent());
        fill(c, 0, 37.5);
        addPhoto(c.get());
        click(c.get(), R.id.bt_submit);
        idleUntil(c.get()::isFinishing);
        assertEquals(" 37.5", str(lastOrder(), "lat") + " " + str(lastOrder(), "lon"));

        ActivityController<JingzhunPlaceActivity> j = start(JingzhunPlaceActivity.class, precise());
        fill(j, 0, 37.5);
        click(j.get(), R.id.bt_submit);
        idleUntil(j.get()::isFinishing);
        assertEquals(" 37.5", str(lastOrder(), "lat") + " " + str(lastOrder(), "lon"));
    }

    /**
     * The first seed address is ticked by default; tapping the second row's clickable area makes
     * it the chosen one, and reopening the list shows the tick moved.
     */
    @Test
    public void theChosenPickUpAddressIsTheTickedOne() throws Exception {
        merchant("1");
        PlaceOrderActivity order = open(PlaceOrderActivity.class, new Intent());
        click(order, R.id.bt_tran);
        click(order, R.id.ll_address);
        assertEquals("张明    13912345678 东城建材市场A区;王丽    13812345670 南郊仓库;", rows(addressList(), R.id.tv_name_phone, R.id.tv_quhuo));
        assertEquals(List.of(R.mipmap.xuanzhong2, R.mipmap.weixuan), ticks());
        tapIn(addressList(), 1, R.id.ll_dianji);
        assertEquals("南郊仓库3号库", text(order, R.id.tv_quhuo));
        click(order, R.id.ll_address);
        assertEquals(List.of(R.mipmap.weixuan, R.mipmap.xuanzhong2), ticks());
    }

    private static List<Integer> ticks() {
        List<Integer> marks = new ArrayList<>();
        for (int i = 0; i < addressList().getAdapter().getCount(); i++) {
            View row = addressList().getAdapter().getView(i, null, addressList());
            // A row's tick is told apart by the resource its background drawable was created from,
            // read through the Robolectric shadow.
            marks.add(shadowOf(row.findViewById(R.id.iv_xuanze).getBackground()).getCreatedFromResId());
        }
        return marks;
    }

    /**
     * Covers both paths of the address form, adding from the popup's add button and editing from a
     * row's edit icon, each checked in the backend.
     */
    @Test
    public void pickUpAddressesAreAddedAndEditedFromTheList() throws Exception {
        merchant("1");
        ActivityController<PlaceOrderActivity> c = start(PlaceOrderActivity.class, new Intent());
        PlaceOrderActivity order = c.get();
        click(order, R.id.bt_tran);
        click(order, R.id.ll_address);
        popup().findViewById(R.id.bt_add).performClick();
        ActivityController<AddressActivity> a = start(AddressActivity.class, started(order));
        AddressActivity address = a.get();
        assertEquals("添加地址", text(address, R.id.tv_title));
        submit(address, "请输入联系人");
        type(address, R.id.et_person, "赵强");
        type(address, R.id.et_phone, "137");
        submit(address, "请输入正确的联系电话");
        type(address, R.id.et_phone, "13700000031");
        click(address, R.id.et_address);
        Intent search = started(address);
        // The address form marks its search intent with this extra, which reaches the search
        // screen through pickPlace.
        assertEquals("flag", search.getStringExtra("flag"));
        pickPlace(search, 32.06, 118.79);
        back(a);
        type(address, R.id.et_door_number, "1号");
        submit(address, "添加成功");
        assertTrue(address.isFinishing());
        // Id 3 follows the two seed addresses shown in the list.
        JsonObject added = backend.find("goods_addresses", "3");
        assertEquals("1 赵强 13700000031 幸福小区 1号", String.join(" ", str(added, "business_id"), str(added, "link_user"),
                str(added, "link_phone"), str(added, "address"), str(added, "house_number")));

        // Back on the order form, the new address is the chosen pick-up address.
        back(c);
        assertEquals("幸福小区1号", text(order, R.id.tv_quhuo));
        assertEquals("赵强    13700000031", text(order, R.id.tv_name_phone));
        click(order, R.id.ll_address);
        assertEquals(3, addressList().getAdapter().getCount());
        // Row 2 is the address just added; its edit icon opens the same form prefilled.
        tapIn(addressList(), 2, R.id.iv_bianji);
        address = open(AddressActivity.class, started(order));
        assertEquals("修改地址 赵强 13700000031 幸福小区 1号", String.join(" ", text(address, R.id.tv_title),
                text(address, R.id.et_person), text(address, R.id.et_phone), text(address, R.id.et_address), text(address, R.id.et_door_number)));
        type(address, R.id.et_door_number, "2号");
        submit(address, "修改成功");
        assertEquals("2号", str(backend.find("goods_addresses", "3"), "house_number"));
        // Still three rows: saving an edit updates the row instead of adding one.
        assertEquals(3, backend.rows("goods_addresses").size());
    }

    /**
     * Prices are the member prices. Worked totals: one 4.50 item is under the 30.00 base fee, so
     * next shows the warning; two more at 72.00 give 4.50 + 144.00 = 148.50 for three items; one
     * at 81.00 raises it to 229.50 and removing it brings it back.
     */
    @Test
    public void precisePickingCountsTheCartAndItsFee() throws Exception {
        merchant("1");
        NewPlaceOrderActivity pick = open(NewPlaceOrderActivity.class,
                new Intent().putExtra("data", new ArrayList<>()).putExtra("money", 0.00).putExtra("num", 0));
        ListView kinds = pick.findViewById(R.id.lv_service1);
        ListView items = pick.findViewById(R.id.lv_service2);
        assertEquals("灯具安装;卫浴安装;", rows(kinds, R.id.tv_txt));
        assertEquals("吊灯安装 72.00;筒灯安装 4.50;", rows(items, R.id.tv_name, R.id.tv_money));
        click(pick, R.id.tv_next);
        // An empty cart is refused with a toast before any dialog.
        assertEquals("请选择安装项目！", toast());
        tapIn(items, 1, R.id.iv_jia);
        assertEquals("￥4.50", text(pick, R.id.tv_money));
        click(pick, R.id.tv_next);
        assertEquals("未满足基础上门费30.00元，订单结算时则按基础上门费收取", ((TextView) dialog().findViewById(R.id.tv_text)).getText());
        press("继续选择");
        tapIn(items, 0, R.id.iv_jia);
        tapIn(items, 0, R.id.iv_jia);
        assertEquals("￥148.50 3", text(pick, R.id.tv_money) + " " + text(pick, R.id.iv_yuan));
        // Switching the kind replaces the item list but keeps the cart and its total.
        kinds.performItemClick(null, 1, 1);
        idle(500);
        assertEquals("浴室柜安装 108.00;马桶安装 81.00;", rows(items, R.id.tv_name, R.id.tv_money));
        tapIn(items, 1, R.id.iv_jia);
        assertEquals("￥229.50", text(pick, R.id.tv_money));
        tapIn(items, 1, R.id.iv_jian);
        assertEquals("￥148.50", text(pick, R.id.tv_money));
        click(pick, R.id.tv_next);

        Intent next = started(pick);
        assertEquals(JingzhunPlaceActivity.class.getName(), screen(next));
        // Money is passed on as a string and the count as an int.
        assertEquals("148.50 3", next.getStringExtra("money") + " " + next.getIntExtra("num", 0));
        StringBuilder cart = new StringBuilder();
        for (Object o : (List<?>) next.getSerializableExtra("data")) {
            cart.append(((SecondItems.DataBean) o).getCategory_name()).append('x').append(((SecondItems.DataBean) o).getNum()).append(';');
        }
        // The cart lists items in the order they were first added, across kinds, and the removed
        // item is gone.
        assertEquals("筒灯安装x1;吊灯安装x2;", cart.toString());
    }

    /** The cart NewPlaceOrderActivity hands on: two ceiling lamps at the member's price. */
    private static Intent precise() {
        // money is a string, as NewPlaceOrderActivity passes it, and equals 2 × 72.00; service_fee
        // and vip_fee differ so the tests can see which one is used.
        SecondItems.DataBean lamp = new SecondItems.DataBean();
        lamp.setId("11");
        lamp.setItem_id("101");
        lamp.setCategory_name("吊灯安装");
        lamp.setImg(backend.url() + "files/avatar.png");
        lamp.setService_fee("80.00");
        lamp.setVip_fee("72.00");
        lamp.setNum(2);
        ArrayList<SecondItems.DataBean> cart = new ArrayList<>();
        cart.add(lamp);
        return new Intent().putExtra("data", cart).putExtra("money", "144.00").putExtra("num", 2);
    }

    /**
     * The item row shows the member price per item and the receivable shows the cart's money; the
     * stored order keeps that total as server_fee and each item with its count and member price.
     */
    @Test
    public void preciseOrderIsPlacedWithItsItemsAndPrice() throws Exception {
        merchant("1");
        photo("site.png");
        ActivityController<JingzhunPlaceActivity> c = start(JingzhunPlaceActivity.class, precise());
        JingzhunPlaceActivity order = c.get();
        assertEquals("吊灯安装 x2 优惠后￥72.00;", rows(order.findViewById(R.id.lv_service), R.id.tv_name, R.id.tv_num, R.id.tv_money));
        assertEquals("￥144.00", text(order, R.id.tv_order_receivable));
        // Even before anything is filled, the first check is the phone.
        submit(order, "请输入业主电话");
        String day = fill(c, 32.06, 118.79);
        addPhoto(order);
        click(order, R.id.bt_submit);
        idleUntil(order::isFinishing);

        Intent success = started(order);
        assertEquals(OrderSuccessActivity.class.getName(), screen(success));
        JsonObject placed = lastOrder();
        assertEquals(str(placed, "id"), success.getStringExtra("id"));
        assertEquals("吊灯安装 144.00 0 " + day + " 07:00:00", String.join(" ", str(placed, "service_con"), str(placed, "server_fee"),
                str(placed, "is_transport"), str(placed, "order_time")));
        JsonObject item = placed.getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("吊灯安装 2 72.00", str(item, "category_name") + " " + str(item, "num") + " " + str(item, "vip_fee"));
        assertEquals(1, placed.getAsJsonArray("images").size());
    }

    /**
     * Edits seed order 2: the form starts with its stored fields and no photos, so only the add
     * tile shows.
     */
    @Test
    public void anOrderIsEditedWithAnotherPickUpAddressAndResent() throws Exception {
        merchant("1");
        ModifyOrderActivity modify = open(ModifyOrderActivity.class, new Intent().putExtra("order_id", "2").putExtra("pay", ""));
        // The time shows the date followed by a text instead of a clock time; it is stored back as
        // midnight of that day.
        assertEquals("13800000002 阳光花园 8栋1201 2025-06-21 客服自行预约", String.join(" ", text(modify, R.id.et_phone),
                text(modify, R.id.et_detailed_address), text(modify, R.id.et_door_number), text(modify, R.id.et_time)));
        assertEquals("东城建材市场A区12号", text(modify, R.id.tv_quhuo));
        assertEquals(List.of(ImageAdapter2.ADD_PHOTO_URL), photos(modify));
        type(modify, R.id.et_phone, "13800000099");
        click(modify, R.id.ll_address);
        // Picks the second pick-up address, whose id 2 is what the order then stores.
        tapIn(addressList(), 1, R.id.ll_dianji);
        assertEquals("南郊仓库3号库", text(modify, R.id.tv_quhuo));
        click(modify, R.id.bt_submit);
        idleUntil(modify::isFinishing);
        assertEquals("修改成功！", toast());
        JsonObject order = backend.find("orders", "2");
        assertEquals("13800000099 2 2025-06-21 00:00:00 0", String.join(" ", str(order, "customer_phone"),
                str(order.getAsJsonObject("goods_address"), "id"), str(order, "order_time"), str(order, "status")));

        // Order 6 is in a state the server refuses to modify, and its phone stays as it was.
        modify = open(ModifyOrderActivity.class, new Intent().putExtra("order_id", "6"));
        submit(modify, "订单当前状态不能修改");
        assertEquals("13800000006", str(backend.find("orders", "6"), "customer_phone"));
    }

    /**
     * With four photos the grid shows no add tile, and submitting sends exactly those four, in
     * order, back to the backend.
     */
    @Test
    public void anOrderWithFourPhotosHasNoAddTileAndSendsOnlyThem() throws Exception {
        merchant("1");
        JsonArray four = new JsonArray();
        for (int i = 0; i < 4; i++) {
            // The query suffix makes four distinct URLs from one file.
            four.add(backend.url() + "files/avatar.png?" + i);
        }
        backend.find("orders", "3").add("images", four);
        ModifyOrderActivity modify = open(ModifyOrderActivity.class, new Intent().putExtra("order_id", "3"));
        assertEquals(4, photos(modify).size());
        assertFalse(photos(modify).contains(ImageAdapter2.ADD_PHOTO_URL));
        click(modify, R.id.bt_submit);
        idleUntil(modify::isFinishing);
        assertEquals(four, backend.find("orders", "3").getAsJsonArray("images"));
    }

    /**
     * The fragment is hosted in a bare FragmentActivity; its region row opens a dialog listing the
     * two provinces the backend returns.
     */
    @Test
    public void theEarlierOrderFormLoadsTheRegionsAndTakesItsPlaceFromTheMap() throws Exception {
        merchant("1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlaceOrderFragment form = new PlaceOrderFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        idle(500);
        form.getView().findViewById(R.id.ll_address).performClick();
        idle(300);
        ListView provinces = views(dialog(), ListView.class, new ArrayList<>()).get(0);
        assertEquals(2, provinces.getAdapter().getCount());

        TextView detailed = form.getView().findViewById(R.id.et_detailed_address);
        detailed.setText("建设路");
        form.getView().findViewById(R.id.ll_detailed_address).performClick();
        // The fragment starts the map for a result, so the intent is read from the host's shadow.
        Intent mapIntent = shadowOf(host).getNextStartedActivityForResult().intent;
        MapActivity map = open(MapActivity.class, mapIntent);
        ArrayList<PoiItem> pois = new ArrayList<>();
        pois.add(place(32.06, 118.79));
        // The search reply alone already sets Constant.DISCRICT; choosing the nearby row then sets
        // province, city, district and the point, and finishes the map.
        map.onPoiSearched(PoiResult.createPagedResult(new PoiSearch.Query("幸福", ""), null, null, null, 10, 1, pois), 1000);
        assertEquals("鼓楼区", Constant.DISCRICT);
        ListView nearby = map.findViewById(R.id.lv_location);
        nearby.performItemClick(null, 0, 0);
        assertTrue(map.isFinishing());
        assertEquals("江苏省 南京市 鼓楼区", Constant.PROVINCE + " " + Constant.CITY + " " + Constant.DISCRICT);
        assertEquals("32.06 118.79", Constant.lat + " " + Constant.lon);
        // Feeding the map's result intent back through the host reaches the fragment, which fills
        // the detailed address with the POI's title.
        shadowOf(host).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals("幸福小区", detailed.getText().toString());
    }
}
