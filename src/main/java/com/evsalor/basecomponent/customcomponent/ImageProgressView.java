/*
 * Draws a light grey circle with a primary-colored arc over it, starting at the top, that shows
 * progress against maxProgress. setMaxProgress fixes the degrees per unit in stepAngel.
 * setCurrentProgress sends the value through handler, which turns it into currentAngle and
 * invalidates. startTurning runs a thread that calls postInvalidate every 50 ms until stopTurning
 * clears running.
 */
package com.evsalor.basecomponent.customcomponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.evsalor.basecomponent.R;

public class ImageProgressView extends View {
	private static final int MAX_ALPHA = 255;
	private static final int MIN_ALPHA = 0;

	private float mWidth, mHeight;// 屏幕宽高
	private RectF oval;// 绘制圆钻线的参数
	private float startAngle = 0;// 起始角，保持角度变化
	private float sweepAngle = 360;// 总机圆角度
	int maxProgress = 100;
	float stepAngel = 360f / maxProgress;// 以100分制公正计算
	float currentAngle = 0;
	private float radius;// 得到半径
	private String text = "测试";// 绘制文本,默认为测试
	boolean needGradient = true;// 需要渐变
	private Paint linePaint2;// 基础圆线的画笔
	private Paint linePaint3;// 进度圆弧的画笔
	private Bitmap bitmap;
	private int len;
	private Paint textPaint;

	public ImageProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_photo_camera_48dp);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 这边要写宽高，绘制弧形和圆心的地方，这样才能开始绘制，这点要注意
		mWidth = MeasureSpec.getSize(widthMeasureSpec);
		mHeight = MeasureSpec.getSize(heightMeasureSpec);

		// 长与宽最小值避免不一样长
		len = (int) Math.min(MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
		oval = new RectF(0, 0, len, len);// oval 等同于矩形
		// The smaller spec size becomes both sides of the square view, and radius is half of it.
		radius = len / 2;
		setMeasuredDimension(len, len);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvasCircle(canvas);
		drawText(canvas);

		canvasArc(canvas);
	}

	private void drawText(Canvas canvas) {
	}

	private void canvasCircle(Canvas canvas) {
		linePaint2 = new Paint();
		linePaint2.setStrokeWidth(10);
		linePaint2.setAntiAlias(true);// 抗锯齿
		linePaint2.setStyle(Paint.Style.STROKE);
		linePaint2.setColor(Color.parseColor("#dddddd"));

		canvas.drawCircle(radius, radius, radius - 50, linePaint2);

	}

	private void canvasArc(Canvas canvas) {
		linePaint3 = new Paint();
		linePaint3.setStrokeWidth(10);
		linePaint3.setAntiAlias(true);// 抗锯齿
		linePaint3.setStyle(Paint.Style.STROKE);
		linePaint3.setColor(getResources().getColor(R.color.primary));
		// A 50 px inset on every side gives the arc the same center and the same radius - 50 as
		// the grey circle, so it traces over it. -90 starts at twelve o'clock, and a positive
		// sweep runs clockwise.
		RectF oval = new RectF(50, 50, radius * 2 - 50, radius * 2 - 50);
		canvas.drawArc(oval, -90, currentAngle, false, linePaint3);
	}

	/**
	 * 设置进度条的最大值
	 * 
	 * @param progress
	 */
	public void setMaxProgress(int progress) {
		this.maxProgress = progress;
		// Example: a maximum of 200 gives 1.8 degrees per unit, so a progress of 50 draws 90
		// degrees.
		stepAngel = sweepAngle / progress;
	}

	/**
	 * 设置当前的进度
	 * 
	 * @param currentProgress
	 */
	public void setCurrentProgress(int currentProgress) {
		// Going through handler lets this be called from any thread: the value rides in arg1 and
		// the angle is set on the handler's thread.
		Message msg = handler.obtainMessage(2, currentProgress, 0);
		msg.sendToTarget();

	}

	/**
	 * 开始动画
	 */

	public void startTurning() {
		running = true;
		needGradient = true;
		thread = new MyThread();
		thread.start();
	}

	/**
	 * 结束动画
	 */
	public void stopTurning() {
		running = false;
		needGradient = false;

	}

	public boolean isRunning() {
		return running;
	}

	MyThread thread;// 核心绘制
	/**
	 * The handler binds to the Looper of the thread that creates the view.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			synchronized (this) {
				currentAngle = stepAngel * msg.arg1;
				// Progress above the maximum is capped at a full circle.
				if (currentAngle >= 360) {
					currentAngle = 360;
				}
				invalidate();
			}
		};
	};
	private volatile boolean running = false;

	class MyThread extends Thread {
		@Override
		public void run() {
			while (running) {
				SystemClock.sleep(50);
				// Redraws only; a message would carry progress 0 and clear the arc.
				postInvalidate();
			}
		}// run
	}
}
