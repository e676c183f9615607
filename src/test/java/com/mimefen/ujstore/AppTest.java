package com.mimefen.ujstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mimefen.ujstore.util.GlobleController;

import java.lang.reflect.Field;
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
}
