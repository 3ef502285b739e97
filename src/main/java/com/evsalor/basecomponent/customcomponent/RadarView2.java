/*
 * Draws a draggable radar display: five dotted rings of radius 100 to 500 px around a movable
 * origin, plus two dashed range lines that each end in a dot and a kilometre label. onMeasure
 * takes exact sizes into the static width and height, publishes them to ViewHelper and puts the
 * origin at the view centre. Each onDraw rebuilds the ring maps in resetCircleView and passes the
 * origin and level to ViewHelper.setCoordinate. It then translates the canvas to the origin, so
 * drawMap and drawDataView work in origin-relative coordinates. onTouchEvent moves the origin
 * during a drag and commits the drag into centerX and centerY on release.
 */
package com.evsalor.basecomponent.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

public class RadarView2 extends View {
    public static int width;
    public static int height;
    private int centerX;//圆心坐标，大部分运算都会用到
    private int centerY;
    /**
     * Origin for all ring and line drawing; onMeasure replaces it with the view centre and
     * onTouchEvent with drag offsets.
     */
    private Point Coordinate = new Point(1100, 500);

    private Paint mCirclePaint;

    private Paint mPaintLine;
    private Paint mPointPaint;
    private Paint mTextPaint;
    /**
     * Degree values 1 to 720 that resetCircleView turns into ring sample angles; because it is a
     * set, refilling it on each draw adds nothing new.
     */
    private TreeSet<Float> circleDf = new TreeSet<Float>();

    /**
     * Each ring map goes from angle in radians to radius in px, and the five maps use radii
     * number1 to number5.
     */
    private Map<Float, Float> circleMap = new HashMap<Float, Float>();
    private Map<Float, Float> circleMap2 = new HashMap<Float, Float>();
    private Map<Float, Float> circleMap3 = new HashMap<Float, Float>();
    private Map<Float, Float> circleMap4 = new HashMap<Float, Float>();
    private Map<Float, Float> circleMap5 = new HashMap<Float, Float>();

    /**
     * The last formatted range in km, overwritten by each drawDataView call.
     */
    double factLength = 0;
    int level = 100;
    int number1 = 100;
    int number2 = 200;
    int number3 = 300;
    int number4 = 400;
    int number5 = 500;


    public RadarView2(Context context) {
        super(context);
        init();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public RadarView2(Context context, AttributeSet attrs) {
        // init() creates every paint.
        super(ViewHelper.context, attrs);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Only EXACTLY specs update the size; otherwise the static values from an earlier measure,
        // or 0 the first time, are kept.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = widthSpecSize;
        }
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        }

        ViewHelper.ViewHightPixels = height;
        ViewHelper.ViewWidthPixels = width;
        // Re-measuring resets the origin to the centre, which drops any drag offset.
        centerX = width / 2;
        centerY = height / 2;
        Coordinate = new Point(centerX, centerY);

