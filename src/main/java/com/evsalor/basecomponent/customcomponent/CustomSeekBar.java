/*
 * Maps a custom integer range with a step size onto the zero-based progress of a SeekBar: values
 * are divided by step and shifted by minValue on the way in, and the shift and multiplication are
 * reversed on the way out. setStep must come before setMinValue, and setMinValue before
 * setMaxValue, because each stored value is computed from the ones set before it.
 */
package com.evsalor.basecomponent.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.SeekBar;

public class CustomSeekBar extends SeekBar {
	private final String TAG = "CustomSeekBar";
	private int minValue = 0;
	private int maxValue = 0;

	private int step = 1;
	
	private OnSeekBarChangeListener mOnSeekBarChangeListener;

	public CustomSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public void setMinValue(int minValue) {
		// minValue is kept in step units, so step 5 and a minimum of 10 store 2.
		this.minValue = minValue / step;
	}

	synchronized public int getCustomProgress() {
		return (super.getProgress() + minValue) * step;
	}

	synchronized public void setMaxValue(int maxValue) {
		// Example: step 5, minimum 10 and maximum 50 give a bar maximum of 50/5 - 2 = 8.
		this.maxValue = (maxValue/step) - minValue;
		super.setMax(maxValue/step - minValue);
	}

	synchronized public void setCustomProgress(int progress) {
		Log.i(TAG, "setProgress value=" + (progress/step - minValue));
		// Integer division rounds down to a whole step: with step 5 and minValue 2, an input of 27
		// becomes 5 - 2 = 3, which getCustomProgress reads back as (3 + 2) * 5 = 25.
		super.setProgress(progress/step - minValue);
	}

	/**
	 * This overloads rather than overrides SeekBar's method, since it takes the nested interface.
	 * A null argument returns early and leaves any earlier listener in place.
	 */
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
		if (onSeekBarChangeListener == null) {
			return;
		}
		this.mOnSeekBarChangeListener = onSeekBarChangeListener;
		// Progress changes are converted back to the custom scale.
		super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mOnSeekBarChangeListener.onStopTrackingTouch(seekBar);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mOnSeekBarChangeListener.onStartTrackingTouch(seekBar);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				mOnSeekBarChangeListener.onProgressChanged(seekBar, (progress + minValue) * step, fromUser);
			}
		});
	}
	public interface OnSeekBarChangeListener{
		 void onProgressChanged(SeekBar seekBar, int progress,
		   boolean fromUser);
		 void onStartTrackingTouch(SeekBar seekBar);
		 void onStopTrackingTouch(SeekBar seekBar);
	}

}
