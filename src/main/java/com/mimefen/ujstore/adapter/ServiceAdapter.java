/*
 * Shows the service items of an order as rows of icon, category name, count and price. The vip
 * value given at construction picks one of two price layouts for every row, and each item's img
 * either loads from its own address or falls back to a default picture.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.BusinessOrderDetailsBean;

import java.util.List;

/**
 * The service items of an order, in the row of ServiceAdapter2. vip is the order's is_vip.
 */
public class ServiceAdapter extends BaseAdapter {
    private Context context;
    private List<BusinessOrderDetailsBean.DataBean.items> items;
    private LayoutInflater inflater;
    /**
     * Fixed for the adapter's life, so all rows use the same price layout.
     */
    private int vip;

    public ServiceAdapter(Context context, List<BusinessOrderDetailsBean.DataBean.items> items, int vip) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.vip = vip;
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
            convertView = inflater.inflate(R.layout.item_service, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_jiage = (TextView) convertView.findViewById(R.id.tv_jiage);
            holder.tv_back = (TextView) convertView.findViewById(R.id.tv_back);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches below set the visibility of tv_jiage and tv_back, so a recycled row never
        // keeps the state a previous item left.
        BusinessOrderDetailsBean.DataBean.items item = items.get(position);
        // vip 0 shows the plain fee; any other value the vip fee beside the original price.
        if (vip == 0) {
            holder.tv_money.setText("￥" + item.getService_fee());
            holder.tv_jiage.setVisibility(View.GONE);
            holder.tv_back.setVisibility(View.GONE);
        } else {
            holder.tv_jiage.setVisibility(View.VISIBLE);
            holder.tv_back.setVisibility(View.VISIBLE);
            // The vip row shows the discounted fee in tv_money and the original service_fee in
            // tv_jiage.
            holder.tv_money.setText("优惠后￥" + item.getVip_fee());
            holder.tv_jiage.setText("原价￥" + item.getService_fee());
        }
        // A null or empty img falls back to the default picture, so a recycled row never keeps the
        // previous item's icon.
        if (item.getImg() != null && !item.getImg().equals("")) {
            Glide.with(context).load(item.getImg()).into(holder.iv_icon);
        } else {
            Glide.with(context).load(context.getResources().getDrawable(R.mipmap.moren)).into(holder.iv_icon);
        }
        holder.tv_name.setText(item.getCategory_name());
        // The count is prefixed with x, e.g. a num of 2 shows as x2.
        holder.tv_num.setText("x" + item.getNum());
        return convertView;
    }

    public static class ViewHolder {
        ImageView iv_icon;
        TextView tv_name, tv_money, tv_num, tv_jiage, tv_back;
    }
}
