/*
 * Loading dialog with its own layout: a tip line, a percentage label and an ImageProgressView. The
 * views are looked up in onCreate, so setMaxProgress and setCurrentProgress only work after the
 * dialog has been created by showing it. Before that, the view fields are still null. Back and
 * outside touches do not cancel it.
 */
package com.evsalor.basecomponent.prompt;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.evsalor.basecomponent.R;
import com.evsalor.basecomponent.customcomponent.ImageProgressView;

public class PercentageProgressDialog extends ProgressDialog {

	private String text;
	private ImageProgressView imageProgressView;
	private TextView percentageTxv;
	/**
	 * Starts at 1 so the division in setCurrentProgress has a divisor before setMaxProgress is
	 * called.
	 */
	private long maxValue = 1;

	public PercentageProgressDialog(Context context) {
		super(context);
	}


	public PercentageProgressDialog(Context context, int themeResId, String tip) {
		super(context, themeResId);
		this.text = tip;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(getContext());
	}

	private void init(Context context) {
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.percentage_dialog);
		TextView tvLoadDialog = findViewById(R.id.tv_load_dialog);
		// The tip is set only when given; the one-argument constructor leaves text null, so the
		// layout's own text stays.
		if (null != tvLoadDialog && null != text) {
			tvLoadDialog.setText(text);
		}
		percentageTxv = findViewById(R.id.text_percentage);
		imageProgressView = findViewById(R.id.imageProgressView);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
	}

	@Override
	public void show() {
		super.show();
	}

	public void setMaxProgress(long maxValue) {
		this.maxValue = maxValue;
		imageProgressView.setMaxProgress((int) maxValue);

	}

	public void setCurrentProgress(long currentValue) {
		// Float division scaled to whole percent, e.g. 250 of 1000 gives 25 and shows "25%", while
		// 1200 of 1000 gives 120 and is capped to 100.
		int percentage = (int) ((float) currentValue / (float) maxValue * 100);
		if (percentage > 100) percentage = 100;
		percentageTxv.setText(String.valueOf(percentage) + "%");
		imageProgressView.setCurrentProgress((int) currentValue);
	}
}
