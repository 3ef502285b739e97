/*
 * Stores the tip until onCreate, which builds the dialog from load_dialog on first show and writes
 * the tip into its text view. Neither the back key nor a touch outside dismisses it.
 */
package com.evsalor.basecomponent.prompt;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.evsalor.basecomponent.R;

/**
 * A loading dialog that can't be cancelled, showing a spinner and its tip.
 */
public class CustomProgressDialog extends ProgressDialog {
	private final String tip;

	public CustomProgressDialog(Context context, int themeResId, String tip) {
		super(context, themeResId);
		this.tip = tip;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		// Replaces ProgressDialog's own layout, so load_dialog must contain tv_load_dialog or the
		// next line fails on null.
		setContentView(R.layout.load_dialog);
		TextView tvLoadDialog = findViewById(R.id.tv_load_dialog);
		tvLoadDialog.setText(tip);
	}
}
