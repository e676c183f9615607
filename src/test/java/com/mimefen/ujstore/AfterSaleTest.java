/*
 * Robolectric tests that drive the after-sales screens end to end against the test backend held in
 * backend. Each test opens an activity with intent extras and acts as a user would through views,
 * dialogs, popups and pickers. It then checks toasts, started intents and the rows the backend
 * holds. Several tests change a backend row halfway through, so the screen meets a server state
 * that differs from what it loaded. The private helpers create the media files and step through
 * the photo, video and time pickers.
 */
package com.mimefen.ujstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.luck.picture.lib.PictureSelectorActivity;
import com.mimefen.ujstore.activity.AfterInfoActivity;
import com.mimefen.ujstore.activity.AfterOrderListActivity;
import com.mimefen.ujstore.activity.AfterSaleActivity;
import com.mimefen.ujstore.activity.AfterSearchActivity;
import com.mimefen.ujstore.activity.ChangeAfterActivity;
import com.mimefen.ujstore.activity.EValuateInfoActivity;
import com.mimefen.ujstore.activity.EvaluateActivity;
import com.mimefen.ujstore.activity.OrderDetailsActivity;
import com.mimefen.ujstore.activity.OrderTrackActivity;
import com.mimefen.ujstore.activity.PayActivity;
import com.mimefen.ujstore.activity.VideoPlayActivity;
import com.mimefen.ujstore.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** After-sales: applying with photos and videos, the lists and search, the details and tracking, changing one. */
public class AfterSaleTest extends AppTest {
    @Before
    public void login() {
        loggedIn();
        // This prefix is cut from stored URLs in the upload checks, so a URL made of the prefix
        // plus a name is looked up in backend.file by that name alone.
        Constant.QINIUYUN = backend.url() + "files/";
        // Clearing here keeps an earlier test's last toast from passing this test's toast checks.
        ShadowToast.reset();
    }

    // ---- helpers ----

    private static JsonObject after(String id) {
        // Tests change the returned object with addProperty and the screens then see the new
        // values, so this is the stored row itself.
        return backend.find("after_orders", id);
    }

    /** Types into a field the way a user does: it takes the focus first. */
    protected static void type(Activity a, int id, String text) {
        EditText field = a.findViewById(id);
        field.requestFocus();
        // Also sets the current focus on the activity's shadow, for screen code that asks the
        // activity which view has focus.
        shadowOf(a).setCurrentFocus(field);
        field.setText(text);
    }

