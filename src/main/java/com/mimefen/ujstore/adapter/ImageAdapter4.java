/*
 * Binds image or video address strings to item_image_video tiles that carry a photo, a delete
 * button and a play button, loading each address through BaseHttpApi.host with Glide. The last
 * entry hides both buttons when it equals ImageAdapter2.ADD_PHOTO_URL, so photo and video grids
 * share one marker value. Taps go to an optional OnViewClickListener with the row position: delete
 * to DeleteVideo and play to onclick. A photo tap on the last row goes to onAddVideo. Row views
 * are recycled through the viewHolder in the tag.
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
import com.mimefen.ujstore.util.BaseHttpApi;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter4 extends BaseAdapter {
    private Context Context;
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor argument; the caller's list is read by reference.
     */
    private List<String> images = new ArrayList<>();

    public ImageAdapter4(Context context, List<String> images) {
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
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder viewHolder;
        if (convertView == null) {
            // A new row gets all three image views looked up once and cached in the tag.
            convertView = inflater.inflate(R.layout.item_image_video, null);
            viewHolder = new viewHolder();
            viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            viewHolder.iv_delete_photo = (ImageView) convertView.findViewById(R.id.iv_delete_photo);
            viewHolder.iv_paly_photo = (ImageView) convertView.findViewById(R.id.iv_paly_photo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (viewHolder) convertView.getTag();
        }

        // For the last slot both buttons follow the marker test: with the list [a, b,
        // ADD_PHOTO_URL], rows 0 and 1 show delete and play, and row 2 shows neither.
        if (position == images.size() - 1) {
            if (images.get(position).equals(ImageAdapter2.ADD_PHOTO_URL)) {
                viewHolder.iv_delete_photo.setVisibility(View.GONE);
                viewHolder.iv_paly_photo.setVisibility(View.GONE);
            } else {
                viewHolder.iv_delete_photo.setVisibility(View.VISIBLE);
                viewHolder.iv_paly_photo.setVisibility(View.VISIBLE);
            }
        } else {
            // Rows before the last always show delete and play.
            if (position != images.size() - 1) {
                viewHolder.iv_delete_photo.setVisibility(View.VISIBLE);
                viewHolder.iv_paly_photo.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_delete_photo.setVisibility(View.GONE);
            }
        }

        viewHolder.iv_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The address is passed through BaseHttpApi.host before loading, and Glide replaces any
        // earlier request on a recycled view.
        Glide.with(Context).load(BaseHttpApi.host(images.get(position))).into(viewHolder.iv_photo);

        // All three listeners are rebuilt on every bind so they report this bind's final position.
        viewHolder.iv_delete_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.DeleteVideo(position);
                }
            }
        });
        // The play button forwards the position to onclick; on the add tile it is GONE, so it
        // cannot be tapped there.
        viewHolder.iv_paly_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.onclick(position);
                }

            }
        });
        viewHolder.iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on the last row calls onAddVideo without repeating the marker test.
                if (position == images.size() - 1) {
                    if (onViewClickListener != null) {
                        onViewClickListener.onAddVideo();
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Null until setOnViewClickListener; every handler checks it before calling.
     */
    OnViewClickListener onViewClickListener;

    public interface OnViewClickListener {
        public void onAddVideo();

        public void DeleteVideo(int position);

        public void onclick(int position);
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public static class viewHolder {
        /**
         * Holds the photo, play and delete views of one row so getView finds them from the tag.
         */
        ImageView iv_photo, iv_paly_photo;
        ImageView iv_delete_photo;
    }
}
