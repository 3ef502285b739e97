/*
 * Draws a fixed polar grid with axis labels and animates a red dot through positions fed in by
 * setPoints, labelling it with each point's velocity. setPoints maps a position onto the canvas,
 * queues it and invalidates. onDraw shows the first queued point at rest. After that, whenever the
 * dot rests on currentPoint, onDraw calls startAnimation, which polls the next point and runs a
 * ValueAnimator from the resting position to it. Each animator update stores the interpolated
 * point in anPoint and invalidates, so redraws show the motion and the final frame starts the next
 * queued move.
 */
package com.evsalor.basecomponent.customcomponent;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class RadarView3 extends View {
    private static final int LINE_NUM = 6; //6个区域
    /**
     * Static and rewritten by onMeasure, so every instance of this view shares them; after
     * measuring they hold the plot area without the startX/startY margins on each side.
     */
    private static int width =800, height = 800; //宽度，高度
    private static final int startX =80, startY = 80; //x轴y轴起始点
    private static int Max_X =width+startX;
    private static int Max_Y = height+startY;
    private String[] xnums = new String []{"-6","-4","-2","0","2","4","6"};
    private String[] ynums = new String[]{"0","2","4","6","8","10","12"};

    private Paint paintAxes;
    private Paint paintAxes2;
    private CharSequence charSequence;

    private boolean update = false;

    public RadarView3(Context context) {
        super(context);
    }

    public RadarView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //自己测量，设定宽度自己的宽度，设定高度自己测量的高度
        // Otherwise the full size from the current plot is kept, so measuring again does not
        // take the margins off twice.
        if (widthMode==MeasureSpec.EXACTLY){
            width = widthSize;
        } else {
            width = Max_X + startX;
        }
        if (heightMode==MeasureSpec.EXACTLY){
            height = heightSize;
        } else {
            height = Max_Y + startY;
        }

        // ViewHelper receives the full size before the margins come off. For an exact 960 x 960
        // spec that is 960; then width and height drop to 800 and Max_X and Max_Y become 880.
        ViewHelper.ViewHightPixels = height;
        ViewHelper.ViewWidthPixels = width;

        width -= startX*2;
        height -=startY*2;
        Max_X = width+startX;
        Max_Y = height+startY;
        // The measured size is always the spec's size, whatever its mode, even when width and
        // height came from the previous plot.
        setMeasuredDimension(widthSize,heightSize);

    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paintAxes= new Paint();
        paintAxes.setAntiAlias(true);

        //小球
        paintAxes.setDither(true);
        paintAxes.setColor(Color.RED);
        paintAxes.setStrokeWidth(4);

        //网格线，表
        paintAxes2= new Paint();
        paintAxes2.setStyle(Paint.Style.STROKE);
        paintAxes2.setDither(true);
        paintAxes2.setAntiAlias(true);
        paintAxes2.setColor(Color.GREEN);
        paintAxes2.setTextSize(15);
        // The y loop reads ynums backwards, so i = 0 puts "12" at the top and "0" on the x axis.
        // width/LINE_NUM is integer division, so with width 800 each cell is 133 px.
        for (int i=0; i<=LINE_NUM; i++){
            canvas.drawText(xnums[i],width/LINE_NUM*i+startX-10,Max_Y+40,paintAxes2);
            canvas.drawText(ynums[LINE_NUM-i],40,height/LINE_NUM*i+startY+10,paintAxes2);
        }
        //y轴
        canvas.drawLine(startX, startY, startX, Max_Y, paintAxes2);
        //X轴
        canvas.drawLine(startX, Max_Y, Max_X, Max_Y, paintAxes2);
        for (int i=0; i<=LINE_NUM; i++){
            canvas.drawLine(startX, height/LINE_NUM*i+startY, Max_X, height/LINE_NUM*i+startY, paintAxes2);//横向的线
            canvas.drawLine(width/LINE_NUM*i+startX, Max_Y, width/LINE_NUM*i+startX, startY, paintAxes2);//纵向的线
        }

        canvas.clipRect(startX,startY,Max_X,Max_Y); //裁剪，让圆只画到矩形中
        // The arcs are centred on the middle of the x axis, with radii of one to six cells; the
        // clip leaves only their upper halves inside the plot.
        for (int i=1; i<=LINE_NUM; i++){
            canvas.drawCircle(width/2+startX,Max_Y,((width)/LINE_NUM) * i,paintAxes2);
        }
        float len = height; //斜线
        // Twelve rays from the same centre at 0, -15, ..., -165 degrees. Negative angles point up
        // because screen y grows downward, and a length of height lets each ray reach the plot
        // edge, where the clip trims it.
        for (int i = 0; i<12; i++){
            double angle = (float)(-15*i) *Math.PI/180; //每15度画一条线
            float torX = (float)(len*Math.cos(angle) + (width/2+startX));
            float tory = (float)(len*Math.sin(angle) + Max_Y);
            canvas.drawLine(width/2+startX, Max_Y, torX, tory, paintAxes2);
        }

        // A null prePoint means no point has been shown yet. Otherwise the dot is mid-move while
        // anPoint differs from currentPoint. Once they match exactly, the dot rests and
        // startAnimation begins the next queued move, or only sets prePoint if the queue is empty.
        if(prePoint!=null) {
            if (anPoint!=null && ((anPoint.x != currentPoint.x) || (anPoint.y != currentPoint.y))) { //动画的小球，在动画的中间过程
                canvas.drawCircle(anPoint.x, anPoint.y, 8, paintAxes);
                canvas.drawText(String.format("v = (%.3f, %.3f)",anPoint.vx,anPoint.vy),anPoint.x+20,anPoint.y,paintAxes2);
            } else {
                if (anPoint!=null && anPoint.x == currentPoint.x && anPoint.y == currentPoint.y) { //已经更新完，停在当前位置,每次当前位置更新的时候
                    canvas.drawCircle(anPoint.x, anPoint.y, 8, paintAxes);
                    canvas.drawText(String.format("v = (%.3f, %.3f)",anPoint.vx,anPoint.vy),anPoint.x+20,anPoint.y,paintAxes2);
                }
                startAnimation();
            }
        }else if(prePoint==null) {
            // The first point is drawn without its velocity label and without animation.
            if(!pointQueue.isEmpty()) {
                currentPoint = pointQueue.poll();
                canvas.drawCircle(currentPoint.x, currentPoint.y, 8, paintAxes); //静止小球,第一次进入
                prePoint = currentPoint;
                // The dot rests here, so later redraws keep showing it.
                anPoint = currentPoint;
            }
        }
        canvas.save();
    }

    private static List<RadarPoint> points = new ArrayList<>();
    public void setPoints(float x,float y, float vx, float vy, long dtime){
        // A grid cell spans 2 label units. With width 800 (133 px cells), x = 1 moves 1 * 1000 *
        // 133 / 2000 = 66.5 px right of the centre at 480, giving 546.5. y uses the same cell
        // width, so both axes share one scale.
        float canvasX = width/2+startX+x*1000*(width/LINE_NUM)/2000;
        float canvasY = Max_Y-y*1000*(width/LINE_NUM)/2000;
        // The label beside the dot shows the velocity given.
        RadarPoint radarPoint = new RadarPoint(canvasX,canvasY,vx,vy,dtime);
        pointQueue.offer(radarPoint);

        invalidate();
    }
    //创建一个队列
    private Queue<RadarPoint> pointQueue= new LinkedList<>();
    private RadarPoint prePoint;
    private RadarPoint currentPoint;
    private RadarPoint anPoint;
    private ValueAnimator anim;
    private void startAnimation(){
        if (anPoint != null){
            prePoint = anPoint;
        }
        //当队列为空是结束
        if (pointQueue.isEmpty()){
            return;
        }
        currentPoint = pointQueue.poll();

        // Copies of both endpoints go to the animator, so its start and end values stay separate
        // from the points this view keeps and reassigns.
        ValueAnimator anim = ValueAnimator.ofObject(new PointEvaluator(), new RadarPoint(prePoint),new RadarPoint(currentPoint));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                anPoint = (RadarPoint)animation.getAnimatedValue();
                invalidate();
            }
        });
        //移动一定的速度时间
        long time = Math.abs((int) ((currentPoint.x-prePoint.x)/currentPoint.vx)*1000);
        // Duration is the timestamp gap divided by 1000, so a gap of 500000 gives 500 ms. This is
        // used only when both timestamps are positive and the new point is not older; otherwise it
        // is 1 s, since ValueAnimator.setDuration throws if the gap is negative.
        if(currentPoint.timestamp > 0 && prePoint.timestamp > 0 && currentPoint.timestamp >= prePoint.timestamp)
            anim.setDuration((currentPoint.timestamp-prePoint.timestamp)/1000);
        else
            anim.setDuration(1000);
        anim.start();

    }

    /**
     * Holds a screen position, the velocity given to setPoints and its timestamp; the copy
     * constructor gives the animator and the evaluator their own snapshots.
     */
    public class RadarPoint{
        public float x,y;
        public float vx,vy;
        public long timestamp;
        public RadarPoint(float x, float y, float vx, float vy, long timestamp){
            this.x = x;
            this.y= y;
            this.vx = vx;
            this.vy = vy;
            this.timestamp = timestamp;
        }
        public RadarPoint(RadarPoint radarPoint){
            this.x = radarPoint.x;
            this.y = radarPoint.y;
            this.vx = radarPoint.vx;
            this.vy = radarPoint.vy;
            this.timestamp = radarPoint.timestamp;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public float getVx() {
            return vx;
        }

        public void setVx(float vx) {
            this.vx = vx;
        }

        public float getVy() {
            return vy;
        }

        public void setVy(float vy) {
            this.vy = vy;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    public class PointEvaluator implements TypeEvaluator{

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            RadarPoint startPoint = (RadarPoint) startValue;
            RadarPoint endPoint = (RadarPoint) endValue;
            // The last frame returns an exact copy of the end point, since start + 1 * (end -
            // start) may not equal end in float arithmetic, and onDraw needs exact equality with
            // currentPoint to start the next move.
            if (fraction == 1f) {
                return new RadarPoint(endPoint);
            }
            // Only the position is interpolated; velocity and timestamp come from the end point,
            // so the label shows the target's velocity for the whole move.
            float x = startPoint.x + fraction*(endPoint.x - startPoint.x);
            float y = startPoint.y + fraction*(endPoint.y - startPoint.y);
            return new RadarPoint(x, y, endPoint.vx, endPoint.vy, endPoint.timestamp);
        }
    }

}