    private static View dialogButton(String word) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches any view whose text contains the word, ignoring case, so the
        // last match is taken. The button is expected to come after any other matching text in
        // view order. With no match, get(-1) throws.
        return found.get(found.size() - 1);
    }

    /** Answers the ask-first dialog of a cancel with yes. */
    private static void confirmCancel() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The question text is checked first, so the confirm click lands on the cancel dialog and
        // not on some other latest dialog.
        assertEquals("您确定要取消订单吗？", text(dialog.getWindow().getDecorView(), R.id.tv_text));
        clickForToast(dialog.findViewById(R.id.txt_dialog_submit_sure));
    }

    /** Puts a photo in the device's Pictures folder and a short video in Movies (the phone's decoder knows its frame). */
    private static void media() throws Exception {
        // One 16x16 red bitmap serves as the saved photo and as the video's registered frame.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "crack.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        File video = new File(movies, "leak.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // Only a few bytes are written as the file body; what a retriever reports for this
            // path comes from the metadata registered below.
            out.write("\0\0\0\030ftypmp42".getBytes(StandardCharsets.ISO_8859_1));
        }
        // Metadata is keyed by a data source built from the same path, so a retriever opened on
        // that file sees width, height, duration and the frame at time 0.
        DataSource source = DataSource.toDataSource(video.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "16");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "16");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "0");
        ShadowMediaMetadataRetriever.addFrame(source, 0, bitmap);
    }

    /** Taps the add tile of the photo grid, chooses the album, ticks the first photo and waits for the upload. */
    private static void addPhoto(Activity a) throws Exception {
        AdapterView<?> grid = a.findViewById(R.id.gv_photo);
        int before = count(grid);
        // The add tile is the grid's last cell, hence before - 1.
        row(grid, before - 1).findViewById(R.id.iv_photo).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.bt_photo).performClick();
        ListView photos = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, new ArrayList<>()).get(0);
        photos.performItemClick(null, 0, 0);
        dialogButton("确定").performClick();
        // The count includes the add tile, so each added photo shows as one more cell: two photos
        // plus the tile give 3.
        idleUntil(() -> count(grid) == before + 1 || count(grid) == 4);
    }

    /** Opens the video picker from the given add tile, ticks the first video and hands the choice back. */
    private static void addVideo(Activity a, View tile) throws Exception {
        tile.performClick();
        // The tile starts the picker for a result. The test builds that picker itself from the
        // captured intent, because Robolectric only records started activities and does not run
        // them.
        Intent choose = shadowOf(a).getNextStartedActivityForResult().intent;
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, choose).setup().get();
        views(picker.getWindow().getDecorView(), ListView.class, new ArrayList<>()).get(0).performItemClick(null, 0, 0);
        ArrayList<View> done = new ArrayList<>();
        picker.getWindow().getDecorView().findViewsWithText(done, "完成", View.FIND_VIEWS_WITH_TEXT);
        done.get(0).performClick();
        // Returns the picker's result intent to the calling screen as a successful result for the
        // original request.
        shadowOf(a).receiveResult(choose, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Dialog loading = ShadowDialog.getLatestDialog(); // shown until the video and its cover are uploaded
        idleUntil(() -> !loading.isShowing());
    }

    /** Opens the visit time picker, submits the given day (0 = "时间不定") and slot, and returns the date-time chosen. */
    private static String chooseTime(Activity a, int day, int slot) throws Exception {
        a.findViewById(R.id.ll_time).performClick();
        List<ListView> columns = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, new ArrayList<>());
        // Column 0 is the day list and column 1 the slot list, in the order the view search found
        // them.
        columns.get(0).performItemClick(null, day, day);
        columns.get(1).performItemClick(null, slot, slot);
        dialogButton("确定").performClick();
        String shown = text(a, R.id.et_time);
        // For a timed choice, this rebuilds what the server should store: the first 10 shown
        // characters (the date), the last 5 (hour and minute), then ":00" seconds. Day 0 shows no
        // clock time and is returned as it stands.
        return day == 0 ? shown : shown.substring(0, 10) + " " + shown.substring(shown.length() - 5) + ":00";
    }

    // ---- applying (AfterSaleActivity) ----

    @Test
    public void applyingUploadsAPhotoAndAVideoAndSubmits() throws Exception {
        after("4").addProperty("status", "6"); // the unpaid after-sale order has been paid
        media();
        AfterSaleActivity a = open(AfterSaleActivity.class, new Intent().putExtra("orderId", "11")
                .putExtra("address", "江南名府").putExtra("phone", "13800000011"));
        assertEquals("江南名府", text(a, R.id.tv_address));
        assertEquals("13800000011", text(a, R.id.et_phone));

        addPhoto(a);
        assertEquals("(1/4)", text(a, R.id.tv_num_photo));
        RecyclerView videos = a.findViewById(R.id.recycler);
        // The RecyclerView is measured and laid out by hand so it creates child views; without a
        // layout pass, getChildAt(0) returns null.
        videos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        videos.layout(0, 0, 1080, 2000);
        addVideo(a, videos.getChildAt(0).findViewById(R.id.iv_photo));
        assertEquals("(3/4)", text(a, R.id.tv_num_video));
        type(a, R.id.et_content, "水管接口漏水");
        String time = chooseTime(a, 2, 1);
        // Day 2 with slot 1 gives a 07:00 visit, and the exact date-time returned is checked
        // against the stored row below.
        assertTrue(time.endsWith(" 07:00:00"));
        clickForToast(a.findViewById(R.id.bt_submit));

        assertEquals("申请成功！", toast());
        assertTrue(a.isFinishing());
        // The new after-sale gets id 8, the next after the seven rows the backend starts with; the
        // refusal test checks that count of 7.
        JsonObject made = after("8");
        assertEquals("11", made.get("original_order_id").getAsString());
        assertEquals("0", made.get("status").getAsString());
        assertEquals(time, made.get("order_time").getAsString());
        assertEquals("水管接口漏水", made.get("question_desc").getAsString());
        JsonArray images = made.getAsJsonArray("question_img");
        assertEquals(1, images.size());
        JsonObject video = made.getAsJsonArray("question_video").get(0).getAsJsonObject();
        // Each uploaded URL must point to a stored file once the QINIUYUN prefix is removed. The
        // URL itself is the failure message.
        for (String url : new String[]{images.get(0).getAsString(), video.get("video").getAsString(), video.get("video_cover").getAsString()}) {
            assertNotNull(url, backend.file(url.substring(Constant.QINIUYUN.length())));
        }
        assertTrue(video.get("video").getAsString().endsWith(".mp4"));
        // Applying also sets the original order's service_again to 1.
        assertEquals("1", backend.find("orders", "11").get("service_again").getAsString());
    }

    @Test
    public void applyingWithAVideoAloneSendsNoImage() throws Exception {
        after("4").addProperty("status", "6");
        media();
        AfterSaleActivity a = open(AfterSaleActivity.class, new Intent().putExtra("orderId", "11")
                .putExtra("address", "江南名府").putExtra("phone", "13800000011"));
        RecyclerView videos = a.findViewById(R.id.recycler);
        videos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        videos.layout(0, 0, 1080, 2000);
        addVideo(a, videos.getChildAt(0).findViewById(R.id.iv_photo));
        type(a, R.id.et_phone, "13800000011");
        // Day 0 needs no slot, so the time check passes with only the video as evidence.
        chooseTime(a, 0, 0);
        clickForToast(a.findViewById(R.id.bt_submit));

        assertEquals("申请成功！", toast());
        // With only a video, the image list is sent as an empty array and is not left out.
        assertEquals(0, after("8").getAsJsonArray("question_img").size());
        assertEquals(1, after("8").getAsJsonArray("question_video").size());
    }

    @Test
    public void applyingIsRefusedWhileAFeeIsUnpaidOrAFieldIsMissing() throws Exception {
        // after("4") stays unpaid here, so opening the screen brings up the unpaid-fee dialog at
        // once.
        AfterSaleActivity a = open(AfterSaleActivity.class, new Intent().putExtra("orderId", "11")
                .putExtra("address", "江南名府").putExtra("phone", "13800000011"));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("您还有未支付的售后订单，请先支付再下单！", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_text));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_submit_sure));
        Intent list = started(a);
        assertEquals(AfterOrderListActivity.class.getName(), screen(list));
        // Confirming that dialog opens the full list, with an empty orderId, and closes the apply
        // screen.
        assertEquals("", list.getStringExtra("orderId"));
        assertTrue(a.isFinishing());

        after("4").addProperty("status", "6");
        a = open(AfterSaleActivity.class, new Intent().putExtra("orderId", "8").putExtra("address", "阳光花园").putExtra("phone", ""));
        // Order 8 with no phone. Each step clears the previous complaint, which shows the checks
        // run in this order: phone present, phone format, visit time, then the content rule, and
        // finally the server's refusal for an unfinished order.
        String[][] steps = {{"", "请输入业主电话"}, {"12345", "请输入正确手机号或固话号"}, {"13800000008", "请选择预约时间"}};
        for (String[] step : steps) {
            type(a, R.id.et_phone, step[0]);
            clickForToast(a.findViewById(R.id.bt_submit));
            assertEquals(step[1], toast());
        }
        chooseTime(a, 0, 0);
        assertEquals("客服自行预约", text(a, R.id.et_time));
        clickForToast(a.findViewById(R.id.bt_submit));
        assertEquals("请上传问题描述，图片或者视频，3选1即可", toast());
        type(a, R.id.et_content, "淋浴房漏水");
        clickForToast(a.findViewById(R.id.bt_submit));
        assertEquals("订单未完成，不能申请售后", toast());
        // Nothing was created: the backend still holds its seven starting rows.
        assertEquals(7, backend.rows("after_orders").size());
    }

    @Test
    public void aRefusedApplyingKeepsItsPhotosForTheRetry() throws Exception {
        after("4").addProperty("status", "6");
        media();
        AfterSaleActivity a = open(AfterSaleActivity.class, new Intent().putExtra("orderId", "11")
                .putExtra("address", "江南名府").putExtra("phone", "13800000011"));
        addPhoto(a);
        addPhoto(a);
        type(a, R.id.et_content, "水管接口漏水");
        chooseTime(a, 0, 0);
        after("4").addProperty("status", "4"); // a fee falls due on another after-sale
        clickForToast(a.findViewById(R.id.bt_submit));
        assertEquals("您还有未支付的售后订单，请先支付再下单！", toast());
        // Both photos survive the refusal: two photos plus the add tile.
        assertEquals(3, count(a.findViewById(R.id.gv_photo)));

        // a lost connection closes the loading dialog, so the user can send again
        after("4").addProperty("status", "6");
        offline();
        click(a.findViewById(R.id.bt_submit));
        // The wait ends once the loading dialog closes after the failed request, without any
        // toast.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Pointing ujstore.server back at the backend lets the retry reach the server again.
        System.setProperty("ujstore.server", backend.url());
        clickForToast(a.findViewById(R.id.bt_submit));
        assertEquals("申请成功！", toast());
        // The retry sends both photos kept from the first attempt.
        assertEquals(2, after("8").getAsJsonArray("question_img").size());
    }

    // ---- the lists (AfterOrderListActivity, AfterSearchActivity) ----

    @Test
    public void theListShowsEachStateWithItsActions() throws Exception {
        AfterOrderListActivity l = open(AfterOrderListActivity.class, new Intent().putExtra("orderId", ""));
        ListView list = l.findViewById(R.id.main_pl_after);
        // The default tab loads all seven rows.
        idleUntil(() -> count(list) == 7);
        View waiting = row(list, 0);
        assertEquals("待派单", text(waiting, R.id.tv_type));
        assertEquals("2025-06-20 客服自行预约", text(waiting, R.id.tv_order_time));
        assertEquals("地址：金色家园7栋303", text(waiting, R.id.tv_address));
        assertEquals("修改订单", text(waiting, R.id.bt_type));
        // The action button of a waiting row opens the change screen, with the after-sale id
        // passed as order_id.
        waiting.findViewById(R.id.bt_type).performClick();
        Intent change = started(l);
        assertEquals(ChangeAfterActivity.class.getName(), screen(change));
        assertEquals("1", change.getStringExtra("order_id"));
        row(list, 0).findViewById(R.id.bt_order_details).performClick();
        assertEquals(AfterInfoActivity.class.getName(), screen(started(l)));
        // Clicking the row body at position 3 opens the details of order 4.
        list.performItemClick(row(list, 3), 3, 3);
        assertEquals("4", started(l).getStringExtra("order_id"));

        int[] tabs = {R.id.rb_no_finish_after, R.id.rb_payment_after, R.id.rb_finish_after, R.id.rb_cancle_after};
        // Per-tab counts split the seven rows: 3, 1, 2 and 1 add up to 7.
        int[] sizes = {3, 1, 2, 1};
        for (int i = 0; i < tabs.length; i++) {
            l.findViewById(tabs[i]).performClick();
            int size = sizes[i];
            idleUntil(() -> count(list) == size);
            assertEquals(size, count(list));
        }
        // After the loop the last tab is still selected, so this checks that its single row has no
        // action button.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.bt_type).getVisibility());

        l.findViewById(R.id.rb_payment_after).performClick();
        idleUntil(() -> count(list) == 1);
        View due = row(list, 0);
        assertEquals("80.00元", text(due, R.id.tv_money));
        // The row that owes a fee offers no cancel and passes its 80.00 amount to the pay screen
        // as a double.
        assertEquals(View.GONE, due.findViewById(R.id.bt_cancle).getVisibility());
        assertEquals("支付服务费", text(due, R.id.bt_type));
        due.findViewById(R.id.bt_type).performClick();
        Intent pay = started(l);
        assertEquals(PayActivity.class.getName(), screen(pay));
        assertEquals(80.0, pay.getDoubleExtra("all", 0), 0.001);
        assertEquals("after", pay.getStringExtra("orderType"));
        assertEquals("4", pay.getStringExtra("order_id"));

        l.findViewById(R.id.rb_finish_after).performClick();
        idleUntil(() -> count(list) == 2);
        // The two finished rows show different actions: the first starts a review of order 3, the
        // second opens an existing one.
        assertEquals("评价师傅", text(row(list, 0), R.id.bt_type));
        row(list, 0).findViewById(R.id.bt_type).performClick();
        Intent review = started(l);
        assertEquals(EvaluateActivity.class.getName(), screen(review));
        assertEquals("3", review.getStringExtra("after"));
        assertEquals("查看评价", text(row(list, 1), R.id.bt_type));
        row(list, 1).findViewById(R.id.bt_type).performClick();
        assertEquals(EValuateInfoActivity.class.getName(), screen(started(l)));

        l.findViewById(R.id.right_img).performClick();
        assertEquals(AfterSearchActivity.class.getName(), screen(started(l)));
    }

    @Test
    public void theListCancelsAWaitingOrderAndPagesOnPullUp() throws Exception {
        AfterOrderListActivity l = open(AfterOrderListActivity.class, new Intent().putExtra("orderId", ""));
        ListView list = l.findViewById(R.id.main_pl_after);
        idleUntil(() -> count(list) == 7);
        row(list, 0).findViewById(R.id.bt_cancle).performClick();
        confirmCancel();
        assertEquals("取消成功", toast());
        assertEquals("8", after("1").get("status").getAsString());
        // The list reloads after the cancel and shows the same seven rows with the first marked
        // cancelled.
        idleUntil(() -> count(list) == 7 && text(row(list, 0), R.id.tv_type).equals("已取消"));
        assertEquals("已取消", text(row(list, 0), R.id.tv_type));

        // Cleared so the wait below ends on the pull's own toast and not on the cancel's.
        ShadowToast.reset();
        // Loads the next page; with only seven rows there is none, so a no-data toast appears and
        // the count stays at 7.
        pull(l.findViewById(R.id.main_ptrl_after), true, () -> toast() != null);
        assertEquals("暂无数据", toast());
        assertEquals(7, count(list));
    }

    @Test
    public void theListOfOneOrderAndTheSearch() throws Exception {
        AfterOrderListActivity l = open(AfterOrderListActivity.class, new Intent().putExtra("orderId", "10")
                .putExtra("address", "金色家园").putExtra("phone", "13800000010"));
        ListView list = l.findViewById(R.id.main_pl_after);
        idleUntil(() -> count(list) == 7);
        // With an orderId the tabs are hidden, and the header action opens the apply screen with
        // the same order and phone.
        assertEquals(View.GONE, l.findViewById(R.id.rg_after).getVisibility());
        assertEquals("申请售后", text(l, R.id.tv_right));
        l.findViewById(R.id.tv_right).performClick();
        Intent apply = started(l);
        assertEquals(AfterSaleActivity.class.getName(), screen(apply));
        assertEquals("10", apply.getStringExtra("orderId"));
        assertEquals("13800000010", apply.getStringExtra("phone"));
        // Order 11 has no after-sales, so its list shows only the empty toast.
        open(AfterOrderListActivity.class, new Intent().putExtra("orderId", "11").putExtra("address", "").putExtra("phone", ""));
        assertEquals("暂无售后订单", toast());

        AfterSearchActivity s = open(AfterSearchActivity.class, new Intent());
        ListView found = s.findViewById(R.id.pl_search_order);
        EditText keywords = s.findViewById(R.id.et_search);
        // An empty keyword is refused with a toast.
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入您要搜索的关键词", toast());
        keywords.setText("指纹");
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> count(found) == 1);
        assertEquals("地址：金色家园7栋303", text(row(found, 0), R.id.tv_address));
        found.performItemClick(row(found, 0), 0, 0);
        assertEquals("5", started(s).getStringExtra("order_id"));
        // Searching by the order number matches all seven rows.
        keywords.setText("UJ2025061010");
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> count(found) == 7);
        row(found, 0).findViewById(R.id.bt_cancle).performClick();
        confirmCancel();
        assertEquals("8", after("1").get("status").getAsString());
        idleUntil(() -> count(found) == 7 && text(row(found, 0), R.id.tv_type).equals("已取消"));
        keywords.setText("不存在的问题");
        // Cleared so the wait below ends on this search's own toast.
        ShadowToast.reset();
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> toast() != null);
        assertEquals("暂无数据", toast());
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_not_dingdan).getVisibility());
    }

    // ---- the details (AfterInfoActivity, OrderTrackActivity, VideoPlayActivity) ----

    private static AfterInfoActivity details(String id) throws Exception {
        AfterInfoActivity d = open(AfterInfoActivity.class, new Intent().putExtra("order_id", id));
        // The state text is filled only after the order loads, so non-empty text means the screen
        // is ready.
        idleUntil(() -> text(d, R.id.tv_state).length() > 0);
        return d;
    }

    @Test
    public void detailsShowTheFeesAndLeadToPayTheOriginalTheTrackAndTheVideos() throws Exception {
        AfterInfoActivity d = details("4");
        assertEquals("待付款", text(d, R.id.tv_state));
        assertEquals("订单编号：UJ2025061010", text(d, R.id.tv_num));
        assertEquals("金色家园7栋303", text(d, R.id.tv_owen_address));
        assertEquals("2025-06-15 09:00:00", text(d, R.id.tv_time_door));
        assertEquals("80.00元", text(d, R.id.tv_money_all));
        assertEquals("20.00元", text(d, R.id.tv_money_extra));
        assertEquals("更换把手", text(d, R.id.tv_money_extra_details));
        assertEquals(2, count(d.findViewById(R.id.gv_photo_qs)));
        // Order 4 has photos but no problem videos, so the video grid is hidden.
        assertEquals(View.GONE, d.findViewById(R.id.gv_video_qs).getVisibility());
        assertEquals(1, count(d.findViewById(R.id.lv_worker)));
        assertEquals(View.GONE, d.findViewById(R.id.bt_cancle).getVisibility());
        assertEquals("支付服务费", text(d, R.id.bt_type));
        d.findViewById(R.id.bt_type).performClick();
        Intent pay = started(d);
        assertEquals(PayActivity.class.getName(), screen(pay));
        assertEquals(80.0, pay.getDoubleExtra("all", 0), 0.001);
        assertEquals("4", pay.getStringExtra("order_id"));
        d.findViewById(R.id.bt_order_details).performClick();
        Intent original = started(d);
        assertEquals(OrderDetailsActivity.class.getName(), screen(original));
        // The order-details button opens the original order, 10, not after-sale 4.
        assertEquals("10", original.getStringExtra("order_id"));

        d.findViewById(R.id.ll_track).performClick();
        Intent track = started(d);
        assertEquals(OrderTrackActivity.class.getName(), screen(track));
        OrderTrackActivity t = open(OrderTrackActivity.class, track);
        RecyclerView steps = t.findViewById(R.id.recyclerView);
        idleUntil(() -> steps.getAdapter().getItemCount() == 4);
        assertEquals("金色家园7栋303", text(t, R.id.tv_address));
        assertEquals("2025-06-15 09:00:00", text(t, R.id.tv_time));
        // Position 0 is bound by hand, so the check needs no layout pass; the first step shows the
        // current status.
        RecyclerView.ViewHolder newest = steps.getAdapter().createViewHolder(steps, 0);
        steps.getAdapter().bindViewHolder(newest, 0);
        assertEquals("待付款", text(newest.itemView, R.id.tv_state));

        AdapterView<?> evidence = d.findViewById(R.id.gv_video_evidence);
        evidence.performItemClick(row(evidence, 0), 0, 0);
        Intent play = started(d);
        assertEquals(VideoPlayActivity.class.getName(), screen(play));
        assertEquals(backend.url() + "files/video.mp4", play.getStringExtra("video_path"));
        VideoPlayActivity p = open(VideoPlayActivity.class, play);
        VideoView player = p.findViewById(R.id.vitamio);
        assertEquals(backend.url() + "files/video.mp4", shadowOf(player).getVideoPath());
        // After the details screen is destroyed, no receiver for its broadcast action may remain
        // registered.
        destroy(d);
        assertEquals(0, receivers("appoint.business.broadcast.action"));

        d = details("6");
        // Order 6's action opens its review, passing the id as orderId.
        assertEquals("查看评价", text(d, R.id.bt_type));
        d.findViewById(R.id.bt_type).performClick();
        Intent seen = started(d);
        assertEquals(EValuateInfoActivity.class.getName(), screen(seen));
        assertEquals("6", seen.getStringExtra("orderId"));
    }

    @Test
    public void detailsCancelAWaitingOrderButNotOnceAWorkerHasIt() throws Exception {
        AfterInfoActivity d = details("1");
        assertEquals("修改订单", text(d, R.id.bt_type));
        // A waiting order shows no fee section.
        assertEquals(View.GONE, d.findViewById(R.id.ll_money).getVisibility());
        d.findViewById(R.id.bt_cancle).performClick();
        confirmCancel();
        assertEquals("取消成功", toast());
        assertEquals("8", after("1").get("status").getAsString());
        idleUntil(() -> text(d, R.id.tv_state).equals("已取消"));
        // Once cancelled, the whole action bar is hidden.
        assertEquals(View.GONE, d.findViewById(R.id.ll_button).getVisibility());

        JsonObject waiting = after("2");
        // Order 2 is first set to 0 so the screen opens with its cancel button; the server then
        // sees status 1 at the confirm.
        waiting.addProperty("status", "0");
        AfterInfoActivity e = details("2");
        waiting.addProperty("status", "1"); // a worker takes it while the screen is open
        e.findViewById(R.id.bt_cancle).performClick();
        confirmCancel();
        assertEquals("售后订单已派单，不能取消", toast());
        // The server refuses the cancel, so status stays 1.
        assertEquals("1", after("2").get("status").getAsString());

        ShadowToast.reset();
        // An unknown id produces only a not-found toast.
        open(AfterInfoActivity.class, new Intent().putExtra("order_id", "99"));
        idleUntil(() -> toast() != null);
        assertEquals("售后订单不存在", toast());
    }

    /** Fault AfterInfoActivity:480-620: a refresh only hid views, so a fee that fell due while open showed no pay button. */
    @Test
    public void aPushShowsThePayButtonOnceTheFeeIsDue() throws Exception {
        AfterInfoActivity d = details("3");
        // Order 3 opens with no action bar.
        assertEquals(View.GONE, d.findViewById(R.id.ll_button).getVisibility());
        JsonObject row = after("3");
        // The row is changed before the push, so the reload the push causes reads the new status,
        // fee and remark.
        row.addProperty("status", "4");
        row.addProperty("order_status", "待付款");
        row.addProperty("expense_add", "10.00");
        row.addProperty("expense_add_remark", "更换锁舌");
        String push = "{\"MsgType\":\"OrderAgainFinish\",\"MsgContent\":\"售后订单已完工，请支付服务费\",\"OrderID\":3}";
        // The payload names OrderID 3, the order on screen. assertTrue requires the delivery to
        // report success.
        assertTrue(PushManager.deliver(d, "task1", "msg1", push.getBytes(StandardCharsets.UTF_8)));
        idleUntil(() -> text(d, R.id.tv_state).equals("待付款"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_button).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.bt_type).getVisibility());
        assertEquals("支付服务费", text(d, R.id.bt_type));
        assertEquals("60.00元", text(d, R.id.tv_money_all));
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_money_extra_details).getVisibility());
    }

    // ---- changing (ChangeAfterActivity) ----

    private static ChangeAfterActivity change(String id) throws Exception {
        ChangeAfterActivity c = open(ChangeAfterActivity.class, new Intent().putExtra("order_id", id));
        // The phone is filled from the loaded order, so non-empty text means loading is done.
        idleUntil(() -> text(c, R.id.et_phone).length() > 0);
        return c;
    }

    @Test
    public void changeLoadsTheOrderAndResubmitsItsEdits() throws Exception {
        media();
        ChangeAfterActivity c = change("1");
        assertEquals("金色家园7栋303", text(c, R.id.tv_address));
        assertEquals("2025-06-20 客服自行预约", text(c, R.id.et_time));
        assertEquals("门锁反锁不灵", text(c, R.id.et_content));
        AdapterView<?> photos = c.findViewById(R.id.gv_photo);
        AdapterView<?> videos = c.findViewById(R.id.gv_video);
        // Two cells are one photo plus the add tile, as the (1/4) counter shows.
        assertEquals(2, count(photos));
        assertEquals("(1/4)", text(c, R.id.tv_num_photo));
        assertEquals(2, count(videos));
        // The play icon of the first video starts the player with the stored video URL.
        row(videos, 0).findViewById(R.id.iv_paly_photo).performClick();
        assertEquals(backend.url() + "files/video.mp4", started(c).getStringExtra("video_path"));

        row(photos, 0).findViewById(R.id.iv_delete_photo).performClick();
        // Deleting updates the counter at once, before any upload.
        assertEquals("(0/4)", text(c, R.id.tv_num_photo));
        addPhoto(c);
        // The video add tile is the second cell, after the one existing video.
        addVideo(c, row(videos, 1).findViewById(R.id.iv_photo));
        assertEquals("(2/4)", text(c, R.id.tv_num_video));
        type(c, R.id.et_content, "门锁反锁不灵，钥匙也打不开");
        String time = chooseTime(c, 2, 1);
        clickForToast(c.findViewById(R.id.bt_submit));
        assertEquals("修改成功！", toast());
        assertTrue(c.isFinishing());
        JsonObject row = after("1");
        assertEquals("门锁反锁不灵，钥匙也打不开", row.get("question_desc").getAsString());
        assertEquals(time, row.get("order_time").getAsString());
        JsonArray images = row.getAsJsonArray("question_img");
        // One image: the original photo was deleted and one new photo added, and the new one maps
        // to a stored file.
        assertEquals(1, images.size());
        assertNotNull(backend.file(images.get(0).getAsString().substring(Constant.QINIUYUN.length())));
        // Two videos: the kept one and the new one.
        assertEquals(2, row.getAsJsonArray("question_video").size());

        c = change("1");
        after("1").addProperty("status", "1"); // a worker takes it while the screen is open
        type(c, R.id.et_content, "再次修改");
        clickForToast(c.findViewById(R.id.bt_submit));
        assertEquals("售后订单已派单，不能修改", toast());
        // The refused edit leaves the stored description unchanged.
        assertEquals("门锁反锁不灵，钥匙也打不开", after("1").get("question_desc").getAsString());
    }

    /** Fault ChangeAfterActivity:384: an untouched date without a time went out as "yyyy-MM-dd 客服自行预约". */
    @Test
    public void anUntouchedVisitDateIsSentBackAsADateTime() throws Exception {
        ChangeAfterActivity c = change("1");
        type(c, R.id.et_content, "门锁反锁不灵，请尽快上门");
        clickForToast(c.findViewById(R.id.bt_submit));
        assertEquals("修改成功！", toast());
        // A shown date with no clock time goes back with 00:00:00 as its time.
        assertEquals("2025-06-20 00:00:00", after("1").get("order_time").getAsString());
        assertEquals("门锁反锁不灵，请尽快上门", after("1").get("question_desc").getAsString());
    }
}
