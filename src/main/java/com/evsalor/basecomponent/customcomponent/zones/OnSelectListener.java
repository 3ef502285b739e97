/*
 * Single-method callback that is passed the view being selected.
 */
package com.evsalor.basecomponent.customcomponent.zones;

import android.view.View;

public interface OnSelectListener {

	public void onSelect(View view);
}
