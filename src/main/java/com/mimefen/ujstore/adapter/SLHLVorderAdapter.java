/*
 * Lists bill orders under sticky month headers. The sticky list asks getHeaderId for every row and
 * draws one getHeaderView (item_slhlv_order) for each run of equal ids. getView fills item_payable
 * rows with address, service, booking time and total money. Both paths read the same orders list
 * by position, so a month forms a single block only when its rows sit next to each other in the
 * list.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.BusinessOrderListBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 账单适配器（原始的  加了头布局）
 */
public class SLHLVorderAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private Context context;
    private List<BusinessOrderListBean.DataBean> orders = new ArrayList<>();
    private LayoutInflater inflater;

    public SLHLVorderAdapter(Context context,List<BusinessOrderListBean.DataBean> orders){
        this.context = context;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.orders = orders;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.item_slhlv_order, parent, false);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // header text is the order's month
        String headerText = orders.get(position).getMonth();
        // The month text gets the 月 suffix, so "3" shows as "3月".
        holder.tv_title.setText(headerText+"月");
        return convertView;
    }

    /**
     * Adjacent rows with equal ids share one sticky header. The id is derived from the whole
     * month text, so rows of different months get different headers.
     */
    @Override
    public long getHeaderId(int position) {
        String headerText = orders.get(position).getMonth();
        // String.hashCode gives an int, which is widened to the long the interface needs. A null
        // month throws before this.
        long i = headerText.hashCode();
        return i;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder;
        if (convertView == null) {
            convertView =inflater.inflate(R.layout.item_payable, null);
            holder = new viewHolder();
            holder.tv_order_time = (TextView)convertView.findViewById(R.id.tv_order_time);
            holder.tv_order_money = (TextView)convertView.findViewById(R.id.tv_order_money);
            holder.tv_order_service =(TextView) convertView.findViewById(R.id.tv_order_service);
            holder.tv_order_num = (TextView)convertView.findViewById(R.id.tv_order_num);
            convertView.setTag(holder);
        }else{
            holder = (viewHolder) convertView.getTag();
        }
        // After the 地址： prefix, the address and the house number are joined with no separator.
        holder.tv_order_num.setText("地址："+orders.get(position).getAddress()
                +orders.get(position).getHouse_number());
        holder.tv_order_service.setText("服务项目："+orders.get(position).getService_con());
        // An order_time equal to this all-zero timestamp shows the fixed 客服自行预约 text instead of a
        // date. A null order_time throws here.
        if(orders.get(position).getOrder_time().equals("0000-00-00 00:00:00")){
            holder.tv_order_time.setText("客服自行预约");
        }else{
            holder.tv_order_time.setText(orders.get(position).getOrder_time());
        }
        // The total is parsed from a string, so a null or non-numeric value throws and stops the
        // row from being drawn. "12.5" parses to 12.5.
        double d = Double.parseDouble(orders.get(position).getOrder_all_money());
        // "#0.00" keeps at least one integer digit and exactly two decimals: 12.5 becomes
        // "+12.50元" and 0.5 becomes "+0.50元".
        DecimalFormat fnum  =   new DecimalFormat("#0.00");
        holder.tv_order_money.setText("+"+fnum.format(d)+"元");
        return convertView;
    }

    /**
     * Holder used only for header views. It lives in the header's tag, apart from the row holder.
     */
    class HeaderViewHolder {
        TextView tv_title;
    }

    public static class viewHolder{
        TextView tv_order_time,tv_order_money,tv_order_service,tv_order_num;
    }
}
