/*
 * Lists system notices, showing each notice's title and its create_time formatted as a date and
 * time. Rows reuse convertView and keep their two text views in a ViewHolder tag.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.NoticeListBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * System notices: title and time. A tap opens the notice in WebActivity (NewNotifyActivity).
 */
public class NewNotifyAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference; the count and rows follow whatever the caller puts in this list.
     */
    private List<NoticeListBean.DataBean> list;

    public NewNotifyAdapter(Context context, List<NoticeListBean.DataBean> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated and tagged only when no recycled view is given; otherwise the
        // cached holder is read back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_notify_message, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_message_title = (TextView) convertView.findViewById(R.id.tv_message_title);
            viewHolder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_message_title.setText(list.get(i).getTitle());
        // create_time is in seconds, as in the work-order messages.
        long time = Long.parseLong(list.get(i).getCreate_time()) * 1000;
        // Formatted in the device's default time zone, with a 24-hour clock.
        viewHolder.tv_message_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)));
        return convertView;
    }

    public static class ViewHolder {
        TextView tv_message_title;
        TextView tv_message_time;
    }
}
