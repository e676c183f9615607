/*
 * Drives the sign-in screens under Robolectric against the shared backend. Each test opens a
 * screen with an intent, types into its fields and clicks, then runs the main looper until a
 * toast, a finishing flag or a preference shows the outcome. Verification codes are read back with
 * codeFor, keyed by phone and a purpose string: "3" in the login tests and "1" in the registration
 * tests. That lets a test type the very code the server issued. Outcomes are checked in the
 * started intents, the business_info and client_id preferences, and the backend's merchants rows.
 */
package com.mimefen.ujstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.mimefen.ujstore.activity.AdvertisementActivity;
import com.mimefen.ujstore.activity.LoginActivity;
import com.mimefen.ujstore.activity.MainActivity;
import com.mimefen.ujstore.activity.MarketChooseActivity;
import com.mimefen.ujstore.activity.RegisterActivity;
import com.mimefen.ujstore.activity.WebActivity;
import com.mimefen.ujstore.bean.GetBusinessMarketBean;
import com.mimefen.ujstore.util.CodeUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;

/** Login, registration with the market choice, the start advert, the single pages and a stale login. */
public class SignInTest extends AppTest {
    /**
     * Merchant 1's phone: logging in with it saves business_id 1. NEW_PHONE has no merchants row,
     * so login answers with the unregistered toast and registration can create it.
     */
    private static final String PHONE = "13912345678";
    private static final String NEW_PHONE = "13700001111";

