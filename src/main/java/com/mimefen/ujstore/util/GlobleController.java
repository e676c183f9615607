/*
 * A process-wide singleton that holds the registered screens in a list guarded by the instance
 * lock. Each notification runs on the main thread: directly if already there, otherwise posted
 * through the main-looper Handler. It then calls every listener in a snapshot from alive(), which
 * also drops screens that have finished or detached.
 */
package com.mimefen.ujstore.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the push messages on to the open screens that registered: appointBusiness() when an
 * order changes, notice() for a notice. Screens that are gone are dropped.
 */
public class GlobleController {
    private static GlobleController instance;
    private final List<MyListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized GlobleController getInstance() {
        if (instance == null) {
            instance = new GlobleController();
        }
        return instance;
    }

    /**
     * A screen that registers twice is kept once, so it still gets one call per message.
     */
    public synchronized void addMyListener(MyListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifiAppointBusiness() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Listeners are called on the snapshot, outside the lock. A listener that
                // registers another screen while handling a message therefore does not disturb
                // this loop.
                for (MyListener listener : alive()) {
                    listener.appointBusiness();
                }
            }
        });
    }

    public void notice() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (MyListener listener : alive()) {
                    listener.notice();
                }
            }
        });
    }

    /**
     * Listeners are screens, so their callbacks must run on the UI thread no matter which thread
     * the push arrived on.
     */
    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private synchronized List<MyListener> alive() {
        List<MyListener> alive = new ArrayList<>();
        // The loop runs over a copy because matching entries are removed from listeners inside it.
        // Removing from the list being iterated would throw ConcurrentModificationException.
        for (MyListener listener : new ArrayList<>(listeners)) {
            // An Activity counts as gone as soon as finish() has been called, even before it is
            // destroyed. A Fragment counts as gone once it has no activity.
            boolean gone = listener instanceof Activity && (((Activity) listener).isFinishing() || ((Activity) listener).isDestroyed())
                    || listener instanceof Fragment && ((Fragment) listener).getActivity() == null;
            if (gone) {
                listeners.remove(listener);
            } else {
                alive.add(listener);
            }
        }
        return alive;
    }

    public interface MyListener {
        void appointBusiness();

        void notice();
    }
}
