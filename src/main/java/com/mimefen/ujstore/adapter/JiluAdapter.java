/*
 * Lists complaint record entries in item_kefujilu rows, filling four text views from each entry's
 * type name, complaint status, creation time and type info name. Rows are inflated once and
 * recycled through the viewHolder kept in the tag, and no listeners are attached. The list passed
 * to the constructor is read by reference.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.OrderComplaintList;

import java.util.ArrayList;
import java.util.List;

public class JiluAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The empty list is replaced by the constructor argument.
     */
    private List<OrderComplaintList.DataBean> orderlist = new ArrayList<>();

    public JiluAdapter(Context context, List<OrderComplaintList.DataBean> orderlist) {
        this.context = context;
        this.orderlist = orderlist;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return orderlist.size();
    }

    @Override
    public Object getItem(int i) {
        return orderlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, not a field of the record.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder viewHolder;
        // Inflates item_kefujilu only when no recycled row is given, caching the four text views
        // once.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_kefujilu, null);
            viewHolder = new viewHolder();
            viewHolder.tv_yiji = (TextView) convertView.findViewById(R.id.tv_yiji);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_erji = (TextView) convertView.findViewById(R.id.tv_erji);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (viewHolder) convertView.getTag();
        }
        // The list is re-read for each field, and all four texts are set on every bind, so a
        // recycled row shows only the current record.
        viewHolder.tv_yiji.setText(orderlist.get(position).getType_name());
        viewHolder.tv_type.setText(orderlist.get(position).getComplain_status());
        viewHolder.tv_time.setText(orderlist.get(position).getCreate_time());
        viewHolder.tv_erji.setText(orderlist.get(position).getType_info_name());


        return convertView;
    }

    public static class viewHolder {

        /**
         * Holds the four text views of one row so getView skips the layout lookups on reuse.
         */
        TextView tv_yiji, tv_type, tv_time, tv_erji;
    }

}
