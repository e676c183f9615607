/*
 * Builds ListView rows for business orders, each showing address, service, appointment time and a
 * total amount. getView reuses a recycled row when the ListView offers one, finding its text views
 * through the holder stored in the view's tag. It computes the amount on every bind by parsing and
 * adding eight fee strings from the order.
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

public class PayableAdapter extends BaseAdapter {

    private Context Context;
    private List<BusinessOrderListBean.DataBean> BusinessOrderListBean = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * Keeps the caller's list reference, so it must not be null, and changes to that list are read
     * on the next getCount or getView call.
     */
    public PayableAdapter(Context context, List<BusinessOrderListBean.DataBean> list) {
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
        // Uses the row position as the id, so ids do not stay with an order when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder viewHolder ;
        // Lookups happen only for a freshly inflated row; the holder saved in the tag spares
        // findViewById on recycled rows.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_payable,null);
            viewHolder = new viewHolder();
            viewHolder.tv_order_time = convertView.findViewById(R.id.tv_order_time);
            viewHolder.tv_order_money = convertView.findViewById(R.id.tv_order_money);
            viewHolder.tv_order_service = convertView.findViewById(R.id.tv_order_service);
            viewHolder.tv_order_num = convertView.findViewById(R.id.tv_order_num);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (PayableAdapter.viewHolder) convertView.getTag();
        }

        viewHolder.tv_order_num.setText("地址："+ BusinessOrderListBean.get(position).getAddress());
        viewHolder.tv_order_service.setText("服务项目："+ BusinessOrderListBean.get(position).getService_con());

        // An all-zero timestamp marks an order without a set time, and a fixed label is shown in
        // its place; the time value must not be null.
        if(BusinessOrderListBean.get(position).getOrder_time().equals("0000-00-00 00:00:00")){
            viewHolder.tv_order_time.setText("客服自行预约");
        }else {
            viewHolder.tv_order_time.setText(BusinessOrderListBean.get(position).getOrder_time());
        }

        // Each fee string must parse as a number, since a null or non-numeric value throws and the
        // row cannot be drawn.
        double oldFee = Double.parseDouble(BusinessOrderListBean.get(position).getOld_fee());
        double serverFee = Double.parseDouble(BusinessOrderListBean.get(position).getServer_fee());
        double transportFee = Double.parseDouble(BusinessOrderListBean.get(position).getTransport_fee());
        double otherFee = Double.parseDouble(BusinessOrderListBean.get(position).getOther_fee());
        double carryCost = Double.parseDouble(BusinessOrderListBean.get(position).getCarry_cost());
        double waitCost = Double.parseDouble(BusinessOrderListBean.get(position).getWait_cost());
        double specialCost = Double.parseDouble(BusinessOrderListBean.get(position).getSpecial_cost());
        double materialCost = Double.parseDouble(BusinessOrderListBean.get(position).getMaterial_cost());

        // The pattern keeps at least one integer digit and exactly two decimals: fees of 10, 50.5
        // and six zeros sum to 60.5 and show as +60.50元.
        DecimalFormat df = new DecimalFormat("#0.00");
        String money = df.format(oldFee + serverFee + transportFee + otherFee + carryCost + waitCost + specialCost + materialCost);

        viewHolder.tv_order_money.setText("+"+money+"元");
        return convertView;
    }

    public static class viewHolder{
        TextView tv_order_time;
        TextView tv_order_service;
        TextView tv_order_num;
        TextView tv_order_money;
    }

}
