// Stand-in for WheelView (com.wx.wheelview): a list that keeps its data and one selected item; a joined wheel's data follows this wheel's selected item.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class WheelView<T> extends ListView {

    public enum Skin {Common, Holo, None}

    public static class WheelViewStyle {
        public int textSize = 14;
        public int selectedTextSize = 16;
        public int selectedTextColor = Color.BLACK;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private List<T> data = new ArrayList<>();
    private int selection;
    private ArrayWheelAdapter<T> adapter;
    private WheelViewStyle style = new WheelViewStyle();
    private WheelView<T> joined;
    private HashMap<String, List<T>> joinMap;
    private OnWheelItemSelectedListener<T> listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener((parent, view, position, id) -> select(position, false));
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.attach(this, data);
        setAdapter(adapter);
    }

    public void setWheelData(List<T> list) {
        int oldSelection = selection;
        T oldItem = getSelectionItem();
        data = list != null ? list : new ArrayList<T>();
        selection = Math.max(0, Math.min(selection, data.size() - 1));
        if (adapter != null) {
            adapter.attach(this, data);
        }
        if (selection != oldSelection || !Objects.equals(oldItem, getSelectionItem())) {
            selected();
        }
    }

    public void setSkin(Skin skin) {
        setBackgroundColor(skin == Skin.None ? Color.TRANSPARENT : Color.rgb(0xF0, 0xF0, 0xF0));
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public WheelViewStyle getStyle() {
        return style;
    }

    @Override
    public void setSelection(int position) {
        if (data == null) {
            super.setSelection(position); // called while ListView is being constructed
            return;
        }
        select(position, true);
    }

    private void select(int position, boolean scroll) {
        int oldSelection = selection;
        selection = Math.max(0, Math.min(position, data.size() - 1));
        if (scroll) {
            super.setSelection(selection);
        }
        if (selection != oldSelection) {
            selected();
        }
    }

    private void selected() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (joined != null && joinMap != null && getSelectionItem() != null) {
            joined.setWheelData(joinMap.get(getSelectionItem().toString()));
        }
        if (listener != null && getSelectionItem() != null) {
            listener.onItemSelected(selection, getSelectionItem());
        }
    }

    public int getSelection() {
        return selection;
    }

    public T getSelectionItem() {
        return selection < data.size() ? data.get(selection) : null;
    }

    public void join(WheelView<T> wheel) {
        joined = wheel;
    }

    public void joinDatas(HashMap<String, List<T>> map) {
        joinMap = map;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }
}
