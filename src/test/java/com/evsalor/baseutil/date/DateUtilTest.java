/*
 * Checks DateUtil's string formats, parsing, and day and month arithmetic on fixed local times,
 * including the step across a year end.
 */
package com.evsalor.baseutil.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Date;

public class DateUtilTest {

    @Test
    public void formatsParsesAndStepsThroughDaysAndMonths() {
        Date date = DateUtil.normalTime2Date("2024-02-10 08:30:15");
        assertEquals("2024-02-10 08:30:15", DateUtil.toDisplayTimeStr(date));
        assertEquals("2024-02-10", DateUtil.toDayStr(date));
        assertEquals("08:30:15", DateUtil.toTimeStr(date));
        assertEquals("2024/02/10", DateUtil.toCamDayStr(date));
        // camTime2Date parses the slash form back to the same instant.
        assertEquals(date, DateUtil.camTime2Date("2024/02/10 08:30:15"));
        assertEquals("2024-02-10 00:00:00", DateUtil.toDisplayTimeStr(DateUtil.cutTime(date)));
        // getFirstDayofMonth moves to the 1st but keeps the time of day.
        assertEquals("2024-02-01 08:30:15", DateUtil.toDisplayTimeStr(DateUtil.getFirstDayofMonth(date)));
        // 2024 is a leap year, so February ends on the 29th.
        assertEquals("2024-02-29", DateUtil.toDayStr(DateUtil.getEndDayofMonth(date)));
        assertEquals("2024-02-11", DateUtil.toDayStr(DateUtil.nextDay(date)));
        assertEquals("2024-02-07", DateUtil.toDayStr(DateUtil.getBeforeDate(date, 3)));
        assertEquals("10", DateUtil.getDayOnMonth("2024/02/10"));
        // getMonth drops the leading zero.
        assertEquals("2", DateUtil.getMonth("2024/02/10"));
        assertEquals("2024", DateUtil.getYear("2024/02/10"));
        // A string not in the slash form yields null instead of throwing.
        assertNull(DateUtil.camTime2Date("10.02.2024"));
        assertTrue(DateUtil.isToday(new Date()));
    }

    @Test
    public void dayAndMonthComparisonsCrossTheYearEnd() {
        Date newYearsEve = DateUtil.normalTime2Date("2023-12-31 23:00:00");
        Date newYear = DateUtil.normalTime2Date("2024-01-01 01:00:00");
        // getDayEnd gives the last whole second of the day.
        assertEquals("2023-12-31 23:59:59", DateUtil.toDisplayTimeStr(DateUtil.getDayEnd(newYearsEve)));
        assertEquals("2024-01-01 00:00:00", DateUtil.toDisplayTimeStr(DateUtil.getDayBegin(newYear)));
        assertTrue(DateUtil.isDayBefore(newYearsEve, newYear));
        assertTrue(DateUtil.isDayAfter(newYear, newYearsEve));
        // Two times on the same day are never day-before, whatever their clock times.
        assertFalse(DateUtil.isDayBefore(newYear, DateUtil.getDayBegin(newYear)));
        assertFalse(DateUtil.isSameDay(newYearsEve, newYear));
        // Month comparisons take the year into account: December 2023 is before January 2024 even
        // though 12 > 1.
        assertTrue(DateUtil.isBeforeMonth(newYearsEve, newYear));
        assertTrue(DateUtil.isAfterMonth(newYear, newYearsEve));
        assertFalse(DateUtil.isSameMonth(newYearsEve, newYear));
        assertTrue(DateUtil.isSameMonth(newYear, DateUtil.getLastDayofMonth(newYear)));
    }
}
