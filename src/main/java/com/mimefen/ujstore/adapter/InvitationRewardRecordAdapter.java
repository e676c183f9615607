/*
 * Renders reward record entries into item_inv_record rows showing a round avatar, business name,
 * time and money. Rows are inflated once and reused through a ViewHolder kept in the view tag.
 * Each bind sets all three texts and either loads the avatar or clears it. There is no click
 * handling, and the caller's list is read by reference.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.WholeRechargeExtendList;
import com.mimefen.ujstore.util.Tools;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class InvitationRewardRecordAdapter extends BaseAdapter {

    private Context               context;
    /**
     * No default value, so a null list passed in makes getCount throw.
     */
    private List<WholeRechargeExtendList.DataBean> dataBeanList;

    public InvitationRewardRecordAdapter(Context context, List<WholeRechargeExtendList.DataBean> dataBeanList) {
        this.context = context;
        this.dataBeanList = dataBeanList;
    }

    @Override
    public int getCount() {
        return dataBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated with no parent only when none is recycled, and its four views are
        // cached in the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_inv_record, null);
            holder.iv_head = (CircleImageView) convertView.findViewById(R.id.iv_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WholeRechargeExtendList.DataBean bean = dataBeanList.get(position);
        // All three texts are set on every bind, so a recycled row never keeps another record's
        // values.
        holder.tv_name.setText(bean.getBusiness_name());
        holder.tv_time.setText(bean.getAdd_time());
        holder.tv_money.setText(bean.getMoney());
        // Glide is asked to load only when the avatar address is non-empty per Tools.isEmpty.
        // Otherwise any earlier load on the image view is replaced and the image is cleared.
        if (!Tools.isEmpty(bean.getBusiness_avatar())) {
            Glide.with(context).load(bean.getBusiness_avatar()).into(holder.iv_head);
        } else {
            Glide.with(context).load((String) null).into(holder.iv_head);
        }
        return convertView;
    }

    /**
     * The holder's fields are private, but the enclosing adapter can still read them because it is
     * the outer class.
     */
    static class ViewHolder {
        private CircleImageView iv_head;
        private TextView        tv_name;
        private TextView        tv_time;
        private TextView        tv_money;
    }
}
