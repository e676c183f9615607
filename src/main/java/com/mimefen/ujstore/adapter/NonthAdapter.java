/*
 * Lists MonthBean items in a ListView, each row showing the month text and marking the items whose
 * select flag is true. Selection is only read from the beans; the adapter never changes it, so the
 * caller updates the flags and refreshes the list.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.MonthBean;

import java.util.List;

public class NonthAdapter extends BaseAdapter {
    private List<MonthBean> months;
    private Context context;

    public NonthAdapter(List<MonthBean> months, Context context) {
        this.months = months;
        this.context = context;
    }

    @Override
    public int getCount() {
        return months.size();
    }

    @Override
    public Object getItem(int i) {
        return months.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Holds the row's two views; it is stored in the view tag so reused rows skip the lookups.
     */
    static class ViewHolder {

        private ImageView iv_select;
        private TextView tv_lable;

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.month_item, null);
            viewHolder.tv_lable = view.findViewById(R.id.tv_lable);
            viewHolder.iv_select = view.findViewById(R.id.iv_select);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_lable.setText(months.get(i).getMonth());
        // Both branches set the icon visibility and the text color, so a recycled row never keeps
        // the previous item's selected look. INVISIBLE, unlike GONE, keeps the icon's space in the
        // layout.
        if (months.get(i).isSelect()) {
            viewHolder.iv_select.setVisibility(View.VISIBLE);
            viewHolder.tv_lable.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.iv_select.setVisibility(View.INVISIBLE);
            viewHolder.tv_lable.setTextColor(context.getResources().getColor(R.color.black));
        }
        return view;
    }

}
