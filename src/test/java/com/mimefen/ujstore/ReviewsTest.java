/*
 * Exercises the review screens against the test backend: EvaluateActivity submits a review of an
 * order or after-sale order, EValuateInfoActivity shows one, EvaluateJinfenActivity shows the
 * points reward, and WorkerActivity shows the paged worker ranking with likes. Each test acts on
 * the real views, waits with idleUntil for asynchronous loads, then checks both the screens and
 * the backend's collections such as comments, orders, merchants, workers and score_log. In these
 * tests the "after" extra matches the stored comment type: "1" and a missing extra give type "1",
 * "3" gives type "3", and only the type "1" review earns points. setUp points Constant.QINIUYUN at
 * the backend's files path.
 */
package com.mimefen.ujstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.mimefen.ujstore.activity.EValuateInfoActivity;
import com.mimefen.ujstore.activity.EvaluateActivity;
import com.mimefen.ujstore.activity.EvaluateJinfenActivity;
import com.mimefen.ujstore.activity.WorkerActivity;
import com.mimefen.ujstore.util.Constant;
import com.mimefen.ujstore.view.PullToRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Reviewing the workers of an order or an after-sale order, the review given, and the worker ranking. */
public class ReviewsTest extends AppTest {

    @Before
    public void setUp() {
        loggedIn();
        // Set again in each test because the field is static; a photo URL under this base can be
        // read back from the backend by the name after "files/".
        Constant.QINIUYUN = backend.url() + "files/";
    }

    // ---- helpers ----

    private static JsonObject comment(String orderId, String type) {
        // Scans every row and keeps the last match, so among duplicates the latest added wins;
        // null when none match.
        JsonObject found = null;
        for (var e : backend.rows("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("order_id").getAsString().equals(orderId) && c.get("type").getAsString().equals(type)) {
                found = c;
            }
        }
        return found;
    }

    private static String field(String collection, String id, String key) {
        // A missing row or key ends in an exception rather than a null result.
        return backend.find(collection, id).get(key).getAsString();
    }

    /** Chooses satisfied or not, ticks the labels at the given places, rates both stars. */
    private static void rate(EvaluateActivity a, boolean satisfied, float install, float service, int... labels) {
        // The choice is tapped before the labels because the grid clicked below depends on it.
        a.findViewById(satisfied ? R.id.ll_manyi : R.id.ll_bumanyi).performClick();
        AdapterView<?> grid = a.findViewById(satisfied ? R.id.gv_manyi : R.id.gv_bumanmyi);
        for (int label : labels) {
            // Labels are grid positions, not label ids: positions 0 and 2 come back as label ids
            // "1,3" in the first review test.
            grid.performItemClick(null, label, label);
        }
        ((RatingBar) a.findViewById(R.id.rb_anzhuang_rating)).setRating(install);
        ((RatingBar) a.findViewById(R.id.rb_fuwu_rating)).setRating(service);
    }

