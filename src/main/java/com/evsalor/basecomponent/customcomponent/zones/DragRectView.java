/*
 * A rectangular zone view that the user moves and resizes by touch inside a RelativeLayout parent.
 * On ACTION_DOWN, getDirection picks a corner, an edge or the centre from where the finger lands
 * within touchScope pixels of the view's sides. Each ACTION_MOVE passes the raw-coordinate delta
 * to the matching handler. Handlers change the width/height fields, the layout margins in mlp, or
 * both. onDraw then writes width/height into mlp on every frame. When not selected it multiplies a
 * mosaic of the parent region under the box over the fill; getPercentLocation reports the corners
 * as fractions of the parent size.
 */
package com.evsalor.basecomponent.customcomponent.zones;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.evsalor.basecomponent.R;
import com.evsalor.baseutil.log.AppLog;

import java.util.ArrayList;
import java.util.List;

public class DragRectView extends DragView implements View.OnTouchListener {
	private static final String TAG = "DragRectView";

	// 触摸的上下左右边的范围
	private int touchScope = 60;

	/** 四个角的方向 */
	private static final int LEFT_TOP = 0x17;
	private static final int LEFT_BOTTOM = 0x19;
	private static final int RIGHT_BOTTOM = 0x20;
	private static final int RIGHT_TOP = 0x18;
	/** 四条边的方向 */
	private static final int LEFT = 0x22;
	private static final int TOP = 0x21;
	private static final int RIGHT = 0x24;
	private static final int BOTTOM = 0x23;
	/** 触摸中心点的方向 */
	private static final int CENTER = 0x25;

	/**
	 * Outline paint, also used to draw the corner bitmaps; its colour is reset from resources on
	 * each draw.
	 */
	private Paint mPaint;
	private Paint.Style mStyle;

	/**
	 * Raw screen position at ACTION_DOWN; on ACTION_UP it is compared with lastX/lastY to decide
	 * whether a centre drag moved more than 10 px.
	 */
	private int downx;
	private int downy;
	/**
	 * Raw position of the previous event; each MOVE applies only the delta since this point, so
	 * handlers work in increments.
	 */
	private int lastX;
	private int lastY;
	private int oriLeft;
	private int oriRight;
	private int oriTop;
	private int oriBottom;
	/**
	 * Handle chosen on ACTION_DOWN; it is reset to 0 on ACTION_UP, which matches no case in the
	 * switch, so stray MOVE events do nothing.
	 */
	private int dragDirection;

	/**
	 * Refreshed from the parent on every touch event and on each location query; these are the
	 * bounds that the edge and centre handlers clamp to.
	 */
	protected int mParentWidth;
	protected int mParentHeight;

	/**
	 * Inset of the drawn rectangle and of the reported corners; at 0 both coincide with the view
	 * bounds.
	 */
	private int OFFSET = 0;
	/**
	 * Layout params shared by the touch handlers, resize and onDraw; first read from the view in
	 * the global-layout callback.
	 */
	private RelativeLayout.LayoutParams mlp;
	/**
	 * Box size in pixels and the source of truth for drawing and layout; the edge handlers change
	 * it and onDraw pushes it to mlp.
	 */
	private int width = 0;
	private int height = 0;

	/**
	 * Size at ACTION_DOWN; with endw/endh at ACTION_UP, a change over 5 px on either axis triggers
	 * handleSizeChanged.
	 */
	private int starw;
	private int starh;

	private int endw;
	private int endh;
	private int mLineSize = 3;
	/**
	 * Side length of each corner handle bitmap; half of it is added as padding in
	 * handleSizeChanged.
	 */
	private int mRectSize = 60;

	private Rect mRect;

