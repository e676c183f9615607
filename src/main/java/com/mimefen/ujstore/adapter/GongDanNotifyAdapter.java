/*
 * Shows work-order notification messages. Each row has a title, the message body wrapped in a
 * fixed merchant prefix and a view-details suffix, and the creation time formatted as a local date
 * and time. The creation time is read as a count of seconds and converted to milliseconds before
 * formatting.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.BusinessOrderMsgBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GongDanNotifyAdapter extends BaseAdapter {

    private Context Context;
    private LayoutInflater inflater;
    /**
     * Held by reference; getCount reads its size, so it must not be null.
     */
    private List<BusinessOrderMsgBean.DataBean> list;

    public GongDanNotifyAdapter(Context context, List<BusinessOrderMsgBean.DataBean> list) {
        Context = context;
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
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gongdan_message, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_message_context = (TextView) convertView.findViewById(R.id.tv_message_context);
            viewHolder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);
            viewHolder.tv_message_title = (TextView) convertView.findViewById(R.id.tv_message_title);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_message_context.setText("[U匠商户端]"+list.get(i).getMsg() + "点击查看工单详情");
        // Formats in the device's default time zone, so the same record can show different clock
        // times on devices set to different zones.
        SimpleDateFormat createData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // create_time is in seconds, and multiplying by 1000 gives the milliseconds Date expects,
        // e.g. 60 becomes 60000. The product is a long, so large second counts do not overflow,
        // and a non-numeric string throws NumberFormatException.
        long time = Long.parseLong(list.get(i).getCreate_time())*1000;
        String c_time = createData.format(new Date(time));
        viewHolder.tv_message_time.setText(c_time);
        viewHolder.tv_message_title.setText(list.get(i).getTitle());

        return convertView;
    }

    public static class ViewHolder {

        TextView tv_message_context;
        TextView tv_message_time;
        TextView tv_message_title;

    }
}
