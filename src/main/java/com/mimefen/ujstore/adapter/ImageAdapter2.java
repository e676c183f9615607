/*
 * Binds a list of image address strings to item_image tiles, loading each address through
 * BaseHttpApi.host into the photo view with Glide. The last entry's delete button depends on
 * string equality with ADD_PHOTO_URL. A delete tap reports its position to DeletePhoto, and a
 * photo tap on the last row calls onAddPhoto, both through one optional OnViewClickListener. Row
 * views are recycled through the viewHolder in the tag, and the caller's list is read by
 * reference.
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

public class ImageAdapter2 extends BaseAdapter {
    /** The add-photo tile: every photo grid adds it under this value and knows it by it. */
    public static final String ADD_PHOTO_URL = "http://cdn.example/20180515090133945.jpg";
    private Context Context;
    private LayoutInflater inflater;
    /**
     * The empty list is replaced in the constructor, so the caller's list is what every method
     * reads.
     */
    private List<String> images = new ArrayList<>();

    public ImageAdapter2(Context context, List<String> images) {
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
        // The id is the position itself, not derived from the address.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder viewHolder;
        // A new row is inflated only when none is recycled, and its two image views are cached in
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_image, null);
            viewHolder = new viewHolder();
            viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            viewHolder.iv_delete_photo = (ImageView) convertView.findViewById(R.id.iv_delete_photo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (viewHolder) convertView.getTag();
        }

        if (position == images.size() - 1) {
            // The last entry hides its delete button only when it is the add tile (ADD_PHOTO_URL).
            // Any other address keeps the button visible.
            if (images.get(position).equals(ADD_PHOTO_URL)) {
                viewHolder.iv_delete_photo.setVisibility(View.GONE);
            } else {
                viewHolder.iv_delete_photo.setVisibility(View.VISIBLE);
            }
        } else {
            // Position is never the last one here, so the delete button is always shown.
            if (position != images.size() - 1) {
                viewHolder.iv_delete_photo.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_delete_photo.setVisibility(View.GONE);
            }
        }

        viewHolder.iv_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each bind starts a new Glide load into the same ImageView; Glide drops the earlier
        // request on that view, so a recycled row ends up with the image for its current position.
        Glide.with(Context).load(BaseHttpApi.host(images.get(position))).into(viewHolder.iv_photo);

        // Recreated on every bind so the click reports the final position of this bind.
        viewHolder.iv_delete_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.DeletePhoto(position);

                }
            }
        });

        viewHolder.iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on the last row calls onAddPhoto; the ADD_PHOTO_URL test is not
                // repeated, so a real photo in the last slot also triggers it.
                if (position == images.size() - 1) {
                    if (onViewClickListener != null) {
                        onViewClickListener.onAddPhoto();

                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Null until setOnViewClickListener; both click handlers skip the callback while it is null.
     */
    OnViewClickListener onViewClickListener;

    public interface OnViewClickListener {
        public void onAddPhoto();

        public void DeletePhoto(int position);
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public static class viewHolder {
        ImageView iv_photo;
        ImageView iv_delete_photo;
    }
}
