/*
 * Uses the same row layout as PayOrderAdapter but has a single callback: tapping a row's selection
 * icon reports its bound position through isSelect2, and the row body gets no click handler.
 * setData copies non-null input into the adapter's own list and refreshes everything. Each bind
 * fills the text fields and picks the icon from the item's isSelect flag.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.PayOrderListBean;

import java.util.ArrayList;
import java.util.List;

public class PayOrderAdapter2 extends RecyclerView.Adapter<PayOrderAdapter2.RecyclerHolder>{

    private List<PayOrderListBean.DataBean.order_list> list = new ArrayList<>();
    private Context context;

    public PayOrderAdapter2(RecyclerView recyclerView){
        context = recyclerView.getContext();
    }

    /**
     * Null input leaves the current rows in place; otherwise the rows are replaced wholesale and
     * every visible row is rebound.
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
        holder.tv_item.setText("["+list.get(position).getService_con()+"]");
        holder.tv_money.setText("￥"+list.get(position).getAll_money());
        holder.tv_address.setText("地址:"+list.get(position).getAddress());
        // Each bind installs a fresh click listener over the holder's previous one, so the
        // position reported is the one this row was last bound at.
        holder.iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null){
                    onViewClickListener.isSelect2(position);
                }
            }
        });
        // The duihao2 image is shown when the item's flag is set and yuan2 otherwise, and each
        // bind sets one of them so recycled rows do not carry over an old icon.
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
     * The position passed is the adapter index of the tapped row, which matches the index in the
     * list last given to setData.
     */
    public interface OnViewClickListener{
        void isSelect2(int position);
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

        private RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_item = itemView.findViewById(R.id.tv_item);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_address = itemView.findViewById(R.id.tv_address);
            iv_select = itemView.findViewById(R.id.iv_select);
        }
    }
}
