/*
 * Fills invite-list rows with a merchant name, a time, an amount line and an avatar. getView
 * reuses recycled views through a ViewHolder tag, then writes every field for the row at position.
 * The isget flag switches the amount line for all rows at once between the bean's money and a
 * fixed not-ordered label.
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
import com.mimefen.ujstore.bean.InviteListBean;
import com.mimefen.ujstore.util.Tools;

import java.util.List;

/**
 * Invited merchants. On the rewards tab (isget) each row shows the reward earned; on the other
 * tab the friend has not ordered yet.
 */
public class YaoqingAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<InviteListBean.DataBean.ListData> list;
    /**
     * Starts true, so a new adapter shows rewards until setIsget(false) is called.
     */
    private boolean isget = true;

    public YaoqingAdapter(Context context, List<InviteListBean.DataBean.ListData> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Only stores the flag; rows keep their old text until the list redraws, for example after
     * notifyDataSetChanged.
     */
    public void setIsget(boolean isget) {
        this.isget = isget;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_yaoqing, null);
            holder = new ViewHolder();
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InviteListBean.DataBean.ListData bean = list.get(position);
        holder.tv_name.setText(bean.getBusiness_name());
        holder.tv_time.setText(bean.getAdd_time());
        if (isget) {
            // For a money value of 12.5 the row reads +12.5元.
            holder.tv_money.setText("+" + bean.getMoney() + "元");
        } else {
            holder.tv_money.setText("未下单");
        }
        // When Tools.isEmpty reports no avatar URL the default head image is set, so a recycled
        // row does not keep the previous merchant's picture.
        if (!Tools.isEmpty(bean.getBusiness_avatar())) {
            Glide.with(context).load(bean.getBusiness_avatar()).into(holder.iv_head);
        } else {
            holder.iv_head.setImageResource(R.mipmap.head);
        }
        return convertView;
    }

    public static class ViewHolder {
        ImageView iv_head;
        TextView tv_name, tv_time, tv_money;
    }
}
