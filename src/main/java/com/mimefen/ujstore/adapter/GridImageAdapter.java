/*
 * Shows picked media in a grid with a trailing add tile. getItemCount adds one slot while fewer
 * than selectMax items are picked, and onBindViewHolder tells that slot apart because its position
 * equals list.size(). The list is held by reference and the adapter never notifies itself, so the
 * owner that changes the list or selectMax must call a notify method afterwards.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.mimefen.ujstore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked media with a trailing add tile while fewer than selectMax are picked. The add
 * tile calls onAddPicClick; a picked item reports taps and its delete button to the
 * OnItemClickListener, whose owner removes the item from the list.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty, so before setList the grid shows only the add tile.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Default limit of nine items; setSelectMax changes it.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mOnItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);

        /**
         * Receives the adapter position at tap time, which is -1 when the row has already left the
         * list.
         */
        void delete(int src, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    /**
     * Keeps the caller's list itself, so removals the owner makes there change what this adapter
     * counts.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    /**
     * With a limit of 0, or one at or below the current count, no add tile is shown.
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        // E.g. with selectMax 9, three picks give 4 slots, the last being the add tile at position
        // 3; nine picks give 9 slots and no tile.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The add tile is always the slot right after the last picked item, so its position equals
        // list.size().
        if (position == list.size()) {
            // The add tile
            Glide.with(context).load(R.mipmap.tianjia).into(holder.iv_photo);
            // A recycled holder may have shown a picked item before, so the delete button is
            // hidden here and shown again below.
            holder.iv_delete.setVisibility(View.GONE);
            holder.iv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        holder.iv_delete.setVisibility(View.VISIBLE);
        Glide.with(context).load(list.get(position).getPath()).into(holder.iv_photo);
        holder.iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition is read at tap time rather than using the bound position,
                    // so a row that moved after an earlier removal reports where it is now.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 when the row is no longer in the list (RecyclerView.NO_POSITION).
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.delete(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    /**
     * Caches the photo and delete views of one grid cell.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo;
        ImageView iv_delete;

        public ViewHolder(View view) {
            super(view);
            iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        }
    }
}
