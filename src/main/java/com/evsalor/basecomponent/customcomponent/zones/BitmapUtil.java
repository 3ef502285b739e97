/*
 * Static bitmap helpers for the zone views. rsBlur runs the RenderScript blur intrinsic and writes
 * the result back into the bitmap it was given. bitmapMosaic returns a new bitmap in which each
 * radius-by-radius block is filled with its average colour. A single shared source image is stored
 * with setBitmap, cut into regions by cropBitmap using fractional bounds, and released with
 * recycleBitmap, so setBitmap must come before cropBitmap for a non-null result.
 */
package com.evsalor.basecomponent.customcomponent.zones;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

public class BitmapUtil {

    private static final String TAG = "BitmapUtil";
    /**
     * Shared source image for cropBitmap, one per process; setBitmap only replaces the reference,
     * and recycleBitmap frees it.
     */
    private static Bitmap bitmap;

    /**
     * 高斯模糊
     */
    public static Bitmap rsBlur(Context context, Bitmap bitmap, int blurRadius) {
        // A fresh RenderScript context is created on each call and destroyed before returning, so
        // nothing is kept between calls.
        RenderScript rs = RenderScript.create(context);
        Log.i(TAG, "scale size:" + bitmap.getWidth() + "*" + bitmap.getHeight());
        final Allocation input = Allocation.createFromBitmap(rs, bitmap);
        final Allocation output = Allocation.createTyped(rs, input.getType());
        final ScriptIntrinsicBlur script;
        script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);
        script.setRadius(blurRadius);
        script.forEach(output);
        // Copies the blurred pixels over the input, so the caller's bitmap is changed and that
        // same object is returned.
        output.copyTo(bitmap);
        rs.destroy();
        return bitmap;
    }

    public static Bitmap bitmapMosaic(Bitmap origin, int radius) {
        // Returns null for missing, zero-sized or recycled input instead of allocating.
        if (origin == null || origin.getWidth() == 0 || origin.getHeight() == 0 || origin.isRecycled()) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Bitmap bmDest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // These are the counts of full blocks across and down; the loops run one past them to
        // cover the leftover strips. Example: width 100 and radius 15 give posR 6, so columns 0..6
        // run, and the last starts at x 90 and is 10 px wide.
        int posR = width / radius;
        int posC = height / radius;
        int lineLen = radius * radius;
        // Sized for a full block; edge blocks are narrower or shorter, so they always fit.
        int[] pixels = new int[lineLen];

        for (int col = 0; col <= posR; col++) {
            for (int row = 0; row <= posC; row++) {
                int pix, pixA, pixR, pixG, pixB, colorPix;
                // 0: 完整块, 1: 右边缘, 2: 下边缘, 3: 右下角
                int pos;
                // Right-edge block: its width is whatever remains past the last full column. If
                // width divides evenly by radius that is zero, and break ends the row loop, which
                // here is always the last column.
                if (col == posR && row != posC) {
                    pix = (width - col * radius) * radius;
                    if (pix == 0) {
                        break;
                    }
                    origin.getPixels(pixels, 0, width - col * radius, col * radius, row * radius, width - col
                            * radius, radius);
                    pos = 1;
                } else if (col != posR && row == posC) {
                    pix = (height - row * radius) * radius;
                    if (pix == 0) {
                        break;
                    }
                    origin.getPixels(pixels, 0, radius, col * radius, row * radius, radius, height
                            - row * radius);
                    pos = 2;
                } else if (col == posR && row == posC) {
                    pix = (width - col * radius) * (height - row * radius);
                    if (pix == 0) {
                        break;
                    }
                    origin.getPixels(pixels, 0, width - col * radius, col * radius, row * radius, width - col
                            * radius, height - row * radius);
                    pos = 3;
                } else {
                    origin.getPixels(pixels, 0, radius, col * radius, row * radius, radius, radius);
                    pix = lineLen;
                    pos = 0;
                }
                pixA = 0;
                pixR = 0;
                pixG = 0;
                pixB = 0;

                for (int i = 0; i < pix; i++) {
                    pixR += Color.red(pixels[i]);
                    pixG += Color.green(pixels[i]);
                    pixB += Color.blue(pixels[i]);
                    pixA += Color.alpha(pixels[i]);
                }

                // Integer division truncates each channel average. pix is never zero here, because
                // the zero cases broke out above.
                pixA /= pix;
                pixR /= pix;
                pixG /= pix;
                pixB /= pix;
                colorPix = Color.argb(pixA, pixR, pixG, pixB);
                for (int i = 0; i < pix; i++) {
                    pixels[i] = colorPix;
                }

                // Writes back with the same stride and rectangle used for reading, so each
                // averaged block lands exactly where it was read from.
                if (pos == 1) {
                    bmDest.setPixels(pixels, 0, width - col * radius, col * radius, row * radius,
                            width - col * radius, radius);
                } else if (pos == 2) {
                    bmDest.setPixels(pixels, 0, radius, col * radius, row * radius, radius, height
                            - row * radius);
                } else if (pos == 3) {
                    bmDest.setPixels(pixels, 0, width - col * radius, col * radius, row * radius, width - col
                            * radius, height - row * radius);
                } else {

                    bmDest.setPixels(pixels, 0, radius, col * radius, row * radius, radius, radius);
                }

            }
        }
        return bmDest;
    }

    public static void setBitmap(Bitmap temp) {
        bitmap = temp;
    }

    public static void recycleBitmap() {
        // Clearing the reference after recycling makes later cropBitmap calls return null instead
        // of reading a recycled bitmap.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * 裁剪原来的图片
     */
    public static Bitmap cropBitmap(float left_percent, float top_percent, float right_percent, float bottom_percent) {
        if (bitmap == null) {
            return null;
        }
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        // Fractions are of the shared image's size, and the casts truncate. Example: a 1000x500
        // image with 0.1, 0.2, 0.5, 0.6 gives x 100, y 100, width 400, height 200.
        float startX = imageWidth * left_percent;
        float startY = imageHeight * top_percent;
        return Bitmap.createBitmap(bitmap, (int) startX, (int) startY, (int) (imageWidth * right_percent - startX),
                (int) (imageHeight * bottom_percent - startY), null, false);
    }

}
