/*
 * Shows the store's promotion QR code and lets the user save it to the gallery. The image URL
 * comes from "tg_qrcode" in the business_info preferences. Glide loads it for display, while a
 * background thread started in onCreate downloads a separate Bitmap copy that the save button
 * hands to ScannerUtils.
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.util.ScannerUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ErYaoqingActivity extends BaseActivity {

    private ImageView left_img;
    private SharedPreferences businessSp;
    private String erqucode="";
    private ImageView iv_image;
    private Button bt_save;
    /**
     * volatile so the bitmap written by the download thread is visible to the click handler on the
     * main thread.
     */
    private volatile Bitmap bitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_er_yaoqing);
        businessSp=getSharedPreferences("business_info",Context.MODE_PRIVATE);
        erqucode=businessSp.getString("tg_qrcode","");
        new Thread(new Runnable() {
            @Override
            public void run() {
                bitmap = getBitmap(erqucode);
            }
        }).start();
        initView();
    }

    private void initView() {
        left_img=(ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        iv_image=(ImageView) findViewById(R.id.iv_image);
        Glide.with(this).load(erqucode).into(iv_image);
        bt_save=(Button) findViewById(R.id.bt_save);
        bt_save.setOnClickListener(this);

    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.left_img:
                finish();
                break;
            case R.id.bt_save:
                // Saves the downloaded copy held in bitmap, not the image Glide drew.
                ScannerUtils.saveImageToGallery(this, bitmap, ScannerUtils.ScannerType.RECEIVER);
                break;
        }
    }
    /**
     * Opens the URL, wraps the stream in a buffer sized to the content length when it is known,
     * and decodes it with BitmapFactory; any exception, including a malformed URL, is printed and
     * null is returned.
     */
    public Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(path);
            URLConnection conn = url.openConnection();
            int length = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            InputStream in;
            in = conn.getInputStream();
            // content length is -1 when the server does not send it
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(in, length) : new BufferedInputStream(in);
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
