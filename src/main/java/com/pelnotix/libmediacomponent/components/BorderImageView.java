/*
 * Draws the image first, then a 2 px light-grey outline on top. The stroke is centred on the path,
 * so a rectangle 1 px in from each edge spans pixels 0 to 2 and stays fully inside the view.
 */
package com.pelnotix.libmediacomponent.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A thumbnail image with a thin border.
 */
public class BorderImageView extends ImageView {
    private final Paint borderPaint = new Paint();

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.LTGRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, borderPaint);
    }
}
