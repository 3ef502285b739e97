/*
 * Callback that is passed the touched view; DragRectView calls it for every touch event.
 */
package com.evsalor.basecomponent.customcomponent.zones;

import android.view.View;

public interface OnMyTouchListener {
	public void onClick(View view);

}
