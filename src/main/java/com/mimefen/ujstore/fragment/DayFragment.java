/*
 * Shows a linked year, month and day wheel picker and records the picked date as either the start
 * or the end of a range. Tapping the start or end tab decides which date the next day pick fills.
 * Picking a day writes yyyy-MM-dd text to the matching label and to Constant.STARTDAY or
 * Constant.ENDDAY. Years run from 2016 to the current year, every year offers the same twelve
 * months, and the day lists are rebuilt from the year field so February gets 28 or 29 days. All
 * date math uses the GMT+8 zone.
 */
package com.mimefen.ujstore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

/**
 * The fragment is its own click listener, so both tabs route into onClick.
 */
public class DayFragment extends Fragment implements View.OnClickListener {
    private LinearLayout ll_start;
    private LinearLayout ll_end;
    private TextView tv_start;
    private TextView tv_end;
    private View v_start;
    private View v_end;
    /**
     * True while the start tab is active and false for the end tab. It starts true, so a day
     * picked before any tab is tapped fills the start date.
     */
    private boolean flag = true;
    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    /**
     * Year used to size February in createDayDatas. It begins as the current GMT+8 year and
     * follows the year wheel once that selection changes.
     */
    private int year = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(Calendar.YEAR);

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_day, container, false);
        initView(view);
        return view;
    }

    /**
     * Finds the views, gives the three wheels one shared style and links them year to month to
     * day. Each wheel gets its data before the selection calls that index into it.
     */
    private void initView(View view) {
        ll_start = (LinearLayout) view.findViewById(R.id.ll_start);
        ll_start.setOnClickListener(this);
        ll_end = (LinearLayout) view.findViewById(R.id.ll_end);
        ll_end.setOnClickListener(this);
        tv_start = (TextView) view.findViewById(R.id.tv_start);
        tv_end = (TextView) view.findViewById(R.id.tv_end);
        v_start = (View) view.findViewById(R.id.v_start);
        v_end = (View) view.findViewById(R.id.v_end);

        wv_year = (WheelView) view.findViewById(R.id.wv_year);
        wv_month = (WheelView) view.findViewById(R.id.wv_month);
        wv_day = (WheelView) view.findViewById(R.id.wv_day);
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextSize = 16;
        wheelViewStyle.selectedTextColor = getResources().getColor(R.color.hue);
        wheelViewStyle.textSize = 14;
        //start year
        wv_year.setWheelAdapter(new ArrayWheelAdapter(getActivity()));
        wv_year.setSkin(WheelView.Skin.None);
        wv_year.setWheelData(createYearDatas());
        // Selects the last entry, which is the current year. With a current year of 2019 the list
        // is 2016 to 2019 and index 3 is chosen.
        wv_year.setSelection(createYearDatas().size() - 1);
        wv_year.setStyle(wheelViewStyle);
        //start month
        wv_month.setWheelAdapter(new ArrayWheelAdapter(getActivity()));
        wv_month.setSkin(WheelView.Skin.None);
        // Looks up the months by the selected year string. Every year maps to the same list, 01 to
        // 12.
        wv_month.setWheelData(createMonthDatas().get(createYearDatas().get(wv_year.getSelection())));
        Calendar calendar = Calendar.getInstance();//取得当前日期
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Calendar.MONTH is zero-based like the list index, so March gives 2 and selects 03.
        int month = calendar.get(Calendar.MONTH);
        wv_month.setSelection(month);
        wv_month.setStyle(wheelViewStyle);
        wv_year.join(wv_month);
        wv_year.joinDatas(createMonthDatas());
        //start day
        wv_day.setWheelAdapter(new ArrayWheelAdapter(getActivity()));
        wv_day.setSkin(WheelView.Skin.None);
        wv_day.setStyle(wheelViewStyle);
        wv_month.join(wv_day);
        // Chains the lookups: the selected year string gives the month list, the entry at the
        // selected month index gives a key such as 03, and that key picks the day list.
        wv_day.setWheelData(createDayDatas().get(createMonthDatas().get(createYearDatas().get(wv_year.getSelection())).get(wv_month.getSelection())));
        wv_month.joinDatas(createDayDatas());
        // A new year can change February's length. The field is updated first, then the day lists
        // are rebuilt from it and handed to the month wheel again.
        wv_year.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // The item text comes from createYearDatas, which only produces integer year
                // strings, so the parse has a number to read.
                year = Integer.parseInt(wv_year.getSelectionItem().toString());
                wv_day.setWheelData(createDayDatas().get(createMonthDatas().get(createYearDatas().get(wv_year.getSelection())).get(wv_month.getSelection())));
                wv_month.joinDatas(createDayDatas());
            }
        });

        // Only a day selection stores a date. Changing the year or month alone leaves the stored
        // date as it was until this listener fires. The text joins the three wheel items, for
        // example 2024-02-29.
        wv_day.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                if (flag) {
                    Constant.STARTDAY = wv_year.getSelectionItem().toString() + "-" + wv_month.getSelectionItem().toString() + "-" +
                            wv_day.getSelectionItem().toString();
                    tv_start.setText(wv_year.getSelectionItem().toString() + "-" + wv_month.getSelectionItem().toString() + "-" +
                            wv_day.getSelectionItem().toString());
                } else {
                    Constant.ENDDAY = wv_year.getSelectionItem().toString() + "-" + wv_month.getSelectionItem().toString() + "-" +
                            wv_day.getSelectionItem().toString();
                    tv_end.setText(wv_year.getSelectionItem().toString() + "-" + wv_month.getSelectionItem().toString() + "-" +
                            wv_day.getSelectionItem().toString());

                }
            }
        });
    }


    /**
     * Builds a map from each month key, 01 to 12, to that month's zero-padded day strings, using
     * the year field for February.
     */
    private HashMap<String, List<String>> createDayDatas() {
        HashMap<String, List<String>> dayDatas = new HashMap<>();
        String monthArray[] = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        for (int i = 0; i < monthArray.length; i++) {
            if (i == 1) {   // 闰年二月29天，平年28天
                // The day before 1 March is February's last day. For 2024 that is the 29th, giving
                // 29 entries; for 2023 it is the 28th, giving 28.
                cal.set(year, Calendar.MARCH, 1);
                cal.add(Calendar.DATE, -1);
                int living = cal.get(Calendar.DAY_OF_MONTH);
                String liv[] = new String[living];
                for (int j = 0; j < liv.length; j++) {
                    // Pads single digits so every day string has two characters, e.g. 7 becomes
                    // 07, matching the month keys' format.
                    if ((j + 1) < 10) {
                        liv[j] = "0" + (j + 1);
                    } else {
                        liv[j] = (j + 1) + "";
                    }
                }
                dayDatas.put(monthArray[i], Arrays.asList(liv));
            } else {
                // Other months set only the month field and take its actual maximum, e.g. 30 for
                // 04 and 31 for 01.
                cal.set(Calendar.MONTH, i);
                int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                String day[] = new String[days];
                for (int j = 0; j < day.length; j++) {
                    if ((j + 1) < 10) {
                        day[j] = "0" + (j + 1);
                    } else {
                        day[j] = (j + 1) + "";
                    }
                }
                dayDatas.put(monthArray[i], Arrays.asList(day));
            }
        }
        return dayDatas;
    }

    /**
     * Maps each year from 2016 to the current GMT+8 year to one shared list of twelve month keys.
     * The year range repeats createYearDatas; if the two drift apart, lookups by year string
     * return null.
     */
    private HashMap<String, List<String>> createMonthDatas() {
        HashMap<String, List<String>> monthDatas = new HashMap<>();

        String month[][] = new String[][]{
                {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"}
        };
        //年
        List<String> years = new ArrayList<>();
        // If the current year is 2016 or earlier, the loop never runs and only 2016 is listed.
        int initYear = 2016;
        years.add(initYear + "");

        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        int currYear = cal.get(Calendar.YEAR);
        while (initYear < currYear) {
            initYear++;
            years.add(initYear + "");
        }

        for (int i = 0; i < years.size(); ++i) {
            monthDatas.put(years.get(i), Arrays.asList(month[0]));
        }

        return monthDatas;
    }

    /**
     * Returns the years from 2016 up to the current GMT+8 year in ascending order. The last entry
     * is the current year, which initView selects.
     */
    private List<String> createYearDatas() {
        List<String> years = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        int initYear = 2016;
        years.add(initYear + "");
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int currYear = cal.get(Calendar.YEAR);
        while (initYear < currYear) {
            initYear++;
            years.add(initYear + "");
        }
        return years;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_start:
                tv_start.setTextColor(getResources().getColor(R.color.hue));
                v_start.setBackgroundColor(getResources().getColor(R.color.hue));
                tv_end.setTextColor(getResources().getColor(R.color.logintext));
                v_end.setBackgroundColor(getResources().getColor(R.color.logintext));
                flag = true;
                break;
            case R.id.ll_end:
                tv_start.setTextColor(getResources().getColor(R.color.logintext));
                v_start.setBackgroundColor(getResources().getColor(R.color.logintext));
                tv_end.setTextColor(getResources().getColor(R.color.hue));
                v_end.setBackgroundColor(getResources().getColor(R.color.hue));
                flag = false;

                break;
        }
    }

}
