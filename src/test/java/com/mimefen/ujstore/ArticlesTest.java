/*
 * Runs the article screens under Robolectric against the shared test backend and checks their
 * views, the intents they start, their toasts and the backend rows they write. The helpers open
 * the life tab and wait for its first list, read an adapter's titles or the texts of the rows on
 * screen, tap a type tab, drag a refresh layout down, read its tips and find a collection row by
 * article id. Each test is signed in by the @Before step and builds its own screen; several first
 * edit backend rows, so their expected texts follow the seed data as changed inside that test.
 */
package com.mimefen.ujstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mimefen.ujstore.activity.ArticleByKeywordsActivity;
import com.mimefen.ujstore.activity.ArticleCollectionActivity;
import com.mimefen.ujstore.activity.ArticleCommentsActivity;
import com.mimefen.ujstore.activity.ArticleDetailsActivity;
import com.mimefen.ujstore.activity.ImageDetailsActivity;
import com.mimefen.ujstore.activity.LoginActivity;
import com.mimefen.ujstore.activity.MainActivity;
import com.mimefen.ujstore.bean.ArticleList;
import com.mimefen.ujstore.fragment.LifeFragment;
import com.mimefen.ujstore.fragment.LifeFragmentTemp;
import com.mimefen.ujstore.view.HorizontalListView;
import com.mimefen.ujstore.view.ZoomImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The life tab and its article screens: types, lists, videos, details, collections, comments and search. */
public class ArticlesTest extends AppTest {

