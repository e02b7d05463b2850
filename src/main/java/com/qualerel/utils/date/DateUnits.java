package com.qualerel.utils.date;

/**
 * The texts put after the year, month and day when a date is formatted (e.g. 年, 月, 日).
 */
public class DateUnits {

    private String yearUnit = "";
    private String monthUnit = "";
    private String dayUnit = "";

    public String getYearUnit() {
        return yearUnit;
    }

    public void setYearUnit(String yearUnit) {
        this.yearUnit = yearUnit;
    }

    public String getMonthUnit() {
        return monthUnit;
    }

    public void setMonthUnit(String monthUnit) {
        this.monthUnit = monthUnit;
    }

    public String getDayUnit() {
        return dayUnit;
    }

    public void setDayUnit(String dayUnit) {
        this.dayUnit = dayUnit;
    }
}