        setMeasuredDimension(width, height);

    }

    private void init() {

        // 初始化paint
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setColor(Color.GREEN);
        mCirclePaint.setStrokeWidth(3);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeCap(Paint.Cap.ROUND);
        // Dash pattern of 1 px on, 2 off, 4 on and 8 off, with phase 1.
        DashPathEffect mDashPathEffect = new DashPathEffect(new float[]{1, 2, 4, 8}, 1);
        mCirclePaint.setPathEffect(mDashPathEffect);


        mPaintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintLine.setColor(Color.GREEN);
        mPaintLine.setStrokeWidth(3);
        mPaintLine.setAntiAlias(true);
        mPaintLine.setStyle(Paint.Style.STROKE);
        mPaintLine.setStrokeCap(Paint.Cap.ROUND);
        DashPathEffect mDashPathEffect2 = new DashPathEffect(new float[]{5, 10}, 1);
        mPaintLine.setPathEffect(mDashPathEffect2);

        mPointPaint = new Paint();
        mPointPaint.setColor(Color.GREEN);
        // With no style set, this paint keeps the default fill, so the range-end dots are solid.
        mPointPaint.setStrokeWidth(5);


        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.GREEN);
        mTextPaint.setTextSize(30);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            resetCircleView();

            ViewHelper.setCoordinate(Coordinate, canvas, level);


            // Each save and translate pair is undone by its matching restore, so the translation
            // does not build up across the two groups.
            canvas.save();
            canvas.translate(Coordinate.x, Coordinate.y);

            drawMap(canvas, circleMap);
            drawMap(canvas, circleMap2);
            drawMap(canvas, circleMap3);
            drawMap(canvas, circleMap4);
            drawMap(canvas, circleMap5);

            canvas.restore();


            canvas.save();
            canvas.translate(Coordinate.x, Coordinate.y);

            // 2000 and 3000 are raw lengths and 160 and 300 are raw angles; drawDataView scales
            // and rotates them.
            drawDataView(canvas, 2000, 160);
            drawDataView(canvas, 3000, 300);


            canvas.restore();

        } catch (Exception e) {
        }

    }


    int lastX = 0;
    int lastY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int dx = x - lastX;
                int dy = y - lastY;
                // Moves within 30 px of the down point on both axes are ignored, so small jitter
                // does not shift the origin.
                if (Math.abs(dx) <= 30 && Math.abs(dy) <= 30) {
                    return true;
                }
                // The offset is measured from the down point and applied to the centre committed
                // at the last release, so each drag builds on the previous one.
                Coordinate = new Point(centerX + dx, centerY + dy);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Commits the whole drag, including a final move of 30 px or less that ACTION_MOVE
                // skipped; Coordinate is not updated here, so the drawn origin stays at the last
                // accepted move until the next one.
                centerY = centerY + y - lastY;
                centerX = centerX + x - lastX;
                break;

            }
        }
        return true;
    }


    private void drawDataView(Canvas canvas, double length, double angel) {
        // For example, length 2000 becomes 200 px and angle 160 becomes 250 before ViewHelper
        // turns them into an end point.
        length = length / 10;
        angel = angel + 90;

        try {
            Point p = ViewHelper.getPoinByLineAndAngle(length, angel);
            canvas.drawLine(0, 0, p.x, p.y, mPaintLine);
            canvas.drawCircle(p.x, p.y, 6, mPointPaint);
            // A point as the decimal separator, whatever the locale, so parseDouble reads it back.
            DecimalFormat decimalFormat = new DecimalFormat("#.000", DecimalFormatSymbols.getInstance(Locale.US));// 小数不足3位时会以0补足
            // Rounding 200 / 100 to three places and parsing it back gives 2.0, so the label reads
            // "2.0km"; length 3000 gives "3.0km".
            factLength = Double.parseDouble(decimalFormat.format(length / 100));
            // The label sits a third of the way along the line, shifted 50 px to the right.
            canvas.drawText(factLength + "km", p.x / 3 + 50, p.y / 3, mTextPaint);
        } catch (Exception e) {

        }
    }

    private void drawMap(Canvas canvas, Map<Float, Float> map) {
        Float radian;
        Float distance;
        for (Float f : map.keySet()) {
            radian = f;
            distance = map.get(radian);
            // Converts each polar entry to x and y about the translated origin; map order does not
            // matter because each point is drawn on its own.
            canvas.drawPoint((float) (distance * Math.cos(radian)), (float) (distance * Math.sin(radian)), mCirclePaint);
        }
    }

    private void resetCircleView() {
        Float degree;
        Float radian;
        try {
            // Two full turns of whole degrees; angles 361 to 720 are separate keys but land on the
            // same spots as 1 to 360.
            for (int i = 1; i <= 360 * 2; i = i + 1) {
                circleDf.add((float) (i));
            }

            // Clearing first keeps only the current radii in each map.
            circleMap.clear();
            circleMap2.clear();
            circleMap3.clear();
            circleMap4.clear();
            circleMap5.clear();

            for (Iterator<Float> iter = circleDf.iterator(); iter.hasNext(); ) {
                degree = iter.next();
                radian = (float) (degree * (Math.PI / 180));
                circleMap.put(radian, (float) number1);
                circleMap2.put(radian, (float) number2);
                circleMap3.put(radian, (float) number3);
                circleMap4.put(radian, (float) number4);
                circleMap5.put(radian, (float) number5);
            }
        } catch (Exception e) {

        }
    }
}
