package com.evsalor.basecomponent.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends androidx.appcompat.widget.AppCompatImageView {
	private boolean fullScreen = false;
	public SquareImageView(Context context) {
		super(context);
	}
	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	public SquareImageView(Context context, boolean fullScreen) {
		super(context);
		this.fullScreen = fullScreen;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both dimensions get the same spec, so the view is always measured square: full-screen
		// mode always uses the width spec, otherwise the spec of the smaller size is used.
		if(fullScreen){
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}else {
			if(MeasureSpec.getSize(widthMeasureSpec) < MeasureSpec.getSize(heightMeasureSpec)){
				super.onMeasure(widthMeasureSpec, widthMeasureSpec);
			}else{
				super.onMeasure(heightMeasureSpec, heightMeasureSpec);
			}
		}
	}
}
