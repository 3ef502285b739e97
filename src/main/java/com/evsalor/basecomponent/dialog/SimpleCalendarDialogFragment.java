/*
 * Dialog with a MaterialCalendarView limited to a window that ends at endTime and starts two years
 * earlier, opening on selectedTime; setParameter must run before the view is created because
 * onViewCreated reads both. For the month shown first and for each month change, an ApiSimulator
 * task on the single-thread monthLoader asks the onMonthChangedListener for per-day media counts
 * and stores them in hasMediaMonthMap under the month's first day. The task returns the days whose
 * count is above zero, and onPostExecute then replaces all decorators: weekends highlighted, those
 * days dotted in red, and every other day except today disabled. Picking a day sends it to the
 * OnDateSelectedListener and dismisses the dialog.
 */
package com.evsalor.basecomponent.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsalor.basecomponent.R;
import com.evsalor.basecomponent.customcomponent.MProgressWheel;
import com.evsalor.basecomponent.decorators.EventDecorator;
import com.evsalor.basecomponent.decorators.HighlightWeekendsDecorator;
import com.evsalor.baseutil.date.DateUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A simple dialog containing a material calendar.
 */
public class SimpleCalendarDialogFragment extends DialogFragment implements
        OnMonthChangedListener, com.prolificinteractive.materialcalendarview.OnDateSelectedListener {

    private static final String TAG = SimpleCalendarDialogFragment.class.getSimpleName();
    private static final DateFormat FORMATTER = SimpleDateFormat.getDateInstance();
    private TextView textView;
    private MaterialCalendarView calendarView;
    private OnDateSelectedListener onDateSelectedListener;
    private onMonthChangedListener onMonthChangedListener;
    private OnDismissListener onDismissListener;
    private MProgressWheel calendarSpinner;
    private Activity activity;
    /**
     * With an endTime in year Y, the calculation in onViewCreated sets the minimum date to the
     * same day in year Y-2, so the window touches three calendar years.
     */
    private static final int MAX_CROSS_YEARS = 3;
    /**
     * First day of a month mapped to that month's per-day media counts; written by updateDaysInfo
     * on the monthLoader thread.
     */
    private Map<Date, Map<Date, Integer>> hasMediaMonthMap = new HashMap<>();
    private Date endTime;//most end date
    private Date selectedTime;
    private CalendarDay calendarDay;
    private Map<Date, Integer> hasMediaDateMap;
    /**
     * One worker thread, so month loads run strictly one after another.
     */
    private final Executor monthLoader = Executors.newSingleThreadExecutor();
    //The dialog may be dismissed while media status is still being updated;
    //this flag keeps onPostExecute from resetting the decorators afterwards
    private boolean isDismiss = false;

    public void setParameter(Date currentSelectTime, Date endTime) {
        this.selectedTime = currentSelectTime;
        // The stored endTime becomes the calendar's maximum date and the base for the minimum.
        this.endTime = DateUtil.getEndDayofMonth(endTime);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_basic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");
        textView = view.findViewById(R.id.textView);
        // Resets the flag so a dialog shown again after an earlier dismiss applies its decorators.
        isDismiss = false;
        calendarView = view.findViewById(R.id.calendarView);
        calendarSpinner = view.findViewById(R.id.calendar_spinner);
        GregorianCalendar instance = new GregorianCalendar();
        instance.setTime(endTime);
        instance.add(Calendar.YEAR, 1 - MAX_CROSS_YEARS);//最大年跨度3
        calendarView.state().edit().setMinimumDate(CalendarDay.from(instance))//Minimum Date
                .setMaximumDate(CalendarDay.from(endTime)).commit();//Maximum Date
        Log.d(TAG, "selectedTime=" + selectedTime);
        calendarDay = CalendarDay.from(selectedTime);
        // Both the selection and the displayed month start at selectedTime.
        calendarView.setSelectedDate(calendarDay);
        calendarView.setCurrentDate(calendarDay);
        calendarView.setOnDateChangedListener(this);
        calendarView.setOnMonthChangedListener(this);
        calendarSpinner.setVisibility(View.VISIBLE);
        calendarSpinner.startSpinning();
        // The month is passed as its first day because doInBackground reads hasMediaMonthMap with
        // exactly that date. Loads run one at a time on monthLoader, in the order the months were
        // shown, so the last month shown sets the decorators.
        new ApiSimulator(CalendarDay.from(DateUtil.getFirstDayofMonth(calendarDay.getDate()))).executeOnExecutor(monthLoader);
    }

    // This is executed when the user clicks on a new day
    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        Log.d(TAG, "onDateSelected calendarDay=" + date);
        // FORMATTER uses the default date style of the default locale.
        textView.setText(FORMATTER.format(date.getDate()));
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelectedListener(date.getDate());//return date to handler to set the selected date
        }
        // Dismissing here runs onDismiss, which sets isDismiss, so any load still pending no
        // longer touches the views.
        dismiss();//dismiss dialog
    }

    // This is executed when the displayed month changes
    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        Log.d(TAG, "onMonthChanged: " + date);
        // Every day stays disabled until the month's load finishes and onPostExecute removes all
        // decorators, this one included.
        widget.addDecorator(new AllDayDisableDecorator());//All days of this month are not clickable at first.
        calendarSpinner.setVisibility(View.VISIBLE);
        calendarSpinner.startSpinning();
        new ApiSimulator(date).executeOnExecutor(monthLoader);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    public void setonDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setOnMonthChanged(onMonthChangedListener onMonthChanged) {
        this.onMonthChangedListener = onMonthChanged;
    }

    private void updateDaysInfo(CalendarDay date) {
        Date startDate = DateUtil.getFirstDayofMonth(date.getDate());
        Date endDate = DateUtil.getEndDayofMonth(date.getDate());
        // The day-of-month of endDate; for a month whose last day is the 30th this is 30.
        int dayCount = CalendarDay.from(endDate).getDay();
        // The listener is asked whenever the month is the current month or hasMediaMonthMap holds
        // nothing under endDate.
        if (DateUtil.isSameMonth(date.getDate(), new Date()) || hasMediaMonthMap.get(endDate) == null) {
            Log.d(TAG, "updateDaysInfo: endDate = " + endDate + ", dayCount = " + dayCount);
            if (onMonthChangedListener != null) {
                // This call runs on the monthLoader thread, not the main thread.
                hasMediaDateMap = onMonthChangedListener.getHasMediaInOneMonth(endDate, dayCount);
            }
            // Stored under startDate, the key doInBackground reads back; when the listener is null
            // the field's previous value is stored.
            hasMediaMonthMap.put(startDate, hasMediaDateMap);
            if (hasMediaDateMap != null && !hasMediaDateMap.isEmpty()) {
                Set<Date> keys = hasMediaDateMap.keySet();
                for (Date oneDate : keys) {
                    Log.d(TAG, "updateDaysInfo: " + oneDate + " " + hasMediaDateMap.get(oneDate));
                }
            }
        } else {
            Log.d(TAG, "updateDaysInfo: need not to update from remote");
        }
    }


    private class ApiSimulator extends AsyncTask<Void, Void, List<CalendarDay>> {
        private final CalendarDay date;

        public ApiSimulator(CalendarDay date) {
            this.date = date;
        }

        @Override
        protected List<CalendarDay> doInBackground(Void... voids) {
            List<CalendarDay> dates = new ArrayList<>();
            updateDaysInfo(date);
            // Matches only when date is the first day of its month, the key updateDaysInfo used.
            hasMediaDateMap = hasMediaMonthMap.get(date.getDate());
            if (hasMediaDateMap != null && !hasMediaDateMap.isEmpty()) {
                Set<Date> keys = hasMediaDateMap.keySet();
                for (Date key : keys) {
                    Log.d(TAG, " key =" + key);
                    Log.d(TAG, " hasMediaMap.get(key) =" + hasMediaDateMap.get(key));
                    // Days with a null or zero count get no dot and stay disabled.
                    if (hasMediaDateMap.get(key) != null && hasMediaDateMap.get(key) > 0) {
                        CalendarDay day = CalendarDay.from(key);
                        dates.add(day);
                        Log.d(TAG, " dates.add(day); =" + day);
                    }
                }

            }
            return dates;
        }

        @Override
        protected void onPostExecute(List<CalendarDay> calendarDays) {
            super.onPostExecute(calendarDays);
            Log.d(TAG, "onPostExecute isDismiss =......." + isDismiss);
            if (isDismiss) {
                return;
            }
            calendarSpinner.setVisibility(View.GONE);
            calendarSpinner.stopSpinning();
            Log.d(TAG, "onPostExecute calendarView.addDecorator.......");
            // Clears the AllDayDisableDecorator from onMonthChanged together with every decorator
            // from earlier loads.
            calendarView.removeDecorators();
            Log.d(TAG, "activity=" + activity);
            // activity comes from onAttach and supplies the red color resource.
            calendarView.addDecorators(
                    new HighlightWeekendsDecorator(),
                    new EventDecorator(activity.getResources().getColor(R.color.red), calendarDays),
                    new PrimeDayDisableDecorator(calendarDays)
            );
        }
    }

    public interface onMonthChangedListener {
        /**
         * Called off the main thread with the month's endDate and its day count; the returned map
         * keys days to media counts.
         */
        Map<Date, Integer> getHasMediaInOneMonth(Date date, int dayCount);
    }

    public interface OnDateSelectedListener {
        /**
         * Called on the main thread with the picked date, just before the dialog dismisses itself.
         */
        void onDateSelectedListener(Date date);
    }

    public interface OnDismissListener {
        void onDismissed();
    }

    /**
     * Decorate the days which have no media.
     * The decorate will add "disable days" to <code>MaterialCalendarView</code>
     * and such days are not clickable in the Dialog
     */
    public class PrimeDayDisableDecorator implements DayViewDecorator {
        private final List<CalendarDay> calendarDays;

        public PrimeDayDisableDecorator(List<CalendarDay> currdays) {
            calendarDays = currdays;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Today is never disabled, even with no media.
            if (DateUtil.isSameDay(day.getDate(), new Date())) {//If it is today ,
                return false;
            }
            // With no media days, every day except today is disabled.
            if (calendarDays == null || calendarDays.isEmpty()) {
                return true;
            }
            if (calendarDays.contains(day)) {//media is exist in this day
                return false;
            } else if (DateUtil.isSameDay(day.getDate(), new Date())) {//If it is today ,
                return false;
            } else return true;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setDaysDisabled(true);
        }
    }

    public class AllDayDisableDecorator implements DayViewDecorator {

        public AllDayDisableDecorator() {
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Matches every day, so the whole month is disabled.
            return true;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setDaysDisabled(true);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        Log.d(TAG, "onAttach");
        super.onAttach(activity);
        // Kept for the resource lookup in onPostExecute.
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.d(TAG, "onDismiss");
        super.onDismiss(dialog);
        Log.d(TAG, "on dismiss dialog");
        if (onDismissListener != null) {
            onDismissListener.onDismissed();
        }
        // The flag is set after the dismiss listener runs; onViewCreated clears it again.
        isDismiss = true;
    }
}
