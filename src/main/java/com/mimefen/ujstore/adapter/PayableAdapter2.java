/*
 * Adapts business orders to ListView rows like PayableAdapter, but shows the address followed
 * directly by the house number. It takes the amount from the order's single total field rather
 * than summing fees. Rows are recycled through a holder kept in each view's tag, and the list
 * passed to the constructor is read live by every count and bind.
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

public class PayableAdapter2 extends BaseAdapter {

    private Context Context;
    private List<BusinessOrderListBean.DataBean> BusinessOrderListBean = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * The list must not be null, because getCount calls size on it directly.
     */
    public PayableAdapter2(Context context, List<BusinessOrderListBean.DataBean> list) {
        this.Context = context;
        this.inflater = LayoutInflater.from(context);
        this.BusinessOrderListBean = list;
    }

    @Override
    public int getCount() {
        return BusinessOrderListBean.size();
    }

    @Override
    public Object getItem(int position) {
        return BusinessOrderListBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder viewHolder ;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_payable,null);
            viewHolder = new viewHolder();
            viewHolder.tv_order_time = convertView.findViewById(R.id.tv_order_time);
            viewHolder.tv_order_money = convertView.findViewById(R.id.tv_order_money);
            viewHolder.tv_order_service = convertView.findViewById(R.id.tv_order_service);
            viewHolder.tv_order_num = convertView.findViewById(R.id.tv_order_num);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (PayableAdapter2.viewHolder) convertView.getTag();
        }

        // Address and house number are joined with no separator, so any spacing between them must
        // already be in the data.
        viewHolder.tv_order_num.setText("地址："+ BusinessOrderListBean.get(position).getAddress()+
                BusinessOrderListBean.get(position).getHouse_number());
        viewHolder.tv_order_service.setText("服务项目："+ BusinessOrderListBean.get(position).getService_con());

        // The all-zero timestamp is replaced by a fixed label, and any other value is shown as
        // received.
        if(BusinessOrderListBean.get(position).getOrder_time().equals("0000-00-00 00:00:00")){
            viewHolder.tv_order_time.setText("客服自行预约");
        }else {
            viewHolder.tv_order_time.setText(BusinessOrderListBean.get(position).getOrder_time());
        }

        // The total must be a numeric string: "120" formats to +120.00元, while a null or
        // unparseable value throws.
        double order_all_money = Double.parseDouble(BusinessOrderListBean.get(position).getOrder_all_money());

        DecimalFormat df = new DecimalFormat("#0.00");
        String money = df.format(order_all_money);

        viewHolder.tv_order_money.setText("+"+money+"元");
        return convertView;
    }

    /**
     * Holds the four looked-up text views for one row and is stored in the row's tag, so a
     * recycled row skips the lookups.
     */
    public static class viewHolder{
        TextView tv_order_time;
        TextView tv_order_service;
        TextView tv_order_num;
        TextView tv_order_money;
    }
}
