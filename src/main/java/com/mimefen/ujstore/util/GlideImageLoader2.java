package com.mimefen.ujstore.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * The banner's image loader through Glide: a URL, or a Drawable for the default picture.
 */
public class GlideImageLoader2 extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path instanceof Drawable) {
            Glide.with(context).load((Drawable) path).into(imageView);
        } else {
            Glide.with(context).load(path).into(imageView);
        }
    }
}
