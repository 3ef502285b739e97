/*
 * Drives SimpleCalendarDialogFragment inside a Robolectric activity. The fragment asks a month
 * callback for media counts per day. The test then reads the calendar's day cells to check dots
 * and enabled state, flips back two months past a deliberately slow February answer, and clicks a
 * day. The two helpers find a day cell by walking the view tree for CheckedTextViews and matching
 * each cell's CalendarDay through reflection. The answers arrive asynchronously, so every wait
 * pairs a real sleep with idling the main looper, which applies what was posted.
 */
package com.evsalor.basecomponent.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.evsalor.baseutil.date.DateUtil;
import com.evsalor.basecomponent.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SimpleCalendarDialogFragmentTest {

    /** The calendar's day cell for the given day, as shown in the current month's page. */
    private static CheckedTextView dayView(View root, Date day) throws Exception {
        List<View> found = new ArrayList<>();
        collect(root, found);
        for (View view : found) {
            // getDate is looked up on each cell's runtime class. setAccessible lets invoke succeed
            // even when that class is not public.
            Method getDate = view.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            // isShown skips cells that are in the view tree but not on screen, so only the page
            // being displayed can match.
            if (((CalendarDay) getDate.invoke(view)).equals(CalendarDay.from(day)) && view.isShown()) {
                return (CheckedTextView) view;
            }
        }
        throw new AssertionError("no day view for " + day);
    }

    /**
     * Depth-first walk that collects CheckedTextViews and descends only into ViewGroups, so a
     * cell's own children are never visited.
     */
    private static void collect(View view, List<View> found) {
        if (view instanceof CheckedTextView) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void daysWithMediaGetDotsTheOthersAreDisabledAndAPickIsReturned() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 15 March at noon is passed as both setParameter arguments, which opens the calendar on
        // March 2024.
        Date selected = DateUtil.normalTime2Date("2024-03-15 12:00:00");
        Date withMedia = DateUtil.normalTime2Date("2024-03-05 00:00:00");
        List<String> asked = new ArrayList<>();
        List<Date> picked = new ArrayList<>();
        SimpleCalendarDialogFragment fragment = new SimpleCalendarDialogFragment();
        fragment.setParameter(selected, selected);
        fragment.setOnMonthChanged((monthEnd, dayCount) -> {
            asked.add(DateUtil.toDayStr(monthEnd) + "/" + dayCount);
            // Each month has media on its 5th and none on its 10th; February is slow to answer.
            String month = DateUtil.toDayStr(monthEnd).substring(0, 8);
            Map<Date, Integer> counts = new HashMap<>();
            counts.put(DateUtil.normalTime2Date(month + "05 00:00:00"), 2);
            counts.put(DateUtil.normalTime2Date(month + "10 00:00:00"), 0);
            if (month.equals("2024-02-")) {
                try {
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            return counts;
        });
        fragment.setOnDateSelectedListener(picked::add);
        fragment.show(activity.getFragmentManager(), "calendar");
        ShadowLooper.idleMainLooper();
        View spinner = fragment.getView().findViewById(R.id.calendar_spinner);
        // Polls for up to 100 × 20 ms, about 2 s, while the spinner shows. Each pass sleeps so the
        // answer can arrive, then idles the looper so its result is applied.
        for (int i = 0; i < 100 && spinner.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, spinner.getVisibility());
        // Opening asks only for March, passing its last day and its 31 days.
        assertEquals(List.of("2024-03-31/31"), asked);

        CheckedTextView fifth = dayView(fragment.getView(), withMedia);
        assertTrue(fifth.isEnabled());
        // The 5th had a count of 2 and carries exactly one DotSpan.
        assertEquals(1, ((Spanned) fifth.getText()).getSpans(0, fifth.getText().length(), DotSpan.class).length);
        // A count of 0 disables a day just as a missing entry does, as the 10th and the 6th show.
        assertFalse(dayView(fragment.getView(), DateUtil.normalTime2Date("2024-03-10 00:00:00")).isEnabled());
        assertFalse(dayView(fragment.getView(), DateUtil.normalTime2Date("2024-03-06 00:00:00")).isEnabled());

        // Flipping back two months at once: January's days are shown even though February's slow
        // answer comes in after it was asked for.
        MaterialCalendarView calendar = fragment.getView().findViewById(R.id.calendarView);
        // Idling after each flip lets February's query start before January's is asked for.
        calendar.goToPrevious();
        ShadowLooper.idleMainLooper();
        calendar.goToPrevious();
        ShadowLooper.idleMainLooper();
        // 50 × 20 ms, about 1 s, outlasts February's 400 ms delay, so its late answer has landed
        // before January's cells are checked.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // March, February and January were each asked for once.
        assertEquals(3, asked.size());
        Date january = DateUtil.normalTime2Date("2024-01-05 00:00:00");
        CheckedTextView januaryFifth = dayView(fragment.getView(), january);
        assertTrue(januaryFifth.isEnabled());

        // Clicking an enabled day reports it to the listener and dismisses the dialog.
        januaryFifth.performClick();
        ShadowLooper.idleMainLooper();
        // The expected value is taken in the form CalendarDay.getDate gives for that day, not the
        // parsed Date itself.
        assertEquals(List.of(CalendarDay.from(january).getDate()), picked);
        assertFalse(fragment.isAdded());
    }
}
