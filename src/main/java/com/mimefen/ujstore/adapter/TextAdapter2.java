/*
 * Lists the coupons given with a recharge as one text line each, recycling item_text2 views
 * through ViewHolder tags.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.RechargeGiveCouponsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值给优惠券集合适配器
 */
public class TextAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * Replaced by the constructor argument. Every method reads the caller's list by position, so
     * it must not be null.
     */
    private List<RechargeGiveCouponsBean.DataBean.data.coupons> coupons = new ArrayList<>();
    private LayoutInflater inflater;

    public TextAdapter2(Context context, List<RechargeGiveCouponsBean.DataBean.data.coupons> coupons){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_text2,null);
            holder = new ViewHolder();
            holder.tv_txt = (TextView)convertView.findViewById(R.id.tv_txt);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The line joins the amount, fixed wording for a no-threshold direct-discount coupon, and
        // the count after an asterisk. Amount 10 with count 3 reads "10元无门槛直减券*3".
        holder.tv_txt.setText(coupons.get(position).getCoupons_moneys()+"元无门槛直减券*"+coupons.get(position).getNums());
        return convertView;
    }


    public static class ViewHolder{
        TextView tv_txt;
    }
}
