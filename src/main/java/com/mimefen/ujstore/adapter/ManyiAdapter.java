/*
 * Shows selectable comment labels as chips, each row showing a label name. Rows whose item has
 * isIscheck set get the selected background and colour, and the rest get the normal style. The
 * adapter only reads the flag, so selection changes appear after the caller updates the items and
 * refreshes the list.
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
import com.mimefen.ujstore.bean.CommentLabelGetBean;

import java.util.ArrayList;
import java.util.List;

public class ManyiAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor's list, which is used directly and not copied. Passing null
     * makes getCount throw.
     */
    private List<CommentLabelGetBean.DataBean.good_label> good_label = new ArrayList<>();

    public ManyiAdapter(Context context, List<CommentLabelGetBean.DataBean.good_label> good_label) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.good_label = good_label;
    }

    @Override
    public int getCount() {
        return good_label.size();
    }

    @Override
    public Object getItem(int position) {
        return good_label.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pingjia_type, null);
            holder = new ViewHolder();
            holder.ll_back = (LinearLayout) convertView.findViewById(R.id.ll_back);
            holder.tv_txt = (TextView) convertView.findViewById(R.id.tv_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_txt.setText(good_label.get(position).getLabel_name());
        // Both the background and the text colour are set in each branch. Otherwise a recycled
        // chip could keep the selected look on an unselected label, or the reverse.
        if (good_label.get(position).isIscheck()) {
            holder.ll_back.setBackground(context.getResources().getDrawable(R.drawable.type_bgandline5));
            holder.tv_txt.setTextColor(context.getResources().getColor(R.color.hue));
        } else {
            holder.ll_back.setBackground(context.getResources().getDrawable(R.drawable.button_bg_line_nor));
            holder.tv_txt.setTextColor(context.getResources().getColor(R.color.registertext));
        }
        return convertView;
    }

    /**
     * Caches the chip's background layout and its text view on the row tag.
     */
    public static class ViewHolder {
        LinearLayout ll_back;
        TextView tv_txt;
    }
}
