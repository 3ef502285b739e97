/*
 * Draws an animated ripple: a bitmap centred in the view with two white stroked circles that grow
 * outward and fade. A background thread invalidates the view about every 30 ms, and each onDraw
 * call steps one wave radius, places the other relative to it, and sets each circle's transparency
 * from its radius. The radii persist in fields, so the animation advances once per draw rather
 * than per unit of time.
 */
package com.evsalor.basecomponent.customcomponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evsalor.basecomponent.R;

public class RippleProgressView extends View {

    private Paint paint = new Paint();
    private float width;
    private float height;
    private float raduis;
    /**
     * Wave radii are carried across frames; the second is stepped first and the first is derived
     * from it each frame.
     */
    private float firstWaveRaduis;
    private float secondWaveRaduis;
    private Bitmap bitmap;
    private int bitmapWitgh;
    private float currentAngle = 0;
    // Redraws the view roughly every 30 ms to animate the ripples
    private Thread thread = new Thread(){
        @Override
        public void run() {
            while (true){
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    // Interrupted when the view leaves its window.
                    return;
                }
                // postInvalidate is used because this loop runs off the UI thread.
                postInvalidate();
            }

        }
    } ;

    private static final float WAVE_WIDTH = 5;
    private static final int RED = 255;
    private static final int GREEN = 255;
    private static final int BLUE = 255;
    private static final int MAX_ALPHA = 160;
    private static final int MIN_ALPHA = 30;
    private static final int DEFAULT_MIN_WIDTH = 400;
    /**
     * With base radius r, the doughnut centres at 0.6r and is 0.12r wide, so its outer edge at
     * 0.66r is where waves start.
     */
    private static final float doughnutRaduisPercent = 0.6f;
    private static final float doughnutWidthPercent = 0.12f;
    private static final float MIDDLE_WAVE_RADUIS_PERCENT = 0.9f;

    public RippleProgressView(Context context) {
        super(context);
        init();
    }

    public RippleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RippleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * The bitmap is decoded once because its width sets the base radius, and the redraw thread
     * starts as soon as the view is constructed.
     */
    private void init(){
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mic_white_24dp);
        bitmapWitgh = bitmap.getWidth();
        thread.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        thread.interrupt();
    }

    private void resetParams(){
        width = getWidth();
        height = getHeight();
        // Integer arithmetic: a 72-pixel-wide bitmap gives 72 * 2 / 3 = 48.
        raduis = bitmapWitgh * 2 / 3;
    }

    /**
     * Resetting clears the style, stroke and colour left by the previous drawing step, leaving
     * only anti-aliasing on.
     */
    private void initPaint(){
        paint.reset();
        paint.setAntiAlias(true);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        resetParams();
        canvas.translate(width / 2, height /2);

        initPaint();


        canvas.drawBitmap(bitmap, -bitmap.getWidth()/2,-bitmap.getHeight()/2, null);
        initPaint();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(WAVE_WIDTH);




        // The second wave must be updated first, because the first wave is placed relative to its
        // new value.
        secondWaveRaduis = calculateWaveRaduis(secondWaveRaduis);
        // The first wave sits 0.3r − 0.06r = 0.24r beyond the second (11.52 px when r = 48), then
        // is clamped, wrapped and stepped like any radius.
        firstWaveRaduis = calculateWaveRaduis(secondWaveRaduis + (MIDDLE_WAVE_RADUIS_PERCENT - doughnutRaduisPercent) * raduis - raduis * doughnutWidthPercent / 2);

        paint.setColor(Color.argb(calculateWaveAlpha(secondWaveRaduis), RED, GREEN, BLUE));
        canvas.drawCircle(0,0, secondWaveRaduis, paint);

        initPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(WAVE_WIDTH);
        paint.setColor(Color.argb(calculateWaveAlpha(firstWaveRaduis), RED, GREEN, BLUE));
        canvas.drawCircle(0,0, firstWaveRaduis, paint);

    }

    private float calculateWaveRaduis(float theWaveRaduis){
        // Radii are kept between 0.66r and 1.14r; with r = 48 these are 31.68 and 54.72, so 55
        // wraps to 55 − 54.72 + 31.68 = 31.96 and returns 32.56.
        float bottomOfDoughnut = raduis * doughnutRaduisPercent + doughnutWidthPercent * raduis / 2;
        if(theWaveRaduis < bottomOfDoughnut){
            theWaveRaduis = bottomOfDoughnut;
        }
        float topOfDoughnut = raduis * MIDDLE_WAVE_RADUIS_PERCENT + raduis * (MIDDLE_WAVE_RADUIS_PERCENT - doughnutRaduisPercent) - raduis * doughnutWidthPercent / 2 ;
        if(theWaveRaduis >  topOfDoughnut){
            // wrap the wave back to the inner edge of the doughnut
            theWaveRaduis = theWaveRaduis  - topOfDoughnut + doughnutWidthPercent * raduis / 2 + raduis * doughnutRaduisPercent;
        }
        // advance the wave a little on every frame
        return theWaveRaduis + 0.6f;
    }

    /**
     * Alpha falls linearly from MAX_ALPHA at 0.66r to 0 at r and stays 0 up to the wrap at 1.14r.
     * With r = 48 the span is 16.32 px, so a wave at 40 gives progress 0.51 and alpha 78.
     */
    private int calculateWaveAlpha(float theWaveRaduis){
        // how far the wave has travelled from the doughnut edge towards the outer radius (0..1)
        float progress = (theWaveRaduis - raduis * doughnutRaduisPercent - raduis * doughnutWidthPercent / 2)
                / (raduis - doughnutRaduisPercent * raduis - raduis * doughnutWidthPercent / 2);

        if(progress >= 1){
            return 0;
        } else {
            return (int)((1 - progress) * MAX_ALPHA);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSetting = measure(widthMeasureSpec);
        int heightSetting = measure(heightMeasureSpec);

        setMeasuredDimension(widthSetting,heightSetting);
    }

    /**
     * EXACTLY uses the given size, AT_MOST caps DEFAULT_MIN_WIDTH at the offered size (a 300 px
     * limit gives 300), and UNSPECIFIED uses 400 px.
     */
    private int measure(int measureSpec){
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int result = 0;
        if(mode == MeasureSpec.EXACTLY){
            result = size;
        }else if(mode == MeasureSpec.AT_MOST){
            result = Math.min(DEFAULT_MIN_WIDTH, size);
        }else {
            result = DEFAULT_MIN_WIDTH;
        }
        return result;

    }
}
