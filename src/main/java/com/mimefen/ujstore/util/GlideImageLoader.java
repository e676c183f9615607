/*
 * Keeps the application context from the latest displayImage call, because clearMemoryCache
 * receives no context of its own. Until the first image has been shown, clearing the cache does
 * nothing.
 */
package com.mimefen.ujstore.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

/**
 * GalleryFinal's image loader through Glide.
 */
public class GlideImageLoader implements ImageLoader {

    private Context context;

    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable,
                             int width, int height) {
        // The application context is stored, not the activity, so this field does not keep the
        // screen alive.
        context = activity.getApplicationContext();
        // defaultDrawable is shown while the image loads and again if loading fails. The image is
        // decoded at the requested width and height.
        Glide.with(activity)
                .load(path)
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                .override(width, height)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        if (context != null) {
            Glide.get(context).clearMemory();
        }
    }
}
