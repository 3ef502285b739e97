/*
 * Draws a circular indicator whose stroke widths, colours, speed, delay and text come from XML
 * attributes read once in the constructor. onSizeChanged fits a square, centred in the padded area
 * and shrunk by half the thicker stroke plus the contour, into circleBounds, which every drawArc
 * in onDraw shares. While spinning, each onDraw paints one frame, advances the bar's angle and
 * schedules the next frame, so the animation loop lives inside onDraw itself. startSpinning and
 * stopSpinning only flip the flag and request a redraw.
 */
package com.evsalor.basecomponent.customcomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evsalor.basecomponent.R;

/**
 * An indeterminate spinning arc over a rim, with text in its centre.
 */
public class MProgressWheel extends View {
    private int barLength = 60;
    private int barWidth = 20;
    private int rimWidth = 20;
    private int circleRadius = 80;
    private int contourSize = 0;
    private int spinSpeed = 2;
    private int delayMillis = 0;
    /**
     * Current start angle of the bar in degrees, kept in 0..359 by onDraw and reset to 0 by
     * stopSpinning.
     */
    private int progress = 0;
    private boolean isSpinning = false;
    private String text = "";

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint contourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();

    public MProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MProgressWheel);
        barWidth = (int) a.getDimension(R.styleable.MProgressWheel_barWidth, barWidth);
        rimWidth = (int) a.getDimension(R.styleable.MProgressWheel_rimWidth, rimWidth);
        spinSpeed = (int) a.getDimension(R.styleable.MProgressWheel_spinSpeed, spinSpeed);
        delayMillis = a.getInteger(R.styleable.MProgressWheel_delayMillis, delayMillis);
        barLength = (int) a.getDimension(R.styleable.MProgressWheel_barLengthP, barLength);
        circleRadius = (int) a.getDimension(R.styleable.MProgressWheel_pw_radius, circleRadius);
        contourSize = (int) a.getDimension(R.styleable.MProgressWheel_contourSize, contourSize);
        barPaint.setColor(a.getColor(R.styleable.MProgressWheel_barColor, 0xAA000000));
        rimPaint.setColor(a.getColor(R.styleable.MProgressWheel_rimColor, 0xAADDDDDD));
        circlePaint.setColor(a.getColor(R.styleable.MProgressWheel_circleColor, Color.TRANSPARENT));
        contourPaint.setColor(a.getColor(R.styleable.MProgressWheel_contourColor, 0xAA000000));
        textPaint.setColor(a.getColor(R.styleable.MProgressWheel_textColor, Color.BLACK));
        textPaint.setTextSize(a.getDimension(R.styleable.MProgressWheel_textSize, 20));
        if (a.hasValue(R.styleable.MProgressWheel_text)) {
            text = a.getString(R.styleable.MProgressWheel_text);
        }
        // The TypedArray is released before the paints are configured, so every attribute must be
        // read above this line.
        a.recycle();
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);
        contourPaint.setStyle(Paint.Style.STROKE);
        contourPaint.setStrokeWidth(contourSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half of each stroke lies outside its path, so the square is inset by half the thicker
        // stroke plus the contour to keep every stroke inside the view. Example: a 200x300 view
        // with no padding, both widths 20 and contour 0 gives inset 10, size 200, left 0 and top
        // 50, so the bounds run from 10,60 to 190,240.
        float inset = Math.max(barWidth, rimWidth) / 2f + contourSize;
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2f;
        circleBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A start of 360 with a sweep of 360 is a full circle. circlePaint keeps the default fill
        // style, so it paints the disc, and the rim, contour and bar are then stroked over it in
        // that order.
        canvas.drawArc(circleBounds, 360, 360, false, circlePaint);
        canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
        if (contourSize > 0) {
            canvas.drawArc(circleBounds, 360, 360, false, contourPaint);
        }
        if (isSpinning) {
            // Angles run clockwise from three o'clock, so subtracting 90 puts progress 0 at twelve
            // o'clock.
            canvas.drawArc(circleBounds, progress - 90, barLength, false, barPaint);
            // With spinSpeed 2 the bar needs 180 frames per turn, and the modulo wraps 358 + 2
            // back to 0.
            progress = (progress + spinSpeed) % 360;
            postInvalidateDelayed(delayMillis);
        }
        // ascent is negative, so this centres the glyphs on the circle rather than their baseline.
        // With ascent -15 and descent 5, the baseline sits 5 below the centre.
        float textY = circleBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, circleBounds.centerX(), textY, textPaint);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void startSpinning() {
        isSpinning = true;
        invalidate();
    }

    public void stopSpinning() {
        isSpinning = false;
        // Resetting the angle makes the next start begin at twelve o'clock.
        progress = 0;
        invalidate();
    }
}
