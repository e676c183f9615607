/*
 * Lists U-coin red packets from BusinessUCoinBonus rows, showing each one's value in yuan, its
 * name and its U-coin amount. item_ubi views are inflated with View.inflate and recycled through
 * ViewHolder tags.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.BusinessUCoinBonus;

import java.util.ArrayList;
import java.util.List;

/**
 * U币红包适配器
 */
public class UBiAdapter extends BaseAdapter {
    private Context context;
    private List<BusinessUCoinBonus.DataBean> dataList = new ArrayList<>();
    /**
     * The passed list replaces the empty default and is read by position on every call, so it must
     * not be null.
     */
    public UBiAdapter(Context context,List<BusinessUCoinBonus.DataBean> dataList){
        this.context = context;
        this.dataList = dataList;
    }
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            // Inflated with a null root, so no parent applies the layout_ attributes on item_ubi's
            // root element here.
            convertView = View.inflate(context, R.layout.item_ubi,null);
            holder.tv_num = convertView.findViewById(R.id.tv_num);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_ubi = convertView.findViewById(R.id.tv_ubi);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The suffixes are added in code: value 5 and u_coin 100 show as "5元" and "100 U币".
        holder.tv_num.setText(dataList.get(position).getValue()+"元");
        holder.tv_name.setText(dataList.get(position).getName());
        holder.tv_ubi.setText(dataList.get(position).getU_coin()+" U币");
        return convertView;
    }

    public class ViewHolder{
        TextView tv_num,tv_name,tv_ubi;
    }
}
