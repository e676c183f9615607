/*
 * Shows complaint detail labels, highlighting those whose ischeck flag is set. A tap only reports
 * the row position to the OnViewClickListener; that listener has to flip ischeck in the list and
 * refresh the adapter before the highlight changes.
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
 * The detail labels of the chosen complaint type. A tap is handed to the listener's check, which
 * toggles the label; a checked label shows highlighted.
 */
public class TextAdapter3 extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so ischeck changes made by the listener show up on the next refresh.
     */
    private List<OrderComplaintType.DataBean.type_info> items;
    private LayoutInflater inflater;
    /**
     * Set through setOnViewClickListener; while it is null, taps on labels do nothing.
     */
    private OnViewClickListener onViewClickListener;

    public interface OnViewClickListener {
        void check(int position);
    }

    public TextAdapter3(Context context, List<OrderComplaintType.DataBean.type_info> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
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
        holder.tv_txt.setText(items.get(position).getType_info_name());
        // Both branches set background and text colour, so a recycled row shows only its own
        // item's state.
        if (items.get(position).isIscheck()) {
            holder.ll_back.setBackground(context.getResources().getDrawable(R.drawable.type_bgandline5));
            holder.tv_txt.setTextColor(context.getResources().getColor(R.color.hue));
        } else {
            holder.ll_back.setBackground(context.getResources().getDrawable(R.drawable.button_bg_line_nor));
            holder.tv_txt.setTextColor(context.getResources().getColor(R.color.registertext));
        }
        // The listener is attached again on each bind, so a recycled row reports its current
        // position and not the one it first showed.
        holder.ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    // Only the position is passed; the adapter changes no state itself.
                    onViewClickListener.check(position);
                }
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        LinearLayout ll_back;
        TextView tv_txt;
    }
}
