/*
 * Draws a square view with a thin white circle, a ring of 120 white tick marks and centered text,
 * and can spin the ticks. startTurning launches a thread that sends a message to handler every 10
 * ms; handler advances startAngle by one tick spacing and invalidates, so onDraw rotates the whole
 * ring. Clearing running ends the thread, and needGradient chooses between a fading ring and a
 * fully opaque one.
 */
package com.evsalor.basecomponent.customcomponent;

import android.content.Context;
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

public class GearProgressCircle extends View {
	private static final int MAX_ALPHA = 255;
	private static final int MIN_ALPHA = 0;

	private Paint progressCirclepaint;// 绘制圆钻线画笔
	private float mWidth, mHeight;// 屏幕宽高
	private RectF oval;// 绘制圆钻线的参数
	private int score = 0;
	private int toScore = 0;// 目标分数
	private float startAngle = 0;// 起始角，保持角度变化
	private float sweepAngle = 360;// 总机圆角度
	private float targetAngle = 0;// 目标角度，根据分数计算出
	private float sweepingAngle = 0;// 扫过的角度
	private float preTargetAngle = 0;// 先前的角度
	private Paint innerCirclePaint;// 画笔
	private Paint backGroundCirclePaint;// 背景圆圈画笔
	private int lineNum = 120;// 线条数
	float stepAngel = 360f / lineNum;// 每条线的间隔，现在要初始化120条线
	float scorePerAngle = 360f / 100f;// 以100分制公正计算
	private float radius;// 得到半径
	private String text = "测试";// 绘制文本,默认为测试
	private Paint textPaint;
	boolean needGradient = true;// 需要渐变
	private Paint linePaint;// 绘制每练习的画笔
	private Paint linePaint2;// 基础圆线的画笔
	private int[] gradientColors = new int[] {
			Color.argb(MAX_ALPHA, 255, 255, 255),
			Color.argb(MIN_ALPHA, 255, 255, 255),
			Color.argb(MIN_ALPHA, 255, 255, 255) };// 测试用的颜色
	private int len;

	public GearProgressCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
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
		// The smaller spec size becomes both sides of the view, so a 400 by 300 spec measures as
		// 300 square with a radius of 150.
		radius = len / 2;
		setMeasuredDimension(len, len);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvasCircle(canvas);
		drawLine(canvas);
		drawText(canvas);
	}

	/*
	 * 绘制文本
	 */
	private void drawText(Canvas canvas) {
		canvas.save();
		textPaint = new Paint();
		textPaint.setColor(getResources().getColor(R.color.white));
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Text size and baseline scale with radius: at radius 150 the size is about 42.9 and the
		// baseline about 157.9, a little below center.
		textPaint.setTextSize(radius / 3.5f);
		canvas.drawText(text, radius, radius * 20 / 19, textPaint);

	}

	private void canvasCircle(Canvas canvas) {
		linePaint2 = new Paint();
		linePaint2.setStrokeWidth(3);
		linePaint2.setAntiAlias(true);// 抗锯齿
		linePaint2.setStyle(Paint.Style.STROKE);
		linePaint2.setColor(Color.parseColor("#ffffff"));

		// The circle sits 50 px in from the edge, inside the ticks, which run from radius - 5 to
		// radius - 40 out from the center.
		canvas.drawCircle(radius, radius, radius - 50, linePaint2);

	}

	/*
	 * 绘制直线
	 */

	private void drawLine(Canvas canvas) {

		// With 360 degrees and 120 lines, ticks are 3 degrees apart, and this is also the amount
		// handler adds to startAngle per message.
		stepAngel = sweepAngle / lineNum;// 总角度除线条数，下面为初始化整个圆圈的线条了

		canvas.save();
		// Drawing is done about the center: each tick is drawn along the y axis, then the canvas
		// turns one spacing, and the 120 turns make a full circle before restore.
		canvas.translate(radius, radius);
		canvas.rotate(startAngle);// 保持角度持久变化
		linePaint = new Paint();
		linePaint.setStrokeWidth(4);
		linePaint.setAntiAlias(true);// 抗锯齿
		for (int i = 0; i < lineNum; i++) {
			int alpha = MAX_ALPHA;
			// Alpha climbs from 255*1/120 = 2 for the first tick to 255 for the last, giving a
			// fading tail behind the spin.
			if (needGradient) {
				// 渐变计算
				alpha = MAX_ALPHA * (i + 1) / lineNum;
			}
			// 修改透明度
			linePaint.setARGB(alpha, 255, 255, 255);
			canvas.drawLine(0, radius - 5, 0, radius - 40, linePaint);
			canvas.rotate(stepAngel);
		}
		canvas.restore();

	}

	/**
	 * 设置显示文本
	 * 
	 * @param text
	 */
	public void setText(String text) {
		this.text = text;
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
		// The thread ends after its current sleep, and the opaque ticks appear at the next draw
		// because nothing here invalidates.
		needGradient = false;

	}

	public boolean isRunning() {
		return running;
	}

	MyThread thread;// 核心绘制
	/**
	 * Built with no Looper argument, this handler runs on the thread that constructs the view, so
	 * invalidate runs there and not on the worker thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			synchronized (this) {
				// On reaching 360 the angle resets to 0 without invalidating, so that message
				// causes no redraw.
				if (startAngle >= 360) {
					startAngle = 0;
				} else {
					startAngle = startAngle + stepAngel;
					invalidate();
				}
			}
		};
	};
	private volatile boolean running = false;

	class MyThread extends Thread {
		@Override
		public void run() {
			while (running) {
				SystemClock.sleep(10);
				// Only the code 2 is sent, and handler ignores the message content, treating each
				// message as one step.
				handler.sendEmptyMessage(2);
			}
		}// run
	}
}