    /** The login screen with the phone and the picture's code typed, as a user reads it. */
    private LoginActivity loginWith(String phone) throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.et_phone, phone);
        // The code comes from the CodeUtils singleton, so it matches the screen's picture only
        // while no other bitmap has been made since the screen opened. ViewsTest shows that each
        // new bitmap replaces the code.
        type(login, R.id.et_code_photo, CodeUtils.getInstance().getCode());
        return login;
    }

    @Test
    public void smsCodeLogsInSavesTheMerchantAndOpensTheMainScreen() throws Exception {
        LoginActivity login = loginWith(PHONE);
        click(login, R.id.tv_code);
        // The SMS request answers asynchronously, so the loop waits for the success toast before
        // the issued code is read from the backend.
        idleUntil(() -> "获取成功".equals(toast()));
        assertEquals("获取成功", toast());

        // Purpose "3" selects the login code. codeFor returns null when nothing was issued, as the
        // refusal test asserts after a wrong picture code.
        type(login, R.id.et_code, backend.codeFor(PHONE, "3"));
        click(login, R.id.bt_login);
        idleUntil(() -> login.isFinishing());

        // The login screen finishes first and then starts MainActivity, so the intent is read only
        // after isFinishing turns true.
        assertEquals(MainActivity.class.getName(), screen(started(login)));
        assertEquals(1, prefs("business_info").getInt("business_id", -1));
        assertEquals("安家建材店", prefs("business_info").getString("business_name", null));
        // The client_id preference and merchant 1's chinaid field must hold the same value after
        // login.
        assertEquals(prefs("client_id").getString("client_id", null),
                Backend.str(backend.find("merchants", "1"), "chinaid"));
    }

    @Test
    public void loginRefusesAnEmptyPhoneAWrongPictureOrSmsCodeAndAnUnknownPhone() throws Exception {
        LoginActivity login = loginWith("");
        click(login, R.id.tv_code);
        // The empty phone is refused without any idleUntil, so the check happens before any
        // request is sent.
        assertEquals("请输入手机号", toast());

        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_code_photo, "wrong");
        click(login, R.id.tv_code);
        assertEquals("请输入正确图形验证码", toast());
        // A wrong picture code stops the SMS request, so the backend holds no code for the phone.
        assertNull(backend.codeFor(PHONE, "3"));

        type(login, R.id.et_code_photo, CodeUtils.getInstance().getCode());
        click(login, R.id.tv_code);
        idleUntil(() -> "获取成功".equals(toast()));
        // Types whichever of 0000 and 1111 differs from the issued code, so the entry is wrong
        // whatever was issued. For example, an issued 0000 leads to 1111 being typed.
        type(login, R.id.et_code, backend.codeFor(PHONE, "3").equals("0000") ? "1111" : "0000");
        click(login, R.id.bt_login);
        assertEquals("验证码输入有误", toast());

        type(login, R.id.et_phone, NEW_PHONE);
        click(login, R.id.tv_code);
        idleUntil(() -> toast().contains("未注册"));
        assertEquals("该手机号未注册，请先注册", toast());
        // -1 is the default returned when no merchant id is saved, so a failed login leaves
        // nothing behind.
        assertEquals(-1, prefs("business_info").getInt("business_id", -1));

        // without a connection the loading dialog closes again
        offline();
        LoginActivity offline = loginWith(PHONE);
        click(offline, R.id.tv_code);
        // The latest dialog is the one opened by the code request; the test waits until it closes.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheWebScreen() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.tv_xieyi);
        Intent agreement = started(login);
        click(login, R.id.tv_yinsi);
        // Each started call follows its own click, so the first intent is the agreement page and
        // the second is the privacy page.
        Intent privacy = started(login);

        assertEquals(WebActivity.class.getName(), screen(agreement));
        assertEquals("用户协议", agreement.getStringExtra("title"));
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        // Only the privacy intent carries the kefu flag checked here; the agreement intent is
        // identified by its title alone.
        assertEquals("kefu", privacy.getStringExtra("flag"));
    }

    @Test
    public void registrationWithAChosenMarketSavesTheMerchantAndOpensTheMainScreen() throws Exception {
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        click(register, R.id.ll_market);
        Intent choose = started(register);
        // The market is picked on a separate screen opened with the intent captured here, and that
        // same intent is used to return the result.
        assertEquals(MarketChooseActivity.class.getName(), screen(choose));

        MarketChooseActivity markets = open(MarketChooseActivity.class, choose);
        ListView list = markets.findViewById(R.id.pl_market);
        // The first page holds 10 markets. Typing 五金 narrows the list to 2, and position 1 is
        // 东城五金市场.
        assertEquals(10, list.getCount());
        type(markets, R.id.et_shop_info, "五金");
        idleUntil(() -> list.getCount() == 2);
        assertEquals("东城五金市场", ((GetBusinessMarketBean.DataBean) list.getItemAtPosition(1)).getMarket_name());
        // Clicking the row finishes the chooser at once, as the next assertion shows, with the
        // chosen market in its result intent.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(markets.isFinishing());
        // Robolectric does not carry the result back by itself. receiveResult hands the chooser's
        // result intent to the register screen as the answer to the choose intent.
        shadowOf(register).receiveResult(choose, Activity.RESULT_OK, shadowOf(markets).getResultIntent());
        assertEquals("东城五金市场", text(register, R.id.et_shop_market));

        type(register, R.id.et_phone, NEW_PHONE);
        click(register, R.id.bt_code);
        idleUntil(() -> "获取成功".equals(toast()));
        // Purpose "1" selects the registration code for the new phone.
        type(register, R.id.et_code, backend.codeFor(NEW_PHONE, "1"));
        type(register, R.id.et_shop_info, "新安五金店");
        type(register, R.id.et_shop_address, "解放路6号");
        type(register, R.id.et_shop_peo, "李华");
        type(register, R.id.et_recommend, "A001");
        ((CheckBox) register.findViewById(R.id.checkBox)).setChecked(true);
        click(register, R.id.bt_register);
        idleUntil(() -> register.isFinishing());

        assertEquals(MainActivity.class.getName(), screen(started(register)));
        JsonObject merchant = backend.findBy("merchants", "user_phone", NEW_PHONE);
        // Market id 7 belongs to 东城五金市场, so the chosen market's id reaches the new row. A001,
        // typed as the recommender, is stored in salesman_code.
        assertEquals("7", Backend.str(merchant, "market_id"));
        assertEquals("A001", Backend.str(merchant, "salesman_code"));
        // Backend.str returns text, so the new row's id is parsed before it is compared with the
        // saved business_id.
        assertEquals(Integer.parseInt(Backend.str(merchant, "id")), prefs("business_info").getInt("business_id", -1));
        assertEquals("新安五金店", prefs("business_info").getString("business_name", null));
    }

    @Test
    public void registrationRefusesUncheckedTermsARegisteredPhoneAndAWrongCode() throws Exception {
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        click(register, R.id.bt_register);
        // With the terms box unticked, registering is refused first, even though every other field
        // is still empty.
        assertEquals("请先阅读服务条款", toast());

        type(register, R.id.et_phone, PHONE);
        click(register, R.id.bt_code);
        // Phone 1 already has a merchant, so the code request ends with the "already registered"
        // toast.
        idleUntil(() -> toast().contains("已注册"));
        assertEquals("该手机号已注册", toast());

        type(register, R.id.et_phone, NEW_PHONE);
        click(register, R.id.bt_code);
        idleUntil(() -> "获取成功".equals(toast()));
        type(register, R.id.et_shop_info, "新安五金店");
        type(register, R.id.et_shop_address, "解放路6号");
        type(register, R.id.et_shop_peo, "李华");
        type(register, R.id.et_recommend, "A001");
        type(register, R.id.et_code, backend.codeFor(NEW_PHONE, "1").equals("0000") ? "1111" : "0000");
        ((CheckBox) register.findViewById(R.id.checkBox)).setChecked(true);
        click(register, R.id.bt_register);
        assertEquals("验证码输入有误", toast());
        // No merchants row exists for the new phone, so a wrong code creates no merchant.
        assertNull(backend.findBy("merchants", "user_phone", NEW_PHONE));
    }

    /** Drags the list's layout upwards past its foot, as a finger does at the end of the list. */
    private static void pullUp(View layout) throws InterruptedException {
        // The gesture starts 10 px above the layout's foot at its centre, makes ten moves 40 px
        // higher each 10 ms apart, and lifts 400 px up at 120 ms. For example, on an 800 px layout
        // the finger goes from y=790 to y=390.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
        // the screen asks for the next page half a second after the release
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void marketsLoadAPageAtATimeUntilThereAreNoMore() throws Exception {
        MarketChooseActivity markets = open(MarketChooseActivity.class, new Intent());
        ListView list = markets.findViewById(R.id.pl_market);
        assertEquals(10, list.getCount());

        // The list is scrolled to its last row so the drag starts at the end of the list, and 100
        // ms lets the new selection lay out.
        list.setSelection(list.getCount() - 1);
        idle(100);
        pullUp(markets.findViewById(R.id.ptrl_market));
        // The second page adds 2 markets, giving 12 in total.
        idleUntil(() -> list.getCount() == 12);
        assertEquals(12, list.getCount());

        // A second of looper time lets delayed work from the first pull finish before the second
        // pull starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.setSelection(list.getCount() - 1);
        idle(100);
        pullUp(markets.findViewById(R.id.ptrl_market));
        // A third pull finds no more markets: it shows the no-data toast and the count stays at
        // 12.
        idleUntil(() -> "暂无数据".equals(toast()));
        assertEquals("暂无数据", toast());
        assertEquals(12, list.getCount());

        // the reply for a keyword typed over adds nothing to the newer keyword's markets
        type(markets, R.id.et_shop_info, "东城");
        type(markets, R.id.et_shop_info, "五金");
        // One second gives both searches time to answer. The 2 rows are the 五金 result alone.
        idle(1000);
        assertEquals(2, list.getCount());
    }

    @Test
    public void startAdvertShowsThenMovesOnAndATapOpensItsPage() throws Exception {
        AdvertisementActivity advert = open(AdvertisementActivity.class, new Intent());
        // Without a saved merchant, the advert moves on to login once 3 seconds of looper time
        // have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivity.class.getName(), screen(started(advert)));

        loggedIn();
        advert = open(AdvertisementActivity.class, new Intent());
        // Once logged in, tapping the image opens the advert's page, pages/5.
        advert.findViewById(R.id.iv_image).performClick();
        Intent page = started(advert);
        assertEquals(WebActivity.class.getName(), screen(page));
        assertEquals(backend.url() + "pages/5", page.getStringExtra("url"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After the tap nothing more starts, even when the 3 seconds run out.
        assertNull(started(advert));

        // Row 1 is removed before row 0 so that index 0 still names the first row. With no adverts
        // left, a logged-in start goes straight to MainActivity.
        backend.rows("adverts").remove(1);
        backend.rows("adverts").remove(0);
        advert = open(AdvertisementActivity.class, new Intent());
        assertEquals(MainActivity.class.getName(), screen(started(advert)));
    }

    @Test
    public void registrationTermsLinkLoadsItsPageFromTheServer() throws Exception {
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        click(register, R.id.tv_provision);
        // The web screen is opened with the exact intent the terms link started.
        WebActivity web = open(WebActivity.class, started(register));
        assertEquals("注册协议", text(web, R.id.tv_title));
        assertEquals(backend.url() + "pages/4", loadedUrl(web));
    }

    @Test
    public void anUnknownMerchantClearsTheLoginAndReturnsToLogin() throws Exception {
        // isUsed false is the value StartTest's guideSeen writes. business_id 99 has no merchants
        // row.
        prefs("guide").edit().putBoolean("isUsed", false).commit();
        prefs("business_info").edit().putInt("business_id", 99).commit();
        MainActivity main = open(MainActivity.class, new Intent());
        // The screen clears the saved id once the server answers for the unknown merchant, so the
        // loop waits for the default -1.
        idleUntil(() -> prefs("business_info").getInt("business_id", -1) == -1);

        assertEquals(-1, prefs("business_info").getInt("business_id", -1));
        assertEquals(LoginActivity.class.getName(), screen(started(main)));
    }
}
