/*
 * Shows a year wheel that runs from a fixed first year up to the current year in GMT+8, with the
 * newest year selected at the start. Picking an item writes the year string to the shared
 * Constant.YEAR and shows it in tv_year with a "年" suffix.
 */
package com.mimefen.ujstore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.util.Constant;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class YearFragment extends Fragment{
    private TextView tv_year;
    private WheelView wv_year;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_year, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_year = (TextView) view.findViewById(R.id.tv_year);
        wv_year = (WheelView) view.findViewById(R.id.wv_year);
        // The style gives the selected item larger text in the hue color.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 16;
        style.selectedTextColor = getResources().getColor(R.color.hue);
        style.textSize = 14;
        wv_year.setWheelAdapter(new ArrayWheelAdapter(getActivity()));
        wv_year.setSkin(WheelView.Skin.None);
        wv_year.setWheelData(createYearDatas());
        // The last index is the current year. The list is built a second time here just to get its
        // size.
        wv_year.setSelection(createYearDatas().size() - 1);
        wv_year.setStyle(style);
        wv_year.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Constant.YEAR is a static shared with other code; it changes only when this
                // listener runs.
                Constant.YEAR = wv_year.getSelectionItem().toString();
                tv_year.setText(wv_year.getSelectionItem().toString() + "年");
            }
        });
    }

    /**
     * Starts with the fixed first year, then adds each following year up to the current one. If
     * the current year is three past the first, the list has four entries, oldest first. When the
     * current year is the first year, the loop adds nothing.
     */
    private List<String> createYearDatas() {
        List<String> yearlist = new ArrayList<>();
        yearlist.add(2016 + "");

        Calendar mCalendar = Calendar.getInstance();
        // The year is taken in GMT+8, whatever the device's time zone.
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int year = mCalendar.get(Calendar.YEAR);
        for (int i = 2016; i < year; i++) {
            yearlist.add("" + (i + 1));
        }
        return yearlist;
    }
}
