/*
 * Lists payable orders in a RecyclerView, each row with a selection icon and two click callbacks.
 * setData replaces the adapter's own copy of the rows and refreshes the whole list.
 * onBindViewHolder fills each row's text from that copy and wires both the icon and the row body
 * to the listener, if one is set, passing the bound position. The icon image follows each item's
 * isSelect flag at bind time, so a change to the flag shows only after the row is rebound.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.PayOrderListBean;

import java.util.ArrayList;
import java.util.List;

public class PayOrderAdapter extends RecyclerView.Adapter<PayOrderAdapter.RecyclerHolder>{

    private List<PayOrderListBean.DataBean.order_list> list = new ArrayList<>();
    private Context context;

    public PayOrderAdapter(RecyclerView recyclerView){
        context = recyclerView.getContext();
    }

    /**
     * A null argument is ignored and the current rows stay. Otherwise the items are copied into
     * the internal list, so adding to or removing from the caller's list later does not reach the
     * adapter until setData runs again.
     */
    public void setData(List<PayOrderListBean.DataBean.order_list> order_list){
        if (order_list != null){
            list.clear();
            list.addAll(order_list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pay_order, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
        holder.tv_time.setText(list.get(position).getOrder_time());
        // The service text is wrapped in square brackets, the amount gets a yuan sign prefix and
        // the address a fixed label; an amount of 88, for example, shows as ￥88.
        holder.tv_item.setText("["+list.get(position).getService_con()+"]");
        holder.tv_money.setText("￥"+list.get(position).getAll_money());
        holder.tv_address.setText("地址:"+list.get(position).getAddress());
        holder.iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // receives clicks, and with none set the tap does nothing.
                if (onViewClickListener != null){
                    onViewClickListener.isSelect(position);
                }
            }
        });
        holder.ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null){
                    onViewClickListener.gotoDE(position);
                }
            }
        });
        // Both branches set an image so that a recycled holder never keeps the previous row's
        // icon.
        if (list.get(position).isSelect()){
            holder.iv_select.setBackgroundResource(R.mipmap.duihao2);
        }else {
            holder.iv_select.setBackgroundResource(R.mipmap.yuan2);
        }
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener){
        this.onViewClickListener = onViewClickListener;
    }
    OnViewClickListener onViewClickListener;

    /**
     * Implemented by the hosting screen; isSelect fires from the icon and gotoDE from the row
     * body, each with the adapter index the row was bound at.
     */
    public interface OnViewClickListener{
        void isSelect(int position);
        void gotoDE(int position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class RecyclerHolder extends RecyclerView.ViewHolder{

        TextView tv_time;
        TextView tv_item;
        TextView tv_money;
        TextView tv_address;
        ImageView iv_select;
        LinearLayout ll_back;

        private RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_item = itemView.findViewById(R.id.tv_item);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_address = itemView.findViewById(R.id.tv_address);
            iv_select = itemView.findViewById(R.id.iv_select);
            ll_back = itemView.findViewById(R.id.ll_back);
        }
    }
}
