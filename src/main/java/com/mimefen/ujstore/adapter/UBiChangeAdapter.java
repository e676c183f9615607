/*
 * Shows details of red packets exchanged with U coins in a RecyclerView. The constructor only
 * takes the context from the RecyclerView, and setList supplies the rows. Each bind writes the
 * amount, the spending threshold, the count and the validity text into an item_ubi_change holder.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.BusinessUCoinBonusDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * U币兑换红包明细适配器
 */
public class UBiChangeAdapter extends RecyclerView.Adapter<UBiChangeAdapter.RecyclerHolder> {
    private Context context;
    private List<BusinessUCoinBonusDetails.DataBean.bonus> bonus = new ArrayList<>();

    public UBiChangeAdapter(RecyclerView recyclerView) {
        context = recyclerView.getContext();
    }

    /**
     * This only swaps the reference and does not notify the RecyclerView, so the caller must
     * trigger a refresh afterwards. A null list makes getItemCount throw.
     */
    public void setList(List<BusinessUCoinBonusDetails.DataBean.bonus> bonus){
        this.bonus = bonus;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ubi_change, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, final int position) {
        // With bonus_amount 20, bonus_condition 100 and nums 2, the row reads "20元", "满100元可用" and
        // "2张".
        holder.tv_money.setText(bonus.get(position).getBonus_amount()+"元");
        holder.tv_keyong.setText("满"+bonus.get(position).getBonus_condition()+"元可用");
        holder.tv_num.setText(bonus.get(position).getNums()+"张");
        holder.tv_time.setText(bonus.get(position).getLimit_days());
    }

    @Override
    public int getItemCount() {
        return bonus.size();
    }

    class RecyclerHolder extends RecyclerView.ViewHolder {
        TextView tv_money,tv_time,tv_keyong,tv_num;

        private RecyclerHolder(View view) {
            super(view);
            tv_money = view.findViewById(R.id.tv_money);
            tv_time = view.findViewById(R.id.tv_time);
            tv_keyong = view.findViewById(R.id.tv_keyong);
            tv_num = view.findViewById(R.id.tv_num);
        }
    }
}
