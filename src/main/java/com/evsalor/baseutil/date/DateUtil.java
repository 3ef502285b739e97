/*
 * Converts between Date values and text in fixed dash and slash patterns, and compares or shifts
 * dates by calendar day or month. Each call builds a fresh SimpleDateFormat or Calendar using the
 * default locale and time zone. Parse failures come back as null rather than as an exception. Day
 * boundaries are found by formatting a Date to a day-only string and parsing it back, which drops
 * the time of day. One static field keeps the value from the first successful getToday call.
 */
package com.evsalor.baseutil.date;

import com.evsalor.baseutil.log.AppLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * The dash patterns serve display and normal parsing. The slash patterns below are used by
     * camTime2Date, camDayStr2Date, toCamDayStr and getToday.
     */
    private static final String DayFormat = "yyyy-MM-dd";
    private static final String DayFormtwithTime = "yyyy-MM-dd HH:mm:ss";
    private static final String TimeFormat = "HH:mm:ss";

	private static final String CamDayFormat = "yyyy/MM/dd";
	private static final String CamTimeFormat = "yyyy/MM/dd HH:mm:ss";

	/**
	 * Written only by getToday, and only while it is still null.
	 */
	private static Date today;

	private boolean isTimeSync = true;

	public static String toDisplayTimeStr(Date d){
        SimpleDateFormat timeformat = new SimpleDateFormat(DayFormtwithTime);
        return timeformat.format(d);
    }

    public static String toDayStr(Date d){
        SimpleDateFormat timeformat = new SimpleDateFormat(DayFormat);
        return timeformat.format(d);
    }

    public static String toTimeStr(Date d){
        SimpleDateFormat timeformat = new SimpleDateFormat(TimeFormat);
        return timeformat.format(d);
    }

    /**
     * Formatting to yyyy-MM-dd and parsing back sets the time to midnight, so 14:30:05 on a day
     * becomes 00:00:00 on that same day.
     */
    public static Date cutTime(Date d){
        String str = toDayStr(d);
        return dayStr2Date(str);
    }

    /**
     * Any exception from parse gives null. SimpleDateFormat is lenient by default, so out-of-range
     * fields such as month 13 roll over instead of failing.
     */
    public static Date camTime2Date(String camDayTime) {
		SimpleDateFormat f = new SimpleDateFormat(CamTimeFormat);
		Date date = null;
		try {
			date = f.parse(camDayTime);
		} catch (Exception e) {
			return null;
		}
		return date;
	}
    
    public static Date normalTime2Date(String normDayTime) {
    	SimpleDateFormat f = new SimpleDateFormat(DayFormtwithTime); // normal format
		Date date = null;
		try {
			date = f.parse(normDayTime);
		} catch (Exception e) {
			return null;
		}
		return date;
	}
	
	private static final String TIME_FORMAT = CamTimeFormat;

	private final static String TAG = "DateUtil";

	// Cached on first call; later calls return the same value
	public static Date getToday() {
		AppLog.d(TAG, "getToday");

        // This pattern has no milliseconds, so formatting and then parsing truncates the clock to
        // whole seconds. For example, 10:15:30.742 becomes 10:15:30.000.
        SimpleDateFormat df = new SimpleDateFormat(TIME_FORMAT);
        if (today == null) {
			try {
                Calendar calendar = Calendar.getInstance();
                String current = df.format(calendar.getTime());
				AppLog.d(TAG, "curDate: null, local date: " + current);
				today = df.parse(current);
            } catch (Exception e) {
				AppLog.e(TAG, "date format convert error: " + e.getMessage());
                e.printStackTrace();
                // The method returns before assigning, so today stays null and the next call tries
                // again.
                return null;
            }
        }
        return today;
    }

	/**
	 * Adding a day, truncating to midnight and subtracting 1 ms gives 23:59:59.999 on the given
	 * day. The Calendar add carries the step across month and year ends before the truncation.
	 */
	public static Date getDayEnd(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_YEAR, 1);
		Date tomorrow = cal.getTime();
		SimpleDateFormat f = new SimpleDateFormat(DayFormat);
		String tomorrowString = f.format(tomorrow);
		Date tomorrowBegin = null;
		try {
			tomorrowBegin = f.parse(tomorrowString);
		} catch (ParseException e) {
			return null;
		}
		
		return new Date(tomorrowBegin.getTime() - 1);
	}
	
	/**
	 * Returns midnight in the default time zone, or null if the formatted string cannot be parsed
	 * back.
	 */
	public static Date getDayBegin(Date date) {
		SimpleDateFormat f = new SimpleDateFormat(DayFormat);
		String dateString = f.format(date);
		Date dateBegin = null;
		try {
			dateBegin = f.parse(dateString);
		} catch (ParseException e) {
			return null;
		}
		return dateBegin;
	}

	public static Date dayStr2Date(String dayStr) {
		SimpleDateFormat f = new SimpleDateFormat(DayFormat);
		Date date = null;
		try {
			date = f.parse(dayStr);
		} catch (ParseException e) {
			return null;
		}
		return date;
	}
	
	public static Date camDayStr2Date(String dayStr) {
		if (dayStr==null)
			return null;
		
		SimpleDateFormat f = new SimpleDateFormat(CamDayFormat);
		Date date = null;
		try {
			date = f.parse(dayStr);
		} catch (ParseException e) {
			return null;
		}
		return date;
	}
	
	/**
	 * Only the day field changes, so the time of day from the input is kept.
	 */
	public static Date getFirstDayofMonth(Date date) {
		Calendar cal=Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime();
	}
	
	/**
	 * getActualMaximum returns 28 to 31 depending on the month and leap year. The time of day is
	 * kept, and getEndDayofMonth computes the same value.
	 */
	public static Date getLastDayofMonth(Date date) {
		Calendar cal=Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.DAY_OF_MONTH,cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		return cal.getTime();
	}

	public static boolean isToday(Date date) {
		return isSameDay(Calendar.getInstance().getTime(), date);
	}

	public static Date getEndDayofMonth(Date date) {
		Calendar cal=Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.DAY_OF_MONTH,cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		return cal.getTime();
	}

	/**
	 * A single Calendar is reused for both dates. Each value is read out before the second
	 * setTime, so the first date's fields are not overwritten.
	 */
	public static boolean isSameDay(Date date1, Date date2) {
		boolean same = false;
		
		Calendar cal=Calendar.getInstance();
		cal.setTime(date1);
		int yearOne = cal.get(Calendar.YEAR);
		int dayofyearOne = cal.get(Calendar.DAY_OF_YEAR);
		cal.setTime(date2);
		int yearTwo = cal.get(Calendar.YEAR);
		int dayofyearTwo = cal.get(Calendar.DAY_OF_YEAR);
		if (yearOne==yearTwo && dayofyearOne==dayofyearTwo)
			same = true;
		
		return same;
	}
	
	public static Date nextDay(Date date) {
		Calendar cal=Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_YEAR, 1);
		return cal.getTime();
	}
	
	/**
	 * Year is checked first, then day-of-year, and the time of day is ignored. Two instants on the
	 * same day give false here and in isDayAfter.
	 */
	public static boolean isDayBefore(Date date1, Date date2) {
		boolean res = false;
		
		Calendar cal=Calendar.getInstance();
		cal.setTime(date1);
		int yearOne = cal.get(Calendar.YEAR);
		int dayofyearOne = cal.get(Calendar.DAY_OF_YEAR);
		cal.setTime(date2);
		int yearTwo = cal.get(Calendar.YEAR);
		int dayofyearTwo = cal.get(Calendar.DAY_OF_YEAR);
		if ( (yearOne<yearTwo) || 
		    (yearOne==yearTwo && dayofyearOne<dayofyearTwo) )
			res = true;
		
		return res;
	}
	
	public static boolean isDayAfter(Date date1, Date date2) {
		boolean after = false;
		
		Calendar cal=Calendar.getInstance();
		cal.setTime(date1);
		int yearOne = cal.get(Calendar.YEAR);
		int dayofyearOne = cal.get(Calendar.DAY_OF_YEAR);
		cal.setTime(date2);
		int yearTwo = cal.get(Calendar.YEAR);
		int dayofyearTwo = cal.get(Calendar.DAY_OF_YEAR);
		if ( (yearOne>yearTwo) || 
		    (yearOne==yearTwo && dayofyearOne>dayofyearTwo) )
			after = true;
		
		return after;
	}


	/**
	 * Calendar.MONTH is zero-based, but that does not matter here because the values are only
	 * compared with each other.
	 */
	public static boolean isSameMonth(Date date1, Date date2) {
		boolean same = false;

		Calendar cal=Calendar.getInstance();
		cal.setTime(date1);
		int yearOne = cal.get(Calendar.YEAR);
		int MonthofyearOne = cal.get(Calendar.MONTH);
		cal.setTime(date2);
		int yearTwo = cal.get(Calendar.YEAR);
		int Monthofyear = cal.get(Calendar.MONTH);
		if (yearOne==yearTwo && MonthofyearOne == Monthofyear)
			same = true;

		return same;
	}


	public static boolean isAfterMonth(Date date1, Date date2) {
		boolean after = false;

		Calendar cal=Calendar.getInstance();
		cal.setTime(date1);
		int yearOne = cal.get(Calendar.YEAR);
		int MonthofyearOne = cal.get(Calendar.MONTH);
		cal.setTime(date2);
		int yearTwo = cal.get(Calendar.YEAR);
		int Monthofyear = cal.get(Calendar.MONTH);
		if ( (yearOne>yearTwo) ||
				(yearOne==yearTwo && MonthofyearOne > Monthofyear) )
			after = true;

		return after;
	}


	public static boolean isBeforeMonth(Date date1, Date date2) {
		boolean after = false;

		Calendar cal=Calendar.getInstance();
		cal.setTime(date1);
		int yearOne = cal.get(Calendar.YEAR);
		int MonthofyearOne = cal.get(Calendar.MONTH);
		cal.setTime(date2);
		int yearTwo = cal.get(Calendar.YEAR);
		int Monthofyear = cal.get(Calendar.MONTH);
		if ( (yearOne<yearTwo) ||
				(yearOne==yearTwo && MonthofyearOne < Monthofyear) )
			after = true;

		return after;
	}
	
	/**
	 * Expects the slash day pattern yyyy/MM/dd, because parsing goes through dayStr2Calendar.
	 */
	public static String getDayOnMonth(String date) {
		Calendar cal = dayStr2Calendar(date);
		return "" + cal.get(Calendar.DAY_OF_MONTH); 
	}
	
	public static String getMonth(String date) {
		Calendar cal = dayStr2Calendar(date);
		// The +1 turns Calendar's zero-based month into the usual number, so January gives 0 + 1 =
		// "1".
		return "" + (cal.get(Calendar.MONTH)+1); 
	}
	
	public static String getYear(String date) {
		Calendar cal = dayStr2Calendar(date);
		return "" + cal.get(Calendar.YEAR);
	}
	
	/**
	 * Parses with the slash day pattern, so all time fields of the returned Calendar are zero.
	 */
	private static Calendar dayStr2Calendar(String date) {
		Date d = camDayStr2Date(date);
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		return cal;
	}
	
	/**
	 * Parsing and then formatting normalises the text, so a month written as 3 comes back as 03. A
	 * ParseException leaves res null.
	 */
	public static String toCamDayStr(String dateStr){
        SimpleDateFormat timeformat = new SimpleDateFormat(CamDayFormat);
        String res = null;
        try {
	        Date d = timeformat.parse(dateStr);
	        res = timeformat.format(d);
        } catch (ParseException e) {
        	
        }
        return res;
    }
	
	public static String toCamDayStr(Date d){
        SimpleDateFormat timeformat = new SimpleDateFormat(CamDayFormat);
        return timeformat.format(d);
    }

    /**
     * The day count is negated before adding, so a negative day moves the date forward.
     * Calendar.DATE rolls over month and year ends, and the time of day is kept.
     */
    public static Date getBeforeDate(Date curDate, int day) {
		Calendar cal=Calendar.getInstance();
		cal.setTime(curDate);
		cal.add(Calendar.DATE, -day);
		return cal.getTime();
	}

}
