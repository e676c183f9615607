/*
 * Acts as a start-up ad screen. It requests the start advertisement with a timestamp and sign,
 * shows the returned image with Glide, and after 3 seconds moves on to LoginActivity or
 * MainActivity, depending on whether a business_id is stored. If a URL came back, tapping the
 * image cancels that timer and opens WebActivity instead. Every listed error status skips the wait
 * and moves on at once.
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.AdvertStartList;
import com.mimefen.ujstore.presenter.AdvertisementPresenter;
import com.mimefen.ujstore.util.Tools;

import java.util.TreeMap;

public class AdvertisementActivity extends BaseActivity implements AdvertisementPresenter.AdvertStartListLogListener {

    private AdvertisementPresenter AdvertisementPresenter;
    private ImageView iv_image;
    private String url = "";
    /**
     * This handler holds the pending 3-second runnable, so the tap handler can cancel it.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        AdvertisementPresenter = new AdvertisementPresenter();
        AdvertisementPresenter.setAdvertStartListLogListener(this);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        iv_image.setOnClickListener(this);
        AdvertStartList();
    }

    private void AdvertStartList() {
        String timestamp = System.currentTimeMillis() + "";
        TreeMap<String, String> parameters = new TreeMap<String, String>();
        parameters.put("timestamp", timestamp);
        String sign = Tools.getSign(parameters);
        String key = "YOUR_API_KEY";
        AdvertisementPresenter.AdvertStartList(timestamp, sign, key);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_image:
                // url stays "" until a successful response sets it, so taps before that, or when
                // no URL is returned, are ignored.
                if (!Tools.isEmpty(url)) {
                    // Clearing the queued runnable stops startNextActivity from launching login or
                    // main on top of WebActivity later on.
                    handler.removeCallbacksAndMessages(null);
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("flag", "advertisement");
                    intent.putExtra("url", url);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    private void startNextActivity() {
        SharedPreferences sp = this.getSharedPreferences("business_info", Context.MODE_PRIVATE);
        // A stored value of -1 (or no value at all) means no business is logged in, so the login
        // screen is opened.
        if (sp.getInt("business_id", -1) == -1) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void AdvertStartList(AdvertStartList advertStartList) {
        switch (advertStartList.getStatus()) {
            case "1":
                String image = advertStartList.getData().getImages();
                // When the image is empty it is skipped, but the URL and the timer below still
                // take effect.
                if (!Tools.isEmpty(image)) {
                    Glide.with(this).load(image).into(iv_image);
                }
                url = advertStartList.getData().getUrl();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startNextActivity();
                    }
                }, 3000);
                break;
            case "-9000":
                startNextActivity();
                break;
            case "-9001":
                startNextActivity();
                break;
            case "-9002":
                startNextActivity();
                break;
            case "-9003":
                startNextActivity();
                break;
            case "-9004":
                startNextActivity();
                break;
            case "-9005":
                startNextActivity();
                break;
            case "-9006":
                startNextActivity();
                break;
        }
    }
}
