/*
 * Lets the user draw a polygon zone over a RelativeLayout and then reshape or move it by touch.
 * Taps (under 200 ms, under 100 px of travel) add vertices until a tap on the first vertex closes
 * a shape of three or more and fires onCreateListener.onComplete. After that, dragging near a
 * vertex moves that vertex and dragging elsewhere moves the whole view. resetViewLayout keeps the
 * view sized to the polygon's bounding box, placed by left and top margins, with vertices stored
 * relative to that box. onDraw outlines the polygon when selected, fills it with a mosaic of the
 * matching crop of BitmapUtil's shared image when unselected and closed, and getPercentLocation
 * reports vertices as fractions of the parent.
 */
package com.evsalor.basecomponent.customcomponent.zones;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.evsalor.basecomponent.R;
import com.evsalor.baseutil.log.AppLog;

import java.util.ArrayList;
import java.util.List;

public class DragPolygonView extends DragView implements View.OnTouchListener {
    private static final String TAG = "DragPolygonView";

    /**
     * A touch counts as a tap only if it lasts under this many milliseconds and moves less than
     * MAX_DISTANCE_FOR_CLICK pixels on each axis.
     */
    private static final int MAX_INTERVAL_FOR_CLICK = 200;
    private static final int MAX_DISTANCE_FOR_CLICK = 100;
    /**
     * Drag modes chosen on ACTION_DOWN: TOUCH_PAINT when the finger lands near a vertex,
     * TOUCH_CENTER otherwise; 0 means no drag is active.
     */
    private static final int TOUCH_PAINT = 0x11;
    private static final int TOUCH_CENTER = 0x12;
    private float event_x;
    private float event_y;
    private float v_width;
    private float v_height;
    /**
     * Before closing, taps add vertices and drags do nothing; after closing, taps are ignored and
     * drags move vertices or the view.
     */
    private boolean close;
    /**
     * Vertices as {x, y} pairs in drawing order, in this view's local coordinates after each
     * resetViewLayout; index 0 is the vertex that closes the shape.
     */
    private List<float[]> paints = new ArrayList<>();
    private Paint mPaint;
    private float downX;
    private float downY;
    private float upX;
    private float upY;
    private long lastTime;
    private int lastX;
    private int lastY;
    /**
     * The view's bounds inside the parent, kept in step by resetViewLayout and moveView and used
     * as the base that moveView offsets.
     */
    private int oriLeft;
    private int oriRight;
    private int oriTop;
    private int oriBottom;
    private int mParentWidth;
    private int mParentHeight;
    private int mLineSize = 3;
    /**
     * Captured on the first global layout; resetViewLayout and moveView edit and reapply it to
     * size and place the view.
     */
    private RelativeLayout.LayoutParams mlp;
    private int dragDirection;
    /**
     * Half-size in pixels of the square around a vertex that counts as touching it.
     */
    private int MIX_SCOPE = 70;
    /**
     * Distance the view may be dragged past the parent's edges in moveView; 0 keeps it fully
     * inside.
     */
    private int offset = 0;
    // 拖动中的点的下标.
    private int dragPointIndex = -1;
    private Paint fillPaint;
    private OnCreateListener onCreateListener;

    public void setOnCreateListener(OnCreateListener onCreateListener) {
        this.onCreateListener = onCreateListener;
    }

