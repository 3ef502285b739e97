/*
 * Keeps at most one loading dialog on screen through a single static reference shared by all the
 * show methods. Each show method checks that the host activity is still alive, closes whatever
 * dialog is stored, then builds a CustomProgressDialog with the CustomDialog style and a tip
 * string, stores it and shows it. closeProgressDialog dismisses and clears the stored dialog, but
 * only when it is showing.
 */
package com.evsalor.basecomponent.prompt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;

import com.evsalor.basecomponent.R;

public class MyProgressDialog {
	private static ProgressDialog mDialog;

	public static void showProgressDialog(Activity context, String tip) {
		// Nothing is shown for a null, finishing or destroyed activity, and the stored dialog is
		// left as it is.
		if (!isLiving(context)) return;
		// Closing first means the old dialog is not left on screen after its only reference is
		// overwritten below.
		closeProgressDialog();
		mDialog = new CustomProgressDialog(context, R.style.CustomDialog, tip);
		mDialog.show();
	}

	public static void showProgressDialog(Activity context, int tip) {
		if (!isLiving(context)) return;
		closeProgressDialog();
		mDialog = new CustomProgressDialog(context, R.style.CustomDialog, context.getString(tip));
		mDialog.show();
	}

	public static void showProgressDialogForFullsreen(Activity context, final int tip) {
		if (!isLiving(context)) return;
		closeProgressDialog();
		int orientation = context.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mDialog = new CustomProgressDialog(context, R.style.CustomDialog, context.getString(tip));
			// In landscape the window is made non-focusable before show, gets the immersive flags,
			// and only then becomes focusable again, so the dialog is not focused while the system
			// bars are still visible.
			mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			mDialog.show();
			int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
					| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			mDialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
			mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		} else {
			mDialog = new CustomProgressDialog(context, R.style.CustomDialog, context.getString(tip));
			mDialog.show();
		}
	}

	public static void showProgressDialog(Context context, int tip) {
		if (null == context) return ;
		// Only an Activity context gets the liveness check; any other non-null context goes
		// straight on to show the dialog.
		if (null != context && context instanceof Activity) if (!isLiving((Activity) context)) return;
		closeProgressDialog();
		mDialog = new CustomProgressDialog(context, R.style.CustomDialog, context.getString(tip));
		mDialog.show();
	}

	public static void showProgressDialog(Activity context) {
		if (!isLiving(context)) return;
		closeProgressDialog();
		// The tip falls back to the R.string.loading resource.
		mDialog = new CustomProgressDialog(context, R.style.CustomDialog,context.getString(R.string.loading));
		mDialog.show();
	}

	/**
	 * A stored dialog that is not showing is neither dismissed nor cleared here; the next show
	 * call overwrites it.
	 */
	public static void closeProgressDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			try {
				mDialog.dismiss();
			} catch (Exception e) {
			} finally {
				mDialog = null;
			}
		}
	}

	private static boolean isLiving(Activity activity) {
		return activity != null && !activity.isFinishing() && !activity.isDestroyed();
	}
}
