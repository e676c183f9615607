/*
 * Shows coupons in one of three modes fixed at construction. With isPay, each row has a checkbox
 * that mirrors the item's check flag. Otherwise, with isUser, the row shows a used label, changes
 * the money colors and hides the count; without isUser, only the plain details appear. Every row
 * shows the amount, a usage-condition text, the remaining count, the validity period, the title
 * and the description. The adapter only reads the check flag, so the caller changes it and
 * refreshes the list.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.CouponBean;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

    private Context Context;
    private LayoutInflater inflater;
    private List<CouponBean.DataBean> DataBean;
    private boolean isPay=false;
    /**
     * Only consulted when isPay is false.
     */
    private boolean isUser=false;

    public CouponAdapter(Context context, List<CouponBean.DataBean> dataBean,boolean isPay,boolean isUser) {
        Context = context;
        inflater = LayoutInflater.from(context);
        DataBean = dataBean;
        this.isPay = isPay;
        this.isUser = isUser;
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
            // Inflated without a parent; the holder stored in the tag lets recycled rows reuse
            // their looked-up views.
            convertView = inflater.inflate(R.layout.item_coupon, null);
            viewHolder = new viewHolder();
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tv_coupon_money = (TextView) convertView.findViewById(R.id.tv_coupon_money);
            viewHolder.tv_coupon_num = (TextView) convertView.findViewById(R.id.tv_coupon_num);
            viewHolder.tv_coupon_time = (TextView) convertView.findViewById(R.id.tv_coupon_time);
            viewHolder.tv_coupon_title = (TextView) convertView.findViewById(R.id.tv_coupon_title);
            viewHolder.tv_coupon_remark = (TextView) convertView.findViewById(R.id.tv_coupon_remark);
            viewHolder.cb_use = (CheckBox) convertView.findViewById(R.id.cb_use);
            viewHolder.tv_use = (TextView) convertView.findViewById(R.id.tv_use);
            viewHolder.tv_icon = (TextView) convertView.findViewById(R.id.tv_icon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (viewHolder) convertView.getTag();
        }

        // The mode never changes after construction, so each branch only sets the views that mode
        // needs; in pay mode the checkbox replaces the use label.
        if (isPay){
            viewHolder.tv_use.setVisibility(View.GONE);
            viewHolder.cb_use.setVisibility(View.VISIBLE);
        }else {
            viewHolder.cb_use.setVisibility(View.GONE);
            if (isUser){
                viewHolder.tv_money.setTextColor(Context.getResources().getColor(R.color.c2));
                viewHolder.tv_icon.setTextColor(Context.getResources().getColor(R.color.c2));
                viewHolder.tv_use.setVisibility(View.VISIBLE);
                viewHolder.tv_coupon_num.setVisibility(View.GONE);
            }else {
                viewHolder.tv_use.setVisibility(View.GONE);
            }
        }

        viewHolder.tv_money.setText(DataBean.get(i).getMoney());
        // A condition of "0" selects the general-purpose label; any other value is shown as a
        // spend threshold, e.g. "100" gives 满100可用. A null condition throws NullPointerException
        // here.
        if (DataBean.get(i).getBonus_condition().equals("0")){
            viewHolder.tv_coupon_money.setText("通用红包");
        }else {
            viewHolder.tv_coupon_money.setText("满" + DataBean.get(i).getBonus_condition() + "可用");
        }
        // The remaining count is total minus used, e.g. nums "10" and used_nums "3" give 7; a
        // value that is not an integer string throws NumberFormatException.
        int num=Integer.parseInt(DataBean.get(i).getNums())-Integer.parseInt(DataBean.get(i).getUsed_nums());
        viewHolder.tv_coupon_num.setText("(数量："+num+"张)");
        // Keeps the first ten characters of each time string; a string shorter than ten characters
        // throws StringIndexOutOfBoundsException.
        String start = DataBean.get(i).getStart_time().substring(0, 10);
        String end = DataBean.get(i).getEnd_time().substring(0, 10);
        viewHolder.tv_coupon_time.setText(start + "至" + end);
        viewHolder.tv_coupon_title.setText(DataBean.get(i).getBonus_title());

        // Set on every bind so a recycled row never keeps the previous coupon's checked state.
        if (DataBean.get(i).isCheck()) {
            viewHolder.cb_use.setChecked(true);
        } else {
            viewHolder.cb_use.setChecked(false);
        }
        viewHolder.tv_coupon_remark.setText(DataBean.get(i).getBonus_desc());

        return convertView;
    }


    public static class viewHolder {

        TextView tv_money;
        TextView tv_coupon_money;
        TextView tv_coupon_num;
        TextView tv_coupon_time;
        TextView tv_coupon_title;
        TextView tv_coupon_remark;
        CheckBox cb_use;
        TextView tv_use;
        TextView tv_icon;
    }
}