    /** Taps the add tile, chooses the album, ticks the first photo and confirms. */
    private static void addPhoto(EvaluateActivity a) throws Exception {
        AdapterView<?> grid = a.findViewById(R.id.gv_photo);
        // The add tile is the grid's last cell, so its index is count - 1; with no photo yet that
        // is 0.
        row(grid, count(grid) - 1).findViewById(R.id.iv_photo).performClick();
        // Tapping it shows a popup window whose bt_photo button opens the picker as a dialog.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.bt_photo).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Ticks the first photo in the dialog's first ListView, then finds the confirm button by
        // its text.
        first(picker, ListView.class).performItemClick(null, 0, 0);
        ArrayList<View> found = new ArrayList<>();
        picker.findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static EvaluateActivity evaluate(Intent intent) throws Exception {
        EvaluateActivity a = open(EvaluateActivity.class, intent);
        // Returns only once the satisfied label grid has rows, so rating and submitting act on
        // loaded labels.
        idleUntil(() -> count(a.findViewById(R.id.gv_manyi)) > 0);
        return a;
    }

    /** Drags the ranking up (load more) and lets go, then waits until done. */
    private static void pullUp(PullToRefreshLayout layout, BooleanSupplier done) throws Exception {
        ListView content = (ListView) layout.getChildAt(0);
        // The content list is the layout's first child; selecting its last row puts it at the
        // bottom before the drag.
        content.setSelection(content.getCount() - 1);
        idle(100);
        long t = SystemClock.uptimeMillis();
        float y = layout.getHeight() / 2f;
        // All events share down time t; ten moves of 40 px carry the finger 400 px up from
        // mid-height, and the up event lands at y - 400 at t + 200 ms.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y - 40 * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y - 400, 0));
        // Idles 600 ms after the release before polling done, and a further second afterwards, so
        // timed work posted after the load has run before the next pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        idleUntil(done);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private static WorkerActivity ranking() throws Exception {
        WorkerActivity w = open(WorkerActivity.class, new Intent());
        // Returns once the ranking list has at least one row.
        idleUntil(() -> count(w.findViewById(R.id.main_pl_order)) > 0);
        return w;
    }

    /** A ranked worker's name, after the app's prefix. */
    private static String name(WorkerActivity w, int i) {
        String name = text(row(w.findViewById(R.id.main_pl_order), i), R.id.tv_name);
        // Keeps what follows the first '-'; with no '-' indexOf gives -1 and the whole text is
        // kept.
        return name.substring(name.indexOf('-') + 1);
    }

    // ---- reviewing ----

    @Test
    public void reviewOfAnOrderWithLabelsStarsTextAndPhotoEarnsPoints() throws Exception {
        photo("review.png");
        EvaluateActivity a = evaluate(new Intent().putExtra("orderId", "11").putExtra("after", "1"));
        assertEquals(1, count(a.findViewById(R.id.lv_worker)));
        View worker = row(a.findViewById(R.id.lv_worker), 0);
        assertEquals("王刚", text(worker, R.id.tv_name));
        assertEquals("单量120", text(worker, R.id.tv_num));
        // The unsatisfied grid has 3 labels while the satisfied grid shows its second label at
        // position 1.
        assertEquals(3, count(a.findViewById(R.id.gv_bumanmyi)));
        assertEquals("技术专业", text(row(a.findViewById(R.id.gv_manyi), 1), R.id.tv_txt));

        // Satisfied, install 5 stars, service 4, label positions 0 and 2.
        rate(a, true, 5, 4, 0, 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.gv_manyi).getVisibility());
        ((EditText) a.findViewById(R.id.et_content)).setText("安装很牢固");
        addPhoto(a);
        AdapterView<?> grid = a.findViewById(R.id.gv_photo);
        // The grid holds 2 cells once the upload finishes, the photo and the add tile; item 0 is
        // the uploaded URL.
        idleUntil(() -> count(grid) == 2);
        String url = (String) ((AdapterView<?>) grid).getAdapter().getItem(0);
        assertTrue(url.startsWith(backend.url() + "files/"));
        // The backend must hold non-empty bytes under the name after the files/ prefix.
        assertTrue(backend.file(url.substring((backend.url() + "files/").length())).length > 0);

        a.findViewById(R.id.bt_submit).performClick();
        idleUntil(a::isFinishing);
        Intent points = started(a);
        assertEquals(EvaluateJinfenActivity.class.getName(), points.getComponent().getClassName());
        // The reward of 10 points is passed as the string extra "jifen".
        assertEquals("10", points.getStringExtra("jifen"));
        JsonObject c = comment("11", "1");
        assertEquals("2", c.get("worker_id").getAsString());
        assertEquals("1", c.get("is_satisfied").getAsString());
        assertEquals("1,3", c.get("label_id").getAsString());
        // Ratings are stored as float strings, so 5 stars becomes "5.0".
        assertEquals("5.0", c.get("level1").getAsString());
        assertEquals("4.0", c.get("level2").getAsString());
        assertEquals("安装很牢固", c.get("content").getAsString());
        assertEquals(url, c.getAsJsonArray("images").get(0).getAsString());
        assertEquals("1", field("orders", "11", "is_comment"));
        // The merchant score rises from 200 to 210 and the worker's good_comment from 110 to 111,
        // the baselines the other tests keep.
        assertEquals("210", field("merchants", "1", "score"));
        assertEquals("111", field("workers", "2", "good_comment"));
        // The reward is logged as score_log row "4".
        assertEquals("评价订单奖励", backend.find("score_log", "4").get("title").getAsString());

        EvaluateJinfenActivity shown = open(EvaluateJinfenActivity.class, points);
        assertEquals("积分+10", text(shown.getWindow().getDecorView(), R.id.tv_jifen));
        assertFalse(shown.isFinishing());
        // The points screen stays up at first and finishes itself within two seconds of looper
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shown.isFinishing());
    }

    @Test
    public void afterSaleReviewAsksForAChoiceAndLabelsAndEarnsNoPoints() throws Exception {
        EvaluateActivity a = evaluate(new Intent().putExtra("orderId", "5").putExtra("after", "3"));
        // Submission is checked in order: first a satisfied choice, then a label from the chosen
        // grid.
        a.findViewById(R.id.bt_submit).performClick();
        assertEquals("请选择是否满意", toast());
        a.findViewById(R.id.ll_bumanyi).performClick();
        a.findViewById(R.id.bt_submit).performClick();
        assertEquals("请选择不满意标签", toast());

        // Position 0 of the unsatisfied grid is stored as label id "4".
        rate(a, false, 2, 3, 0);
        a.findViewById(R.id.bt_submit).performClick();
        idleUntil(a::isFinishing);
        assertEquals("评价成功", toast());
        // No points screen follows this review, and score and good_comment stay at 200 and 110.
        assertNull(started(a));
        JsonObject c = comment("5", "3");
        assertEquals("0", c.get("is_satisfied").getAsString());
        assertEquals("4", c.get("label_id").getAsString());
        assertEquals(0, c.getAsJsonArray("images").size());
        assertEquals("1", field("after_orders", "5", "is_comment"));
        assertEquals("200", field("merchants", "1", "score"));
        assertEquals("110", field("workers", "2", "good_comment"));
    }

    @Test
    public void secondReviewOfAnOrderIsRefused() throws Exception {
        EvaluateActivity a = evaluate(new Intent().putExtra("orderId", "10").putExtra("after", "1"));
        rate(a, true, 4, 4, 0);
        a.findViewById(R.id.bt_submit).performClick();
        // Order 10 already has a review, so submitting shows the refusal toast, keeps the screen
        // open, and leaves comments at 4 rows and the score at 200.
        idleUntil(() -> toast() != null);
        assertEquals("该订单已评价", toast());
        assertFalse(a.isFinishing());
        assertEquals(4, backend.rows("comments").size());
        assertEquals("200", field("merchants", "1", "score"));
    }

    @Test
    public void reviewGivenOnAnAfterSaleOrderShows() throws Exception {
        EValuateInfoActivity info = open(EValuateInfoActivity.class, new Intent().putExtra("orderId", "6").putExtra("after", "3"));
        View v = info.getWindow().getDecorView();
        idleUntil(() -> count(info.findViewById(R.id.lv_worker)) > 0);
        assertEquals("李强", text(row(info.findViewById(R.id.lv_worker), 0), R.id.tv_name));
        assertEquals("维修及时", text(v, R.id.tv_content));
        // Ratings are compared with a 0.01 tolerance because RatingBar holds floats.
        assertEquals(5f, ((RatingBar) info.findViewById(R.id.rb_anzhuang_rating)).getRating(), 0.01);
        assertEquals(4f, ((RatingBar) info.findViewById(R.id.rb_fuwu_rating)).getRating(), 0.01);
        assertEquals("技术专业", text(row(info.findViewById(R.id.gv_bumanmyi), 0), R.id.tv_txt));
        assertEquals(1, count(info.findViewById(R.id.gv_photo)));
    }

    /** The orders list, search and details open both screens without "after": a normal order's type "1" goes out. */
    @Test
    public void screensOpenedWithoutTheAfterExtraAskForANormalOrder() throws Exception {
        // Without "after" the info screen shows order 10's stored review with its two photos.
        EValuateInfoActivity info = open(EValuateInfoActivity.class, new Intent().putExtra("orderId", "10"));
        idleUntil(() -> count(info.findViewById(R.id.gv_photo)) > 0);
        assertEquals("师傅安装很仔细", text(info.getWindow().getDecorView(), R.id.tv_content));
        assertEquals(2, count(info.findViewById(R.id.gv_photo)));

        EvaluateActivity a = evaluate(new Intent().putExtra("orderId", "8"));
        assertEquals("李强", text(row(a.findViewById(R.id.lv_worker), 0), R.id.tv_name));
        rate(a, true, 5, 5, 0);
        a.findViewById(R.id.bt_submit).performClick();
        idleUntil(a::isFinishing);
        // A new review of order 8 is stored under type "1" with position 0 as label id "1" and
        // marks the order reviewed.
        assertEquals("1", comment("8", "1").get("label_id").getAsString());
        assertEquals("1", field("orders", "8", "is_comment"));
    }

    // ---- the worker ranking ----

    @Test
    public void rankingByMonthAndInTotalIsPaged() throws Exception {
        // Eight copies of worker 4, ids 5 to 12, make 12 workers, so the first page shows 10 and
        // load-more adds the last 2.
        for (int i = 5; i <= 12; i++) {
            JsonObject extra = backend.find("workers", "4").deepCopy();
            extra.addProperty("id", String.valueOf(i));
            extra.addProperty("name", "师傅" + i);
            extra.getAsJsonObject("month").addProperty("good_comment", "1");
            backend.rows("workers").add(extra);
        }
        WorkerActivity w = ranking();
        AdapterView<?> list = w.findViewById(R.id.main_pl_order);
        assertEquals(10, count(list));
        assertEquals("赵磊", name(w, 0));
        assertEquals("李强", name(w, 1));
        View fourth = row(list, 3);
        // The rank shown is the 1-based position, so row 3 reads "4".
        assertEquals("4", text(fourth, R.id.tv_number));
        assertEquals("陈伟", name(w, 3));
        assertEquals("单量：5", text(fourth, R.id.tv_danliang));
        assertEquals("售后率:无售后", text(fourth, R.id.tv_shouhou));
        assertEquals("2024-06-01", text(fourth, R.id.tv_time));
        assertEquals("售后率:3%", text(row(list, 0), R.id.tv_shouhou));

        PullToRefreshLayout ptrl = w.findViewById(R.id.main_ptrl_order);
        pullUp(ptrl, () -> count(list) == 12);
        assertEquals(12, count(list));
        // A third pull finds nothing; resetting toasts first means the awaited toast is the one
        // this pull shows.
        ShadowToast.reset();
        pullUp(ptrl, () -> toast() != null);
        assertEquals("暂无数据", toast());

        // Tapping tv_zph reloads from the first page in the total ordering, so the list is back to
        // 10 rows with a different leader.
        w.findViewById(R.id.tv_zph).performClick();
        idleUntil(() -> count(list) > 0 && name(w, 0).equals("王刚"));
        assertEquals(10, count(list));
        assertEquals("好评：110", text(row(list, 0), R.id.tv_haoping));
        assertEquals("李强", name(w, 1));
        assertEquals("赵磊", name(w, 2));
    }

    @Test
    public void likingAWorkerShowsAtOnceHoldsOnReloadAndCanBeTakenBack() throws Exception {
        WorkerActivity w = ranking();
        AdapterView<?> list = w.findViewById(R.id.main_pl_order);
        assertEquals("李强", name(w, 1));
        // The worker at row 1 starts with praise "0".
        assertEquals("0", ((com.mimefen.ujstore.bean.WorkerRank.DataBean) ((AdapterView<?>) list).getAdapter().getItem(1)).getPraise());

        // Dialogs are reset so getLatestDialog reports only what the like shows.
        ShadowDialog.reset();
        row(list, 1).findViewById(R.id.iv_dianzan).performClick();
        // After the like the list holds its 4 rows again with praise "1" at row 1, and a dialog
        // with the success text is showing.
        idleUntil(() -> count(list) == 4 && "1".equals(praise(list, 1)));
        Dialog liked = ShadowDialog.getLatestDialog();
        assertTrue(liked.isShowing());
        ArrayList<View> words = new ArrayList<>();
        liked.getWindow().getDecorView().findViewsWithText(words, "点赞成功", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, words.size());
        // The backend now lists id "1" in worker 1's praised_by.
        assertTrue(backend.find("workers", "1").getAsJsonArray("praised_by").toString().contains("\"1\""));

        // A freshly opened ranking still shows the like, with rows 1 and 2 both reading "1".
        WorkerActivity again = ranking();
        AdapterView<?> reloaded = again.findViewById(R.id.main_pl_order);
        assertEquals("1", praise(reloaded, 1));
        assertEquals("1", praise(reloaded, 2));

        ShadowDialog.reset();
        // Tapping again takes the like back: praise returns to "0", no dialog appears and
        // praised_by empties.
        row(reloaded, 1).findViewById(R.id.iv_dianzan).performClick();
        idleUntil(() -> count(reloaded) == 4 && "0".equals(praise(reloaded, 1)));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, backend.find("workers", "1").getAsJsonArray("praised_by").size());
    }

    private static String praise(View list, int i) {
        // Reads praise from the adapter's bean rather than from the row view.
        Object item = ((AdapterView<?>) list).getAdapter().getItem(i);
        return ((com.mimefen.ujstore.bean.WorkerRank.DataBean) item).getPraise();
    }
}
