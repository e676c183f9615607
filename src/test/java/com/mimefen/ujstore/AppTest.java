package com.mimefen.ujstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mimefen.ujstore.util.GlobleController;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Runs each test under Robolectric against the backend stand-in, started once and reset before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start(0);
        }
        // each Robolectric sandbox has its own stand-in: the app talks to this test's one
        System.setProperty("ujstore.server", backend.url());
        backend.reset();
        // each test is a fresh start of the app: no screen of an earlier test listens for pushes
        Field listeners = GlobleController.class.getDeclaredField("instance");
        listeners.setAccessible(true);
        listeners.set(null, null);
    }

    /** Saves the seed merchant as LoginActivity does after a login. */
    protected static void loggedIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("business_info", Context.MODE_PRIVATE).edit()
                .putInt("business_id", 1).putInt("pid", 0).putString("business_phone", "13912345678").commit();
    }

    /** Opens a screen as its caller would, with the caller's intent, and lets its first replies arrive. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
        idle(500);
        return activity;
    }

    /** Destroys a screen, as the system does once it is left: its window goes, then onDestroy runs. */
    protected static void destroy(Activity activity) {
        activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
    }

    /** How many receivers are registered for the action. */
    protected static int receivers(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).size();
    }

    /** Sends the requests made from now on to a port where nothing listens, as without a connection. */
    protected static void offline() {
        System.setProperty("ujstore.server", "http://127.0.0.1:1");
    }

    /** Lets the main looper (and the stand-in's replies) run for about ms milliseconds. */
    protected static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 50; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The screen the activity started last, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets the main looper run until done holds (network replies and posted work arrive), for at most 5 s. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // ---- what a screen shows ----

    /** The text of the TextView with this id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the screen's TextView with this id. */
    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** A row of a list or grid, bound as the list binds it. */
    protected static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The rows of a list or grid; 0 before it has an adapter. */
    protected static int count(AdapterView<?> list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The first view of the type under view (itself included), depth first, or null. */
    protected static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Adds the views of the type under view (not looking inside them) to found, depth first. */
    protected static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /** The content of the pop-up shown last, or null. */
    protected static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p == null ? null : p.getContentView();
    }

    /** The class name of the screen an intent starts. */
    protected static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The URL a web screen's wv_content loaded last. */
    protected static String loadedUrl(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl();
    }

    // ---- what a user does ----

    /** Clicks and lets the screen run 300 ms. */
    protected static void click(View v) throws InterruptedException {
        v.performClick();
        idle(300);
    }

    /** Clicks the screen's view with this id and lets the screen run 300 ms. */
    protected static void click(Activity a, int id) throws InterruptedException {
        click(a.findViewById(id));
    }

    /** Clicks and waits for the toast its reply shows. */
    protected static void clickForToast(View v) throws InterruptedException {
        ShadowToast.reset();
        v.performClick();
        idleUntil(() -> toast() != null);
    }

    /** Sets the text of the screen's EditText with this id. */
    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Drags the list of a PullToRefreshLayout down (refresh) or up (load more), lets go and waits until done. */
    protected static void pull(PullToRefreshLayout layout, boolean up, BooleanSupplier done) throws InterruptedException {
        ListView content = (ListView) layout.getChildAt(0);
        content.setSelection(up ? content.getCount() - 1 : 0);
        idle(100);
        long t = SystemClock.uptimeMillis();
        float y = 300;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + (up ? -40 : 40) * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y + (up ? -400 : 400), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        idleUntil(done);
        // the layout shows its result a moment, then moves the content back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Pulls the list up past its foot near the layout's bottom, as a finger would, and lets the next page arrive. */
    protected static void pullUp(View layout, AbsListView list) throws InterruptedException {
        list.setSelection(list.getCount() - 1);
        idle(100);
        long t = SystemClock.uptimeMillis();
        float y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y - 40 * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y - 400, 0));
        // the screen loads half a second after the release
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        idle(500);
    }

    // ---- stored data, the stand-in and the device ----

    /** The app's SharedPreferences of this name. */
    protected static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The merchant's login data ("business_info"). */
    protected static SharedPreferences prefs() {
        return prefs("business_info");
    }

    /** The seed merchant's row in the stand-in. */
    protected static JsonObject merchant() {
        return backend.find("merchants", "1");
    }

    /** A field of a stand-in row, as a string. */
    protected static String str(JsonObject row, String key) {
        return row.get(key).getAsString();
    }

    /** The row added last to a collection of the stand-in. */
    protected static JsonObject lastRow(String collection) {
        JsonArray rows = backend.rows(collection);
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    /** Puts a small blue photo of this name in the device's Pictures folder, where the gallery stand-in looks. */
    protected static void photo(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Adds what reaches the WeChat SDK's sendReq to sent (the real SDK answers false: no WeChat app here). */
    protected static void recordWeChat(List<BaseReq> sent) {
        IWXAPI real = MyApplication.api;
        MyApplication.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    return method.invoke(real, args);
                });
    }
}
