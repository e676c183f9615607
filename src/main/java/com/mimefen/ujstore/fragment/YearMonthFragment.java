/*
 * Shows two joined wheels, year and month. The year wheel runs from a fixed first year to the
 * current year in GMT+8 and starts on the newest year; the month wheel starts on the current
 * month. Each year maps to the same twelve two-digit months. Picking a month writes "year-month"
 * to the shared Constant.MONTH and to tv_month.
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class YearMonthFragment extends Fragment{
    private TextView tv_month;
    private WheelView wv_year_month;
    private WheelView wv_month;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_year_month, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_month = (TextView) view.findViewById(R.id.tv_month);
        wv_year_month = (WheelView) view.findViewById(R.id.wv_year_month);
        wv_month = (WheelView) view.findViewById(R.id.wv_month);


        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 16;
        style.selectedTextColor = getResources().getColor(R.color.hue);
        style.textSize = 14;
        wv_year_month.setWheelAdapter(new ArrayWheelAdapter(getActivity()));
        wv_year_month.setSkin(WheelView.Skin.None);
        wv_year_month.setWheelData(createYearDatas());
        // Selects the newest year, the last entry in the list.
        wv_year_month.setSelection(createYearDatas().size() - 1);
        wv_year_month.setStyle(style);

        wv_month.setWheelAdapter(new ArrayWheelAdapter(getActivity()));
        wv_month.setSkin(WheelView.Skin.None);
        // Fills the month wheel with the list stored under the selected year's string key.
        wv_month.setWheelData(createMonthDatas().get(createYearDatas().get(wv_year_month.getSelection())));
        wv_month.setStyle(style);

        //设置滚动到当前月份
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Calendar.MONTH is zero-based, which matches the list index: March gives 2, which selects
        // "03".
        int monthindex = calendar.get(Calendar.MONTH);
        wv_month.setSelection(monthindex);
        // Joining links the two wheels. joinDatas supplies the year-to-months map, so the month
        // wheel's list is looked up by the selected year.
        wv_year_month.join(wv_month);
        wv_year_month.joinDatas(createMonthDatas());

        wv_month.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Only the month wheel has a listener, so a year change alone does not update
                // Constant.MONTH. Example value: the selected year, "-", then "03".
                Constant.MONTH = wv_year_month.getSelectionItem().toString() + "-" + wv_month.getSelectionItem().toString();
                tv_month.setText(wv_year_month.getSelectionItem().toString() + "-" + wv_month.getSelectionItem().toString());
            }
        });
    }

    /**
     * Builds the year list the same way as createYearDatas. Every year then maps to a fixed-size
     * list view over the same twelve-month array, so all years offer "01" to "12".
     */
    private HashMap<String, List<String>> createMonthDatas() {
        HashMap<String, List<String>> mMonthDatas = new HashMap<String, List<String>>();
        List<String> yearlist = new ArrayList<>();
        yearlist.add(2016 + "");

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int year = mCalendar.get(Calendar.YEAR);
        for (int i = 2016; i < year; i++) {
            yearlist.add("" + (i + 1));
        }
        final String[][] mMonths = {
                {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"}
        };
        for (int i = 0; i < yearlist.size(); i++) {
            mMonthDatas.put(yearlist.get(i), Arrays.asList(mMonths[0]));
        }
        return mMonthDatas;
    }

    /**
     * Year list from the fixed first year to the current year in GMT+8, oldest first. A current
     * year two past the first gives three entries.
     */
    private List<String> createYearDatas() {
        List<String> yearlist = new ArrayList<>();
        yearlist.add(2016 + "");

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int year = mCalendar.get(Calendar.YEAR);
        for (int i = 2016; i < year; i++) {
            yearlist.add("" + (i + 1));
        }
        return yearlist;
    }
}
