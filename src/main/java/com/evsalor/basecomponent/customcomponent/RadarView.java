package com.evsalor.basecomponent.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evsalor.basecomponent.R;

import java.util.ArrayList;
import java.util.List;

public class RadarView extends View {
    private CharSequence charSequence;
    private Paint paintAxes;
    private Paint paintAxes2;
    /**
     * One label per vertical grid line; index 3 holds "0", which sits at the ring centre x = 80 +
     * 3 * 100 = 380.
     */
    private String[] xnums = {"-6", "-4", "-2", "0", "2", "4", "6"};
    /**
     * Drawn in reverse order, so "12" labels the top line and "0" the bottom axis.
     */
    private String[] ynums = {"0", "2", "4", "6", "8", "10", "12"};

    public RadarView(Context context) {
        super(context);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static final int startX = 80;
    private static final int startY = 80;
    private static final int Max_X = 680;
    private static final int Max_Y = 680;
    /**
     * The plot area is 600 px square, and the spokes use these values as their length.
     */
    private static final int width = Max_X - startX;
    private static final int height = Max_Y - startY;
    private static final int LINE_NUM = 6;

    // 存放样点
    private static List<Point> points = new ArrayList<Point>();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paintAxes = new Paint();
        paintAxes.setStyle(Paint.Style.STROKE);
        paintAxes.setAntiAlias(true);
        paintAxes.setDither(true);
        paintAxes.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        paintAxes.setStrokeWidth(4.0f);


        paintAxes2 = new Paint();
        paintAxes2.setStyle(Paint.Style.STROKE);
        paintAxes2.setDither(true);
        paintAxes2.setAntiAlias(true);
        paintAxes2.setColor(ContextCompat.getColor(getContext(), R.color.half_transparent_grey));
        paintAxes2.setTextSize(15);

        // 绘制背景坐标系
        for (int i = 0; i <= LINE_NUM; i++) {
            // Label i sits under vertical grid line i, 10 px to the left and 40 px below the
            // bottom axis; for example, i = 3 puts "0" at x = 370.
            canvas.drawText(xnums[i], startX + i * 100 - 10, Max_Y + 40, paintAxes2);
            // Row labels run down from ynums[6] = "12" at y = 90 to "0" at y = 690; startX serves
            // as the top offset because it equals startY.
            canvas.drawText(ynums[LINE_NUM - i], startX - 40, startX + i * 100 + 10, paintAxes2);
        }
        canvas.drawLine(startX, startY, startX, Max_Y, paintAxes2);
        canvas.drawLine(startX, Max_Y, Max_X, Max_Y, paintAxes2);

        // 网格线
        for (int i = 0; i <= LINE_NUM; i++) {
            canvas.drawLine(startX, startY + i * 100, Max_X, startY + i * 100, paintAxes2);
            canvas.drawLine(startX + i * 100, Max_Y, startX + i * 100, startY, paintAxes2);
        }

        // Everything drawn after this clip stays inside the plot square, so the lower half of each
        // ring and the spoke ends past x = 680 are cut off, while the labels drawn earlier stay
        // visible.
        canvas.clipRect(startX, startY, Max_X, Max_Y);
        int radius = 100;
        for (int i = 1; i <= LINE_NUM; i++) {
            // Radii run from 100 to 600, one grid step each, so ring i meets the bottom axis at
            // the label 2i on either side of 0.
            canvas.drawCircle(380, Max_Y, i * radius, paintAxes2);
        }

        // 画扇型
        for (int i = 0; i < 12; i++) {
            // Negative angles point upward because screen y grows downward: i = 0 ends at (980,
            // 680), i = 6 is -90° and ends at (380, 80), and i = 11 stops at -165°.
            double angle = -15 * i * Math.PI / 180;
            float startX_2 = (float) (380 + width * Math.cos(angle));
            float startY_2 = (float) (Max_Y + height * Math.sin(angle));
            canvas.drawLine(380, Max_Y, startX_2, startY_2, paintAxes2);
        }

        // 画样点
        setPoints(0.73f, 1.1f);
        for (Point p: points) {
            canvas.drawPoint(p.x, p.y, paintAxes);
        }

    }

    /**
     * 生成样点，直接计算样点应该在界面的位置
     */
    public void setPoints(float mLocationX, float mLocationY) {
        // _radius * radius / 1000 works out to 100 px per table unit, which is one ring or grid
        // step per unit.
        float _radius = 1000, radius = 100;
        float[] mX = {0.61F, 0.65F, 0.73F, 0.83F, 0.99F, 1.05F, 1.19F, 1.32F, 1.41F, 1.5f, 1.56f,
                1.59f, 1.636f, 1.636f, 1.636f, 0.458f, 0.461f, 0.398f, 0.264f, 0.033f, -0.18f, -0.45f,
                -0.45f, -0.45f, -0.92f, -0.91f, -0.92f, -0.93f, -0.89f, -0.87f, -0.76f, -0.68f, -0.58f,
                -0.46f, -0.31f, -0.26f, -0.07f, -0.02f, -0.02f, -0.02f, -0.23f, -0.05f, -0.05f, -0.05f,
                -0.01f, -0.01f, -0.01f, -0.01f, -0.01f};
        // mX and mY are paired by index and must keep the same length, since the loop reads mY
        // using mX's bounds.
        float[] mY = {0.939f, 1.009f, 1.135f, 1.282f, 1.507f, 1.579f, 1.757f, 1.993f, 2.292f, 2.598f,
                2.931f, 3.316f, 3.679f, 3.679f, 3.679f, 3.178f, 3.390f, 3.631f, 3.892f, 4.180f, 4.444f,
                4.680f, 4.680f, 4.680f, 2.940f, 2.855f, 2.788f, 2.654f, 2.467f, 2.226f, 1.836f, 1.561f,
                1.300f, 1.059f, 0.842f, 0.531f, 0.284f, 0.179f, 0.179f, 0.179f, 0.604f, 0.157f, 0.157f,
                0.137f, 0.030f, 0.040f, 0.040f, 0.059f, 0.059f};
        // 每次重绘都会调用，先清空避免样点重复累积
        points.clear();
        for (int i = 0; i < mX.length; i++) {
            float coordX = mX[i] * _radius * radius / 1000, coordY = mY[i] * _radius * radius / 1000;
            // Offsets are measured from the ring centre, x to the right and y upward; for example,
            // (0.61, 0.939) becomes (441, (int) 586.1 = 586).
            points.add(new Point((int) (380 + coordX), (int) (Max_Y - coordY)));
        }
    }
}
