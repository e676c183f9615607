/*
 * Feeds a list of linked accounts from CheckLinkAccountBean.DataBean rows, recycling item_relation
 * views through ViewHolder tags. On each bind, the row's pid and the signed-in user's pid in the
 * business_info preferences decide whether the row shows the main-account label and the per-row
 * button. A tap on that button goes to the registered OnViewClickListener as a delete call
 * carrying the row position.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.CheckLinkAccountBean;
import com.mimefen.ujstore.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联账号适配器
 */
public class RelationAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The empty default is replaced in the constructor by the caller's list, which is held by
     * reference, so the caller's later edits to it show once the list view is redrawn.
     */
    private List<CheckLinkAccountBean.DataBean> dataList = new ArrayList<>();
    private SharedPreferences businessSp;

    public RelationAdapter(List<CheckLinkAccountBean.DataBean> dataList, Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        // Opened once here but read on every bind, so a changed "pid" value affects rows drawn
        // afterwards.
        businessSp = context.getSharedPreferences("business_info", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_relation, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_worker_name = convertView.findViewById(R.id.tv_worker_name);
            viewHolder.tv_zhu = convertView.findViewById(R.id.tv_zhu);
            viewHolder.tv_worker_phone = convertView.findViewById(R.id.tv_worker_phone);
            viewHolder.iv_call_worker = convertView.findViewById(R.id.iv_call_worker);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listener is set again on every bind, so a recycled view reports the position it now
        // shows, not the one it was first built for.
        viewHolder.iv_call_worker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onViewClickListener != null){
                    onViewClickListener.delete(position);
                }
            }
        });
        // A pid of "0" marks the main account, which gets the label and never the button.
        // INVISIBLE keeps the button's space so rows stay aligned. A null pid throws here.
        if(dataList.get(position).getPid().equals("0")){
            viewHolder.tv_zhu.setVisibility(View.VISIBLE);
            viewHolder.iv_call_worker.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.tv_zhu.setVisibility(View.GONE);
            // Other rows show the button only when the stored user pid is 0. A missing key reads
            // as -1 and hides it.
            if(businessSp.getInt("pid",-1)==0){
                viewHolder.iv_call_worker.setVisibility(View.VISIBLE);
            }else {
                viewHolder.iv_call_worker.setVisibility(View.INVISIBLE);
            }
        }
        viewHolder.tv_worker_name.setText(Tools.settingphone(dataList.get(position).getUser_login()));
        viewHolder.tv_worker_phone.setText(dataList.get(position).getCreate_time());
        return convertView;
    }

    public static class ViewHolder {
        ImageView iv_call_worker;
        TextView tv_worker_name,tv_zhu,tv_worker_phone;
    }

    /**
     * Stays null until setOnViewClickListener runs, and taps before that do nothing.
     */
    OnViewClickListener onViewClickListener;

    public interface OnViewClickListener{
        void delete(int position);
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }
}
