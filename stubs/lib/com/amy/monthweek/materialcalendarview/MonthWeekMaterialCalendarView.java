// Stand-in for MonthWeekMaterialCalendarView: a month or week grid of days that keeps the dates and reports taps, page and mode changes.
package com.amy.monthweek.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.icu.util.ChineseCalendar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * The served MaterialCalendarView can't be created here (it needs the old support library), so
 * this view draws its own days and passes null as the MaterialCalendarView of its callbacks.
 */
public class MonthWeekMaterialCalendarView extends LinearLayout {
    private static final String[] NUM = {"一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final int SELECTED = Color.rgb(0xFF, 0x66, 0x00);

    public enum Mode {MONTH, WEEK}

    public interface SlideModeChangeListener {
        void modeChange(Mode mode);
    }

    public interface SlideDateSelectedlistener {
        void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected);
    }

    public interface SlideOnMonthChangedListener {
        void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
    }

    private Mode mMode = Mode.MONTH;
    private CalendarDay mCurrent = CalendarDay.today();
    private CalendarDay mSelected;
    private boolean mShowLunar;
    private boolean mAnimatStart;
    private boolean mCanDrag = true;
    private boolean mPagingEnabled = true;
    private SlideModeChangeListener mModeListener;
    private SlideDateSelectedlistener mDateListener;
    private SlideOnMonthChangedListener mMonthListener;
    private final TextView mPrev, mTitle, mNext;
    private final LinearLayout mDays;
    private float mDownY;

    public MonthWeekMaterialCalendarView(Context context) {
        this(context, null);
    }

    public MonthWeekMaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        mPrev = cell(header, "<");
        mTitle = cell(header, "");
        mNext = cell(header, ">");
        mPrev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                page(-1);
            }
        });
        mNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                page(1);
            }
        });
        addView(header);
        LinearLayout weekDays = new LinearLayout(context);
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        int first = Calendar.getInstance().getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) cell(weekDays, names[(first - 1 + i) % 7 + 1]);
        addView(weekDays);
        mDays = new LinearLayout(context);
        mDays.setOrientation(VERTICAL);
        addView(mDays);
        rebuild();
    }

    private TextView cell(LinearLayout row, String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return tv;
    }

    public void setMode(Mode mode) {
        mMode = mode;
        rebuild();
    }

    public void setAnimatStart(boolean animatStart) {
        mAnimatStart = animatStart;
    }

    /** Shows the lunar day under each date. */
    public void setShowLunar(boolean showLunar) {
        mShowLunar = showLunar;
        rebuild();
    }

    /** Moves to the month (or week) of the date. */
    public void setCurrentDate(CalendarDay day) {
        CalendarDay before = pageStart();
        mCurrent = day;
        rebuild();
        CalendarDay now = pageStart();
        if (!now.equals(before) && mMonthListener != null) {
            mMonthListener.onMonthChanged(null, mMode == Mode.WEEK ? now : CalendarDay.from(day.getYear(), day.getMonth(), 1));
        }
    }

    public void setSelectedDate(CalendarDay day) {
        mSelected = day;
        rebuild();
    }

    /** Whether a vertical drag switches between month and week. */
    public void setCanDrag(boolean canDrag) {
        mCanDrag = canDrag;
    }

    /** Whether the arrows page to the previous and next month or week. */
    public void setPagingEnabled(boolean pagingEnabled) {
        mPagingEnabled = pagingEnabled;
        rebuild();
    }

    public State state() {
        return new State();
    }

    public class State {
        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public class StateBuilder {
        private SlideModeChangeListener modeListener = mModeListener;
        private SlideDateSelectedlistener dateListener = mDateListener;
        private SlideOnMonthChangedListener monthListener = mMonthListener;

        public StateBuilder setSlideModeChangeListener(SlideModeChangeListener l) {
            modeListener = l;
            return this;
        }

        public StateBuilder setSlideDateSelectedlistener(SlideDateSelectedlistener l) {
            dateListener = l;
            return this;
        }

        public StateBuilder setSlideOnMonthChangedListener(SlideOnMonthChangedListener l) {
            monthListener = l;
            return this;
        }

        public void commit() {
            mModeListener = modeListener;
            mDateListener = dateListener;
            mMonthListener = monthListener;
        }
    }

    /** The first day shown: the start of the week of the first (MONTH) or current (WEEK) day. */
    private CalendarDay pageStart() {
        Calendar c = Calendar.getInstance();
        mCurrent.copyTo(c);
        if (mMode == Mode.MONTH) c.set(Calendar.DAY_OF_MONTH, 1);
        while (c.get(Calendar.DAY_OF_WEEK) != c.getFirstDayOfWeek()) c.add(Calendar.DAY_OF_MONTH, -1);
        return CalendarDay.from(c);
    }

    private void page(int step) {
        Calendar c = Calendar.getInstance();
        mCurrent.copyTo(c);
        if (mMode == Mode.WEEK) {
            c.add(Calendar.DAY_OF_MONTH, 7 * step);
        } else {
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.add(Calendar.MONTH, step);
        }
        setCurrentDate(CalendarDay.from(c));
    }

    private void rebuild() {
        if (mDays == null) return;
        mTitle.setText(new DateFormatTitleFormatter().format(mCurrent));
        mPrev.setVisibility(mPagingEnabled ? VISIBLE : INVISIBLE);
        mNext.setVisibility(mPagingEnabled ? VISIBLE : INVISIBLE);
        mDays.removeAllViews();
        Calendar c = Calendar.getInstance();
        pageStart().copyTo(c);
        do {
            LinearLayout row = new LinearLayout(getContext());
            for (int i = 0; i < 7; i++) {
                final CalendarDay day = CalendarDay.from(c);
                boolean shown = mMode == Mode.WEEK || day.getMonth() == mCurrent.getMonth();
                TextView tv = cell(row, shown ? day.getDay() + (mShowLunar ? "\n" + lunarDay(c) : "") : "");
                if (shown) {
                    boolean selected = day.equals(mSelected);
                    tv.setSelected(selected);
                    tv.setTextColor(selected ? Color.WHITE : Color.rgb(0x33, 0x33, 0x33));
                    if (selected) tv.setBackgroundColor(SELECTED);
                    tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setSelectedDate(day);
                            if (mDateListener != null) mDateListener.onDateSelected(null, day, true);
                        }
                    });
                }
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            mDays.addView(row);
        } while (mMode == Mode.MONTH && c.get(Calendar.MONTH) == mCurrent.getMonth());
    }

    private static String lunarDay(Calendar c) {
        ChineseCalendar lunar = new ChineseCalendar(c.getTime());
        int d = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        if (d % 10 == 0) return d == 10 ? "初十" : d == 20 ? "二十" : "三十";
        return (d < 10 ? "初" : d < 20 ? "十" : "廿") + NUM[d % 10 - 1];
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mCanDrag && ev.getActionMasked() == MotionEvent.ACTION_DOWN) mDownY = ev.getY();
        if (mCanDrag && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - mDownY;
            Mode mode = dy > 0 ? Mode.MONTH : Mode.WEEK;
            if (Math.abs(dy) > 48 * getResources().getDisplayMetrics().density && mode != mMode) {
                setMode(mode);
                if (mModeListener != null) mModeListener.modeChange(mode);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
