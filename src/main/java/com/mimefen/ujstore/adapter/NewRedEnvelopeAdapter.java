/*
 * Shows a list of RegisterBonusSubmit.DataBean entries in a RecyclerView, one row per entry with
 * its bonus title, active days and money. The list starts empty, so the count is 0 until setList
 * supplies entries, and onBindViewHolder reads the entry at the bound position each time.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.RegisterBonusSubmit;

import java.util.ArrayList;
import java.util.List;

public class NewRedEnvelopeAdapter extends RecyclerView.Adapter<NewRedEnvelopeAdapter.RecyclerHolder> {
    private Context context;
    private List<RegisterBonusSubmit.DataBean> status_arr = new ArrayList<RegisterBonusSubmit.DataBean>();

    /**
     * Only the RecyclerView's context is kept, for inflating rows; the adapter is not attached to
     * the view here.
     */
    public NewRedEnvelopeAdapter(RecyclerView recyclerView) {

        this.context = recyclerView.getContext();

    }

    /**
     * Swaps the list reference without notifying, so a notify call or a new layout pass is needed
     * before the RecyclerView shows the new size and contents.
     */
    public void setList(List<RegisterBonusSubmit.DataBean> status_arr) {
        this.status_arr = status_arr;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_new_red_envelope, parent, false);

        RecyclerHolder holder = new RecyclerHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, final int position) {

        holder.tv_name.setText(status_arr.get(position).getBonus_title());
        // e.g. active_days 7 and money 10 give "有效期7天" and "￥10".
        holder.tv_state.setText("有效期" + status_arr.get(position).getActive_days() + "天");
        holder.tv_money.setText("￥" +status_arr.get(position).getMoney());


    }

    @Override
    public int getItemCount() {

        return status_arr.size();
    }

    class RecyclerHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_state, tv_money;//名字,状态,金额

        private RecyclerHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_state = view.findViewById(R.id.tv_state);
            tv_money = view.findViewById(R.id.tv_money);

        }
    }
}
