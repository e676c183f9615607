/*
 * Shows workers from BusinessOrderDetailsBean, one row per worker, with the name, the phone number
 * and a call icon. Tapping the icon hands that row's phone number to the OnViewClickListener
 * registered through setOnViewClickListener; the adapter places no call itself. Rows reuse their
 * views through the ViewHolder stored as the view tag.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.BusinessOrderDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class WorekerAdapter extends BaseAdapter {

    private Context Context;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this with the caller's list, held by reference, so the caller's
     * later changes show once the adapter is notified.
     */
    private List<BusinessOrderDetailsBean.DataBean.WorkerBean> WorkerBean = new ArrayList<>();

    public WorekerAdapter(Context context, List<BusinessOrderDetailsBean.DataBean.WorkerBean> WorkerBean) {
        this.Context = context;
        this.inflater = LayoutInflater.from(context);
        this.WorkerBean = WorkerBean;
    }

    @Override
    public int getCount() {
        return WorkerBean.size();
    }

    @Override
    public Object getItem(int position) {
        return WorkerBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final WorekerAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_worker_info, null);
            holder = new WorekerAdapter.ViewHolder();
            holder.tv_worker_name = (TextView) convertView.findViewById(R.id.tv_worker_name);
            holder.tv_worker_phone = (TextView) convertView.findViewById(R.id.tv_worker_phone);
            holder.iv_call_worker = (ImageView) convertView.findViewById(R.id.iv_call_worker);
            convertView.setTag(holder);
        } else {
            holder = (WorekerAdapter.ViewHolder) convertView.getTag();

        }
        // A new listener is set on every bind so that it captures the current position; otherwise
        // a recycled view would pass the number of the row it first showed.
        holder.iv_call_worker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered, the tap does nothing.
                if (onViewClickListener != null) {
                    onViewClickListener.callPhone(WorkerBean.get(position).getPhone_number());
                }
            }
        });
        holder.tv_worker_name.setText(WorkerBean.get(position).getName());
        holder.tv_worker_phone.setText(WorkerBean.get(position).getPhone_number());
        return convertView;
    }

    /**
     * Null until setOnViewClickListener is called. It is read at tap time, so it may be set after
     * the rows are already shown.
     */
    OnViewClickListener onViewClickListener;

    public interface OnViewClickListener {
        void callPhone(String phone);
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public static class ViewHolder {
        TextView tv_worker_name, tv_worker_phone;
        ImageView iv_call_worker;
    }
}
