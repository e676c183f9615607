/*
 * Shows a plain list of market names, one text row per item in the caller's list. The row's text
 * view is cached on the tag so recycled rows skip the lookup.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.GetBusinessMarketBean;

import java.util.ArrayList;
import java.util.List;

public class MarketAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's, so later changes to that list
     * appear after the adapter is refreshed.
     */
    private List<GetBusinessMarketBean.DataBean> markets = new ArrayList<>();

    public MarketAdapter(Context context, List<GetBusinessMarketBean.DataBean> markets) {
        this.context = context;
        this.markets = markets;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return markets.size();
    }

    @Override
    public Object getItem(int position) {
        return markets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_market, null);
            holder = new viewHolder();
            holder.tv_market = (TextView) convertView.findViewById(R.id.tv_market);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        // Only the market name is shown; the other fields of the item are not used here.
        holder.tv_market.setText(markets.get(position).getMarket_name());
        return convertView;
    }

    public static class viewHolder {
        TextView tv_market;
    }
}
