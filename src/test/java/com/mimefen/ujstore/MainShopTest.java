/*
 * Drives the main screen in Robolectric against a test backend whose state each test edits before
 * or after opening the screen. It then checks views, saved preferences, static Constant fields and
 * the intents of the screens started. Most tests call main(), which builds MainActivity and waits
 * for the shop tab to save the merchant name, so the replies that tab depends on have landed.
 * Started intents are taken one at a time, so drain() clears whatever the start opened before a
 * click is checked with next() or started(). comeBack() replays the lifecycle on the latest
 * controller to test what restarting redoes.
 */
package com.mimefen.ujstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mimefen.ujstore.activity.AccountActivity;
import com.mimefen.ujstore.activity.AfterOrderListActivity;
import com.mimefen.ujstore.activity.CouponActivity;
import com.mimefen.ujstore.activity.FeedbackActivity;
import com.mimefen.ujstore.activity.FinancialStatementsActivity;
import com.mimefen.ujstore.activity.IntegralActivity;
import com.mimefen.ujstore.activity.LoginActivity;
import com.mimefen.ujstore.activity.MainActivity;
import com.mimefen.ujstore.activity.MyBillActivity;
import com.mimefen.ujstore.activity.NewNotifyActivity;
import com.mimefen.ujstore.activity.NewPlaceOrderActivity;
import com.mimefen.ujstore.activity.NewRedEnvelopeActivity;
import com.mimefen.ujstore.activity.PayableActivity;
import com.mimefen.ujstore.activity.QianbaoActivity;
import com.mimefen.ujstore.activity.SettingActivity;
import com.mimefen.ujstore.activity.SigningActivity;
import com.mimefen.ujstore.activity.TopUpActivity;
import com.mimefen.ujstore.activity.UBiActivity;
import com.mimefen.ujstore.activity.UpdateActivity;
import com.mimefen.ujstore.activity.UserInfoActivity;
import com.mimefen.ujstore.activity.WebActivity;
import com.mimefen.ujstore.activity.WenjuanActivity;
import com.mimefen.ujstore.activity.WorkerActivity;
import com.mimefen.ujstore.activity.year.YearActivity;
import com.mimefen.ujstore.util.Constant;
import com.mimefen.ujstore.util.MyApplication;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** The main screen (tabs, back, update check, recharge code) and its shop tab. */
public class MainShopTest extends AppTest {
    /**
     * The recharge code is the part between the two ¥ signs; one test swaps it for ZZZZZZ to get a
     * code the backend does not know.
     */
    private static final String CODE_TEXT = "U匠安运一体化充值活动开始啦，复制本段打开商户端¥UJ8K2M¥立即充值";

    /**
     * Robolectric's clipboard service for the application, shared by the test and the screen, so a
     * clip set here is what the main screen reads when it starts.
     */
    private static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Controller of the main screen built most recently; each main() call replaces it, and
     * comeBack() always acts on the latest one.
     */
    private ActivityController<MainActivity> controller;

    /** Opens the main screen and waits until the shop tab has saved the merchant (at once when it is saved). */
    private MainActivity main() throws Exception {
        // setup() takes the activity through create, start and resume until visible, so the shop
        // tab's requests go out before the wait below.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // The empty default means the wait only ends once the tab has written a non-empty name.
        idleUntil(() -> !prefs().getString("business_name", "").isEmpty());
        return controller.get();
    }

    /** Leaves the main screen for another and comes back. */
    private void comeBack() throws Exception {
        // Pause, stop, restart, start and resume is the order Android uses when another screen
        // covers this one and is then closed; the short idle lets work posted by onRestart and
        // onResume run before the checks.
        controller.pause().stop().restart().start().resume();
        idle(100);
    }

