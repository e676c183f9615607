/*
 * Lists workers from BusinessOrderAgainDetailsBean, one row per worker, showing the name and a
 * tappable text view. A tap forwards that worker's phone number to the OnViewClickListener
 * registered through setOnViewClickListener; without one, the tap is ignored. Views are reused
 * through the ViewHolder kept in each row's tag.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.BusinessOrderAgainDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class WorekerAdapter2 extends BaseAdapter {

    private Context Context;
    private LayoutInflater inflater;
    private List<BusinessOrderAgainDetailsBean.DataBean.WorkerBean> WorkerBean = new ArrayList<>();

    public WorekerAdapter2(Context context, List<BusinessOrderAgainDetailsBean.DataBean.WorkerBean> WorkerBean) {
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
        final WorekerAdapter2.ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_worker_info2, null);
            holder = new WorekerAdapter2.ViewHolder();
            holder.tv_worker_name = (TextView) convertView.findViewById(R.id.tv_worker_name);
            holder.tv_worker = (TextView) convertView.findViewById(R.id.tv_worker_phone);
            // In this layout the call control is a TextView, so the holder types it as one; a cast
            // to ImageView here would fail.
            holder.iv_call_worker = (TextView) convertView.findViewById(R.id.iv_call_worker);
            convertView.setTag(holder);
        } else {
            holder = (WorekerAdapter2.ViewHolder) convertView.getTag();

        }
        // Rebuilt on each bind so that the captured position matches the row now shown, not the
        // row the recycled view held before.
        holder.iv_call_worker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null) {
                    onViewClickListener.callPhone(WorkerBean.get(position).getPhone_number());
                }
            }
        });
        holder.tv_worker_name.setText(WorkerBean.get(position).getName());
        return convertView;
    }

    /**
     * Null until it is set. It is checked at tap time, so registering it after the list is shown
     * still works.
     */
    OnViewClickListener onViewClickListener;

    /**
     * This interface is a separate type from WorekerAdapter's interface of the same shape, so a
     * callback written for one adapter cannot be passed to the other.
     */
    public interface OnViewClickListener {
        void callPhone(String phone);
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public static class ViewHolder {
        TextView tv_worker_name;
        TextView tv_worker;
        TextView iv_call_worker;
    }
}
