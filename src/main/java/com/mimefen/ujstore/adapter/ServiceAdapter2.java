/*
 * Shows the service items of an order, each with icon, name, quantity and price, recycling
 * item_service views through ViewHolder tags. The price layout is fixed when the adapter is built,
 * from the vip flag in the business_info preferences. Icons load through Glide from each item's
 * img value, with a bundled placeholder when it is missing.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.SecondItems;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter2 extends BaseAdapter {
    private Context context;
    private List<SecondItems.DataBean> uploaditems = new ArrayList<>();
    private LayoutInflater inflater;
    private SharedPreferences businessSp;
    /**
     * Read once in the constructor, so a later change to the stored flag does not reach this
     * adapter. A missing key gives -1.
     */
    private int vip ;

    public ServiceAdapter2(Context context,List<SecondItems.DataBean> uploaditems){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.uploaditems = uploaditems;
        businessSp = context.getSharedPreferences("business_info", Context.MODE_PRIVATE);
        vip = businessSp.getInt("vip",-1);
    }

    @Override
    public int getCount() {
        return uploaditems.size();
    }

    @Override
    public Object getItem(int position) {
        return uploaditems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_service,null);
            holder = new ViewHolder();
            holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
            holder.tv_num = (TextView)convertView.findViewById(R.id.tv_num);
            holder.tv_money = (TextView)convertView.findViewById(R.id.tv_money);
            holder.iv_icon = (ImageView)convertView.findViewById(R.id.iv_icon);
            holder.tv_jiage = (TextView)convertView.findViewById(R.id.tv_jiage);
            holder.tv_back = (TextView)convertView.findViewById(R.id.tv_back);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Only vip 0 shows the plain service fee and hides the original-price views. Every other
        // value, including the -1 default, shows the member price with the original price beside
        // it. Both branches set visibility because a recycled row may come from either case.
        if(vip==0){
            holder.tv_money.setText("￥"+uploaditems.get(position).getService_fee());
            holder.tv_jiage.setVisibility(View.GONE);
            holder.tv_back.setVisibility(View.GONE);
        }else{
            holder.tv_jiage.setVisibility(View.VISIBLE);
            holder.tv_back.setVisibility(View.VISIBLE);
            holder.tv_money.setText("优惠后￥"+uploaditems.get(position).getVip_fee());
            holder.tv_jiage.setText("原价￥"+uploaditems.get(position).getService_fee());
        }


        // A null or empty img falls back to R.mipmap.moren, so a recycled row never keeps the
        // previous item's picture.
        if(uploaditems.get(position).getImg()!=null&&!uploaditems.get(position).getImg().equals("")){
            Glide.with(context).load(uploaditems.get(position).getImg()).into(holder.iv_icon);
        }else{
            Glide.with(context).load(context.getResources().getDrawable(R.mipmap.moren)).into(holder.iv_icon);
        }
        holder.tv_name.setText(uploaditems.get(position).getCategory_name());
        // The quantity gets an x prefix, so 2 shows as "x2".
        holder.tv_num.setText("x"+uploaditems.get(position).getNum());
        return convertView;
    }

    public static class ViewHolder{
        ImageView iv_icon;
        TextView tv_name,tv_money,tv_num,tv_jiage,tv_back;
    }
}