    public DragPolygonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint = new Paint();
        mPaint = new Paint();
        init();
    }

    public DragPolygonView(Context context) {
        this(context, null);
    }

    public DragPolygonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        setBackground(getResources().getDrawable(R.drawable.bg_view_select2));
        setOnTouchListener(this);
        // Layout params exist only after the view is attached and laid out, so they are read in a
        // one-shot listener that removes itself. The cast requires a RelativeLayout parent.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mlp = (RelativeLayout.LayoutParams) getLayoutParams();
                resetViewLayout();
                invalidate();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        mMosaicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMosaicPaint.setFilterBitmap(false);
        // MULTIPLY keeps the mosaic only where the fill path already drew inside the saved layer,
        // tinted by the fill colour; elsewhere the layer stays transparent.
        mMosaicPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        AppLog.d(TAG, "onSizeChanged w:" + w + " h:" + h + " oldw:" + oldw + " oldh:" + oldh);
        v_width = this.getWidth();
        v_height = this.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The hint text shows only until the first vertex exists.
        if (paints.size() == 0) {
            drawText(canvas);
        }
        if (isSelected()) {
            mPaint.setColor(this.getResources().getColor(R.color.box_select));
            fillPaint.setColor(this.getResources().getColor(R.color.box_select_fill));
        } else {
            mPaint.setColor(this.getResources().getColor(R.color.box));
            fillPaint.setColor(this.getResources().getColor(R.color.box_fill));
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(mLineSize + 2);
        mPaint.setAntiAlias(true);
        if (paints.size() > 0) {
            Path path = new Path();
            // Builds a path through the vertices in order; when selected, each vertex also gets a
            // 12 px dot.
            for (int i = 0; i < paints.size(); i++) {
                float[] points = paints.get(i);
                if (i == 0) {
                    path.moveTo(points[0], points[1]);
                } else {
                    path.lineTo(points[0], points[1]);
                }
                if (isSelected()) {
                    canvas.drawCircle(points[0], points[1], 12.0F, mPaint);
                }
            }
            // Closing joins the last vertex back to the first.
            if (close) {
                path.close();
            }
            if (isSelected()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(mLineSize);
                canvas.drawPath(path, mPaint);
            }
            int layerId = 0;
            if (!isSelected() && close) {
                // An offscreen layer is opened only for the unselected closed look, so the
                // MULTIPLY blend mixes the fill and mosaic alone and not the background below.
                layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            }
            if (close) {
                canvas.drawPath(path, fillPaint);
            }
            if (!isSelected() && close) {
                Bitmap srcBmp = getBitmap();
                if (srcBmp != null) {
                    // Scales the cropped source to this view's size and averages it in 15 px
                    // blocks; both temporary bitmaps are recycled once drawn.
                    Bitmap scaleBitmap = Bitmap.createScaledBitmap(srcBmp, getWidth(), getHeight(), false);
                    Bitmap originBitmap = BitmapUtil.bitmapMosaic(scaleBitmap, 15);
                    //在位图上画马赛克后的图片
                    canvas.drawBitmap(originBitmap, 0, 0, mMosaicPaint);
                    scaleBitmap.recycle();
                    originBitmap.recycle();
                    System.gc();
                }
                canvas.restoreToCount(layerId);
            }
        }
    }

    private Paint mMosaicPaint;



    private void drawText(Canvas canvas) {
        Rect r = new Rect(10, 10, getWidth() - 10, getHeight() - 10);
        Paint p = new Paint();
        p.setColor(getResources().getColor(R.color.guide_pages_hint));
        p.setTextSize(getResources().getDimension(R.dimen.first_title_size));
        p.setStyle(Paint.Style.FILL);
        p.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        // Shifts the baseline so the glyph box is centred vertically. Example: top -40, bottom 10
        // and centerY 100 give 100 + 20 - 5 = 115.
        int baseLineY = (int) (r.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式
        canvas.drawText("请点击屏幕绘制多边形,点击第一个点完成闭合", r.centerX(), baseLineY, p);
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Keeps the parent from taking over the gesture while a vertex or the view is being
        // dragged.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        // myTouchListener is notified on every touch event, not only on taps.
        if (myTouchListener != null) {
            myTouchListener.onClick(v);
        }
        event_x = e.getX();
        event_y = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                AppLog.d(TAG, "ACTION_DOWN" + " evX:" + event_x + " evY:" + event_y);
                lastTime = System.currentTimeMillis();
                oriLeft = getLeft();
                oriRight = getRight();
                oriTop = getTop();
                oriBottom = getBottom();
                // Raw screen coordinates are used for drag deltas because the view itself moves,
                // which would shift the origin of getX/getY.
                lastX = (int) e.getRawX();
                lastY = (int) e.getRawY();
                // The mode and the touched vertex are fixed once per gesture, at ACTION_DOWN.
                dragDirection = getDirection(event_x, event_y);
                dragPointIndex = getPointIndex(event_x, event_y);
                downX = event_x;
                downY = event_y;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) e.getRawX() - lastX;
                int dy = (int) e.getRawY() - lastY;
                switch (dragDirection) {
                    case TOUCH_PAINT:
                        // Moves the vertex, converts all vertices to parent coordinates, then lets
                        // resetViewLayout refit the view to the new bounding box and shift them
                        // back to local coordinates.
                        if (dragPointIndex >= 0 && close) { // move
                            movePaint(dragPointIndex, dx, dy);
                            convertAbsoluteLocation();
                            resetViewLayout();
                        }
                        break;
                    case TOUCH_CENTER:
                        if (close) {
                            moveView(dx, dy);
                        }
                        break;
                }
                // Deltas are per event, so the reference point advances after each move.
                lastX = (int) e.getRawX();
                lastY = (int) e.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                AppLog.d(TAG, "ACTION_UP" + " evX:" + event_x + " evY:" + event_y);
                upX = event_x;
                upY = event_y;

                // Example: down at (100,100) and up at (150,130) after 120 ms is a tap; the same
                // movement after 250 ms is not.
                if (Math.abs(upX - downX) < MAX_DISTANCE_FOR_CLICK &&
                        Math.abs(upY - downY) < MAX_DISTANCE_FOR_CLICK &&
                        (System.currentTimeMillis() - lastTime) < MAX_INTERVAL_FOR_CLICK) {
                    onSingleClick();
                }
                // Clearing the mode makes stray moves before the next ACTION_DOWN do nothing.
                dragDirection = 0;
                dragPointIndex = -1;

                break;
        }
        // Returning false lets the event continue to the view's own onTouchEvent.
        return false;
    }

    private void onSingleClick() {
        // Uses the down position as the tapped point. An empty spot appends a vertex. Vertex 0
        // closes the polygon only once at least three exist, then refits the view and fires
        // onComplete. Any other vertex, or vertex 0 with fewer than three, does nothing.
        if (close) {
            return;
        }
        int index = getPointIndex(downX, downY);
        AppLog.d(TAG, "onSingleClick" + " evX:" + downX + " evY:" + downY);
        if (index < 0) {
            paints.add(new float[]{downX, downY});
            invalidate();
        } else if (index == 0) {
            if (paints.size() >= 3) {
                close = true;
                resetViewLayout();
                if (onCreateListener != null) {
                    onCreateListener.onComplete();
                }

            }
        }

    }

    /**
     * 按偏移量平移所有坐标.
     */
    private void move(float evX, float evY) {
        // Each pair is replaced with a new array; resetViewLayout calls this with the negated
        // top-left corner of the bounding box.
        for (int i = 0; i < paints.size(); i++) {
            float[] point = paints.get(i);
            float oldX = point[0];
            float oldY = point[1];
            float newX = oldX + evX;
            float newY = oldY + evY;
            paints.set(i, new float[]{newX, newY});
        }
    }

    /**
     * 根据触摸的位置，决定拖动的方向，在指定画笔上或者中心.
     */
    protected int getDirection(float x, float y) {
        int point = getPointIndex(x, y);
        if (point >= 0) {
            return TOUCH_PAINT;
        }
        return TOUCH_CENTER;
    }

    /**
     * 判断触摸位置所在的点的下标.
     */
    private int getPointIndex(float x, float y) {
        if (paints.size() == 0) return -1;
        int index = -1;
        // Returns the first vertex in list order whose ±MIX_SCOPE square contains the point, so
        // among vertices closer than 70 px the earlier one wins; -1 if none matches.
        for (int i = 0; i < paints.size(); i++) {
            float[] point = paints.get(i);
            float x1 = point[0];
            float y1 = point[1];
            // 触摸误差
            if (Math.abs(x - x1) <= MIX_SCOPE && Math.abs(y - y1) <= MIX_SCOPE) {
                index = i;
                return index;
            }
        }
        return index;
    }

    private void resetViewLayout() {
        // Needs at least one vertex and captured layout params; otherwise it waits for a later
        // call.
        if (paints.size() <= 0 || mlp == null) {
            return;
        }
        // Reads the vertices as parent coordinates: the bounding box becomes the margins and size,
        // and vertices shift so its corner is 0,0. Example: (50,80), (200,60), (120,300) give
        // margins 50,60, size 150x240 and local points (0,20), (150,0), (70,240).
        int leftIndex = getFarLeftIndex();
        int rightIndex = getFarRightIndex();
        int topIndex = getFarTopIndex();
        int bottomIndex = getFarBottomIndex();
        float left = paints.get(leftIndex)[0];
        float right = paints.get(rightIndex)[0];
        float top = paints.get(topIndex)[1];
        float bottom = (int) paints.get(bottomIndex)[1];
        move(-left, -top);
        AppLog.d(TAG, "resetViewLayout leftIndex:" + leftIndex + " rightIndex:" + rightIndex + " topIndex:" + topIndex + " bottomIndex:" + bottomIndex);
        AppLog.d(TAG, "resetViewLayout left:" + left + " top:" + top + " right:" + right + " bottom:" + bottom);
        // Removes centring and alignment rules so only the margins decide the position.
        cleanParams(mlp);
        mlp.width = (int) (right - left);
        mlp.height = (int) (bottom - top);
        mlp.setMargins((int) left, (int) top, -1000, -1000);
        setLayoutParams(mlp);
        oriLeft = (int) left;
        oriRight = (int) right;
        oriTop = (int) top;
        oriBottom = (int) bottom;
        invalidate();
    }

    public void cleanParams(RelativeLayout.LayoutParams lp) {
        // A rule value of 0 removes that rule.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
    }

    private void convertAbsoluteLocation() {
        // Adds the view's current left/top to each vertex. It must run before the layout changes,
        // while getLeft/getTop still match the local vertices.
        float left = getLeft();
        float right = getRight();
        float top = getTop();
        float bottom = getBottom();
        for (int i = 0; i < paints.size(); i++) {
            float[] point = paints.get(i);
            float x = point[0];
            float y = point[1];
            float newX = x + left;
            float newY = y + top;
            paints.set(i, new float[]{newX, newY});
        }
    }

    private void movePaint(int index, float evX, float evY) {
        float left = getLeft();
        float right = getRight();
        float top = getTop();
        float bottom = getBottom();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            mParentWidth = parent.getWidth();
            mParentHeight = parent.getHeight();
        }
        float[] point = paints.get(index);
        float x = point[0];
        float y = point[1];
        float newX = x + evX;
        float newY = y + evY;

        // 超过父控件边缘禁止拖动
        float tempLeft = left + newX;
        float tempTop = top + newY;
        // Each axis is rejected on its own when the vertex would leave the parent. Example: view
        // left 100, vertex x 10, dx -120 gives parent x -10, so x stays 10 while y may still
        // change.
        newX = (tempLeft < 0 || tempLeft > mParentWidth) ? x : newX;
        newY = (tempTop < 0 || tempTop > mParentHeight) ? y : newY;
        paints.set(index, new float[]{newX, newY});
    }

    /**
     * 移动当前窗体.
     *
     * @param x 增量
     * @param y 增量
     */
    private void moveView(float x, float y) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            mParentWidth = parent.getWidth();
            mParentHeight = parent.getHeight();
        }
        int newOriLeft = oriLeft + (int) x;
        int newOriRight = oriRight + (int) x;
        int newOriTop = oriTop + (int) y;
        int newOriBottom = oriBottom + (int) y;
        // 判断父控件的边缘.
        if (newOriLeft < -offset) {
            newOriLeft = -offset;
            newOriRight = newOriLeft + getWidth();
        }
        if (newOriRight > mParentWidth + offset) {
            newOriRight = mParentWidth + offset;
            newOriLeft = newOriRight - getWidth();
        }
        if (newOriTop < -offset) {
            newOriTop = -offset;
            newOriBottom = newOriTop + getHeight();
        }
        if (newOriBottom > mParentHeight + offset) {
            newOriBottom = mParentHeight + offset;
            newOriTop = newOriBottom - getHeight();
        }

        oriLeft = newOriLeft;
        oriRight = newOriRight;
        oriTop = newOriTop;
        oriBottom = newOriBottom;
        int newWidth = oriRight - oriLeft;
        int newHeight = oriBottom - oriTop;
        // Relies on mlp from the first global layout. Only the margins change; vertices stay in
        // local coordinates, so the shape moves with the view.
        cleanParams(mlp);
        mlp.width = newWidth;
        mlp.height = newHeight;
        mlp.setMargins(oriLeft, oriTop, -1000, -1000);
        setLayoutParams(mlp);
        invalidate();
    }

    /**
     * 获取最右侧点的下标.
     */
    private int getFarRightIndex() {
        if (paints.size() == 0) return -1;
        int index = -1;
        float cacheX = paints.get(0)[0];
        for (int i = 0; i < paints.size(); i++) {
            float newX = paints.get(i)[0];
            // Because of >=, ties go to the last vertex holding the largest x.
            if (newX >= cacheX) {
                index = i;
                cacheX = newX;
            }
        }
        return index;
    }

    /**
     * 获取最左侧点的下标.
     */
    private int getFarLeftIndex() {
        if (paints.size() == 0) return -1;
        int index = -1;
        float cacheX = paints.get(0)[0];
        for (int i = 0; i < paints.size(); i++) {
            float newX = paints.get(i)[0];
            // Ties go to the last vertex holding the smallest x.
            if (newX <= cacheX) {
                index = i;
                cacheX = newX;
            }
        }
        return index;
    }

    /**
     * 获取最上方点的下标.
     */
    private int getFarTopIndex() {
        if (paints.size() == 0) return -1;
        int index = -1;
        float cacheY = paints.get(0)[1];
        for (int i = 0; i < paints.size(); i++) {
            float newY = paints.get(i)[1];
            // Ties go to the last vertex holding the smallest y.
            if (newY <= cacheY) {
                index = i;
                cacheY = newY;
            }
        }
        return index;
    }

    /**
     * 获取最下方点的下标.
     */
    private int getFarBottomIndex() {
        if (paints.size() == 0) return -1;
        int index = -1;
        float cacheY = paints.get(0)[1];
        for (int i = 0; i < paints.size(); i++) {
            float newY = paints.get(i)[1];
            // Ties go to the last vertex holding the largest y; -1 only for an empty list, which
            // resetViewLayout rules out.
            if (newY >= cacheY) {
                index = i;
                cacheY = newY;
            }
        }
        return index;

    }

    /**
     * 设置新的坐标并闭合多边形
     */
    @Override
    public void resize(List<float[]> newPaints) {
        // Keeps the caller's list itself, so later vertex moves made with set() show up in it.
        // Points are read as parent coordinates; if no layout has happened yet, mlp is null and
        // the refit waits for the global layout listener.
        this.paints = newPaints;
        this.close = true;
        resetViewLayout();
    }

    @Override
    public void setPaints(List<float[]> paints) {
        // Same steps as resize.
        this.paints = paints;
        this.close = true;
        resetViewLayout();
    }

    /**
     * 把所有的点转成父控件百分比的相对位置
     */
    @Override
    public Area getPercentLocation() {
        List<PercentLocation> list = new ArrayList<>();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            mParentWidth = parent.getWidth();
            mParentHeight = parent.getHeight();
        }
        AppLog.d(TAG, "getPercentLocation mParentWidth:" + mParentWidth + " mParentHeight:" + mParentHeight);
        float width = mParentWidth;
        float height = mParentHeight;
        // Fewer than three vertices gives null, whether or not the shape is closed.
        if (paints.size() < 3) {
            return null;
        }
        float left = getLeft();
        float right = getRight();
        float top = getTop();
        float bottom = getBottom();
        List<float[]> afterList = new ArrayList<>();
        for (int i = 0; i < paints.size(); i++) {
            float[] point = paints.get(i);
            float x = point[0];
            float y = point[1];
            // Example: parent 1000x500, view at left 200 and top 100, vertex (50,40) becomes
            // (250,140), then fractions (0.25, 0.28).
            float newX = x + left;
            float newY = y + top;
            afterList.add(new float[]{newX, newY});
        }

        for (int i = 0; i < afterList.size(); i++) {
            float[] point = afterList.get(i);
            float x = point[0];
            float y = point[1];
            list.add(new PercentLocation(x / width, y / height));
        }
        for (PercentLocation pl : list) {
            AppLog.d(TAG, pl.toString());
        }
        return new Area(list, AreaType.TYPE_POLYGON);
    }

    /**
     * 裁剪出当前区域对应的背景图片
     */
    private Bitmap getBitmap() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            mParentWidth = parent.getWidth();
            mParentHeight = parent.getHeight();
        }
        float width = mParentWidth;
        float height = mParentHeight;
        float left = getLeft();
        float right = getRight();
        float top = getTop();
        float bottom = getBottom();
        // Maps the view's bounds in the parent onto the same fractions of the shared BitmapUtil
        // image; null when none is set. Example: parent 1000 wide, view from 200 to 500, image
        // 2000 wide, so the crop runs from x 400 to 1000.
        float leftPercent = left / width;
        float rightPercent = right / width;
        float topPercent = top / height;
        float bottomPercent = bottom / height;
        Bitmap bitmap = BitmapUtil.cropBitmap(leftPercent, topPercent, rightPercent, bottomPercent);
        return bitmap;
    }
}
