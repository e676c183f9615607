/*
 * Lists coupons that can be bought with points, showing each one's amount, name, spend threshold
 * and point cost. It only binds data and sets no click listeners on the rows.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.ScoreExchangeList;

import java.util.List;

public class ExchangeIntrgralAdapter extends BaseAdapter {

    private Context Context;
    private LayoutInflater inflater;
    /**
     * Held by reference; getCount reads its size, so it must not be null.
     */
    private List<ScoreExchangeList.DataBean.bonus_list> DataBean;

    public ExchangeIntrgralAdapter(Context context, List<ScoreExchangeList.DataBean.bonus_list> dataBean) {
        Context = context;
        inflater = LayoutInflater.from(context);
        DataBean = dataBean;
    }

    @Override
    public int getCount() {
        return DataBean.size();
    }

    @Override
    public Object getItem(int i) {
        return DataBean.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        viewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent; the holder is kept in the tag so recycled rows reuse
            // their views.
            convertView = inflater.inflate(R.layout.item_coupon_change, null);
            viewHolder = new viewHolder();
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tv_coupon_title = (TextView) convertView.findViewById(R.id.tv_coupon_title);
            viewHolder.tv_use = (TextView) convertView.findViewById(R.id.tv_use);
            viewHolder.tv_coupon_content = (TextView) convertView.findViewById(R.id.tv_coupon_content);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (viewHolder) convertView.getTag();
        }

        viewHolder.tv_money.setText(DataBean.get(i).getBonus_amount());
        viewHolder.tv_coupon_title.setText(DataBean.get(i).getName());
        // The threshold is always shown as a spend condition, e.g. "50" gives 满50可用; unlike
        // CouponAdapter there is no general-purpose label for "0".
        viewHolder.tv_coupon_content.setText("满"+DataBean.get(i).getBonus_condition()+"可用");

        // The point cost is joined with the exchange suffix into the tv_use text, e.g. 200 becomes
        // 200积分兑换.
        viewHolder.tv_use.setText(DataBean.get(i).getScore_num() + "积分兑换");

        return convertView;
    }


    public static class viewHolder {

        TextView tv_money;
        TextView tv_coupon_title;
        TextView tv_use;
        TextView tv_coupon_content;

    }
}
