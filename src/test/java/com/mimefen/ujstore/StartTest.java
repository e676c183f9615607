/*
 * Checks where WelcomeActivity leads after 2 seconds of looper time, with the guide flag and the
 * saved merchant set per test. On a first run it goes to the guide, whose button on the last page
 * opens login. With the guide marked seen, no merchant leads to login, and a saved merchant leads
 * to the main screen.
 */
package com.mimefen.ujstore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.mimefen.ujstore.activity.GuideActivity;
import com.mimefen.ujstore.activity.LoginActivity;
import com.mimefen.ujstore.activity.MainActivity;
import com.mimefen.ujstore.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The route from the launcher: welcome, then the guide on a first run, else login or the main screen. */
public class StartTest extends AppTest {

    private Intent afterWelcome() throws Exception {
        WelcomeActivity welcome = open(WelcomeActivity.class, new Intent());
        // Two seconds of looper time is enough for the welcome screen to start its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return started(welcome);
    }

    private void guideSeen() {
        // isUsed false is what counts as a guide already seen. Mode 0 is MODE_PRIVATE.
        RuntimeEnvironment.getApplication().getSharedPreferences("guide", 0).edit().putBoolean("isUsed", false).commit();
    }

    @Test
    public void firstRunShowsTheGuideWhoseButtonOpensLogin() throws Exception {
        Intent next = afterWelcome();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = open(GuideActivity.class, next);
        ViewPager pages = guide.findViewById(R.id.viewPager);
        // The guide is paged to its last page before its button is pressed.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        guide.findViewById(R.id.btn_into).performClick();
        assertEquals(LoginActivity.class.getName(), started(guide).getComponent().getClassName());
    }

    @Test
    public void withoutAMerchantWelcomeOpensLogin() throws Exception {
        guideSeen();
        assertEquals(LoginActivity.class.getName(), afterWelcome().getComponent().getClassName());
    }

    @Test
    public void aSavedMerchantOpensTheMainScreenOnTheShopTab() throws Exception {
        guideSeen();
        loggedIn();
        Intent next = afterWelcome();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = open(MainActivity.class, next);
        ViewPager tabs = main.findViewById(R.id.vip_main_activity);
        assertEquals(4, tabs.getAdapter().getCount());
        // Of the four tabs the main screen opens on index 3, the last one.
        assertEquals(3, tabs.getCurrentItem());
    }
}
