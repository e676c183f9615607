// Stand-in for the Getui push SDK: starts the push service, gives the intent service a client id, delivers messages, records receipts.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final List<FeedbackReceipt> RECEIPTS = Collections.synchronizedList(new ArrayList<FeedbackReceipt>());

    private Context mContext;
    private boolean mInitialized;
    private Class<?> mIntentService;

    /** A receipt the app sent for a message it handled. */
    public static class FeedbackReceipt {
        public final String taskId;
        public final String messageId;
        public final int actionId;

        FeedbackReceipt(String taskId, String messageId, int actionId) {
            this.taskId = taskId;
            this.messageId = messageId;
            this.actionId = actionId;
        }
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        initialize(context, null);
    }

    /** Starts the given push service (if any); the client id follows once an intent service is registered. */
    public synchronized void initialize(Context context, Class<?> pushService) {
        mContext = context.getApplicationContext();
        mInitialized = true;
        if (pushService != null) mContext.startService(new Intent(mContext, pushService));
        handOutClientId();
    }

    public synchronized void registerPushIntentService(Context context, Class<?> intentService) {
        mContext = context.getApplicationContext();
        mIntentService = intentService;
        handOutClientId();
    }

    /** The client id of this install: made once, then kept in the stand-in's own preferences. */
    public String getClientid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("getui_standin", Context.MODE_PRIVATE);
        String cid = sp.getString("client_id", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("client_id", cid).commit();
        }
        return cid;
    }

    private void handOutClientId() {
        if (!mInitialized || mIntentService == null) return;
        Intent intent = new Intent().putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientid(mContext));
        post(mContext, mIntentService, intent);
    }

    private void post(final Context context, final Class<?> service, final Intent intent) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GTIntentService.handle(context, service, intent);
            }
        });
    }

    /** Records the app's receipt for a message. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        RECEIPTS.add(new FeedbackReceipt(taskId, messageId, actionId));
        return true;
    }

    /** The receipts recorded so far, oldest first. */
    public static List<FeedbackReceipt> getFeedbackReceipts() {
        synchronized (RECEIPTS) {
            return new ArrayList<>(RECEIPTS);
        }
    }

    /**
     * Delivers a pass-through message as the push service would: the registered intent service
     * gets it in onReceiveMessageData on the main looper. False when the push is not started.
     */
    public static boolean deliver(Context context, String taskId, String messageId, byte[] payload) {
        PushManager pm = INSTANCE;
        synchronized (pm) {
            if (!pm.mInitialized || pm.mIntentService == null) return false;
            pm.post(context.getApplicationContext(), pm.mIntentService, new Intent()
                    .putExtra(GTIntentService.EXTRA_TASK_ID, taskId)
                    .putExtra(GTIntentService.EXTRA_MESSAGE_ID, messageId)
                    .putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
            return true;
        }
    }
}
