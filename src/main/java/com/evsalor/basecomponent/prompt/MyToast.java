/*
 * Shows a toast built from the my_toast layout, with the message put in its message_text view. A
 * single static Toast is shared by all overloads: each call cancels the previous toast before
 * showing a new one, so quick repeated calls replace the message instead of queueing it.
 */
package com.evsalor.basecomponent.prompt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evsalor.basecomponent.R;

public class MyToast {
	private static Toast toast;

	public static void show(Context context, String toastMessage) {
		show(context, toastMessage, MyToast.LENGTH_SHORT);
	}

	/**
	 * gingkoToastLength goes straight to Toast.setDuration.
	 */
	public static void show(Context context, String toastMessage, int gingkoToastLength) {
		// The application context is used so the static toast never holds on to the caller's
		// activity.
		context = context.getApplicationContext();
		View toastRoot = LayoutInflater.from(context).inflate(R.layout.my_toast, null);
		TextView message = toastRoot.findViewById(R.id.message_text);

		if (toast != null) {
			toast.cancel();
		}

		toast = new Toast(context);
		message.setText(toastMessage);
		toast.setDuration(gingkoToastLength);
		toast.setView(toastRoot);
		toast.show();
	}

	/**
	 * The int overloads pass a string resource id to TextView.setText, which resolves it.
	 */
	public static void show(Context context, int stringResource) {
		context = context.getApplicationContext();
		View toastRoot = LayoutInflater.from(context).inflate(R.layout.my_toast, null);
		TextView message = toastRoot.findViewById(R.id.message_text);

		if (toast != null) {
			toast.cancel();
		}

		toast = new Toast(context);
		message.setText(stringResource);
		toast.setDuration(MyToast.LENGTH_SHORT);
		toast.setView(toastRoot);
		toast.show();
	}

	public static void show(Context context, int stringResource, int gingkoToastLength) {
		context = context.getApplicationContext();
		View toastRoot = LayoutInflater.from(context).inflate(R.layout.my_toast, null);
		TextView message = toastRoot.findViewById(R.id.message_text);

		if (toast != null) {
			toast.cancel();
		}

		toast = new Toast(context);
		message.setText(stringResource);
		toast.setDuration(gingkoToastLength);
		toast.setView(toastRoot);
		toast.show();
	}

	/**
	 * Private alias used as the default duration by the overloads without a length.
	 */
	private static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
}
