/*
 * Shows the welcome layout for two seconds and then moves on to the next screen. The delay is
 * posted on each onResume and removed on each onPause, so leaving early cancels it and coming back
 * starts a fresh two seconds. On first run the next screen is the guide; after that it is login or
 * main, depending on whether a business id is stored.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.util.MyApplication;

/**
 * 欢迎界面
 */

public class WelcomeActivity extends BaseActivity {

    /**
     * Created on the main thread, so the delayed Runnable also runs on it.
     */
    private final Handler mHandler = new Handler();

    private final Runnable mStartNext = new Runnable() {

        @Override
        public void run() {
            startNextActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        MyApplication.getInstance().addActivities(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with removeCallbacks in onPause so a paused screen never starts another activity.
        mHandler.postDelayed(mStartNext, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mStartNext);
    }

    private void startNextActivity() {
        SharedPreferences sp = getSharedPreferences("guide", MODE_PRIVATE);
        // A missing key counts as first run: the default is true, so the guide shows until the
        // flag is written false below.
        boolean isUsed = sp.getBoolean("isUsed", true);
        if (isUsed) {
            startActivity(new Intent(this, GuideActivity.class));
            sp.edit().putBoolean("isUsed", false).commit();
        } else {
            SharedPreferences sp2 = getSharedPreferences("business_info", MODE_PRIVATE);
            int business_id = sp2.getInt("business_id", -1);
            // -1 is the same default used elsewhere for "no business stored", and the "-9004"
            // reply clears the file to reach it.
            if (business_id == -1) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
        }
        // Finishing removes the welcome screen from the back stack, so Back cannot return to it.
        this.finish();
    }

}
