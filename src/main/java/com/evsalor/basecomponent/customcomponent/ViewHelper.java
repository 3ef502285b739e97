/*
 * Draws a compass-style coordinate overlay onto a canvas and converts a length and angle into a
 * point. Screen size comes from static fields that callers set before setCoordinate runs.
 * setCoordinate draws dashed axes from getLinePath and arrow heads, then drawCoordinateText adds
 * distance ticks, km labels and E/W/N/S letters. centerPoint.y serves as the horizontal
 * half-length, so the east and west ends lie that far from the centre.
 */
package com.evsalor.basecomponent.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

public class ViewHelper {
    public static int ViewWidthPixels;
    public static int ViewHightPixels;
    public static Context context;

    private static int maxLevel;

    /**
     * Builds a new Point from ViewWidthPixels and ViewHightPixels; both are 0 until some caller
     * assigns them.
     */
    public static Point getWinSize() {
        Point winSize = new Point();
        winSize.x = ViewWidthPixels;
        winSize.y = ViewHightPixels;
        return winSize;
    }

    public static void setCoordinate(Point centerPoint, Canvas canvas, int LinesBetween) {
        Point winSize =  ViewHelper.getWinSize();
        Paint paint = new Paint();
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
        paint.setTextSize(30);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // dashed cross-shaped base lines
        Paint BasePaint = new Paint();
        BasePaint.setStrokeWidth(4);
        BasePaint.setColor(Color.GREEN);
        BasePaint.setStyle(Paint.Style.STROKE);
        BasePaint.setPathEffect(new DashPathEffect(new float[]{1, 5}, 1));
        canvas.drawPath(ViewHelper.getLinePath(centerPoint), BasePaint);
        // arrow heads: east, west, south, north
        canvas.drawLine(centerPoint.x + centerPoint.y, centerPoint.y, centerPoint.x + centerPoint.y - 40, centerPoint.y - 20, paint);
        canvas.drawLine(centerPoint.x + centerPoint.y, centerPoint.y, centerPoint.x + centerPoint.y - 40, centerPoint.y + 20, paint);

        canvas.drawLine(centerPoint.x - centerPoint.y, centerPoint.y, centerPoint.x - centerPoint.y + 40, centerPoint.y - 20, paint);
        canvas.drawLine(centerPoint.x - centerPoint.y, centerPoint.y, centerPoint.x - centerPoint.y + 40, centerPoint.y + 20, paint);

        // The south and north heads point at the bottom and top window edges, not at the axis
        // radius.
        canvas.drawLine(centerPoint.x, winSize.y, centerPoint.x - 20, winSize.y - 40, paint);
        canvas.drawLine(centerPoint.x, winSize.y, centerPoint.x + 20, winSize.y - 40, paint);

        canvas.drawLine(centerPoint.x, 0, centerPoint.x - 20, 40, paint);
        canvas.drawLine(centerPoint.x, 0, centerPoint.x + 20, 40, paint);
        // scale labels and compass letters
        drawCoordinateText(canvas, centerPoint, winSize, paint, LinesBetween);
    }

    private static void drawCoordinateText(Canvas canvas, Point centerPoint, Point winSize, Paint paint, int linesBetween) {
        int radius = centerPoint.y;
        // The tick count comes from the radius and the spacing from linesBetween: a radius of 450
        // gives maxLevel 5 and four ticks per axis, at linesBetween, 2·linesBetween and so on from
        // the centre.
        maxLevel = radius/100 + 1;
        for (int i = 1; i < maxLevel; i++) {
            paint.setStrokeWidth(2);
            // The label is linesBetween·i divided by 100 in integer arithmetic, so a spacing of
            // 150 gives 150, 300, 450 → 1km, 3km, 4km.
            canvas.drawText(((linesBetween * i)/100) + "km", centerPoint.x + 20, centerPoint.y + 10 - linesBetween * i, paint);
            // tick mark on the vertical axis
            paint.setStrokeWidth(5);
            canvas.drawLine(centerPoint.x, centerPoint.y - linesBetween * i, centerPoint.x + 10, centerPoint.y - linesBetween * i, paint);
        }

        for (int i = 1; i < maxLevel; i++) {
            paint.setStrokeWidth(2);
            canvas.drawText(((linesBetween * i)/100) + "km", centerPoint.x - 20 + linesBetween * i, centerPoint.y + 40, paint);
            // tick mark on the horizontal axis
            paint.setStrokeWidth(5);
            canvas.drawLine(centerPoint.x + linesBetween * i, centerPoint.y, centerPoint.x + linesBetween * i, centerPoint.y - 10, paint);
        }
        // The larger text size stays on the caller's paint after this call.
        paint.setTextSize(50);
        canvas.drawText("E", centerPoint.x + centerPoint.y + 20, centerPoint.y + 20, paint);
        canvas.drawText("W", centerPoint.x - centerPoint.y - 60, centerPoint.y + 20, paint);
        canvas.drawText("N", centerPoint.x - 60, 40, paint);
        canvas.drawText("S", centerPoint.x - 60, winSize.y, paint);
    }

    public static Path getLinePath(Point centerPoint) {
        Path path = new Path();
        //toward east
        path.moveTo(centerPoint.x, centerPoint.y);
        path.lineTo(centerPoint.x + centerPoint.y, centerPoint.y);
        //toward west
        path.moveTo(centerPoint.x, centerPoint.y);
        path.lineTo(centerPoint.x - centerPoint.y, centerPoint.y);
        //toward north
        path.moveTo(centerPoint.x, centerPoint.y);
        // The vertical lines run to −RadarView2.width and +RadarView2.width rather than to a
        // length measured from the centre.
        path.lineTo(centerPoint.x, -RadarView2.width);
        //toward south
        path.moveTo(centerPoint.x, centerPoint.y);
        path.lineTo(centerPoint.x, RadarView2.width);

        return path;
    }
    /**
     * Returns an offset from the origin, not from any centre. Angle 0 gives (0, len). Angle 90
     * gives (len, 0), because the int cast truncates toward zero and drops the tiny positive
     * cosine of π/2.
     */
    public static Point getPoinByLineAndAngle(double basePointLine,double angle) {
        int x, y;
        // convert degrees to radians
        double hudu = (2 * Math.PI / 360) * angle;
        x = (int) (basePointLine * Math.sin(hudu));
        y = (int) (basePointLine * Math.cos(hudu));
        Point point = new Point(x, y);
        return point;
    }
}
