/*
 * Shows a list of question_videoBean entries as item_video tiles, loading each entry's video cover
 * address into the photo view with Glide. It only sets the photo image and attaches no click
 * listeners. Rows are inflated once and reused through the viewHolder stored in the view tag.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.BusinessAfterListBean;

import java.util.List;

public class ImageAdapter3 extends BaseAdapter {
    private Context Context;
    private LayoutInflater inflater;
    /**
     * No default value, so a null list from the constructor makes getCount throw.
     */
    private List<BusinessAfterListBean.DataBean.question_videoBean> images;

    public ImageAdapter3(Context context, List<BusinessAfterListBean.DataBean.question_videoBean> images) {
        Context = context;
        this.images = images;
        inflater = LayoutInflater.from(Context);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int i) {
        return images.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position in the list.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        viewHolder viewHolder;
        // Inflates item_video only when no recycled row is offered, caching both image views in
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_video, null);
            viewHolder = new viewHolder();
            viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            viewHolder.iv_delete_photo = (ImageView) convertView.findViewById(R.id.iv_delete_photo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (viewHolder) convertView.getTag();
        }
        // The cover address goes to Glide as it is, without the BaseHttpApi.host step the string
        // adapters apply.
        String video_cover = images.get(i).getVideo_cover();
        Glide.with(Context).load(video_cover).into(viewHolder.iv_photo);
        return convertView;
    }

    public static class viewHolder {
        ImageView iv_photo;
        ImageView iv_delete_photo;
    }
}
