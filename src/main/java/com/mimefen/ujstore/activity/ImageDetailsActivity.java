/*
 * Opens a zoomable full image, loading whatever path or URL arrives in the "image_path" extra
 * through Glide.
 */
package com.mimefen.ujstore.activity;

import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.view.ZoomImageView;

public class ImageDetailsActivity extends BaseActivity {

    private ZoomImageView zoomImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_details);
        zoomImageView = (ZoomImageView) findViewById(R.id.zoom_image_view);
        String path = getIntent().getStringExtra("image_path");
        Glide.with(ImageDetailsActivity.this).load(path).into(zoomImageView);
    }
}
