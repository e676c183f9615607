package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.RolloutInfo;

import java.util.ArrayList;

/**
 * Read-only photo grid: each RolloutInfo url is loaded with Glide into a tile as wide as the
 * grid's column and shaped by the info's width and height.
 */
public class RGridViewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private GridView gridView;
    private ArrayList<RolloutInfo> list;

    public RGridViewAdapter(Context context, GridView gridView, ArrayList<RolloutInfo> list) {
        this.context = context;
        this.gridView = gridView;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_photo, null);
            holder = new ViewHolder();
            holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RolloutInfo info = list.get(position);
        // Before the grid is laid out its column width is 0, and the layout's height stays.
        int columnWidth = gridView.getColumnWidth();
        if (columnWidth > 0 && info.width > 0) {
            holder.iv_photo.getLayoutParams().height = (int) (columnWidth * info.height / info.width);
        }
        Glide.with(context).load(info.url).into(holder.iv_photo);
        return convertView;
    }

    public static class ViewHolder {
        ImageView iv_photo;
    }
}
