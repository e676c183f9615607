/*
 * Drives the customer-service screens under Robolectric against the backend inherited from
 * AppTest, then checks both what each screen shows and which rows the backend stored. setUp logs
 * in and sets Constant.QINIUYUN to the backend's files/ path. Photo uploads therefore land where
 * colour and uploaded read them back by stripping that same prefix. A photo test must call photos,
 * tap the grid's first tile, open the picker if a popup asks, then call tick, in that order. Each
 * test opens its activities fresh with an order or record id in the intent.
 */
package com.mimefen.ujstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mimefen.ujstore.activity.CallMeActivity;
import com.mimefen.ujstore.activity.FeedbackActivity;
import com.mimefen.ujstore.activity.KefuActivity;
import com.mimefen.ujstore.activity.KefuJiluActivity;
import com.mimefen.ujstore.activity.KefuJiluInfoActivity;
import com.mimefen.ujstore.activity.KefuSubmitActivity;
import com.mimefen.ujstore.activity.WebActivity;
import com.mimefen.ujstore.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The customer service centre of an order, complaints and their records, feedback and the contact page. */
public class CustomerServiceTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        loggedIn();
        // Upload URLs start with this prefix, and colour and uploaded strip exactly backend.url()
        // + "files/" off them, so the three strings must stay identical.
        Constant.QINIUYUN = backend.url() + "files/";
    }

    // ---- helpers ----

    private static AbsListView list(Activity a, int id) {
        // findViewById is generic, so the return type is inferred as AbsListView; a wrong id gives
        // null and the caller's count then fails.
        return a.findViewById(id);
    }

    /** Puts photos of the given colours in the device's Pictures folder, where the gallery stand-in looks. */
    private static void photos(int... colours) throws Exception {
        // The folder may already exist, in which case mkdirs returns false; the result is ignored
        // because only the folder's presence matters.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 0; i < colours.length; i++) {
            // A 16 by 16 bitmap filled with one colour lets colour read the centre pixel (8, 8)
            // and get that colour back after the PNG round trip.
            Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
            File file = new File(dir, "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // the picker lists the newest first: photo0 is its first row, before any older photo
            file.setLastModified(System.currentTimeMillis() + 3_600_000L - i * 60_000L);
        }
    }

    /** Ticks the given rows in the gallery's picker and confirms; once the uploads are done the grid shows size tiles. */
    private static void tick(AbsListView grid, int size, int... rows) throws Exception {
        // The picker is taken as the latest dialog shown, so tick must run straight after the tap
        // that opens it, before any other dialog appears.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView list = first(picker, ListView.class);
        for (int row : rows) {
            // The position doubles as the id; with the timestamps set in photos, rows 0 and 1 are
            // photo0 and photo1, the first two colours passed.
            list.performItemClick(null, row, row);
        }
        ArrayList<View> ok = new ArrayList<>();
        // The confirm button is found by its visible text rather than an id; ok.get(0) throws if
        // no view carries that text.
        picker.findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        // After confirming, the newest dialog is the upload progress; waiting until it hides means
        // the uploads have finished before the grid is counted.
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        // The tile count includes any add tile, so it can exceed the photos ticked: here two
        // ticked photos give 3 tiles and one gives 2.
        assertEquals(size, count(grid));
    }

    /** The colour of an uploaded photo, to the nearest of the pure ones. */
    private static int colour(JsonElement url) {
        // The file name the backend stored is the URL minus the upload prefix; its bytes are
        // decoded and the centre pixel is sampled.
        byte[] bytes = backend.file(url.getAsString().substring((backend.url() + "files/").length()));
        int p = BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(8, 8);
        // Each channel is rounded to 0 or 255 at the 128 mark, so a pixel such as (250, 3, 1)
        // comes back as Color.RED.
        return Color.rgb(Color.red(p) > 128 ? 255 : 0, Color.green(p) > 128 ? 255 : 0, Color.blue(p) > 128 ? 255 : 0);
    }

    /** Whether the URL names a file uploaded to the stand-in. */
    private static boolean uploaded(JsonElement url) {
        String prefix = backend.url() + "files/";
        // Both checks must pass: the URL starts with the upload prefix and the backend holds bytes
        // under the rest; a foreign URL or a missing file gives false.
        return url.getAsString().startsWith(prefix) && backend.file(url.getAsString().substring(prefix.length())) != null;
    }

    // ---- the help page of an order ----

    @Test
    public void theHelpPageShowsTheOrderItsArticlesAndItsWays() throws Exception {
        // Order 8 has a worker and complaint records, so the worker row is visible and the records
        // label reads 查看记录.
        KefuActivity help = open(KefuActivity.class, new Intent().putExtra("order_id", "8"));
        assertEquals("客服中心", text(help, R.id.tv_title));
        assertEquals("地址：阳光花园2栋802", text(help, R.id.tv_order_address));
        assertEquals("待付款", text(help, R.id.tv_order_type));
        assertEquals("2025-06-14 09:30:00", text(help, R.id.tv_order_time));
        assertEquals("淋浴房安装", text(help, R.id.tv_order_service));
        assertEquals(View.VISIBLE, help.findViewById(R.id.ll_worker).getVisibility());
        assertEquals("查看记录", text(help, R.id.tv_fankui));

        // The first category starts folded with 2 titles and its fold icon visible; tapping
        // ll_click unfolds it to 3, while the second category keeps 1.
        AbsListView types = list(help, R.id.mlv_list);
        assertEquals(2, count(types));
        View orders = row(types, 0);
        assertEquals("订单问题", text(orders, R.id.tv_icon));
        AbsListView titles = orders.findViewById(R.id.lv_title);
        assertEquals(2, count(titles));
        assertEquals(View.VISIBLE, orders.findViewById(R.id.iv_jian).getVisibility());
        orders.findViewById(R.id.ll_click).performClick();
        // The row and its inner list are fetched again after the click so the counts reflect the
        // redrawn list.
        orders = row(types, 0);
        titles = orders.findViewById(R.id.lv_title);
        assertEquals(3, count(titles));
        assertEquals(1, count((AbsListView) row(types, 1).findViewById(R.id.lv_title)));

        // The third title exists only after unfolding; it starts WebActivity with flag kefu, and
        // opening that intent loads the backend's pages/12.
        row(titles, 2).findViewById(R.id.tv_txt).performClick();
        Intent article = started(help);
        assertEquals("kefu", article.getStringExtra("flag"));
        assertEquals("服务不满意如何投诉？", article.getStringExtra("title"));
        WebActivity page = open(WebActivity.class, article);
        assertEquals(backend.url() + "pages/12", shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());

        // Each of the three entries is checked right after its own click: the records and submit
        // screens get order 8, and the phone row dials the service number.
        click(help, R.id.ll_fankui);
        Intent records = started(help);
        assertEquals(KefuJiluActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("8", records.getStringExtra("order_id"));
        click(help, R.id.bt_fankui);
        Intent submit = started(help);
        assertEquals(KefuSubmitActivity.class.getName(), submit.getComponent().getClassName());
        assertEquals("8", submit.getStringExtra("order_id"));
        click(help, R.id.ll_kefu);
        Intent call = started(help);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:000-12345678", call.getDataString());
    }

    @Test
    public void anOrderWithoutComplaintsHasNoRecordsToOpen() throws Exception {
        // Order 1 has no complaints, so the worker row is gone, the label reads 暂无记录 and tapping
        // it starts nothing.
        KefuActivity help = open(KefuActivity.class, new Intent().putExtra("order_id", "1"));
        assertEquals("2025-06-20 09:00:00", text(help, R.id.tv_order_time));
        assertEquals(View.GONE, help.findViewById(R.id.ll_worker).getVisibility());
        assertEquals("暂无记录", text(help, R.id.tv_fankui));
        click(help, R.id.ll_fankui);
        assertNull(started(help));

        // For the unknown order 99 the server's message is toasted and the category list stays
        // empty.
        KefuActivity unknown = open(KefuActivity.class, new Intent().putExtra("order_id", "99"));
        assertEquals("订单不存在", toast());
        assertEquals(0, count(list(unknown, R.id.mlv_list)));
    }

    // ---- a complaint ----

    /** The complaint form of an order with the first type chosen and the text typed. */
    private KefuSubmitActivity complaintForm(String orderId) throws Exception {
        // Opens the type popup and picks the first of its 3 kinds, which labels the form 服务质量;
        // callers then choose sub-types or submit as they need.
        KefuSubmitActivity form = open(KefuSubmitActivity.class, new Intent().putExtra("order_id", orderId));
        click(form, R.id.ll_fankui);
        AbsListView kinds = popup().findViewById(R.id.gv_label);
        assertEquals(3, count(kinds));
        kinds.performItemClick(row(kinds, 0), 0, 0);
        assertEquals("服务质量", text(form, R.id.tv_fankui));
        type(form, R.id.et_content, "师傅没有按约定时间上门");
        return form;
    }

    @Test
    public void aComplaintIsFiledWithItsTypeSubTypesTextAndPhotos() throws Exception {
        photos(Color.RED, Color.GREEN);
        KefuSubmitActivity form = complaintForm("1");
        AbsListView subTypes = list(form, R.id.gv_label);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_lable).getVisibility());
        assertEquals(3, count(subTypes));
        // Ticking sub-types 0 and 2 is what yields type_info_id "1,3" in the stored complaint.
        row(subTypes, 0).findViewById(R.id.ll_back).performClick();
        row(subTypes, 2).findViewById(R.id.ll_back).performClick();

        AbsListView grid = list(form, R.id.gv_photo);
        // On an empty grid the first tile adds photos; its popup's bt_photo opens the gallery
        // picker that tick drives.
        row(grid, 0).findViewById(R.id.iv_photo).performClick();
        popup().findViewById(R.id.bt_photo).performClick();
        tick(grid, 3, 0, 1);
        // The counter shows the photos chosen against a limit of 4.
        assertEquals("(2/4)", text(form, R.id.tv_num_photo));

        click(form, R.id.bt_submit);
        idleUntil(form::isFinishing);
        assertEquals("提交成功!", toast());
        // lastRow reads the newest complaint the backend stored, the one this submit created.
        JsonObject complaint = lastRow("complaints");
        assertEquals("1", complaint.get("order_id").getAsString());
        assertEquals("1", complaint.get("type_id").getAsString());
        assertEquals("1,3", complaint.get("type_info_id").getAsString());
        assertEquals("师傅没有按约定时间上门", complaint.get("contents").getAsString());
        JsonArray images = complaint.getAsJsonArray("images");
        assertEquals(2, images.size());
        assertTrue(uploaded(images.get(0)) && uploaded(images.get(1)));

        // Once a complaint exists, order 1's help page shows 查看记录 instead of 暂无记录.
        KefuActivity help = open(KefuActivity.class, new Intent().putExtra("order_id", "1"));
        assertEquals("查看记录", text(help, R.id.tv_fankui));
    }

    @Test
    public void aComplaintNeedsTextTypeAndSubType() throws Exception {
        // The form checks the text first, then the type, then the sub-type, toasting one message
        // each time the next missing field blocks the submit.
        KefuSubmitActivity form = open(KefuSubmitActivity.class, new Intent().putExtra("order_id", "1"));
        click(form, R.id.bt_submit);
        assertEquals("请输入具体问题", toast());
        type(form, R.id.et_content, "师傅没有按约定时间上门");
        click(form, R.id.bt_submit);
        assertEquals("请选择反馈类型", toast());
        form = complaintForm("1");
        click(form, R.id.bt_submit);
        assertEquals("请选择详细反馈类型", toast());
        // Order 99 passes every form check, so the refusal comes from the server reply; hence the
        // wait before reading the toast.
        form = complaintForm("99");
        row(list(form, R.id.gv_label), 0).findViewById(R.id.ll_back).performClick();
        click(form, R.id.bt_submit);
        idleUntil(() -> "订单不存在".equals(toast()));
        assertEquals("订单不存在", toast());
        // After all the refused attempts the complaints table is asserted to hold 3 rows.
        assertEquals(3, backend.rows("complaints").size());
    }

    @Test
    public void aDeletedComplaintPhotoLeavesTheCountAndTheComplaint() throws Exception {
        photos(Color.RED, Color.GREEN);
        KefuSubmitActivity form = complaintForm("1");
        row(list(form, R.id.gv_label), 1).findViewById(R.id.ll_back).performClick();
        AbsListView grid = list(form, R.id.gv_photo);
        row(grid, 0).findViewById(R.id.iv_photo).performClick();
        popup().findViewById(R.id.bt_photo).performClick();
        tick(grid, 3, 0, 1);
        // The URL at position 1, the second photo, is captured before the first tile is deleted.
        String kept = (String) grid.getAdapter().getItem(1);

        // Deleting tile 0 drops the count to 1/4; the submitted complaint then carries only the
        // captured URL.
        row(grid, 0).findViewById(R.id.iv_delete_photo).performClick();
        assertEquals("(1/4)", text(form, R.id.tv_num_photo));
        click(form, R.id.bt_submit);
        idleUntil(form::isFinishing);
        JsonArray images = lastRow("complaints").getAsJsonArray("images");
        assertEquals(1, images.size());
        assertEquals(kept, images.get(0).getAsString());
    }

    // ---- the records of an order's complaints ----

    @Test
    public void theRecordsListTheComplaintsAndOpenTheirStateOverTime() throws Exception {
        // Order 8's two complaints are listed newest first: an unhandled 其他 one, then the handled
        // 服务质量 one with its sub-types.
        KefuJiluActivity records = open(KefuJiluActivity.class, new Intent().putExtra("order_id", "8"));
        AbsListView rows = list(records, R.id.main_pl_order);
        assertEquals(2, count(rows));
        View newest = row(rows, 0);
        assertEquals("其他", text(newest, R.id.tv_yiji));
        assertEquals("已提交", text(newest, R.id.tv_type));
        View handled = row(rows, 1);
        assertEquals("服务质量", text(handled, R.id.tv_yiji));
        assertEquals("师傅迟到、服务态度差", text(handled, R.id.tv_erji));
        assertEquals("已处理", text(handled, R.id.tv_type));
        assertEquals("2025-06-14 13:00:00", text(handled, R.id.tv_time));
        // Tapping the handled row starts the details screen with that complaint's id, "1".
        rows.performItemClick(handled, 1, 1);
        Intent details = started(records);
        assertEquals("1", details.getStringExtra("id"));

        // A handled complaint shows its result block, 2 photos and 3 states. The newest state
        // comes first, and its time is split into 06-15 and 10:00.
        KefuJiluInfoActivity info = open(KefuJiluInfoActivity.class, details);
        assertEquals("已处理", text(info, R.id.tv_name));
        assertEquals("您的反馈已处理完毕", text(info, R.id.tv_remark));
        assertEquals("师傅迟到、服务态度差", text(info, R.id.tv_erji));
        assertEquals("师傅迟到一小时，态度也不好", text(info, R.id.tv_content));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_result).getVisibility());
        assertEquals("已核实，师傅已受处罚，补偿您一张10元优惠券", text(info, R.id.tv_result));
        assertEquals(2, count(list(info, R.id.gv_photo)));
        AbsListView states = list(info, R.id.mlv_list);
        assertEquals(3, count(states));
        assertEquals("已处理", text(row(states, 0), R.id.tv_state));
        assertEquals("06-15", text(row(states, 0), R.id.tv_date));
        assertEquals("10:00", text(row(states, 0), R.id.tv_time));
        assertEquals("已提交", text(row(states, 2), R.id.tv_state));

        // Record 3 is only submitted, so the result and photo blocks are hidden and a single state
        // is listed.
        KefuJiluInfoActivity fresh = open(KefuJiluInfoActivity.class, new Intent().putExtra("id", "3"));
        assertEquals("已提交", text(fresh, R.id.tv_name));
        assertEquals(View.GONE, fresh.findViewById(R.id.ll_result).getVisibility());
        assertEquals(View.GONE, fresh.findViewById(R.id.ll_photo).getVisibility());
        assertEquals(1, count(list(fresh, R.id.mlv_list)));
    }

    @Test
    public void noRecordsOrAnUnknownRecordShowTheServersWord() throws Exception {
        // The empty list and the unknown record each toast the server's message instead of showing
        // rows.
        KefuJiluActivity records = open(KefuJiluActivity.class, new Intent().putExtra("order_id", "1"));
        assertEquals("暂无数据", toast());
        assertEquals(0, count(list(records, R.id.main_pl_order)));
        open(KefuJiluInfoActivity.class, new Intent().putExtra("id", "99"));
        assertEquals("反馈不存在", toast());
    }

    // ---- feedback ----

    @Test
    public void feedbackIsSentWithItsTypeTextAndPhotos() throws Exception {
        photos(Color.BLUE);
        // The four feedback types are labelled from the layout; submitting before choosing one is
        // refused locally.
        FeedbackActivity form = open(FeedbackActivity.class, new Intent());
        assertEquals("功能建议", text(form, R.id.tv_feedback_one));
        assertEquals("其他", text(form, R.id.tv_feedback_four));
        click(form, R.id.bt_submit);
        assertEquals("请选择反馈问题类型", toast());

        // Choosing the second type swaps the text hint and is sent as type_id 2.
        click(form, R.id.tv_feedback_two);
        assertEquals("请描述您使用中遇到的问题", ((EditText) form.findViewById(R.id.et_feedback)).getHint().toString());
        type(form, R.id.et_feedback, "订单列表偶尔刷新不出来");
        AbsListView grid = list(form, R.id.gv_photo);
        row(grid, 0).findViewById(R.id.iv_photo).performClick();
        // One ticked photo gives 2 tiles.
        tick(grid, 2, 0);
        click(form, R.id.bt_submit);
        idleUntil(form::isFinishing);
        assertEquals("提交成功", toast());
        JsonObject feedback = lastRow("feedbacks");
        assertEquals("2", feedback.get("type_id").getAsString());
        assertEquals("订单列表偶尔刷新不出来", feedback.get("contents").getAsString());
        assertEquals(1, feedback.getAsJsonArray("images").size());
        assertTrue(uploaded(feedback.getAsJsonArray("images").get(0)));
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        FeedbackActivity form = open(FeedbackActivity.class, new Intent());
        // A type with no text reaches the server, which answers 请稍后重试; no feedback row is stored.
        click(form, R.id.tv_feedback_one);
        click(form, R.id.bt_submit);
        idleUntil(() -> "请稍后重试".equals(toast()));
        assertEquals("请稍后重试", toast());
        assertEquals(0, backend.rows("feedbacks").size());
    }

    @Test
    public void deletedFeedbackPhotosAreNotSent() throws Exception {
        // Three photos in picker order red, green and blue are ticked as rows 0 to 2.
        photos(Color.RED, Color.GREEN, Color.BLUE);
        FeedbackActivity form = open(FeedbackActivity.class, new Intent());
        click(form, R.id.tv_feedback_three);
        type(form, R.id.et_feedback, "师傅多收了材料费");
        AbsListView grid = list(form, R.id.gv_photo);
        row(grid, 0).findViewById(R.id.iv_photo).performClick();
        tick(grid, 3, 0, 1, 2);
        // Deleting tile 0 twice removes the first two photos; colour later confirms the blue one
        // is what was uploaded.
        row(grid, 0).findViewById(R.id.iv_delete_photo).performClick();
        row(grid, 0).findViewById(R.id.iv_delete_photo).performClick();
        // Two tiles remain: the one photo plus one more tile.
        assertEquals(2, count(grid));

        click(form, R.id.bt_submit);
        idleUntil(form::isFinishing);
        JsonArray images = lastRow("feedbacks").getAsJsonArray("images");
        assertEquals(1, images.size());
        assertEquals(Color.BLUE, colour(images.get(0)));
    }

    // ---- contact ----

    @Test
    public void theContactPageShowsTheVersionAndCallsBothLines() throws Exception {
        // The contact page shows version 1.0; the cooperation and service rows each start a dial
        // intent for their own number.
        CallMeActivity contact = open(CallMeActivity.class, new Intent());
        assertEquals("联系我们", text(contact, R.id.tv_title));
        assertEquals("1.0", text(contact, R.id.tv_txt));
        click(contact, R.id.ll_hezuo);
        assertEquals("tel:010-55550100", started(contact).getDataString());
        click(contact, R.id.ll_kefu);
        Intent call = started(contact);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:01055550101", call.getDataString());
    }
}
