// Stand-in for WheelView (com.wx.wheelview): shows each item of a wheel as text, the selected one in the wheel's selected style.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T> extends BaseAdapter {

    private final Context context;
    private List<T> data = new ArrayList<>();
    private WheelView<T> wheel;

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    /** Called by the wheel it is set on, with the wheel's data. */
    public void attach(WheelView<T> wheel, List<T> data) {
        this.wheel = wheel;
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            view.setPadding(0, pad, 0, pad);
        }
        WheelView.WheelViewStyle style = wheel.getStyle();
        boolean selected = position == wheel.getSelection();
        view.setText(String.valueOf(data.get(position)));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? style.selectedTextSize : style.textSize);
        view.setTextColor(selected ? style.selectedTextColor : Color.GRAY);
        return view;
    }
}
