/*
 * Shows the U-coin history in a RecyclerView. The context comes from the RecyclerView given to the
 * constructor, and setList supplies the log entries. Each bind fills an item_yue holder with the
 * time, the entry name and a signed, coloured amount.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.BusinessUCoinLog;

import java.util.ArrayList;
import java.util.List;

/**
 * U币明细适配器
 */
public class UBiInfoAdapter extends RecyclerView.Adapter<UBiInfoAdapter.RecyclerHolder> {
    private Context context;
    private List<BusinessUCoinLog.DataBean.list> list = new ArrayList<>();

    public UBiInfoAdapter(RecyclerView recyclerView) {
        context = recyclerView.getContext();
    }

    /**
     * This only swaps the reference, so the caller must refresh the RecyclerView. Until it is
     * called, the empty default gives zero rows.
     */
    public void setList(List<BusinessUCoinLog.DataBean.list> list){
        this.list = list;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_yue, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, final int position) {
        holder.tv_time.setText(list.get(position).getCreate_time());
        holder.tv_state.setText(list.get(position).getName());
        // Only type "1" gets a plus sign and R.color.hue: u_coin 50 shows "+50". Any other type,
        // such as "2", shows "-50" in black. The colour is set in both branches so a recycled
        // holder loses its previous colour. A null type throws here.
        if(list.get(position).getType().equals("1")){
            holder.tv_money.setText("+"+list.get(position).getU_coin());
            holder.tv_money.setTextColor(context.getResources().getColor(R.color.hue));
        }else{
            holder.tv_money.setText("-"+list.get(position).getU_coin());
            holder.tv_money.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class RecyclerHolder extends RecyclerView.ViewHolder {
        TextView tv_money,tv_time,tv_state;

        private RecyclerHolder(View view) {
            super(view);
            tv_money = view.findViewById(R.id.tv_money);
            tv_time = view.findViewById(R.id.tv_time);
            tv_state = view.findViewById(R.id.tv_state);
        }
    }
}
