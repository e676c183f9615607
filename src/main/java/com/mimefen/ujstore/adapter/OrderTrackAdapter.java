/*
 * Shows an order's status history in a RecyclerView, newest entry first, with one row of state
 * text and time for each status record. The caller passes the list in through setList, and each
 * bind reads that list back to front. The first row gets its own styling, while later rows restore
 * the look each holder captured from its layout when it was created.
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
import com.mimefen.ujstore.bean.BusinessOrderAgainStatusBean;

import java.util.ArrayList;
import java.util.List;

public class OrderTrackAdapter extends RecyclerView.Adapter<OrderTrackAdapter.RecyclerHolder>{

    private Context context;
    private List<BusinessOrderAgainStatusBean.DataBean.status_arr> status_arr = new ArrayList<>();

    public OrderTrackAdapter(RecyclerView recyclerView){
        context = recyclerView.getContext();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later rows and counts read whatever
     * that list holds at the time they are requested.
     */
    public void setList(List<BusinessOrderAgainStatusBean.DataBean.status_arr> status_arrs){
        status_arr = status_arrs;
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_track, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
        // Row 0 hides the view and forces black text, and every other row resets to the captured
        // defaults; without the reset, a recycled holder last used at row 0 would keep the hidden
        // view and black text.
        if (position == 0){
            holder.view.setVisibility(View.INVISIBLE);
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.black));
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.view.setVisibility(holder.view_visibility);
            holder.tv_state.setTextColor(holder.state_color);
            holder.tv_time.setTextColor(holder.time_color);
        }
        // Rows map to the list in reverse: with 3 entries, row 0 shows index 2 and row 2 shows
        // index 0.
        holder.tv_state.setText(status_arr.get(status_arr.size()-1-position).getOrder_status());
        holder.tv_time.setText(status_arr.get(status_arr.size()-1-position).getStatus_time());
    }

    @Override
    public int getItemCount() {
        return status_arr.size();
    }

    class RecyclerHolder extends RecyclerView.ViewHolder{

        TextView tv_time;
        TextView tv_state;
        ImageView iv_dian;
        View view;
        int state_color;
        int time_color;
        int view_visibility;

        private RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_state = itemView.findViewById(R.id.tv_state);
            iv_dian = itemView.findViewById(R.id.iv_dian);
            view = itemView.findViewById(R.id.view);
            // Read once per holder, before any bind has changed them, so onBindViewHolder can put
            // back the layout's own colours and visibility.
            state_color = tv_state.getCurrentTextColor();
            time_color = tv_time.getCurrentTextColor();
            view_visibility = view.getVisibility();
        }
    }
}
