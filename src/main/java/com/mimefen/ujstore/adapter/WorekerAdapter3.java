/*
 * A read-only list of workers from BusinessOrderDetailsBean, where each row is a single text line
 * joining the name and the phone number. It has no click handling or callbacks, and views are
 * reused through a ViewHolder tag.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.BusinessOrderDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class WorekerAdapter3 extends BaseAdapter {

    private Context Context;
    private LayoutInflater inflater;
    private List<BusinessOrderDetailsBean.DataBean.WorkerBean> WorkerBean = new ArrayList<>();

    public WorekerAdapter3(Context context, List<BusinessOrderDetailsBean.DataBean.WorkerBean> WorkerBean) {
        this.Context = context;
        this.inflater = LayoutInflater.from(context);
        this.WorkerBean = WorkerBean;
    }

    @Override
    public int getCount() {
        return WorkerBean.size();
    }

    @Override
    public Object getItem(int position) {
        return WorkerBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final WorekerAdapter3.ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_worker, null);
            holder = new WorekerAdapter3.ViewHolder();
            holder.tv_worker = (TextView) convertView.findViewById(R.id.tv_worker);
            convertView.setTag(holder);
        } else {
            holder = (WorekerAdapter3.ViewHolder) convertView.getTag();

        }
        // Joins the two with " : ", so name "X" and number "100" show as "X : 100". A null part
        // appears as the text "null" through string concatenation.
        holder.tv_worker.setText(WorkerBean.get(position).getName() + " : " + WorkerBean.get(position).getPhone_number());

        return convertView;
    }


    public static class ViewHolder {
        TextView tv_worker;

    }
}
