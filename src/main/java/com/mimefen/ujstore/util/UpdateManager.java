/*
 * Decides whether to prompt for an update by comparing two version codes.
 */
package com.mimefen.ujstore.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.mimefen.ujstore.activity.UpdateActivity;

/**
 * 版本更新：服务器版本号(已存入MyApplication)比本机新时打开更新提示界面
 */
public class UpdateManager {
    private Context mContext;

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    public void checkUpdate() {
        // The stored code is 0 until the server's version has been saved, so no prompt appears
        // before that.
        if (MyApplication.getInstance().getVersionCode() > getVersionCode()) {
            Intent intent = new Intent(mContext, UpdateActivity.class);
            // NEW_TASK lets this start an activity from a context that is not an activity, such as
            // the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    //本机版本号
    private int getVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the installed version counts as 0, so any positive
            // server version opens the prompt.
            return 0;
        }
    }
}