    /** The class name of the next screen started, or null. */
    private static String next(Activity activity) {
        Intent intent = started(activity);
        // Takes one started intent; when nothing was started the result is null.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The intent that started the screen among those started so far (all are taken), or null. */
    private static Intent find(Activity activity, Class<?> screen) {
        Intent found = null;
        // Takes every started intent until none is left, keeping the last one whose component is
        // the screen, so intents of other screens are dropped too and a later next() cannot see
        // them.
        for (Intent i = started(activity); i != null; i = started(activity)) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                found = i;
            }
        }
        return found;
    }

    /** Waits (at most 5 s) until the screen is started and gives its intent, or null. */
    private static Intent opened(Activity activity, Class<?> screen) throws InterruptedException {
        // A one-element array lets the lambda store the match, since a local the lambda captures
        // must be effectively final.
        Intent[] found = new Intent[1];
        // Each pass takes everything started so far, so the match is stored the moment it appears
        // instead of being lost to a later pass.
        idleUntil(() -> (found[0] = find(activity, screen)) != null);
        return found[0];
    }

    /**
     * Takes every intent started so far, so the next started() or next() gives only the intent of
     * the following click.
     */
    private static void drain(Activity activity) {
        while (started(activity) != null) {
            // drop what the start has opened
        }
    }

    /**
     * The label's current text colour; the tests treat black as the colour of the chosen tab's
     * label.
     */
    private static int color(Activity a, int textView) {
        return ((TextView) a.findViewById(textView)).getCurrentTextColor();
    }

    @Test
    public void tabsSwitchAndTheNewOrderButtonOpensItsScreen() throws Exception {
        loggedIn();
        MainActivity main = main();
        ViewPager pager = main.findViewById(R.id.vip_main_activity);
        // The main screen starts on the fourth page, index 3, which the tab loop below reaches
        // through layout_main_four.
        assertEquals(3, pager.getCurrentItem());
        int[] tabs = {R.id.layout_main_first, R.id.layout_main_two, R.id.layout_main_three, R.id.layout_main_four};
        int[] labels = {R.id.tv_first, R.id.tv_two, R.id.tv_three, R.id.tv_four};
        int black = main.getResources().getColor(R.color.black);
        // Clicking tab i must move the pager to page i and turn only label i black; for i = 2,
        // tv_three is black and tv_first, tv_two and tv_four are not.
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            idle(100);
            assertEquals(i, pager.getCurrentItem());
            for (int j = 0; j < labels.length; j++) {
                assertEquals(i == j, color(main, labels[j]) == black);
            }
        }
        // Clears the intents the start and the tab clicks opened, so started() below gives the
        // new-order button's intent.
        drain(main);
        main.findViewById(R.id.layout_main_five).performClick();
        Intent order = started(main);
        assertEquals(NewPlaceOrderActivity.class.getName(), order.getComponent().getClassName());
        // The new-order screen is asked for with num 0; the -1 default would show that the extra
        // is missing.
        assertEquals(0, order.getIntExtra("num", -1));
    }

    @Test
    public void onRestartKeepsTheLabelOfTheChosenTab() throws Exception {
        loggedIn();
        MainActivity main = main();
        int black = main.getResources().getColor(R.color.black);
        int[] tabs = {R.id.layout_main_two, R.id.layout_main_three};
        int[] labels = {R.id.tv_two, R.id.tv_three};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Coming back after each click checks that restart reapplies the chosen tab's colour
            // and page instead of the defaults.
            comeBack();
            assertEquals(black, color(main, labels[i]));
            assertEquals(i + 1, ((ViewPager) main.findViewById(R.id.vip_main_activity)).getCurrentItem());
            // labels[1 - i] is the label of the other clicked tab, so with i = 0 the labels
            // checked as not black are tv_first, tv_four and tv_three.
            for (int other : new int[]{R.id.tv_first, R.id.tv_four, labels[1 - i]}) {
                assertFalse(color(main, other) == black);
            }
        }
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        loggedIn();
        MainActivity main = main();
        // The two presses come straight after each other, inside the window in which a second
        // press exits; the first one only shows the toast and keeps the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewerServedVersionOpensTheUpdateOnlyThen() throws Exception {
        loggedIn();
        // The first main screen meets a served version equal to the installed one and must open
        // nothing within half a second.
        MainActivity same = main();
        idle(500);
        assertNull(find(same, UpdateActivity.class));
        // Raising the served number to 2 and the name to 1.1 makes the next start see a newer
        // version; the application object then holds the served code and name.
        backend.state().getAsJsonObject("version").addProperty("number", "2");
        backend.state().getAsJsonObject("version").addProperty("name", "1.1");
        assertNotNull(opened(main(), UpdateActivity.class));
        assertEquals(2, MyApplication.getInstance().getVersionCode());
        assertEquals("1.1", MyApplication.getInstance().getVersionName());
    }

    @Test
    public void aRechargeCodeOnTheClipboardOpensTopUpWithItsMerchant() throws Exception {
        // merchant 2 pastes the code merchant 1 shared
        loggedIn();
        // Set before the screen opens, so the clipboard check on start sees merchant 2 pasting a
        // code owned by merchant 1; the PID extra of 1 is that owner's id.
        prefs().edit().putInt("business_id", 2).commit();
        clipboard().setPrimaryClip(ClipData.newPlainText(null, CODE_TEXT));
        Intent topUp = opened(main(), TopUpActivity.class);
        assertNotNull(topUp);
        assertEquals(1, topUp.getIntExtra("PID", -1));
        // A used code is replaced by an empty clip rather than cleared, so there is still a first
        // item to read.
        assertEquals("", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void anOwnOrUnknownRechargeCodeOpensNothing() throws Exception {
        loggedIn();
        // the merchant's own code is used up and opens nothing
        clipboard().setPrimaryClip(ClipData.newPlainText(null, CODE_TEXT));
        MainActivity main = main();
        // Waits for the clip to be emptied, which shows the merchant's own code was read and used
        // up even though no top-up screen opens.
        idleUntil(() -> clipboard().getPrimaryClip().getItemAt(0).getText().length() == 0);
        assertNull(find(main, TopUpActivity.class));
        // a code the server doesn't know stays and opens nothing
        String unknown = CODE_TEXT.replace("UJ8K2M", "ZZZZZZ");
        clipboard().setPrimaryClip(ClipData.newPlainText(null, unknown));
        // A second main screen reads the clipboard again on its own start.
        main = main();
        idle(500);
        assertNull(find(main, TopUpActivity.class));
        assertEquals(unknown, clipboard().getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theShopTabLoadsAndSavesTheMerchant() throws Exception {
        loggedIn();
        // QINIUYUN is static and may keep a value from an earlier test, so it is blanked to make
        // the wait below end only after this start has set it.
        Constant.QINIUYUN = "";
        MainActivity main = main();
        // The order count reads "0" until the reply arrives, so the wait ends once both the count
        // and the file address have come in.
        idleUntil(() -> !((TextView) main.findViewById(R.id.tv_order)).getText().toString().equals("0")
                && !Constant.QINIUYUN.isEmpty());
        // the merchant's orders, the receivables of those to collect ("2"), the fees of those to pay ("3")
        int count = 0;
        double receivable = 0;
        double fees = 0;
        // Recomputes the tab's figures from the backend rows of merchant 1: the number of orders,
        // the balance_fee sum of status "2" rows and the sum of the eight fee fields of status "3"
        // rows; rows with other statuses add 0.
        for (JsonElement e : backend.rows("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("business_id").getAsString().equals("1")) {
                count++;
                receivable += o.get("status").getAsString().equals("2") ? o.get("balance_fee").getAsDouble() : 0;
                for (String fee : new String[]{"server_fee", "old_fee", "transport_fee", "other_fee", "carry_cost",
                        "wait_cost", "special_cost", "material_cost"}) {
                    fees += o.get("status").getAsString().equals("3") ? o.get(fee).getAsDouble() : 0;
                }
            }
        }
        // Makes sure the data holds orders of both statuses, so the checks below cannot pass on
        // two zero sums.
        assertTrue(receivable > 0 && fees > 0);
        assertEquals(String.valueOf(count), ((TextView) main.findViewById(R.id.tv_order)).getText().toString());
        // The tab shows sums with two decimals, so a sum of 225 reads "225.00".
        assertEquals(String.format("%.2f", receivable), ((TextView) main.findViewById(R.id.tv_payable)).getText().toString());
        assertEquals(String.format("%.2f", fees), ((TextView) main.findViewById(R.id.tv_service_money)).getText().toString());
        // Values the tab writes into preferences from the merchant and settings replies, compared
        // with what the backend serves.
        assertEquals("500.00", prefs().getString("balance", ""));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", prefs().getString("paypwd", ""));
        assertEquals("30.00", prefs().getString("base_fee", ""));
        assertEquals(70f, prefs().getFloat("panduan", 0), 0.01);
        // The file base address becomes the backend's own address with files/ appended.
        assertEquals(backend.url() + "files/", Constant.QINIUYUN);
        // the survey and the annual bill icons, each shown by its own reply
        idleUntil(() -> main.findViewById(R.id.iv_wenjuan).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.iv_feiji).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_wenjuan).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_feiji).getVisibility());
        // Clears what the start opened so each next() below gives the screen of the icon just
        // clicked.
        drain(main);
        main.findViewById(R.id.iv_wenjuan).performClick();
        assertEquals(WenjuanActivity.class.getName(), next(main));
        main.findViewById(R.id.iv_feiji).performClick();
        assertEquals(YearActivity.class.getName(), next(main));
        // the name saved shows when the tab starts again
        comeBack();
        assertEquals("安家建材店", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13912345678", ((TextView) main.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void aFilledSurveyAndNoAnnualBillHideTheirIcons() throws Exception {
        loggedIn();
        // survey_done "1" on merchant 1 and bill_show "0" in the settings are the two replies that
        // hide the survey and annual bill icons.
        backend.find("merchants", "1").addProperty("survey_done", "1");
        backend.state().getAsJsonObject("settings").addProperty("bill_show", "0");
        MainActivity main = main();
        idleUntil(() -> main.findViewById(R.id.iv_wenjuan).getVisibility() == View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.iv_wenjuan).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_feiji).getVisibility());
    }

    @Test
    public void anUnknownMerchantGoesBackToLogin() throws Exception {
        loggedIn();
        // Merchant 99 is not in the backend, so it never gets a saved name.
        prefs().edit().putInt("business_id", 99).commit();
        // open() is used instead of main(), whose wait for a saved name would not end for a
        // merchant the backend rejects.
        MainActivity main = open(MainActivity.class, new Intent());
        assertNotNull(opened(main, LoginActivity.class));
        // The id preference is removed, so reading it gives the -1 default.
        assertEquals(-1, prefs().getInt("business_id", -1));
        assertEquals("商户不存在，请重新登录", toast());
    }

    @Test
    public void theNewsLineShowsTheNewsAndOpensThem() throws Exception {
        loggedIn();
        MainActivity main = main();
        ViewGroup line = main.findViewById(R.id.marqueeView);
        // The news line holds one text view per news item, and the backend serves two.
        idleUntil(() -> line.getChildCount() == 2);
        assertEquals("恭喜东城建材市场安家建材店签约成功", ((TextView) line.getChildAt(0)).getText().toString());
        assertEquals("端午节期间师傅正常上门服务", ((TextView) line.getChildAt(1)).getText().toString());
        drain(main);
        // A news item opens the web screen in signing mode with the address of that item's page on
        // the backend.
        line.getChildAt(1).performClick();
        Intent web = started(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("qianyue", web.getStringExtra("flag"));
        assertEquals(backend.url() + "sign/4", web.getStringExtra("id"));
        main.findViewById(R.id.tv_more).performClick();
        assertEquals(SigningActivity.class.getName(), next(main));
        // Closing hides the whole signing block, not only the line.
        main.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.ll_signing).getVisibility());
    }

    @Test
    public void theActiveFrameBannerOpensTheWalletOrTheRanking() throws Exception {
        loggedIn();
        MainActivity main = main();
        Banner banner = main.findViewById(R.id.banner);
        // The banner's first child is the ViewPager holding its pages.
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // With the default settings the active frame type is "4" and the banner gets two pages.
        idleUntil(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        assertEquals("4", Constant.type);
        drain(main);
        // one page a picture: the wallet's activity, the worker ranking
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
            opened.add(next(main));
        }
        assertEquals(Set.of(QianbaoActivity.class.getName(), WorkerActivity.class.getName()), opened);
    }

    @Test
    public void aTopUpActivityShowsOnlyTheRankingAndNoneHidesTheBanner() throws Exception {
        loggedIn();
        // Type "3" leaves only the ranking page.
        backend.state().getAsJsonObject("settings").addProperty("active_frame", "3");
        MainActivity main = main();
        ViewPager pages = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        idleUntil(() -> "3".equals(Constant.type) && pages.getAdapter() != null);
        assertEquals(1, pages.getAdapter().getCount());
        drain(main);
        pages.getChildAt(0).performClick();
        assertEquals(WorkerActivity.class.getName(), next(main));

        // With no active_frame served at all, the next start hides the banner and its title.
        backend.state().getAsJsonObject("settings").remove("active_frame");
        comeBack();
        idleUntil(() -> main.findViewById(R.id.banner).getVisibility() == View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.banner).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_banner).getVisibility());
    }

    @Test
    public void theRegisterGiftOpensOnceADay() throws Exception {
        loggedIn();
        // Leaves the register bonus not taken, so only the stored "time" value decides whether the
        // gift screen opens.
        backend.find("merchants", "1").addProperty("register_bonus_taken", "0");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The empty value runs first and opens the gift; the second pass overwrites whatever the
        // first start stored with today's date, which keeps it closed.
        for (String time : new String[]{"", today}) {
            prefs().edit().putString("time", time).commit();
            MainActivity main = main();
            if (time.isEmpty()) {
                assertNotNull(opened(main, NewRedEnvelopeActivity.class));
            } else {
                idle(500);
                assertNull(find(main, NewRedEnvelopeActivity.class));
            }
        }
    }

    @Test
    public void theGuideShowsItsPagesOnTheFirstRunOnly() throws Exception {
        loggedIn();
        MainActivity main = main();
        // The guide's views are searched in the whole window decor view.
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        String[] words = {"点击底部按钮切换订单、邀请、生活和首页", "点击“发单”即可快速下单", "在这里查看您的订单", "在这里查看服务费用", "开始使用吧"};
        // Each of the five pages must show its text and a next button; clicking next moves on to
        // the following page.
        for (String word : words) {
            View next = decor.findViewById(R.id.bt_next);
            assertNotNull(word, next);
            assertTrue(word, shows(decor, word));
            next.performClick();
        }
        // After the fifth click the guide is gone, and a second main screen shows none, so the
        // first run is remembered.
        assertNull(decor.findViewById(R.id.bt_next));
        MainActivity again = main();
        assertNull(again.getWindow().getDecorView().findViewById(R.id.bt_next));
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the string exactly.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        loggedIn();
        MainActivity main = main();
        // LinkedHashMap keeps the tiles in insertion order, so the clicks run in the order listed.
        Map<Integer, Class<?>> tiles = new LinkedHashMap<>();
        tiles.put(R.id.ll_zhanghu, AccountActivity.class);
        tiles.put(R.id.ll_after, AfterOrderListActivity.class);
        tiles.put(R.id.ll_collect, CouponActivity.class);
        tiles.put(R.id.ll_feedback, FeedbackActivity.class);
        tiles.put(R.id.ll_financial, FinancialStatementsActivity.class);
        tiles.put(R.id.ll_jifen, IntegralActivity.class);
        tiles.put(R.id.ll_my_order, MyBillActivity.class);
        tiles.put(R.id.right_img, NewNotifyActivity.class);
        tiles.put(R.id.ll_service_money, PayableActivity.class);
        tiles.put(R.id.ll_set, SettingActivity.class);
        tiles.put(R.id.rl_ubi, UBiActivity.class);
        tiles.put(R.id.ll_setting, UserInfoActivity.class);
        tiles.put(R.id.ll_jiage, WebActivity.class);
        // Clears what the start opened so each next() gives the screen of the tile just clicked.
        drain(main);
        for (Map.Entry<Integer, Class<?>> tile : tiles.entrySet()) {
            main.findViewById(tile.getKey()).performClick();
            assertEquals(tile.getValue().getName(), next(main));
        }
        // Each next() took its intent, so these second clicks are read through started() for their
        // extras: the price page's flag and an empty order id for the after-sale list.
        main.findViewById(R.id.ll_jiage).performClick();
        assertEquals("jiage", started(main).getStringExtra("flag"));
        main.findViewById(R.id.ll_after).performClick();
        assertEquals("", started(main).getStringExtra("orderId"));
    }

    @Test
    public void theOrdersAndReceivableTilesOpenTheOrdersTabOnTheirSubTab() throws Exception {
        loggedIn();
        MainActivity main = main();
        ViewPager pager = main.findViewById(R.id.vip_main_activity);
        // The receivable tile switches to the orders page with its collect sub-tab checked.
        main.findViewById(R.id.ll_payable).performClick();
        idle(100);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_collect)).isChecked());
        main.findViewById(R.id.layout_main_four).performClick();
        // FLAG is static state, set to 4 before the orders tile is clicked; after that click the
        // orders page opens on the payment sub-tab.
        Constant.FLAG = 4;
        main.findViewById(R.id.ll_order).performClick();
        idle(100);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_payment)).isChecked());
    }
}