	private Bitmap mTopBottomBmp, mLeftRightBmp;
	/**
	 * Corner handle bitmaps; the top-left, top-right and bottom-right ones are the bottom-left
	 * bitmap rotated in init.
	 */
	private Bitmap mLeftBottomBmp, mLeftTopBmp, mRightBottomBmp, mRightTopBmp;
	private Rect mRightRect, mBottomRect, mLeftRect;
	private Rect mLeftTopRect;
	private Rect mRightTopRect, mLeftBottomRect, mRightBottomRect, mTopRect;
	/**
	 * Interior fill; its colour switches between the selected and unselected resources on each
	 * draw.
	 */
	private Paint fillPaint = new Paint();
	/**
	 * MULTIPLY blends the mosaic with the box already drawn in the saved layer; filtering is off
	 * so the mosaic blocks stay hard-edged.
	 */
	private Paint mMosaicPaint;
	/**
	 * Lower bound for width and height in every resize path, and the fallback size when layout
	 * reports zero.
	 */
	private int MIN_SIZE = 200;

	public DragRectView(Context context) {
		this(context, null);
	}

	public DragRectView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragRectView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// Registers itself as its own touch listener, so no external listener is needed for
		// dragging.
		this.setOnTouchListener(this);
		// 创建画笔
		mPaint = new Paint();
		mStyle = Paint.Style.STROKE;// 空心矩形
		mPaint.setColor(getResources().getColor(R.color.box_select));
		mPaint.setAntiAlias(true);

		mMosaicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mMosaicPaint.setFilterBitmap(false);
		mMosaicPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

		ViewTreeObserver vto = getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				width = getWidth();
				height = getHeight();
				// A zero measured size would make a zero-sized box that cannot be grabbed, so the
				// box falls back to MIN_SIZE square.
				if (width == 0 || height == 0) {
					width = MIN_SIZE;
					height = MIN_SIZE;
				}

