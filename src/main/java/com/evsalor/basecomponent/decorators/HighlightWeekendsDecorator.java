/*
 * The calendar view calls shouldDecorate for each day and applies decorate to the days that pass,
 * and one drawable is shared by every weekend cell.
 */
package com.evsalor.basecomponent.decorators;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

/**
 * Highlights Saturdays and Sundays.
 */
public class HighlightWeekendsDecorator implements DayViewDecorator {
    private final Calendar calendar = Calendar.getInstance();
    private final ColorDrawable highlightDrawable = new ColorDrawable(Color.parseColor("#228BC34A"));

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Reuses one Calendar instead of allocating one per day. The day's date overwrites its
        // fields before the weekday is read, and DAY_OF_WEEK does not depend on the locale's first
        // day of the week.
        day.copyTo(calendar);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(highlightDrawable);
    }
}
