/*
 * Draws a polar grid scaled to the measured width and animates a red dot through positions queued
 * by setPoints, labelling it with the velocity given. onMeasure derives every layout value from
 * the width, with one grid interval equal to an eighth of it, and centres the grid vertically.
 * setPoints converts positions with those values, so positions given before the first measure all
 * map to (0, 0) while interval is still 0. onDraw shows the first queued point at rest and, each
 * time the dot rests on currentPoint, calls startAnimation to animate toward the next one.
 * Animator updates set anPoint and invalidate, and the final frame triggers the following move.
 */
package com.evsalor.basecomponent.customcomponent;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class RadarView4 extends View {
    private static final float LINE_NUM_X = 6; //X轴6个区域
    private static final float LINE_NUM_Y = 3; //y轴3个区域
    /**
     * Input units per interval after the ×1000 in setPoints, so one cell spans 2 input units,
     * matching the 2-step axis labels.
     */
    private static final float INTERVAL_MM = 2000; //每个区域2000mm
    private static final int ASSISTANGLE = 12; //辅助线，遍及整个圆
    private float width, height; //视图宽度，高度
    private float interval; //每个间隔格子
    private float startX, startY; //x轴y轴起始点
    private float maxX, maxY; //最大x 最大y 边界
    private float centerX, centerY; //中心点位置

    private String[] xnums = new String[]{"-6", "-4", "-2", "0", "2", "4", "6"};
    private String[] ynums = new String[]{"0","2","4","6","8","10","12"};

    private Paint paintAxes;
    private Paint paintAxes2;
    private CharSequence charSequence;

    private boolean update = false;

    public RadarView4(Context context) {
        super(context);
    }

    public RadarView4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarView4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Eight intervals across: one for each side margin and six for the grid. For 800 x 600,
        // interval is 100, the grid spans 100..700 by 150..450, and the centre sits at the middle
        // of the bottom edge, (400, 450).
        interval = 0.125f*widthSize;
        width = interval*LINE_NUM_X; //视图的宽度
        height = interval*LINE_NUM_Y; //视图的高度
        startX = interval;
        startY = (heightSize - height)/2;
        maxX = width+startX;
        maxY = height+startY;
        centerX = startX + width/2;
        centerY = startY + height;
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paintAxes = new Paint();
        paintAxes.setAntiAlias(true);

        //小球
        paintAxes.setDither(true);
        paintAxes.setColor(Color.RED);
        paintAxes.setStrokeWidth(4);

        //网格线，表
        paintAxes2 = new Paint();
        paintAxes2.setStyle(Paint.Style.STROKE);
        paintAxes2.setDither(true);
        paintAxes2.setAntiAlias(true);
        paintAxes2.setColor(Color.GREEN);
        paintAxes2.setTextSize(15);

        // Gap between the x axis and its labels: startX/2 when that is under startY, else
        // startY/2; in the 800 x 600 case it is 50.
        float textStart = (startX/2)<startY? (startX/2):(startY/2);
        //坐标轴坐标文字
        for (int i = 0; i<=LINE_NUM_X; i++){
            canvas.drawText(xnums[i],startX+i*interval-6,maxY+textStart,paintAxes2);
        }
        // Only ynums[0..3] are drawn, from "6" at the top to "0" on the x axis.
        for (int i = 0; i<=LINE_NUM_Y; i++){
            canvas.drawText(ynums[(int) LINE_NUM_Y-i], (startX/2),startY+i*interval+6,paintAxes2);
        }
        //每个空格里的横线
        for (int i = 0; i<= LINE_NUM_Y; i++) {
            canvas.drawLine(startX, startY + i * interval, maxX, startY + i * interval, paintAxes2);
        }
        for (int i = 0; i<= LINE_NUM_X; i++) {
            canvas.drawLine(startX + i * interval, maxY, startX + i * interval, startY, paintAxes2);
        }
        //裁剪区域
        canvas.clipRect(startX, startY, maxX, maxY);
        //圆圈
        for (int i = 1; i<=LINE_NUM_Y; i++) {
            canvas.drawCircle(centerX, centerY, interval * i, paintAxes2);
        }
        // Six intervals is longer than the distance from the centre to a top corner, about 4.24
        // intervals (424 px for 800 x 600), so every ray reaches the edge and the clip trims it.
        float len = width; //斜线
        for (int i = 0; i<ASSISTANGLE; i++){
            double angle = (float)(-15*i) *Math.PI/180; //每15度画一条线
            float torX = (float)(len*Math.cos(angle) + centerX);
            float toY = (float)(len*Math.sin(angle) + centerY);
            canvas.drawLine(centerX, centerY, torX, toY, paintAxes2);
        }

        // While anPoint differs from currentPoint the dot is mid-move and is drawn where the
        // animator last put it. Once they match exactly it rests, and startAnimation takes the
        // next queued point or, if the queue is empty, only sets prePoint.
        if(prePoint!=null) {
            if (anPoint!=null && ((anPoint.getAndroidx() != currentPoint.getAndroidx()) || (anPoint.getAndroidy() != currentPoint.getAndroidy()))) { //动画的小球，在动画的中间过程
                canvas.drawCircle(anPoint.getAndroidx(), anPoint.getAndroidy(), 8, paintAxes);
                canvas.drawText(String.format("<--v = (%.3f, %.3f)",anPoint.vx,anPoint.vy),anPoint.getAndroidx()+20,anPoint.getAndroidy(),paintAxes2);
            } else {
                if (anPoint!=null && anPoint.getAndroidx() == currentPoint.getAndroidx() && anPoint.getAndroidy() == currentPoint.getAndroidy()) { //已经更新完，停在当前位置,每次当前位置更新的时候
                    canvas.drawCircle(anPoint.getAndroidx(), anPoint.getAndroidy(), 8, paintAxes);
                    canvas.drawText(String.format("<--v = (%.3f, %.3f)",anPoint.vx,anPoint.vy),anPoint.getAndroidx()+20,anPoint.getAndroidy(),paintAxes2);
                }
                startAnimation();
            }
        }else if(prePoint==null&&!pointQueue.isEmpty()) { //第一次进来走这里，画点
                currentPoint = pointQueue.poll();
                canvas.drawCircle(currentPoint.getAndroidx(), currentPoint.getAndroidy(), 8, paintAxes); //静止小球,第一次进入
                prePoint = currentPoint; //更新
                // The dot rests here, so later redraws keep showing it.
                anPoint = currentPoint;

        }
        canvas.save();
    }

    /**
     * Besides redrawing, this lets onDraw start the next queued move when the dot is at rest.
     */
    public void update() {
        invalidate();
    }

    private static List<RadarPoint> points = new ArrayList<>();

    public void setPoints(float x, float y, float vx, float vy, long dtime) {
        // With interval 100, x = 1 gives 1 * 1000 * 100 / 2000 = 50 px right of centerX; y is
        // measured upward from maxY, the bottom edge.
        float canvasX = centerX + x * 1000 * interval / INTERVAL_MM;
        float canvasY = maxY - y * 1000 * interval / INTERVAL_MM;
        // x and y hold pixel positions and vx, vy the velocity given, which the label beside the
        // dot shows.
        RadarPoint radarPoint = new RadarPoint(canvasX, canvasY, vx, vy, dtime);

        pointQueue.offer(radarPoint);

        invalidate();
    }

    //创建一个队列
    private Queue<RadarPoint> pointQueue = new LinkedList<>();
    private RadarPoint prePoint;
    private RadarPoint currentPoint;
    private RadarPoint anPoint;
    private ValueAnimator anim;

    private void startAnimation() {
        if (anPoint != null) {
            prePoint = anPoint;
        }
        //当队列为空是结束
        if (pointQueue.isEmpty()) {
            return;
        }
        currentPoint = pointQueue.poll();

        // The animator gets copies of both endpoints, so its values stay separate from prePoint
        // and currentPoint.
        ValueAnimator anim = ValueAnimator.ofObject(new PointEvaluator(), new RadarPoint(prePoint), new RadarPoint(currentPoint));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                anPoint = (RadarPoint) animation.getAnimatedValue();
                invalidate();
            }
        });
        //移动一定的速度时间
        long time = Math.abs((int) ((currentPoint.x - prePoint.x) / currentPoint.vx) * 1000);
        // Timestamp gap divided by 1000, or 1 s when either timestamp is not positive or the new
        // point is older, since a negative gap makes setDuration throw.
        if (currentPoint.timestamp > 0 && prePoint.timestamp > 0 && currentPoint.timestamp >= prePoint.timestamp)
            anim.setDuration((currentPoint.timestamp - prePoint.timestamp) / 1000);
        else
            anim.setDuration(1000);

        anim.start();

    }

    /**
     * Interpolates the position linearly through getAndroidx and getAndroidy and carries over the
     * end point's velocity and timestamp. The last frame returns an exact copy of the end point,
     * so onDraw's equality test with currentPoint holds.
     */
    public class PointEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            RadarPoint startPoint = (RadarPoint) startValue;
            RadarPoint endPoint = (RadarPoint) endValue;
            if (fraction == 1f) {
                return new RadarPoint(endPoint);
            }
            float x = startPoint.getAndroidx() + fraction*(endPoint.getAndroidx() - startPoint.getAndroidx());
            float y = startPoint.getAndroidy() + fraction*(endPoint.getAndroidy() - startPoint.getAndroidy());
            return new RadarPoint(x, y, endPoint.vx, endPoint.vy, endPoint.timestamp);
        }
    }


    /**
     * Takes the next queued point and animates toward it, as startAnimation does. The duration is
     * the timestamp gap divided by 1000 when both timestamps are positive, otherwise 1 s.
     */
    private void startThread(){
        if (anPoint != null) {
            prePoint = anPoint;
        }
        //当队列为空是结束
        if (pointQueue.isEmpty()) {
            return;
        }
        currentPoint = pointQueue.poll();


        ValueAnimator anim = ValueAnimator.ofObject(new PointEvaluator(), new RadarPoint(prePoint), new RadarPoint(currentPoint));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                anPoint = (RadarPoint) animation.getAnimatedValue();
                invalidate();
            }
        });
        //移动一定的速度时间
        long time = Math.abs((int) ((currentPoint.x - prePoint.x) / currentPoint.vx) * 1000);
        if (currentPoint.timestamp > 0 && prePoint.timestamp > 0)
            anim.setDuration((currentPoint.timestamp - prePoint.timestamp) / 1000);
        else
            anim.setDuration(1000);
        anim.start();
    }

    private final Path mPath = new Path();

    private Paint mPointPaint;

    private Paint mCirclePaint;

    private Paint mTextPaint;
    private Paint mPaintLine;
}
