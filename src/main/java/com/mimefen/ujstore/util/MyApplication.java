/*
 * The Application object, created before any other component. onCreate registers with the WeChat
 * open SDK and starts Getui push. It also keeps process-wide state: the instance returned by
 * getInstance, the WeChat API, a cached Qiniu UploadManager, the list of open activities, and the
 * newest version info reported by the server. getInstance returns null until onCreate has run.
 */
package com.mimefen.ujstore.util;

import android.app.Activity;
import android.app.Application;

import com.igexin.sdk.PushManager;
import com.mimefen.ujstore.listener.DemoIntentService;
import com.mimefen.ujstore.listener.DemoPushService;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    //微信开放平台的AppID
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private static MyApplication instance;
    public static IWXAPI api;
    private static UploadManager uploadManager;
    private static String uploadServer;

    //打开的界面，登录失效时一起关闭
    private final List<Activity> activities = new ArrayList<>();

    //新版本信息
    private int versionCode;
    private String versionName;
    private String downloadUrl;
    private String updateInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        // The app is registered under its AppID so that the WeChat app will accept requests from
        // it.
        api.registerApp(WX_APP_ID);
        //个推：启动推送服务，client id由DemoIntentService存入"client_id"
        PushManager.getInstance().initialize(this, DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this, DemoIntentService.class);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * The Qiniu upload manager; with the server setting set, it uploads to that host.
     */
    public static synchronized UploadManager getQiNiuManager() {
        // The setting is read again on every call, so a change takes effect on the next upload. An
        // unset property reads as the empty string.
        String server = System.getProperty(BaseHttpApi.SERVER, "").trim();
        // The manager is rebuilt only when none exists yet or the trimmed server value differs
        // from the one it was built for. Otherwise the cached manager is returned.
        if (uploadManager == null || !server.equals(uploadServer)) {
            // With no server set, the SDK's default configuration is used.
            if (server.isEmpty()) {
                uploadManager = new UploadManager();
            } else {
                // Example: scheme https with authority host:8443 gives a fixed zone of host:8443
                // with HTTPS on, and any other scheme turns HTTPS off. A malformed value makes
                // URI.create throw IllegalArgumentException before any field changes, so the old
                // manager stays cached.
                URI uri = URI.create(server);
                Configuration config = new Configuration.Builder()
                        .zone(new FixedZone(new String[]{uri.getRawAuthority()}))
                        .useHttps("https".equals(uri.getScheme()))
                        .build();
                uploadManager = new UploadManager(config);
            }
            uploadServer = server;
        }
        return uploadManager;
    }

    public void addActivities(Activity activity) {
        // Adding the same activity again has no effect.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Finishes each registered activity that is not already finishing, then empties the list so no
     * finished screen is kept.
     */
    public void finishActivities() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * Holds 0 until the server's version has been stored. UpdateManager compares this value with
     * the installed app's version code.
     */
    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }
}
