/*
 * Robolectric tests that build three custom input views from code inside a real Activity. They
 * check the views' measured sizes, stepped progress and one-box-per-digit display. Each test feeds
 * its view measure specs, touch events or typed text, then asserts on the view's own getters or on
 * its child views.
 */
package com.evsalor.basecomponent.customcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evsalor.basecomponent.imageview.SquareImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** SquareImageView, CustomSeekBar and PayPwdEditText. */
@RunWith(RobolectricTestRunner.class)
public class InputViewsTest {
    /**
     * JUnit creates a new test instance for each test, so every test gets a fresh Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void squareImageViewMeasuresSquare() {
        SquareImageView view = new SquareImageView(activity, null);
        // With an exact 300 x 500, the square takes the width and ends at 300 x 300.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(300, view.getMeasuredHeight());
        // A larger at-most height does not widen a picture past its exact width.
        view.setImageBitmap(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(300, view.getMeasuredHeight());
        // With an exact 500 x 300, the full-screen view's height still comes out as 500. Even an
        // exact 300 height gives way to the width.
        SquareImageView fullScreen = new SquareImageView(activity, true);
        fullScreen.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        assertEquals(500, fullScreen.getMeasuredHeight());
    }

    @Test
    public void customSeekBarStepsThroughItsRangeAndReportsTracking() {
        CustomSeekBar seekBar = new CustomSeekBar(activity, null);
        // A step of 5 over 10 to 50 gives (50 - 10) / 5 = 8 positions on the underlying SeekBar,
        // which the getMax check shows.
        seekBar.setStep(5);
        seekBar.setMinValue(10);
        seekBar.setMaxValue(50);
        List<String> events = new ArrayList<>();
        seekBar.setOnSeekBarChangeListener(new CustomSeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                events.add("progress " + progress);
            }

            public void onStartTrackingTouch(SeekBar bar) {
                events.add("start");
            }

            public void onStopTrackingTouch(SeekBar bar) {
                events.add("stop");
            }
        });
        assertEquals(8, seekBar.getMax());
        // 27 snaps down to a step: (27 - 10) / 5 = 3.4 truncates to 3, and 10 + 3 * 5 = 25.
        seekBar.setCustomProgress(27);
        assertEquals(25, seekBar.getCustomProgress());
        assertEquals(3, seekBar.getProgress());
        seekBar.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        seekBar.layout(0, 0, 500, 50);
        // A press at x 499 on a 500 px bar jumps to the top step, 50. Together with the earlier
        // setCustomProgress, the expected events are progress 25, start, progress 50, stop.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 499, 25, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 499, 25, 0));
        assertEquals(List.of("progress 25", "start", "progress 50", "stop"), events);
    }

    @Test
    public void payPwdEditTextFillsOneBoxPerDigit() {
        PayPwdEditText pwd = new PayPwdEditText(activity);
        // A digit count of 4 gives seven children in the box row. The digits land at even indices
        // 0, 2, 4 and 6, with the odd children between them.
        pwd.initStyle(android.R.color.white, 4, 1, android.R.color.darker_gray, android.R.color.black, 20);
        List<String> finished = new ArrayList<>();
        pwd.setOnTextFinishListener(finished::add);
        EditText input = (EditText) pwd.getChildAt(0);
        LinearLayout boxes = (LinearLayout) pwd.getChildAt(1);
        assertEquals(7, boxes.getChildCount());
        input.append("12");
        assertEquals("1", ((TextView) boxes.getChildAt(0)).getText().toString());
        assertEquals("2", ((TextView) boxes.getChildAt(2)).getText().toString());
        assertEquals("", ((TextView) boxes.getChildAt(4)).getText().toString());
        // Appending "3456" after "12" offers six characters, yet only four are kept. The finish
        // listener fires exactly once, with "1234".
        input.append("3456");
        assertEquals("1234", pwd.getPwdText());
        assertEquals(List.of("1234"), finished);
        // clearText empties both the digit boxes and the text that getPwdText returns.
        pwd.clearText();
        assertEquals("", ((TextView) boxes.getChildAt(0)).getText().toString());
        assertEquals("", pwd.getPwdText());
    }
}
