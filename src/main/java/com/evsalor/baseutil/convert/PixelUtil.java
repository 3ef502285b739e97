package com.evsalor.baseutil.convert;

import android.content.Context;
import android.content.res.Resources;

/**
 * Static helpers for converting between dp, sp and px using the display metrics of a Context.
 */
public class PixelUtil {
	private static Context mContext;
	
	public static void initContext(Context context) {
		mContext = context;
	}
	
	/**
	 * dp to px
	 */
	public static int dp2px(Context context, float dpVal) {
		// Scale is densityDpi over the 160 dpi baseline; adding 0.5 before the int cast rounds to
		// nearest, e.g. 3dp at 240 dpi gives 4.5 + 0.5, so 5px.
		return (int) (dpVal * (context.getResources().getDisplayMetrics().densityDpi / 160f) + 0.5f);
	}

	/**
	 * dp to px
	 */
	public static int dp2px(float dpVal, Context context) {
		return (int) (dpVal * (context.getResources().getDisplayMetrics().densityDpi / 160f) + 0.5f);
	}
	/**
	 * px to dp. PixelUtil.initContext() must call first
	 */
	public static int px2dp(float pxVal) {
		// Throws NullPointerException unless initContext was called with a non-null context.
		return (int) (pxVal * 160f / mContext.getResources().getDisplayMetrics().densityDpi + 0.5f);
	}
	
	/**
	 * px to dp
	 */
	public static int px2dp(float pxVal, Context context) {
		return (int) (pxVal * 160f / context.getResources().getDisplayMetrics().densityDpi + 0.5f);
	}
	/**
	 * sp to px. PixelUtil.initContext() can call first
	 */
	public static int sp2px(float spVal) {
		// Without a stored context, system resources supply the scaledDensity.
		Resources res = mContext == null ? Resources.getSystem() : mContext.getResources();
		return (int) (spVal * res.getDisplayMetrics().scaledDensity + 0.5f);
	}
	
	/**
	 * sp to px
	 */
	public static int sp2px(float spVal, Context context) {
		Resources res = context == null ? Resources.getSystem() : context.getResources();
		return (int) (spVal * res.getDisplayMetrics().scaledDensity + 0.5f);
	}
	/**
	 * px to sp. PixelUtil.initContext() must call first
	 */
	public static int px2sp(float pxVal) {
		return (int) (pxVal / mContext.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	/**
	 * px to sp
	 */
	public static int px2sp(float pxVal, Context context) {
		return (int) (pxVal / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

}
