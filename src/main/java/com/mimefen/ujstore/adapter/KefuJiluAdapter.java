/*
 * Shows a list of status entries as a timeline, one row per entry, with the entry's message, its
 * status, and a date and a time cut from its timestamp. The first row is styled as the current
 * entry: it has a highlighted icon and text colour, and its connecting line is hidden. Every later
 * row is greyed. Inflated row views are cached in a viewHolder on the row's tag, so recycled rows
 * skip the findViewById lookups.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.OrderComplaintInfo;

import java.util.ArrayList;
import java.util.List;

public class KefuJiluAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The empty list is replaced by the constructor's argument, so the adapter reads the caller's
     * list directly. Changes to that list show only after the caller refreshes the adapter, and a
     * null list makes getCount throw.
     */
    private List<OrderComplaintInfo.DataBean.status_arr> items1 = new ArrayList<>();

    public KefuJiluAdapter(Context context, List<OrderComplaintInfo.DataBean.status_arr> items1) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items1 = items1;
    }

    @Override
    public int getCount() {
        return items1.size();
    }

    @Override
    public Object getItem(int position) {
        return items1.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_kefujilu_info, null);
            holder = new viewHolder();
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.iv_line = (ImageView) convertView.findViewById(R.id.iv_line);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        // Both branches set the line visibility, the icon and all four text colours. A recycled
        // view keeps whatever styling its last position gave it, so a grey row reused at position
        // 0 would otherwise stay grey.
        if (position == 0) {
            holder.iv_line.setVisibility(View.INVISIBLE);
            holder.iv_icon.setBackgroundResource(R.mipmap.hongyuan);
            holder.tv_date.setTextColor(context.getResources().getColor(R.color.usertext));
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.usertext));
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.usertext));
            holder.tv_content.setTextColor(context.getResources().getColor(R.color.usertext));
        } else {
            holder.iv_line.setVisibility(View.VISIBLE);
            holder.iv_icon.setBackgroundResource(R.mipmap.huiyuan);
            holder.tv_date.setTextColor(context.getResources().getColor(R.color.text_color_999));
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.text_color_999));
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.text_color_999));
            holder.tv_content.setTextColor(context.getResources().getColor(R.color.text_color_999));
        }

        holder.tv_content.setText(items1.get(position).getMsg());
        holder.tv_state.setText(items1.get(position).getOrder_status());
        // Assumes a timestamp laid out like "YYYY-MM-DD HH:MM:SS". Characters 5 to 9 give "MM-DD"
        // and characters 11 to 15 give "HH:MM". A timestamp shorter than 16 characters throws
        // StringIndexOutOfBoundsException here.
        String date = items1.get(position).getStatus_time().substring(5, 10);
        String time = items1.get(position).getStatus_time().substring(11, 16);
        holder.tv_date.setText(date);
        holder.tv_time.setText(time);
        return convertView;
    }

    /**
     * Holds the row's views, looked up once at inflation and stored as the row's tag.
     */
    public static class viewHolder {
        TextView tv_date, tv_time, tv_state, tv_content;
        ImageView iv_icon, iv_line;
    }
}
