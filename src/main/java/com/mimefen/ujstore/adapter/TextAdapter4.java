/*
 * Feeds a grid of complaint-type labels from a list of beans. getView inflates item_kefu_label
 * only when no recycled view is offered, and it stores the two child views in a ViewHolder set as
 * the view's tag. On every call it sets the label text and chooses the background and text colour
 * from the bean's check flag. The adapter reads the caller's list directly, so flag changes appear
 * only when the grid redraws.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.OrderComplaintType;

import java.util.List;

/**
 * The complaint types of the feedback pop-up; the checked one shows highlighted. Taps are the
 * grid's item clicks.
 */
public class TextAdapter4 extends BaseAdapter {
    private Context context;
    /**
     * The caller's own list, not a copy; getCount and getView read it live.
     */
    private List<OrderComplaintType.DataBean> items;
    private LayoutInflater inflater;

    public TextAdapter4(Context context, List<OrderComplaintType.DataBean> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so it changes if items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_kefu_label, null);
            holder = new ViewHolder();
            holder.ll_back = (LinearLayout) convertView.findViewById(R.id.ll_back);
            holder.tv_txt = (TextView) convertView.findViewById(R.id.tv_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_txt.setText(items.get(position).getType_name());
        // Both branches reset the background and the colour because a recycled view still shows
        // the previous row's look.
        if (items.get(position).isIscheck()) {
            holder.ll_back.setBackground(context.getResources().getDrawable(R.drawable.type_bgandline5));
            holder.tv_txt.setTextColor(context.getResources().getColor(R.color.hue));
        } else {
            holder.ll_back.setBackground(context.getResources().getDrawable(R.drawable.button_bg_line_nor));
            holder.tv_txt.setTextColor(context.getResources().getColor(R.color.registertext));
        }
        return convertView;
    }

    public static class ViewHolder {
        LinearLayout ll_back;
        TextView tv_txt;
    }
}
