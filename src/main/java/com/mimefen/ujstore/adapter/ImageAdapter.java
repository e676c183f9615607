/*
 * Binds a list of Bitmaps to photo tiles inflated from item_image, each with a photo view and a
 * delete button, and reuses row views through the viewHolder kept in each view's tag. The last
 * entry may be an add tile: its delete button is hidden only when its pixels match the
 * R.mipmap.tianjia resource exactly. Clicks go to one optional OnViewClickListener. The delete
 * button reports its position to DeletePhoto, and a tap on the last photo calls onAddPhoto. The
 * caller's list is held by reference, so getCount and getView always read its current contents.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mimefen.ujstore.R;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
    private Context Context;
    private LayoutInflater inflater;
    /**
     * The empty list is replaced by the constructor argument; a null argument makes getCount
     * throw.
     */
    private List<Bitmap> images = new ArrayList<>();

    public ImageAdapter(Context context, List<Bitmap> images) {
        Context = context;
        this.images = images;
        // The inflater is built once from the stored context and used by getView for every new
        // row.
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
        // The id is just the position, so ids do not follow an item when the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // The local variable shares its name with the nested class; the cast further down still
        // resolves to the class type.
        viewHolder viewHolder;
        // With no recycled view, a fresh item_image row is inflated and its two image views are
        // looked up once and stored in the tag, so later binds skip the lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.item_image, null);
            viewHolder = new viewHolder();
            viewHolder.iv_photo = view.findViewById(R.id.iv_photo);
            viewHolder.iv_delete_photo = view.findViewById(R.id.iv_delete_photo);
            view.setTag(viewHolder);
        } else {
            viewHolder = (viewHolder) view.getTag();
        }

        // Only the last position can be the add tile; in a one-element list, position 0 is both
        // first and last.
        if (position == images.size() - 1) {
            // The last item may be the "add" placeholder; compare it pixel by pixel to hide its delete button
            Bitmap bitmap1 = BitmapFactory
                    .decodeResource(Context.getResources(), R.mipmap.tianjia);
            Bitmap bitmap2 = images.get(position);
            // Sizes are compared first so getPixel stays within both bitmaps' bounds; a size
            // mismatch means the last entry is a real photo and keeps its delete button.
            if (bitmap1.getWidth() == bitmap2.getWidth()
                    && bitmap1.getHeight() == bitmap2.getHeight()) {
                boolean isResult = true;
                int bitmap1_w = bitmap1.getWidth();
                int bitmap1_h = bitmap1.getHeight();
                for (int i = 0; i < bitmap1_w; i++) {
                    for (int j = 0; j < bitmap1_h; j++) {
                        // Any differing pixel marks the entry as a real photo, and the scan still
                        // visits every pixel, so a 100x100 tile costs 10,000 getPixel pairs on
                        // each bind.
                        if (bitmap1.getPixel(i, j) != bitmap2.getPixel(i, j)) {
                            isResult = false;
                        }
                    }
                }
                if (isResult) {
                    viewHolder.iv_delete_photo.setVisibility(View.GONE);
                } else {
                    viewHolder.iv_delete_photo.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.iv_delete_photo.setVisibility(View.VISIBLE);
            }
        } else {
            // Here position is never the last one, so this branch always shows the delete button.
            if (position != images.size() - 1) {
                viewHolder.iv_delete_photo.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_delete_photo.setVisibility(View.GONE);
            }
        }

        viewHolder.iv_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The bitmap is set straight from the list with no async load, so the image appears in the
        // same bind.
        viewHolder.iv_photo.setImageBitmap(images.get(position));

        // Listeners are replaced on every bind so a recycled row reports the position it now
        // shows, captured as the final parameter.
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
                // Only the last tile reacts to a photo tap; the pixel test is not repeated here,
                // so a real photo in the last slot also triggers onAddPhoto.
                if(position == images.size() - 1) {
                    if(onViewClickListener != null) {
                        onViewClickListener.onAddPhoto();
                    }
                }
            }
        });
        return view;
    }

    /**
     * Stays null until setOnViewClickListener is called; each click handler checks for null, so
     * taps before then do nothing.
     */
    OnViewClickListener onViewClickListener;
	
	public interface OnViewClickListener {
		public void onAddPhoto();
		public void DeletePhoto(int position);
	}

	public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
		this.onViewClickListener = onViewClickListener;
	}
    /**
     * Caches the two image views of one row so getView finds them through the view tag instead of
     * searching the layout again.
     */
    public static class viewHolder {
        ImageView iv_photo;
        ImageView iv_delete_photo;
    }
}
