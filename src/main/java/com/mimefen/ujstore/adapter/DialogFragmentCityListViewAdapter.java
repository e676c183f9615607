/*
 * Renders city names in a list whose rows each hold one text view. An entry whose check flag is
 * set gets the highlight color, and every other entry gets the default dark color. The data can be
 * swapped through setmData, and getCount treats a null list as empty.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.CityListBean;

import java.util.List;

public class DialogFragmentCityListViewAdapter extends BaseAdapter {
    List<CityListBean.DataBean.CityBean> mData;
    Context mContext;

    public DialogFragmentCityListViewAdapter(List<CityListBean.DataBean.CityBean> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setmData(List<CityListBean.DataBean.CityBean> list) {
        this.mData = list;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // Passing the parent with attachToRoot false applies the row's layout params without
            // adding the row to the list view itself.
            view = LayoutInflater.from(mContext).inflate(R.layout.lv_item, viewGroup, false);
            holder.txtLvItem = view.findViewById(R.id.txt_lv_item);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.txtLvItem.setText(mData.get(i).getCity_name());
        // Both branches set a color so a recycled row never keeps the highlight of a city shown in
        // it earlier.
        if (mData.get(i).isCheck()) {
            holder.txtLvItem.setTextColor(Color.parseColor("#ff0038"));
        } else {
            holder.txtLvItem.setTextColor(Color.parseColor("#181818"));
        }
        return view;
    }

    static class ViewHolder {
        TextView txtLvItem;
    }
}