    /**
     * Runs before every test: "isUsed" is written as false in the "guide" preferences, then
     * loggedIn is called. commit writes synchronously, so the value is stored before any screen
     * the test opens reads it.
     */
    @Before
    public void signedIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("guide", 0).edit().putBoolean("isUsed", false).commit();
        loggedIn();
    }

    // ---- helpers ----

    /** The life tab of the main screen, opened from its tab button, with its first list loaded. */
    private View lifeTab() throws Exception {
        // Opens the main screen and taps the third tab layout, then scans the attached fragments
        // for the LifeFragmentTemp that tap shows. The AssertionError at the end makes a test fail
        // with a plain message when no such fragment is attached.
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.layout_main_three).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LifeFragmentTemp) {
                View life = f.getView();
                // The list fills in after a backend reply, so waiting for a first row keeps later
                // checks from reading an empty adapter.
                idleUntil(() -> ((ListView) life.findViewById(R.id.lv_life)).getCount() > 0);
                return life;
            }
        }
        throw new AssertionError("no life tab");
    }

    /**
     * Reads every adapter item, including rows scrolled off screen, and ends each title with '|':
     * two items give "A|B|", and an empty list gives "". Each item must be an
     * ArticleList.DataBean, or the cast throws.
     */
    private static String titles(ListView list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            titles.append(((ArticleList.DataBean) list.getItemAtPosition(i)).getTitle()).append('|');
        }
        return titles.toString();
    }

    /** The texts of a view id in each row the list shows. */
    private static String shown(ListView list, int id) throws Exception {
        // Unlike titles, this reads only attached child rows, so the short idle first lets the
        // list lay out the rows a reply has just bound.
        idle(100);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append('|');
        }
        return texts.toString();
    }

    private static void tab(HorizontalListView tabs, int position) throws Exception {
        // The child index doubles as position and id, so position must be a tab that is laid out;
        // the 500 ms idle lets the chosen type's list reload.
        tabs.performItemClick(tabs.getChildAt(position), position, position);
        idle(500);
    }

    /** Pulls the layout's content down past its head and lets go; the screen's 500 ms delay then runs. */
    private static void pullDown(ViewGroup layout) {
        // One gesture in the layout's coordinates: DOWN at y 100, five MOVEs 60 px apart ending at
        // y 400, then UP at 400, a 300 px drag over 60 ms of event time.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 5; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 100 + 60 * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 400, 0));
        // Advances the paused main looper by 500 ms of clock time, so callbacks the release posts
        // with a delay up to that long run before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The head's and the foot's tips of a pull-to-refresh layout. */
    private static String tips(ViewGroup layout) {
        // Only direct TextView children count, in child order, so a head before a foot gives
        // "head|foot|"; text views nested deeper are skipped.
        StringBuilder tips = new StringBuilder();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof TextView) {
                tips.append(((TextView) layout.getChildAt(i)).getText()).append('|');
            }
        }
        return tips.toString();
    }

    private static JsonObject collection(String articleId) {
        // Linear scan of the "article_collections" rows; the first row whose article_id matches is
        // returned, and null when none does.
        for (JsonElement row : backend.rows("article_collections")) {
            if (articleId.equals(row.getAsJsonObject().get("article_id").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- job 1: the life tab ----

    @Test
    public void lifeTabShowsTheTypesAndTheirArticlesAndPlaysAVideoInASmallWindow() throws Exception {
        View life = lifeTab();
        HorizontalListView tabs = life.findViewById(R.id.gv_title);
        ListView list = life.findViewById(R.id.lv_life);
        // Four laid-out children means the bar bound four article types; children 0 and 2 are
        // checked by their label text.
        assertEquals(4, tabs.getChildCount());
        assertEquals("热门帖子", ((TextView) tabs.getChildAt(0).findViewById(R.id.tv_lable)).getText().toString());
        assertEquals("行业资讯", ((TextView) tabs.getChildAt(2).findViewById(R.id.tv_lable)).getText().toString());
        assertEquals("三分钟看懂水电改造流程|瓷砖空鼓的原因与处理方法|新版住宅装修验收标准解读|", titles(list));

        // the video row plays in its row, then in a small window once it is scrolled away
        View videoRow = list.getChildAt(0);
        // Row 0 is the video row; its play button adds a player to the row's video frame.
        videoRow.findViewById(R.id.list_item_btn).performClick();
        idle(200);
        ViewGroup frame = videoRow.findViewById(R.id.fl_video);
        // The player is taken as the frame's last child, the view the tap added on top of the
        // row's own content.
        VideoView player = (VideoView) frame.getChildAt(frame.getChildCount() - 1);
        assertEquals(backend.url() + "files/video.mp4", shadowOf(player).getVideoURIString());
        // Selecting row 2 scrolls row 0 away; the player must then sit in a window container
        // attached to the activity's content view.
        list.setSelection(2);
        idle(200);
        ViewGroup window = (ViewGroup) player.getParent();
        assertEquals(life.getRootView().findViewById(android.R.id.content), window.getParent());
        // Scrolling back puts the player into its row frame again and detaches the window
        // container, so both parents are checked.
        list.setSelection(0);
        idle(200);
        assertEquals(frame, player.getParent());
        assertNull(window.getParent());

        // Type 2 has two articles; type 3 has none and shows the empty view; type 1 has the first
        // two titles of type 0's list.
        tab(tabs, 2);
        assertEquals("本月建材价格走势：瓷砖小幅上涨|新版住宅装修验收标准解读|", titles(list));
        tab(tabs, 3);
        assertEquals(View.VISIBLE, life.findViewById(R.id.ll_not_life).getVisibility());
        tab(tabs, 1);
        assertEquals("三分钟看懂水电改造流程|瓷砖空鼓的原因与处理方法|", titles(list));

        Activity main = (Activity) life.getContext();
        // Row 1 is article 1; the details intent carries its id and the backend's "article/" URL
        // built from that id.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent details = started(main);
        assertEquals(ArticleDetailsActivity.class.getName(), screen(details));
        assertEquals("1", details.getStringExtra("id"));
        assertEquals(backend.url() + "article/1", details.getStringExtra("url"));
        // Each click is checked against the intent started right after it: the search icon opens
        // the keyword search, the favorites icon the collection screen.
        life.findViewById(R.id.iv_search).performClick();
        assertEquals(ArticleByKeywordsActivity.class.getName(), screen(started(main)));
        life.findViewById(R.id.iv_favorites).performClick();
        assertEquals(ArticleCollectionActivity.class.getName(), screen(started(main)));
    }

    /** Fault: the chosen type's highlight was never cleared, so a recycled tab view kept it. */
    @Test
    public void aTypeNoLongerChosenLosesItsHighlight() throws Exception {
        View life = lifeTab();
        HorizontalListView tabs = life.findViewById(R.id.gv_title);
        TextView hot = tabs.getChildAt(0).findViewById(R.id.tv_lable);
        // The chosen type is drawn underlined at 18 and the others at 15, so type 0 starts
        // underlined at 18.
        assertTrue(underlined(hot));
        assertEquals(18f, hot.getTextSize(), 0.01f);
        tab(tabs, 1);
        // a list that recycles its views binds the old view again
        tabs.getAdapter().getView(0, (View) hot.getParent(), tabs);
        assertFalse(underlined(hot));
        assertEquals(15f, hot.getTextSize(), 0.01f);
        assertTrue(underlined(tabs.getChildAt(1).findViewById(R.id.tv_lable)));
    }

    private static boolean underlined(TextView text) {
        // Masks the paint flags with the underline bit; any other flags set on the paint do not
        // change the result.
        return (text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0;
    }

    // ---- job 2: the article, its collection and its comments ----

    @Test
    public void anArticleIsCollectedAndUncollectedAndOpensItsComments() throws Exception {
        // Article 2 is opened with its own URL, so the web view's last load and the title can both
        // be checked.
        String url = backend.url() + "article/2";
        ArticleDetailsActivity a = open(ArticleDetailsActivity.class, new Intent().putExtra("id", "2").putExtra("url", url));
        TextView collect = a.findViewById(R.id.tv_collection);
        assertEquals("三分钟看懂水电改造流程", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.wv_article)).getLastLoadedUrl());
        assertEquals("收藏", collect.getText().toString());

        // The first tap writes a collection row; the wait ends once the row exists, and the extra
        // idle lets the reply update the label and show the toast.
        collect.performClick();
        idleUntil(() -> collection("2") != null);
        idle(200);
        assertEquals("1", collection("2").get("business_id").getAsString());
        assertEquals("已收藏", collect.getText().toString());
        assertEquals("收藏成功", toast());
        // A second tap on the same label deletes the row, and the label returns to its uncollected
        // text.
        collect.performClick();
        idleUntil(() -> collection("2") == null);
        idle(200);
        assertEquals("收藏", collect.getText().toString());

        a.findViewById(R.id.tv_comment).performClick();
        Intent comments = started(a);
        assertEquals(ArticleCommentsActivity.class.getName(), screen(comments));
        assertEquals("2", comments.getStringExtra("id"));

        // Article 1 is already collected in the seed data; the label follows the id even though
        // the URL is article 2's.
        ArticleDetailsActivity collected = open(ArticleDetailsActivity.class, new Intent().putExtra("id", "1").putExtra("url", url));
        assertEquals("已收藏", ((TextView) collected.findViewById(R.id.tv_collection)).getText().toString());
    }

    @Test
    public void commentsShowAndANewCommentJoinsTheList() throws Exception {
        ArticleCommentsActivity a = open(ArticleCommentsActivity.class, new Intent().putExtra("id", "1"));
        ListView list = a.findViewById(R.id.lv_comment);
        assertEquals("138****1111|李师傅|", shown(list, R.id.tv_lable));

        EditText text = a.findViewById(R.id.et_pinglun);
        // Text made only of spaces counts as empty: a prompt toast appears and the backend still
        // holds its two comment rows.
        text.setText("  ");
        a.findViewById(R.id.bt_send).performClick();
        idle(500);
        assertEquals("请输入评论内容", toast());
        assertEquals(2, backend.rows("article_comments").size());

        text.setText("很实用，收藏了");
        a.findViewById(R.id.bt_send).performClick();
        // Waits for the reloaded list to hold the new third comment; the stored row then gets id
        // "3", after the seed's two.
        idleUntil(() -> list.getCount() == 3);
        assertEquals("评论成功！", toast());
        assertEquals("讲得很清楚，我家卫生间就是这个问题。|注浆前记得先清理干净。|很实用，收藏了|", shown(list, R.id.tv_content));
        JsonObject saved = backend.find("article_comments", "3");
        assertEquals("1", saved.get("article_id").getAsString());
        assertEquals("1", saved.get("business_id").getAsString());
        assertEquals("很实用，收藏了", saved.get("contents").getAsString());

        // Article 2 has no comments, so its screen shows the empty view.
        ArticleCommentsActivity none = open(ArticleCommentsActivity.class, new Intent().putExtra("id", "2"));
        assertEquals(View.VISIBLE, none.findViewById(R.id.ll_kong).getVisibility());
    }

    /** Fault: pulling the comments down only closed the load-more foot and never reloaded. */
    @Test
    public void pullingTheCommentsDownReloadsThem() throws Exception {
        ArticleCommentsActivity a = open(ArticleCommentsActivity.class, new Intent().putExtra("id", "1"));
        ListView list = a.findViewById(R.id.lv_comment);
        // deepCopy keeps row 2 unchanged while the copy becomes comment 3 with new text, which
        // appears only if the pull really asks the backend again.
        JsonObject other = backend.find("article_comments", "2").deepCopy();
        other.addProperty("id", "3");
        other.addProperty("contents", "刚刚又看了一遍");
        backend.rows("article_comments").add(other);

        ViewGroup refresh = a.findViewById(R.id.refresh_view_comment);
        pullDown(refresh);
        // The tips string is also the failure message, so a failing check prints what the head and
        // foot show.
        assertTrue(tips(refresh), tips(refresh).startsWith("刷新成功|"));
        idleUntil(() -> list.getCount() == 3);
        assertEquals("刚刚又看了一遍", ((TextView) list.getChildAt(2).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void anUnknownMerchantIsSentBackToLogin() throws Exception {
        // Business id 99 matches no merchant, so the details screen must start the login screen
        // and remove the stored id.
        RuntimeEnvironment.getApplication().getSharedPreferences("business_info", 0).edit().putInt("business_id", 99).commit();
        ArticleDetailsActivity a = open(ArticleDetailsActivity.class, new Intent().putExtra("id", "1"));
        assertEquals(LoginActivity.class.getName(), screen(started(a)));
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("business_info", 0).contains("business_id"));
    }

    // ---- job 3: search ----

    @Test
    public void aKeywordFindsArticlesThatOpen() throws Exception {
        ArticleByKeywordsActivity a = open(ArticleByKeywordsActivity.class, new Intent());
        EditText search = a.findViewById(R.id.edit_search_activity);
        ListView list = a.findViewById(R.id.lv_search);

        // A search with an empty box shows a keyword prompt toast.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(500);
        assertEquals("请输入关键词", toast());

        // The keyword matches three titles; row 1 is article 3, so its id goes into the details
        // intent.
        search.setText("瓷砖");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> list.getCount() == 3);
        assertEquals("瓷砖空鼓的原因与处理方法|本月建材价格走势：瓷砖小幅上涨|新版住宅装修验收标准解读|", shown(list, R.id.tv_lable));
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent details = started(a);
        assertEquals(ArticleDetailsActivity.class.getName(), screen(details));
        assertEquals("3", details.getStringExtra("id"));

        // A keyword with no match shows the no-result view and hides the refresh layout.
        search.setText("地暖");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> a.findViewById(R.id.ll_not_search).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.refresh_view_search).getVisibility());
    }

    /** Fault: pulling the results down ended the gesture as a load-more. */
    @Test
    public void pullingTheResultsDownEndsAsARefresh() throws Exception {
        // After a pull-down the head shows the refresh-success tip and the foot still shows its
        // pull-up prompt; the whole string must match, foot included.
        ArticleByKeywordsActivity a = open(ArticleByKeywordsActivity.class, new Intent());
        EditText search = a.findViewById(R.id.edit_search_activity);
        search.setText("瓷砖");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> ((ListView) a.findViewById(R.id.lv_search)).getCount() == 3);
        ViewGroup refresh = a.findViewById(R.id.refresh_view_search);
        pullDown(refresh);
        assertEquals("刷新成功|上拉加载更多|", tips(refresh));
    }

    // ---- job 4: collected articles ----

    @Test
    public void collectedArticlesShowAndSeveralAreRemovedAtOnce() throws Exception {
        // The seed has articles 1 and 3 collected; in normal mode tapping row 1 opens article 3.
        ArticleCollectionActivity a = open(ArticleCollectionActivity.class, new Intent());
        ListView list = a.findViewById(R.id.lv_collection);
        assertEquals("瓷砖空鼓的原因与处理方法|本月建材价格走势：瓷砖小幅上涨|", shown(list, R.id.tv_lable));
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("3", started(a).getStringExtra("id"));

        // The manage label switches to its cancel text and shows the delete button; from then on,
        // taps on rows mark them for deletion.
        TextView manage = a.findViewById(R.id.tv_lable);
        manage.performClick();
        assertEquals("取消", manage.getText().toString());
        View delete = a.findViewById(R.id.bt_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Deleting both marked rows removes collections 1 and 3, empties the list and restores the
        // label and button; started(a) is null because the two taps in manage mode opened no
        // screen.
        delete.performClick();
        idleUntil(() -> a.findViewById(R.id.ll_not_life).getVisibility() == View.VISIBLE);
        assertNull(collection("1"));
        assertNull(collection("3"));
        assertEquals("管理", manage.getText().toString());
        assertEquals(View.GONE, delete.getVisibility());
        assertNull(started(a));
    }

    // ---- job 5: the earlier versions ----

    @Test
    public void theEarlierLifeTabPlaysAVideoInItsRow() throws Exception {
        // LifeFragment is hosted in a bare FragmentActivity; commitNow attaches it synchronously,
        // so its view exists on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LifeFragment fragment = new LifeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getView().findViewById(R.id.lv_life);
        idleUntil(() -> list.getCount() == 3);
        idle(100);
        // Tapping row 0's cover shows the in-row player and gives it the backend's video file
        // path.
        list.getChildAt(0).findViewById(R.id.iv_play_cover).performClick();
        idle(200);
        VideoView player = list.getChildAt(0).findViewById(R.id.vitamio);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(backend.url() + "files/video.mp4", shadowOf(player).getVideoPath());
    }

    @Test
    public void anImageOpensFullScreenAndZoomsOnADoubleTap() throws Exception {
        // The image is loaded from a backend file, and the wait ends once the view holds a
        // drawable, so the fitted scale can be read.
        ImageDetailsActivity a = open(ImageDetailsActivity.class, new Intent().putExtra("image_path", backend.url() + "files/avatar.png"));
        ZoomImageView image = a.findViewById(R.id.zoom_image_view);
        idleUntil(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
        float fit = scale(image);
        long t = SystemClock.uptimeMillis();
        // Two taps 100 ms apart, each held 50 ms, at the same point: a double tap that must double
        // the scale, say from 0.5 to 1.0.
        for (int i = 0; i < 2; i++) {
            long down = t + i * 100;
            image.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0));
            image.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        }
        assertEquals(2 * fit, scale(image), 0.001f);
    }

    private static float scale(ZoomImageView image) {
        // Copies the view's image matrix into a new Matrix and reads its x scale from the nine
        // values.
        float[] values = new float[9];
        new Matrix(image.getImageMatrix()).getValues(values);
        return values[Matrix.MSCALE_X];
    }
}
