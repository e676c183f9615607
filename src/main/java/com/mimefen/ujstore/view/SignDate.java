/*
 * Builds a sign-in view for the current month as a vertical stack: a title line, a row of seven
 * weekday labels, and a seven-column NoScrollGridView of days. The constructor reads the date
 * once, so the month shown stays fixed for the view's life. Signed days are held in a boolean
 * array indexed by day minus one. setOnSignedSuccess sets an entry and asks the adapter to redraw,
 * and getView colours signed days and today.
 */
package com.mimefen.ujstore.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * The current month's sign-in calendar: a title, the week days and a grid of the month's days.
 * setOnSignedSuccess(index) marks day index + 1 as signed.
 */
public class SignDate extends LinearLayout {

    /**
     * Starts on Sunday, matching firstWeekDay, where Calendar's SUNDAY (1) becomes column 0.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SIGNED_COLOR = Color.rgb(255, 140, 0);

    private final int today, firstWeekDay, daysInMonth;
    private final boolean[] signed;
    private final BaseAdapter adapter;

    public SignDate(Context context) {
        this(context, null);
    }

    public SignDate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar calendar = Calendar.getInstance();
        today = calendar.get(Calendar.DAY_OF_MONTH);
        // Read before the calendar moves to day 1; this gives 28 to 31 for the current month.
        daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so this value is 0 to 6: the number of blank
        // cells before day 1. A month that starts on a Wednesday gives 3.
        firstWeekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        signed = new boolean[daysInMonth];

        // The calendar now sits on day 1 of the same month, so year and month are unchanged. MONTH
        // counts from zero, hence the + 1.
        TextView title = cell(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout week = new LinearLayout(context);
        for (String day : WEEK) {
            week.addView(cell(day), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        GridView days = new NoScrollGridView(context);
        days.setNumColumns(7);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Leading blanks plus the month's days, so the last row may be short. For example,
                // 3 + 31 = 34 cells fill five rows.
                return firstWeekDay + daysInMonth;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Positions below firstWeekDay give a day of 0 or less and render blank. With
                // firstWeekDay 3, position 3 is day 1.
                int day = position - firstWeekDay + 1;
                // convertView is never reused, so every call builds a new cell; the grid holds at
                // most 6 + 31 = 37 cells.
                TextView view = cell(day > 0 ? String.valueOf(day) : "");
                view.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, (int) (40 * getResources().getDisplayMetrics().density)));
                // Signed takes precedence over today: a signed today gets the filled background,
                // not just the coloured text.
                if (day > 0 && signed[day - 1]) {
                    view.setBackgroundColor(SIGNED_COLOR);
                    view.setTextColor(Color.WHITE);
                } else if (day == today) {
                    view.setTextColor(SIGNED_COLOR);
                }
                return view;
            }
        };
        days.setAdapter(adapter);
        addView(days, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 8, 0, 8);
        view.setTextColor(Color.DKGRAY);
        view.setText(text);
        return view;
    }

    /** Marks the day index + 1 of this month as signed. */
    public void setOnSignedSuccess(int index) {
        // Out-of-range indexes are ignored, so no index can go past the array's end.
        if (index >= 0 && index < daysInMonth) {
            signed[index] = true;
            adapter.notifyDataSetChanged();
        }
    }
}