				mlp = (RelativeLayout.LayoutParams) getLayoutParams();
				invalidate();
				// Removing the listener makes this run once, so later layout passes do not
				// overwrite width/height, which the touch handlers own from then on.
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});

		mTopBottomBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.stretch_0);
		mLeftRightBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.stretch_90);
		mLeftBottomBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.right_angle2);
		// Rotations are about the bitmap centre, so 90, 180 and 270 degrees turn the bottom-left
		// corner glyph into the other three corners.
		mLeftTopBmp = adjustPhotoRotation(mLeftBottomBmp, 90);
		mRightTopBmp = adjustPhotoRotation(mLeftBottomBmp, 180);
		mRightBottomBmp = adjustPhotoRotation(mLeftBottomBmp, 270);

		mRightRect = new Rect();
		mBottomRect = new Rect();
		mLeftRect = new Rect();
		mTopRect = new Rect();
		mLeftTopRect = new Rect();
		mRightTopRect = new Rect();
		mLeftBottomRect = new Rect();
		mRightBottomRect = new Rect();
		mRect = new Rect();

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 当ViewGroup是ScrollView或者ListView时，
		// 该句保证ScrollView或者ListView不会中断滑动
		v.getParent().requestDisallowInterceptTouchEvent(true);

		// The listener is notified on every action, including each MOVE, not only on taps.
		if (myTouchListener != null) {
			myTouchListener.onClick(v);
		}

		int action = event.getAction();
		// Direction uses view-local coordinates, but deltas use raw screen coordinates, because
		// the view itself moves during a drag and local coordinates would shift with it.
		if (action == MotionEvent.ACTION_DOWN) {
			oriLeft = v.getLeft();
			oriRight = v.getRight();
			oriTop = v.getTop();
			oriBottom = v.getBottom();
			downx = (int) event.getRawX();
			downy = (int) event.getRawY();
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			starw = width;
			starh = height;

			// 获取当前的方向
			dragDirection = getDirection(v, (int) event.getX(),
					(int) event.getY());

			AppLog.d(TAG, "getDirection :" + dragDirection);

		}
		handleDrag(v, event, action);
		invalidate();
		// Returning false lets the view's own onTouchEvent handle the event as well.
		return false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		AppLog.d("DragRectView", "getDirection w:" + w + " h:" + h + " oldw:"
				+ oldw + " oldh:" + oldh);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isSelected()) {
			mPaint.setColor(getResources().getColor(R.color.box_select));
			fillPaint.setColor(getResources()
					.getColor(R.color.box_select_fill));
		} else {
			mPaint.setColor(getResources().getColor(R.color.box));
			fillPaint.setColor(getResources().getColor(R.color.box_fill));
		}

		int saveCount = 0;
		// Unselected boxes draw into an offscreen layer so the MULTIPLY mosaic blends only with
		// this box's outline and fill.
		if (!isSelected()) {
			saveCount = canvas.saveLayer(0, 0, width, height, null,
					Canvas.ALL_SAVE_FLAG);
		}

		mPaint.setStyle(mStyle);
		mPaint.setStrokeWidth(mLineSize);

		mRect.set(OFFSET, OFFSET, width - OFFSET, height - OFFSET);
		canvas.drawRect(mRect, mPaint);

		fillPaint.setStrokeWidth(4);
		fillPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(OFFSET, OFFSET, width - OFFSET, height - OFFSET,
				fillPaint);

		if (!isSelected()) {
			// Crops the parent region under the box, scales it to the view size, pixelates it with
			// BitmapUtil.bitmapMosaic (block argument 15), and recycles both bitmaps after
			// drawing.
			Bitmap bitmap = getBitmap();
			if (bitmap != null) {
				bitmap = Bitmap.createScaledBitmap(bitmap, this.getWidth(),
						this.getHeight(), false);
				Bitmap bitmapMosaic = BitmapUtil.bitmapMosaic(bitmap, 15);
				canvas.drawBitmap(bitmapMosaic, 0, 0, mMosaicPaint);
				bitmap.recycle();
				bitmapMosaic.recycle();
				System.gc();
			}
			canvas.restoreToCount(saveCount);
		}

		// right() and bottom() only change the width/height fields; this per-frame copy into the
		// layout params is what applies their result.
		mlp.width = width;
		mlp.height = height;
		setLayoutParams(mlp);

		// Handles are drawn only while selected, placed at the four corners of the laid-out size
		// from getWidth/getHeight.
		if (isSelected()) {
			mLeftTopRect.set(OFFSET, OFFSET, OFFSET + mRectSize, OFFSET
					+ mRectSize);
			canvas.drawBitmap(mLeftTopBmp, null, mLeftTopRect, mPaint);

			mRightTopRect.set(getWidth() - mRectSize - OFFSET, OFFSET,
					getWidth() - OFFSET, mRectSize + OFFSET);
			canvas.drawBitmap(mRightTopBmp, null, mRightTopRect, mPaint);

			mLeftBottomRect.set(OFFSET, getHeight() - mRectSize - OFFSET,
					mRectSize + OFFSET, getHeight() - OFFSET);
			canvas.drawBitmap(mLeftBottomBmp, null, mLeftBottomRect, mPaint);

			mRightBottomRect.set(getWidth() - mRectSize - OFFSET, getHeight()
					- mRectSize - OFFSET, getWidth() - OFFSET, getHeight()
					- OFFSET);
			canvas.drawBitmap(mRightBottomBmp, null, mRightBottomRect, mPaint);

		}

	}

	private void drawMosaicPath(Canvas canvas) {
		int saveCount = canvas.saveLayer(0, 0, width, height, null,
				Canvas.ALL_SAVE_FLAG);
		canvas.restoreToCount(saveCount);
	}

	/**
	 * 
	 * @Description:处理拖动事件，改变view的范围
	 * @param @param view
	 * @param @param event
	 * @param @param action
	 * @return void
	 * 
	 */
	private void handleDrag(View view, MotionEvent event, int action) {
		// Parent size is re-read on every event because the clamps in the handlers depend on it.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			mParentWidth = parent.getWidth();
			mParentHeight = parent.getHeight();
		}
		// 当触摸抬起时，判断view是否有改变
		if (action == MotionEvent.ACTION_UP) {
			endw = width;
			endh = height;
			if (dragDirection == CENTER) {
				if (Math.abs(lastX - downx) > 10
						|| Math.abs(lastY - downy) > 10) {
					move(view);
				}
			} else {
				if (Math.abs(endw - starw) > 5 || Math.abs(endh - starh) > 5) {
					handleSizeChanged(view);
				}
			}
			// 清空方向
			dragDirection = 0;
		} else if (action == MotionEvent.ACTION_MOVE) {
			// 处理拖动事件，改变view的范围
			int curRawX = (int) event.getRawX();

			int curRawY = (int) event.getRawY();
			// Example: a previous raw x of 300 and a current raw x of 306 give offsetX = 6.
			int offsetX = curRawX - lastX;
			int offsetY = curRawY - lastY;

			// 判断方向操作
			switch (dragDirection) {

			case LEFT:
				left(view, offsetX);
				break;
			case RIGHT:
				right(view, offsetX);
				break;
			case BOTTOM:
				bottom(view, offsetY);
				break;
			case TOP:
				top(view, offsetY);
				break;
			// left() and top() each rewrite both margins from the view's current position, so
			// calling both in a row would let the second undo the first; leftTop sets both in one
			// call.
			case LEFT_TOP:
				leftTop(view, offsetX, offsetY);
				break;
			case RIGHT_TOP:
				right(view, offsetX);
				top(view, offsetY);
				break;
			case RIGHT_BOTTOM:
				right(view, offsetX);
				bottom(view, offsetY);
				break;
			case LEFT_BOTTOM:
				left(view, offsetX);
				bottom(view, offsetY);
				break;
			case CENTER:
				center(view, offsetX, offsetY);
				break;
			default:
				break;
			}
			// 偏移事件应该看完有没有变化
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
		}

	}

	/**
	 * @Description:重置大小
	 * @return void
	 * 
	 */
	private void handleSizeChanged(View view) {
		Log.d(TAG, "...handleSizeChanged ...");
		// Example: endw 300 gives a layout width of 300 + 60/2 = 330; the width field becomes 300
		// after rounding.
		mlp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		mlp.width = endw + mRectSize / 2;
		mlp.height = endh + mRectSize / 2;
		setHeights(endh);
		setWidths(endw);

		view.setLayoutParams(mlp);
	}

	/**
	 * 
	 * @Description:处理拖动事件，中心点则为移动位置
	 * @param @param view
	 * @return void
	 * 
	 */
	private void move(View view) {
		Log.d(TAG, "...move ...");
		// Clears the centring and alignment rules so that position comes from the margins alone,
		// then pins the top-left margins to the current position.
		mlp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		cleanParams(mlp);
		mlp.setMargins(view.getLeft(), view.getTop(), -1000, -1000);
		this.setLayoutParams(mlp);
	}

	/**
	 * 
	 * @Description:确定方向点击在边的上下左右则是拖动，否则是移动
	 * @param @param view
	 * @param @param x
	 * @param @param y
	 * @param @return
	 * @return int
	 * 
	 */
	private int getDirection(View view, int x, int y) {
		// x and y are view-local. Corners are tested before edges, so a point near two sides picks
		// the corner. Example: in a 300×200 view, a touch at (250,10) has 300−250=50 < 60 and 10 <
		// 60, so it gives RIGHT_TOP; a touch at (150,100) is near no side and gives CENTER.
		int left = view.getLeft();
		int right = view.getRight();
		int bottom = view.getBottom();
		int top = view.getTop();
		if (x < touchScope && y < touchScope) {
			return LEFT_TOP;
		}
		if (y < touchScope && right - left - x < touchScope) {
			return RIGHT_TOP;
		}
		if (x < touchScope && bottom - top - y < touchScope) {
			return LEFT_BOTTOM;
		}
		if (right - left - x < touchScope && bottom - top - y < touchScope) {
			return RIGHT_BOTTOM;
		}
		if (x < touchScope) {// left edge
			return LEFT;
		}
		if (y < touchScope) {// top edge
			return TOP;
		}
		if (right - left - x < touchScope) {// right edge
			return RIGHT;
		}
		if (bottom - top - y < touchScope) {// bottom edge
			return BOTTOM;
		}
		return CENTER;
	}

	/** 移除所有效果 */
	public void cleanParams(RelativeLayout.LayoutParams pamams) {
		// A rule value of 0 removes that rule from the params.
		pamams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
		pamams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		pamams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		pamams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
		pamams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
		pamams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
	}

	public void setHeights(float heights) {
		// Adding 0.5 before truncating rounds non-negative values to the nearest integer, e.g.
		// 99.6 becomes 100.
		height = (int) (heights + 0.5f);
	}

	public void setWidths(float widthss) {
		width = (int) (widthss + 0.5f);
	}

	// 触摸点为下边
	private void bottom(View v, int moveY) {
		// v.getHeight() is kept as the fallback; if the grown height would pass the parent's
		// bottom, the laid-out height is restored. Example: parent 1000, top 700, height 290 + 20
		// = 310 > 300, so it resets.
		int top = v.getTop();

		int bottom = v.getHeight();

		height += moveY;
		if (height > mParentHeight - top) {
			height = bottom;
		}
		if (height < MIN_SIZE) {
			height = MIN_SIZE;
		}

	}

	public void resize(int left, int top, int right, int bottom) {
		// Sets the size from the edges and positions the box by margins; invalidate lets onDraw
		// apply the size to mlp, which must already be set.
		height = (bottom - top);
		width = (right - left);
		cleanParams(mlp);
		mlp.setMargins(left, top, -1000, -1000);
		setLayoutParams(mlp);
		invalidate();
	}

	@Override
	public void setPaints(List<float[]> ploints) {
		// Index 0 is the top-left point and index 2 the opposite corner, so the list needs at
		// least three entries. Fresh params drop any earlier layout rules.
		int left = (int) (ploints.get(0)[0] - OFFSET);
		int top = (int) (ploints.get(0)[1] - OFFSET);
		int right = (int) (ploints.get(2)[0] + OFFSET);
		int bottom = (int) (ploints.get(2)[1] + OFFSET);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				(right - left), (bottom - top));
		param.setMargins(left, top, 0, 0);
		this.setLayoutParams(param);
	}

	@Override
	public void resize(List<float[]> points) {
		int left = (int) (points.get(0)[0] - OFFSET);
		int top = (int) (points.get(0)[1] - OFFSET);
		int right = (int) (points.get(2)[0] + OFFSET);
		int bottom = (int) (points.get(2)[1] + OFFSET);
		resize(left, top, right, bottom);
	}

	// 触摸点为上边
	private void top(View v, int moveY) {
		Log.d(TAG, "...bottom ..." + moveY);
		// Moving the top edge up (negative moveY) grows the height and shifts the top by the same
		// delta, so the bottom edge stays put. Example: moveY −20 adds 20 to the height and moves
		// the top up 20.
		height -= moveY;
		int bottom = v.getBottom();
		int tempHeight = v.getHeight();
		// The box can grow upward only as far as the parent's top. Past that, the current height
		// and top are kept.
		boolean pastTop = bottom - height < 0;
		if (pastTop) {
			height = tempHeight;
		}
		int top;
		// When the height is clamped to MIN_SIZE, top is kept; e.g. a height of 210 with moveY +20
		// becomes 190, is clamped to 200, and the top does not move.
		if (height < MIN_SIZE) {
			height = MIN_SIZE;
			top = v.getTop();
		} else {
			if (pastTop) {
				top = v.getTop();
			} else {
				top = v.getTop() + moveY;
			}
		}

		int left = v.getLeft();

		// Unlike right() and bottom(), this applies the new position immediately through the
		// margins.
		cleanParams(mlp);
		mlp.setMargins(left, top, -1000, -1000);
		this.setLayoutParams(mlp);
	}

	// 触摸点为右边
	private void right(View v, int moveX) {
		Log.d(TAG, "...right ..." + moveX);
		int left = v.getLeft();

		int right = v.getWidth();

		// Mirror of bottom(): grows by the delta and restores the laid-out width if the box would
		// pass the parent's right side.
		width += moveX;

		if (width > mParentWidth - left) {
			width = right;
		}
		if (width < MIN_SIZE) {
			width = MIN_SIZE;
		}

	}

	private void leftTop(View v, int moveX, int moveY) {
		Log.d(TAG, "...left ..." + moveX);
		int bottom = v.getBottom();
		int tempHeight = v.getHeight();
		int right = v.getRight();
		int tempWidth = v.getWidth();
		int top = v.getTop();
		int left = v.getLeft();
		// Width and height follow the same rules as left() and top(), and both margins are written
		// in one setMargins call.
		width -= moveX;
		height -= moveY;
		// Past the parent's top or left edge, that side keeps its size and position.
		boolean pastTop = bottom - height < 0;
		if (pastTop) {
			height = tempHeight;
		}
		if (height < MIN_SIZE) {
			height = MIN_SIZE;
			top = v.getTop();
		} else {
			if (pastTop) {
				top = v.getTop();
			} else {
				top = v.getTop() + moveY;
			}
		}

		boolean pastLeft = right - width < 0;
		if (pastLeft) {
			width = tempWidth;
		}
		if (width < MIN_SIZE) {
			width = MIN_SIZE;
			left = v.getLeft();
		} else {
			if (pastLeft) {
				left = v.getLeft();
			} else {
				left = v.getLeft() + moveX;
			}
		}

		cleanParams(mlp);
		mlp.setMargins(left, top, -1000, -1000);
		this.setLayoutParams(mlp);
	}

	// 触摸点为左边
	private void left(View v, int moveX) {
		Log.d(TAG, "...left ..." + moveX);
		// Mirror of top(): moveX −15 adds 15 to the width and moves the left edge 15 left, keeping
		// the right edge fixed.
		width -= moveX;
		// 判断是否到左边
		int right = v.getRight();
		int tempWidth = v.getWidth();
		// Past the parent's left edge, the current width and left are kept.
		boolean pastLeft = right - width < 0;
		if (pastLeft) {
			width = tempWidth;
		}

		int top = v.getTop();
		int left;
		if (width < MIN_SIZE) {
			width = MIN_SIZE;
			left = v.getLeft();
		} else {
			if (pastLeft) {
				left = v.getLeft();
			} else {
				left = v.getLeft() + moveX;
			}
		}
		cleanParams(mlp);
		mlp.setMargins(left, top, -1000, -1000);
		this.setLayoutParams(mlp);
	}

	// 触摸点为中心(整体移动)
	private void center(View v, int moveX, int moveY) {

		// Translates the box without resizing it, then shifts it back inside the parent. Example:
		// parent width 1000, view width 300 at left 750, moveX 20 gives right 1070, so it becomes
		// right 1000 and left 700. Only left and top reach the margins.
		int left = v.getLeft() + moveX;
		int top = v.getTop() + moveY;
		int right = v.getRight() + moveX;
		int bottom = v.getBottom() + moveY;

		int width = v.getWidth();
		int height = v.getHeight();

		if (left < 0) {
			left = 0;
			right = 0 + width;
		}

		if (right > mParentWidth) {
			right = mParentWidth;
			left = mParentWidth - width;
		}

		if (top < 0) {
			top = 0;
			bottom = 0 + height;
		}

		if (bottom > mParentHeight) {
			bottom = mParentHeight;
			top = mParentHeight - height;
		}

		cleanParams(mlp);

		mlp.setMargins(left, top, -1000, -1000);
		this.setLayoutParams(mlp);
	}

	/**
	 * 
	 * @param @param bm
	 * @param @param orientationDegree
	 * @param @return
	 * @return Bitmap
	 * 
	 */
	private Bitmap adjustPhotoRotation(Bitmap bm, final int orientationDegree) {

		// Rotates about the bitmap centre with filtering; returns null when allocation fails with
		// OutOfMemoryError.
		Matrix m = new Matrix();
		m.setRotate(orientationDegree, (float) bm.getWidth() / 2,
				(float) bm.getHeight() / 2);

		try {
			return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), m, true);

		} catch (OutOfMemoryError ex) {

		}
		return null;

	}

	public String getLocation() {
		// Builds a text description of the current bounds for logging; it expects the view's tag
		// to be an Integer.
		int left = getLeft();
		int right = getRight();
		int top = getTop();
		int bottom = getBottom();
		int tempWidth = getWidth();
		int tempHeight = getHeight();
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			mParentWidth = parent.getWidth();
			mParentHeight = parent.getHeight();
		}
		String location = "tag:" + ((Integer) getTag()).intValue() + "left:" + left
				+ " right:" + right + " top:" + top + " bottom:" + bottom
				+ " width:" + tempWidth + " height:" + tempHeight;

		AppLog.d("DragRectView", location);
		return location;
	}

	@Override
	public Area getPercentLocation() {
		// Corners are added clockwise from top-left, each divided by the parent size as a float.
		// Example: left 100 in a parent 1000 wide gives 0.1. A zero parent size gives Infinity or
		// NaN rather than an exception.
		List<PercentLocation> points = new ArrayList<PercentLocation>();
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			mParentWidth = parent.getWidth();
			mParentHeight = parent.getHeight();
		}
		AppLog.d("DragRectView", "getPercentLocation mParentWidth:"
				+ mParentWidth + " mParentHeight:" + mParentHeight);
		float tempMParentWidth = mParentWidth;
		float tempMParentHeight = mParentHeight;
		int[] left_top = getLeftTopLocation();
		points.add(new PercentLocation(left_top[0] / tempMParentWidth,
				left_top[1] / tempMParentHeight));

		int[] right_top = getRightTopLocation();
		points.add(new PercentLocation(right_top[0] / tempMParentWidth,
				right_top[1] / tempMParentHeight));

		int[] right_bottom = getRightBottomLocation();
		points.add(new PercentLocation(right_bottom[0] / tempMParentWidth,
				right_bottom[1] / tempMParentHeight));

		int[] left_bottom = getLeftBottomLocation();
		points.add(new PercentLocation(left_bottom[0] / tempMParentWidth,
				left_bottom[1] / tempMParentHeight));

		for (PercentLocation pl : points) {
			AppLog.d("DragRectView", pl.toString());
		}

		return new Area(points, 0);
	}

	public int[] getLeftTopLocation() {
		int[] location = new int[2];
		// Corner getters return parent-relative coordinates, inset by OFFSET from the view bounds.
		location[0] = getLeft() + OFFSET;
		location[1] = getTop() + OFFSET;
		AppLog.d("DragRectView", "getLeftTopLocation: " + location[0] + " "
				+ location[1]);
		return location;
	}

	public int[] getRightTopLocation() {
		int[] location = new int[2];
		location[0] = getLeft() + getWidth() - OFFSET;
		location[1] = getTop() + OFFSET;
		AppLog.d("DragRectView", "getRightTopLocation: " + location[0] + " "
				+ location[1]);
		return location;
	}

	public int[] getLeftBottomLocation() {
		int[] location = new int[2];
		location[0] = getLeft() + OFFSET;
		location[1] = getTop() + getHeight() - OFFSET;
		AppLog.d("DragRectView", "getLeftBottomLocation: " + location[0] + " "
				+ location[1]);
		return location;
	}

	public int[] getRightBottomLocation() {
		int[] location = new int[2];
		location[0] = getLeft() + getWidth() - OFFSET;
		location[1] = getTop() + getHeight() - OFFSET;
		AppLog.d("DragRectView", "getRightBottomLocation: " + location[0] + " "
				+ location[1]);
		return location;
	}

	private Bitmap getBitmap() {
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			mParentWidth = parent.getWidth();
			mParentHeight = parent.getHeight();
		}

		// Edges as fractions of the parent, e.g. left 200 in a parent 800 wide gives 0.25;
		// BitmapUtil.cropBitmap takes these fractions.
		float fleft = (float) getLeft() / (float) mParentWidth;
		float fright = (float) getRight() / (float) mParentWidth;
		float ftop = (float) getTop() / (float) mParentHeight;
		float fbottom = (float) getBottom() / (float) mParentHeight;
		return BitmapUtil.cropBitmap(fleft, ftop, fright, fbottom);
	}
}
