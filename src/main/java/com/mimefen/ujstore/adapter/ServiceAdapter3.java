/*
 * Lists the materials used in an order, one row each with name, price and count. Values are shown
 * as the bean returns them, with only a currency sign or an x added.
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

import java.util.List;

/**
 * The materials of an order: name, unit price and count.
 */
public class ServiceAdapter3 extends BaseAdapter {
    private List<BusinessOrderDetailsBean.DataBean.MaterialBean> material;
    private LayoutInflater inflater;

    public ServiceAdapter3(Context context, List<BusinessOrderDetailsBean.DataBean.MaterialBean> material) {
        inflater = LayoutInflater.from(context);
        this.material = material;
    }

    @Override
    public int getCount() {
        // Row count follows the caller's material list, which is held by reference.
        return material.size();
    }

    @Override
    public Object getItem(int position) {
        return material.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent only when there is no recycled view; otherwise the tagged
            // holder is reused.
            convertView = inflater.inflate(R.layout.item_material, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(material.get(position).getName());
        // The price is shown as given with a ￥ prefix, with no rounding or formatting.
        holder.tv_money.setText("￥" + material.get(position).getPrice());
        // A num of 3 shows as x3.
        holder.tv_num.setText("x" + material.get(position).getNum());
        return convertView;
    }

    public static class ViewHolder {
        TextView tv_name, tv_money, tv_num;
    }
}
