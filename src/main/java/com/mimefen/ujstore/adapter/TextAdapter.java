/*
 * Lists article types by name, highlighting the entry whose cover field is "1". The chosen entry
 * is kept in the data rather than in the adapter, so the caller picks one by changing cover and
 * then refreshing the list.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.ArticleType;

import java.util.List;

/**
 * The first-level service categories. The one whose cover is "1" is the chosen one and shows
 * highlighted.
 */
public class TextAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; the cover flags set by the caller here decide which row is highlighted.
     */
    private List<ArticleType.DataBean> items;
    private LayoutInflater inflater;

    public TextAdapter(Context context, List<ArticleType.DataBean> items) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_text, null);
            holder = new ViewHolder();
            holder.tv_txt = (TextView) convertView.findViewById(R.id.tv_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_txt.setText(items.get(position).getItem_name());
        // Comparing from the literal side means a null cover counts as not chosen instead of
        // throwing.
        if ("1".equals(items.get(position).getCover())) {
            holder.tv_txt.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.tv_txt.setTextColor(context.getResources().getColor(R.color.hue));
        } else {
            // Both branches set background and text colour, so a recycled row never keeps the
            // highlight of an earlier item.
            holder.tv_txt.setBackgroundColor(context.getResources().getColor(R.color.registerback));
            holder.tv_txt.setTextColor(context.getResources().getColor(R.color.registertext));
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView tv_txt;
    }
}
