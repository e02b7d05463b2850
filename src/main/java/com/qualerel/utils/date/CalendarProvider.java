package com.qualerel.utils.date;

import java.util.Calendar;

public class CalendarProvider {

    private static final CalendarProvider instance = new CalendarProvider();

    public static CalendarProvider getInstance() {
        return instance;
    }

    /**
     * A new calendar set to the current time, in the default time zone and locale.
     */
    public Calendar getCalendar() {
        return Calendar.getInstance();
    }
}
