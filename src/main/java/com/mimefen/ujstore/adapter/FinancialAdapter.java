/*
 * Builds the legend rows for a pie chart of business figures. Each row shows a color swatch, the
 * item name, its count, its fee and its share of the total as a percentage. Colors come from a
 * fixed palette built in the constructor and are picked by row position. A row's color therefore
 * depends only on its index, not on its data.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.utils.ColorTemplate;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.BusinessChartBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FinancialAdapter extends BaseAdapter {

    private Context Context;
    private LayoutInflater inflater;
    private ArrayList<BusinessChartBean.DataBean.pie> pie;
    /**
     * Twenty-one entries: twenty fixed hex colors followed by the chart library's holo blue, in a
     * fixed order; e.g. position 22 takes 22 % 21 = 1, the second color.
     */
    private ArrayList<Integer> colors=new ArrayList<>();

    public FinancialAdapter(Context context, ArrayList<BusinessChartBean.DataBean.pie> pie) {
        Context = context;
        // Held by reference; getCount reads its size, so it must not be null.
        this.pie = pie;
        inflater = LayoutInflater.from(context);
        colors.add(Color.parseColor("#465bbd"));
        colors.add(Color.parseColor("#a647d9"));
        colors.add(Color.parseColor("#ff0038"));
        colors.add(Color.parseColor("#6a7bfb"));
        colors.add(Color.parseColor("#fa2776"));
        colors.add(Color.parseColor("#31ea9a"));
        colors.add(Color.parseColor("#777da7"));
        colors.add(Color.parseColor("#00a8e8"));
        colors.add(Color.parseColor("#fa7204"));
        colors.add(Color.parseColor("#ff1654"));
        colors.add(Color.parseColor("#24d7ec"));
        colors.add(Color.parseColor("#760dba"));
        colors.add(Color.parseColor("#8c8947"));
        colors.add(Color.parseColor("#4b1a8f"));
        colors.add(Color.parseColor("#fac427"));
        colors.add(Color.parseColor("#4cb944"));
        colors.add(Color.parseColor("#00c993"));
        colors.add(Color.parseColor("#f35b04"));
        colors.add(Color.parseColor("#ff69b4"));
        colors.add(Color.parseColor("#f18701"));
        colors.add(ColorTemplate.getHoloBlue());
    }

    @Override
    public int getCount() {
        return pie.size();
    }

    @Override
    public Object getItem(int i) {
        return pie.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_financial, null);
            viewHolder = new ViewHolder();
            viewHolder.v_color = convertView.findViewById(R.id.v_color);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tv_percent = (TextView) convertView.findViewById(R.id.tv_percent);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // colors repeat when there are more items than colors
        viewHolder.v_color.setBackgroundColor(colors.get(i % colors.size()));
        viewHolder.tv_name.setText(pie.get(i).getItem_name());
        viewHolder.tv_num.setText(pie.get(i).getNum()+"件");
        viewHolder.tv_money.setText("￥"+pie.get(i).getFee());
        // Float division of num by the total, times 100; e.g. num "3" with all 12 gives 25.0. A
        // num that is not numeric throws NumberFormatException.
        float percent=Float.parseFloat(pie.get(i).getNum())/pie.get(i).getAll()*100;
        // The pattern ##0.0 always prints one decimal place and at least one integer digit, so 25
        // prints as 25.0 and, under the default half-even rounding, 0.25 prints as 0.2.
        DecimalFormat feeFormat=new DecimalFormat("##0.0");
        String percentStr=feeFormat.format(percent);
        viewHolder.tv_percent.setText(percentStr+"%");

        return convertView;
    }


    public static class ViewHolder {
        View v_color;
        TextView tv_money;
        TextView tv_percent;
        TextView tv_num;
        TextView tv_name;

    }

}
