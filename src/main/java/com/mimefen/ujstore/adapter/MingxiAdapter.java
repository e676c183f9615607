/*
 * Shows score log entries, each row showing a title, a creation time and a signed amount. The sign
 * and colour come from the entry's get_use value, and the amount text is the entry's score number
 * with a prefix added. Views are cached in a ViewHolder on the row tag.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.BusinessScoreLog;

import java.util.List;

public class MingxiAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list, used as given; a null list makes getCount throw.
     */
    private List<BusinessScoreLog.DataBean> DataBean;

    public MingxiAdapter(Context context, List<BusinessScoreLog.DataBean> dataBean) {
        this.context = context;
        this.DataBean = dataBean;
    }

    @Override
    public int getCount() {
        return DataBean.size();
    }

    @Override
    public Object getItem(int position) {
        return DataBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_yue, null);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_state.setText(DataBean.get(position).getTitle());
        holder.tv_time.setText(DataBean.get(position).getCreate_time());
        // Only the exact string "1" counts as a gain, shown with "+" and the hue colour. Every
        // other value shows "-" and the registertext colour. For example, score_num "20" with
        // get_use "1" shows "+20", and with "0" it shows "-20". A null get_use throws
        // NullPointerException here.
        if (DataBean.get(position).getGet_use().equals("1")) {
            holder.tv_money.setText("+" + DataBean.get(position).getScore_num());
            holder.tv_money.setTextColor(context.getResources().getColor(R.color.hue));
        } else {
            holder.tv_money.setText("-" + DataBean.get(position).getScore_num());
            holder.tv_money.setTextColor(context.getResources().getColor(R.color.registertext));
        }
        return convertView;
    }

    public class ViewHolder {
        TextView tv_money;
        TextView tv_time;
        TextView tv_state;
    }
}
