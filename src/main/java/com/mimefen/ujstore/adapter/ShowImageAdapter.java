/*
 * Turns a list of image addresses into square thumbnails for an AbsListView such as a grid,
 * loading each one with Glide.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示网络图片的适配器
 */
public class ShowImageAdapter extends BaseAdapter {
    private Context context;
    private List<String> images = new ArrayList<>();
    private LayoutInflater inflater;

    public ShowImageAdapter(Context context,List<String> images){
        this.context = context;
        this.images = images;
        inflater =LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call builds a new ImageView and ignores convertView. AbsListView.LayoutParams are
        // used because the parent is an AbsListView, and 200 by 200 is in pixels.
        ImageView iv = new ImageView(context);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(200,200);
        iv.setLayoutParams(layoutParams);
        // CENTER_CROP fills the square and trims whatever overflows, keeping the image's aspect
        // ratio.
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(images.get(position)).into(iv);
        return iv;
    }
}
