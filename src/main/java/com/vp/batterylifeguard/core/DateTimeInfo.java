/*
 * Captures the current local date and time once, when the object is built, as FormattedValue pairs
 * of a numeric value and display text. Month and weekday names come from monthName and
 * weekdayName, and FormattedValue then applies caseMode. Hour, minute and second are zero-padded
 * in their setters, and toString joins the fields into one line. The values never refresh, so a
 * new instance is needed for a new time.
 */
package com.vp.batterylifeguard.core;

import java.util.Calendar;

public class DateTimeInfo {
    /**
     * 0 capitalizes the first letter, 1 gives upper case and 2 lower case, as FormattedValue
     * applies it; am/pm has its own rule in the constructor.
     */
    public int caseMode;
    public int nameLength;
    private String tag = this.getClass().getSimpleName();
    /**
     * Each field is assigned once in the constructor through its private setter; only the setters
     * for the hours, minute and second reformat the text.
     */
    private FormattedValue year, month, dayOfMonth, dayOfWeek, hourOfDay, hour12, minute, second, amPm;

    public DateTimeInfo(int nameLength, int caseMode) {
        super();
        this.caseMode = caseMode;
        this.nameLength = nameLength;

        // One Calendar read feeds every field, so all values come from the same instant.
        Calendar cal = Calendar.getInstance();
        // Year and day of month stay unpadded: day 5 shows as "5".
        setYear(new FormattedValue(cal.get(Calendar.YEAR), String.valueOf(cal.get(Calendar.YEAR))));
        // Calendar.MONTH is zero-based, so January is stored as 0 while its text is the name.
        // Example: nameLength 0 and caseMode 0 turn March into "Mar".
        setMonth(new FormattedValue(cal.get(Calendar.MONTH), monthName(nameLength, cal.get(Calendar.MONTH)), caseMode));
        setDayOfMonth(new FormattedValue(cal.get(Calendar.DATE), String.valueOf(cal.get(Calendar.DATE))));
        // The stored value is Calendar's constant, from Sunday as 1 to Saturday as 7.
        setDayOfWeek(new FormattedValue(cal.get(Calendar.DAY_OF_WEEK), weekdayName(nameLength, cal.get(Calendar.DAY_OF_WEEK)), caseMode));
        setHourOfDay(new FormattedValue(cal.get(Calendar.HOUR_OF_DAY), String.valueOf(cal.get(Calendar.HOUR_OF_DAY))));
        // Calendar.HOUR runs from 0 to 11; setHour12 turns 0 into 12.
        setHour12(new FormattedValue(cal.get(Calendar.HOUR), String.valueOf(cal.get(Calendar.HOUR))));
        setMinute(new FormattedValue(cal.get(Calendar.MINUTE), String.valueOf(cal.get(Calendar.MINUTE))));
        setSecond(new FormattedValue(cal.get(Calendar.SECOND), String.valueOf(cal.get(Calendar.SECOND))));

        // am/pm is only upper or lower case; any other mode falls back to upper case
        if (caseMode == 1 || caseMode == 2) {
            // Example: caseMode 2 with PM gives "pm".
            setAmPm(new FormattedValue(cal.get(Calendar.AM_PM), amPmLabel(cal.get(Calendar.AM_PM)), caseMode));
        } else {
            setAmPm(new FormattedValue(cal.get(Calendar.AM_PM), amPmLabel(cal.get(Calendar.AM_PM)), 1));
        }

    }

    /**
     * Any value other than Calendar.AM or Calendar.PM gives an empty label.
     */
    private String amPmLabel(int amPm) {
        String label = "";
        switch (amPm) {
            case Calendar.AM:
                label = "am";
                break;
            case Calendar.PM:
                label = "pm";
                break;
        }
        return label;
    }

    private void setYear(FormattedValue yearValue) {
        year = yearValue;
    }

    private void setMonth(FormattedValue monthValue) {
        month = monthValue;
    }

    private void setDayOfMonth(FormattedValue dayOfMonthValue) {
        dayOfMonth = dayOfMonthValue;
    }

    private void setDayOfWeek(FormattedValue dayOfWeekValue) {
        dayOfWeek = dayOfWeekValue;
    }

    private void setHourOfDay(FormattedValue hourOfDayValue) {
        hourOfDay = hourOfDayValue;
        // Example: 7 becomes "07", while 14 stays "14".
        if (hourOfDay.getValue() < 10) {
            // Prepends to the existing text, which the constructor set to String.valueOf(value).
            hourOfDay.setText("0" + hourOfDay.getText());
        }
    }

    private void setHour12(FormattedValue hour12Value) {
        hour12 = hour12Value;
        // Padding first turns 0 into "00"; the check below then replaces it with "12", so noon and
        // midnight both read 12.
        if (hour12.getValue() < 10) {
            hour12.setText("0" + hour12.getText());
        }
        if (hour12.getValue() == 0) {
            hour12.setText("12");
        }
    }

    private void setMinute(FormattedValue minuteValue) {
        minute = minuteValue;
        if (minute.getValue() < 10) {
            // Builds from the value rather than the text; both give the same digits, so 5 becomes
            // "05".
            minute.setText("0" + minute.getValue());
        }
    }

