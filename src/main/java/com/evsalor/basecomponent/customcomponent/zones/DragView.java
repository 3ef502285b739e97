/*
 * Abstract base for zone views: it holds a public listener that subclasses notify on touch, and
 * declares the point-list methods through which callers place and resize a zone and read back its
 * area.
 */
package com.evsalor.basecomponent.customcomponent.zones;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public abstract class DragView extends View {


	public OnMyTouchListener myTouchListener;


	public DragView(Context context) {
		super(context);
	}

	public DragView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setMyTouchListener(OnMyTouchListener listener) {
		myTouchListener = listener;
	}

	public abstract void setPaints(List<float[]> pointsList);

	public abstract void resize(List<float[]> pointsList);

	public abstract Area getPercentLocation();

}
