/*
 * Rejects repeated clicks using static state shared by all callers. A click counts as a repeat
 * only when it falls within the interval of the last accepted click on the same view id. A
 * rejected click leaves the stored time unchanged, so the window always runs from the last
 * accepted click. The View overloads share mLastClickTime; the int overload keeps its own
 * lastClickTime with a 500 ms window, but all share mLastClickViewId.
 */
package com.evsalor.basecomponent.utils;

import android.view.View;

public class ClickUtils {

	/**
	 * 两次点击按钮之间的点击间隔不能少于1000毫秒
	 */
	private  static  long defaultIntervalMillis = 1000;

	private static long mLastClickTime;

	private static int mLastClickViewId;

	public static boolean isFastDoubleClick(View v, long intervalMillis) {
		int viewId = v.getId();

		long timeD = System.currentTimeMillis();
		// Example: last accepted at 10000 ms, same view at 10600 with interval 1000 returns true,
		// while a different view id returns false.
		if ((Math.abs(timeD - mLastClickTime) < intervalMillis) && viewId == mLastClickViewId) {
			return true;
		} else {
			mLastClickTime = timeD;
			mLastClickViewId = viewId;
			return false;
		}
	}

	public static boolean isFastDoubleClick(View v) {
		int viewId = v.getId();

		long timeD = System.currentTimeMillis();
		if ((Math.abs(timeD - mLastClickTime) < defaultIntervalMillis) && viewId == mLastClickViewId) {
			return true;
		} else {
			mLastClickTime = timeD;
			mLastClickViewId = viewId;
			return false;
		}
	}


	private static long lastClickTime;
	private static final long MIN_CLICK_DELAY_TIME = 500;
	public static boolean isFastDoubleClick(int viewId) {
		long time = System.currentTimeMillis();
		// Without Math.abs, a clock that moves backwards gives a negative difference, which counts
		// as a repeat.
		if ( time - lastClickTime < MIN_CLICK_DELAY_TIME && viewId == mLastClickViewId) {
			return true;
		}
		lastClickTime = time;
		mLastClickViewId = viewId;
		return false;
	}
}