    private void setSecond(FormattedValue secondValue) {
        second = secondValue;
        if (second.getValue() < 10) {
            // Same padding as setMinute: 9 becomes "09".
            second.setText("0" + second.getValue());
        }
    }

    private void setAmPm(FormattedValue amPmValue) {
        amPm = amPmValue;
    }

    public FormattedValue getYear() {
        return year;
    }
    /**
     * nameLength 0 gives three letters, 1 the full name, anything else an empty string. A day
     * outside Calendar's constants is also empty.
     */
    public String weekdayName(int nameLength, int day) {
        String name = "";
        switch (nameLength) {
            case 0:
                // Matched against Calendar's DAY_OF_WEEK constants; the names are lower case here
                // and are recased by FormattedValue.
                switch (day) {
                    case Calendar.SATURDAY:
                        name = "sat";
                        break;
                    case Calendar.SUNDAY:
                        name = "sun";
                        break;
                    case Calendar.MONDAY:
                        name = "mon";
                        break;
                    case Calendar.TUESDAY:
                        name = "tue";
                        break;
                    case Calendar.WEDNESDAY:
                        name = "wed";
                        break;
                    case Calendar.THURSDAY:
                        name = "thu";
                        break;
                    case Calendar.FRIDAY:
                        name = "fri";
                        break;
                }
                break;
            case 1:
                switch (day) {
                    case Calendar.SATURDAY:
                        name = "saturday";
                        break;
                    case Calendar.SUNDAY:
                        name = "sunday";
                        break;
                    case Calendar.MONDAY:
                        name = "monday";
                        break;
                    case Calendar.TUESDAY:
                        name = "tuesday";
                        break;
                    case Calendar.WEDNESDAY:
                        name = "wednesday";
                        break;
                    case Calendar.THURSDAY:
                        name = "thursday";
                        break;
                    case Calendar.FRIDAY:
                        name = "friday";
                        break;
                }
                break;
            default:
                break;
        }
        return name;
    }

    public FormattedValue getMonth() {
        return month;
    }

    /**
     * nameLength as in weekdayName: 0 gives three letters, 1 the full name, anything else empty.
     * FormattedValue then sets the final case.
     */
    public String monthName(int nameLength, int month) {
        String name = "";
        switch (nameLength) {
            case 0:
                // Keys are Calendar's zero-based month constants.
                switch (month) {
                    case Calendar.JANUARY:
                        name = "jan";
                        break;
                    case Calendar.FEBRUARY:
                        name = "feb";
                        break;
                    case Calendar.MARCH:
                        name = "mar";
                        break;
                    case Calendar.APRIL:
                        name = "apr";
                        break;
                    case Calendar.MAY:
                        name = "may";
                        break;
                    case Calendar.JUNE:
                        name = "jun";
                        break;
                    case Calendar.JULY:
                        name = "jul";
                        break;
                    case Calendar.AUGUST:
                        name = "aug";
                        break;
                    case Calendar.SEPTEMBER:
                        name = "sep";
                        break;
                    case Calendar.OCTOBER:
                        name = "oct";
                        break;
                    case Calendar.NOVEMBER:
                        name = "nov";
                        break;
                    case Calendar.DECEMBER:
                        name = "dec";
                        break;
                }
                break;
            case 1:
                switch (month) {
                    case Calendar.JANUARY:
                        // Only this name starts with a capital; caseMode 1 or 2 recases it, and
                        // caseMode 0 leaves it as it is.
                        name = "January";
                        break;
                    case Calendar.FEBRUARY:
                        name = "february";
                        break;
                    case Calendar.MARCH:
                        name = "march";
                        break;
                    case Calendar.APRIL:
                        name = "april";
                        break;
                    case Calendar.MAY:
                        name = "may";
                        break;
                    case Calendar.JUNE:
                        name = "june";
                        break;
                    case Calendar.JULY:
                        name = "july";
                        break;
                    case Calendar.AUGUST:
                        name = "august";
                        break;
                    case Calendar.SEPTEMBER:
                        name = "september";
                        break;
                    case Calendar.OCTOBER:
                        name = "october";
                        break;
                    case Calendar.NOVEMBER:
                        name = "november";
                        break;
                    case Calendar.DECEMBER:
                        name = "december";
                        break;
                }
                break;
            default:
                break;
        }
        return name;
    }

    public FormattedValue getDayOfMonth() {
        return dayOfMonth;
    }

    public FormattedValue getDayOfWeek() {
        return dayOfWeek;
    }

    public FormattedValue getHour12() {
        return hour12;
    }

    public FormattedValue getMinute() {
        return minute;
    }

    public FormattedValue getSecond() {
        return second;
    }

    public FormattedValue getAmPm() {
        return amPm;
    }

    /**
     * Builds "<weekday>, <day> <month> <year> / hh:mm:ss <am/pm>" using the 12-hour fields. The
     * day of month is not padded and hourOfDay is left out.
     */
    public String toString() {
        return getDayOfWeek().getText()
                + ", " + getDayOfMonth().getText()
                + " " + getMonth().getText()
                + " " + getYear().getText()
                + " / " + getHour12().getText()
                + ":" + getMinute().getText()
                + ":" + getSecond().getText()
                + " " + getAmPm().getText();
    }

}
