package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Small stand-in for the haibin CalendarView library: a month grid (or, with
 * {@code app:calendar_show_mode="only_week_view"}, a week row) that marks the scheme dates and
 * reports the day picked. The cells are drawn by the MonthView/WeekView classes named in the
 * layout by {@code app:month_view} and {@code app:week_view} (by default the plain MonthView and
 * WeekView). Weeks start on Sunday; there is no paging animation and no week-day bar.
 */
public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        /** A day outside the range set by setRange was tapped. */
        void onCalendarOutOfRange(Calendar calendar);

        /** @param isClick true when picked by a tap, false when set by scrollToCalendar */
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        /** @param month 1 to 12 */
        void onMonthChange(int year, int month);
    }

    private final MonthView monthView;
    private final WeekView weekView;
    private final boolean weekMode;
    /** a day of the month (or week) shown */
    private final java.util.Calendar shown = java.util.Calendar.getInstance();
    Calendar selected;
    final Map<String, Calendar> schemes = new HashMap<>();
    boolean onlyCurrentMonth;
    /** the selectable range as yyyyMMdd numbers */
    private int minDate = 19000101;
    private int maxDate = 20991231;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String monthClass = null;
        String weekClass = null;
        boolean onlyWeek = false;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("month_view".equals(name)) {
                monthClass = attrs.getAttributeValue(i);
            } else if ("week_view".equals(name)) {
                weekClass = attrs.getAttributeValue(i);
            } else if ("calendar_show_mode".equals(name)) {
                onlyWeek = attrs.getAttributeIntValue(i, 0) == 1;
            }
        }
        weekMode = onlyWeek;
        monthView = monthClass == null ? new MonthView(context) : (MonthView) newView(monthClass, context);
        weekView = weekClass == null ? new WeekView(context) : (WeekView) newView(weekClass, context);
        monthView.mDelegate = this;
        weekView.mDelegate = this;
        addView(monthView);
        addView(weekView);
        (weekMode ? monthView : weekView).setVisibility(GONE);
        selected = day(getCurYear(), getCurMonth(), getCurDay());
        refresh();
    }

    private static Object newView(String className, Context context) {
        try {
            return Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create calendar view " + className, e);
        }
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** The month grid leaves the days of the neighbouring months blank. */
    public void setOnlyCurrentMode() {
        onlyCurrentMonth = true;
        monthView.invalidate();
    }

    /** Nothing is selected until a day is picked (by default today is). */
    public void setSelectSingleMode() {
        selected = null;
        refresh();
    }

    /** Only days from the min date to the max date (inclusive) can be picked or scrolled to. */
    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        minDate = minYear * 10000 + minYearMonth * 100 + minYearDay;
        maxDate = maxYear * 10000 + maxYearMonth * 100 + maxYearDay;
        refresh();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    /** Marks the days of the map, whose keys are Calendar.toString(); replaces earlier marks. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        schemes.putAll(schemeDates);
        refresh();
    }

    public void clearSchemeDate() {
        schemes.clear();
        refresh();
    }

    /** Shows and selects the day, if in range; the select listener gets isClick false. */
    public void scrollToCalendar(int year, int month, int day) {
        Calendar calendar = day(year, month, day);
        if (isInRange(calendar)) {
            select(calendar, false);
        }
    }

    /** Shows the previous month (week in week mode), unless it lies before the range. */
    public void scrollToPre(boolean smoothScroll) {
        // smoothScroll is ignored here, and the page changes at once; the library animates the
        // page turn when it is true.
        move(-1);
    }

    /** Shows the next month (week in week mode), unless it lies after the range. */
    public void scrollToNext(boolean smoothScroll) {
        // smoothScroll is ignored here as well, unlike the library, which animates the turn.
        move(1);
    }

    boolean isInRange(Calendar calendar) {
        int date = key(calendar);
        return date >= minDate && date <= maxDate;
    }

    void onDayTapped(Calendar calendar) {
        if (!isInRange(calendar)) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        select(calendar, true);
    }

    private void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        show(date);
        if (selectListener != null) {
            selectListener.onCalendarSelect(calendar, isClick);
        }
    }

    private void move(int step) {
        java.util.Calendar date = (java.util.Calendar) shown.clone();
        if (weekMode) {
            date.add(java.util.Calendar.DAY_OF_MONTH, 7 * step);
        } else {
            date.set(java.util.Calendar.DAY_OF_MONTH, 1);
            date.add(java.util.Calendar.MONTH, step);
        }
        int month = date.get(java.util.Calendar.YEAR) * 100 + date.get(java.util.Calendar.MONTH) + 1;
        if (month >= minDate / 100 && month <= maxDate / 100) {
            show(date);
        }
    }

    private void show(java.util.Calendar date) {
        boolean monthChanged = date.get(java.util.Calendar.YEAR) != shown.get(java.util.Calendar.YEAR)
                || date.get(java.util.Calendar.MONTH) != shown.get(java.util.Calendar.MONTH);
        shown.setTimeInMillis(date.getTimeInMillis());
        refresh();
        if (monthChanged && monthChangeListener != null) {
            monthChangeListener.onMonthChange(shown.get(java.util.Calendar.YEAR), shown.get(java.util.Calendar.MONTH) + 1);
        }
    }

    /** Lays out the days of the shown month and week again and redraws. */
    private void refresh() {
        java.util.Calendar start = (java.util.Calendar) shown.clone();
        start.set(java.util.Calendar.DAY_OF_MONTH, 1);
        start.add(java.util.Calendar.DAY_OF_MONTH, 1 - start.get(java.util.Calendar.DAY_OF_WEEK));
        fill(monthView, start, 42);
        start = (java.util.Calendar) shown.clone();
        start.add(java.util.Calendar.DAY_OF_MONTH, 1 - start.get(java.util.Calendar.DAY_OF_WEEK));
        fill(weekView, start, 7);
    }

    private void fill(BaseView view, java.util.Calendar start, int count) {
        view.mItems.clear();
        for (int i = 0; i < count; i++) {
            Calendar calendar = day(start.get(java.util.Calendar.YEAR), start.get(java.util.Calendar.MONTH) + 1,
                    start.get(java.util.Calendar.DAY_OF_MONTH));
            calendar.currentMonth = calendar.getYear() == shown.get(java.util.Calendar.YEAR)
                    && calendar.getMonth() == shown.get(java.util.Calendar.MONTH) + 1;
            view.mItems.add(calendar);
            start.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        view.invalidate();
    }

    private Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.currentDay = year == getCurYear() && month == getCurMonth() && day == getCurDay();
        return calendar;
    }

    private static int key(Calendar calendar) {
        return calendar.getYear() * 10000 + calendar.getMonth() * 100 + calendar.getDay();
    }
}
