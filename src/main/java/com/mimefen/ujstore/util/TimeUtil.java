/*
 * Builds labels for the coming week, each with its Chinese weekday name.
 */
package com.mimefen.ujstore.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtil {
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Today and the six days after it, each as "yyyy-MM-dd 周X".
     */
    public static ArrayList<String> getNextSevenData() {
        ArrayList<String> days = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes WEEK. A
            // Wednesday gives 4, which is index 3, 周三.
            days.add(format.format(calendar.getTime()) + " " + WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
            // add rolls over into the next month and year, so the last day of a month is followed
            // by the first of the next.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
