package com.ly.fn.ins.android.utils.timing;

import com.qualerel.utils.date.DateUnits;

import java.util.Calendar;
import java.util.Date;

/**
 * Formats a date as year, month and day joined by the given units (e.g. 2018年6月1日).
 */
public class DateFormatter {

    public static String format(Date date, DateUnits units) {
        if (date == null || units == null) return "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) + units.getYearUnit()
                + (calendar.get(Calendar.MONTH) + 1) + units.getMonthUnit()
                + calendar.get(Calendar.DAY_OF_MONTH) + units.getDayUnit();
    }
}
