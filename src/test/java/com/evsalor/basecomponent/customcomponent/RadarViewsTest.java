/*
 * Robolectric tests with native graphics for four radar-style views, checking drawn pixels, drawn
 * text and dot positions. Views are drawn through ProgressViewsTest.draw. redDotX finds the
 * plotted dot by averaging the x of pure red pixels on one row, and count tallies the pixels of
 * one colour. movesThroughQueuedPoints, shared by the RadarView3 and RadarView4 tests, queues
 * points, advances the main looper by 1.1 s so each animated move finishes, and checks where the
 * dot comes to rest.
 */
package com.evsalor.basecomponent.customcomponent;

import static com.evsalor.basecomponent.customcomponent.ProgressViewsTest.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evsalor.basecomponent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** RadarView, RadarView2 with ViewHelper, RadarView3 and RadarView4. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RadarViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The mean x of the pure red dot pixels on row y, or -1. */
    private static float redDotX(Bitmap bitmap, int y) {
        int sum = 0;
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (bitmap.getPixel(x, y) == Color.RED) {
                sum += x;
                count++;
            }
        }
        // The mean column is the dot's centre: red at x 193 to 197 gives 195. -1 means the row has
        // no red at all.
        return count == 0 ? -1 : (float) sum / count;
    }

    private static int count(Bitmap bitmap, int color) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                count += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void radarViewPlotsItsSamplePointsOnTheGrid() {
        Bitmap bitmap = draw(new RadarView(activity), 760, 760);
        // More than 20 accent-coloured pixels shows the sample points were plotted, and a
        // non-black (80,400) shows the grid reaches the left side.
        assertTrue(count(bitmap, activity.getColor(R.color.colorAccent)) > 20);
        assertTrue(bitmap.getPixel(80, 400) != Color.BLACK);
    }

    @Test
    public void radarView2DrawsTheCompassAndMovesItByDragging() {
        // ViewHelper.context is static and must be set before RadarView2 is constructed.
        ViewHelper.context = activity;
        RadarView2 radar = new RadarView2(activity, null);
        Bitmap before = draw(radar, 600, 800);
        // The compass's green mark sits at the top centre, (300,0), of a 600-wide view.
        assertEquals(Color.GREEN, before.getPixel(300, 0));
        long now = SystemClock.uptimeMillis();
        // Dragging 100 px left, from (300,400) to (200,400), moves the green mark to (200,0).
        radar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 400, 0));
        radar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 200, 400, 0));
        radar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200, 400, 0));
        // Drawing straight onto a new bitmap, without draw's measure and layout, keeps the layout
        // the drag produced.
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        radar.draw(new android.graphics.Canvas(bitmap));
        assertEquals(Color.GREEN, bitmap.getPixel(200, 0));
        // Built from code, and with a comma as the decimal separator, it still labels its distances.
        Locale locale = Locale.getDefault();
        // Under the German locale, 2.0 would be formatted as "2,0". Finding "2.0km" shows the
        // distance labels do not follow the default locale.
        Locale.setDefault(Locale.GERMANY);
        List<String> texts = new ArrayList<>();
        try {
            RadarView2 fromCode = new RadarView2(activity);
            fromCode.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            // This Canvas subclass records each drawText string instead of painting it.
            fromCode.draw(new Canvas(Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    texts.add(text);
                }
            });
        } finally {
            // Restoring in finally keeps the changed locale from leaking into other tests.
            Locale.setDefault(locale);
        }
        assertTrue(texts.toString(), texts.contains("2.0km"));
        // A 100 px line at 90 degrees ends at (100, 0).
        Point point = ViewHelper.getPoinByLineAndAngle(100, 90);
        assertEquals(100, point.x);
        assertEquals(0, point.y);
    }

    /** Queues three points and checks that the dot ends on the last one. */
    private void movesThroughQueuedPoints(View radar, float[] xs, float[] expectedX, int row,
                                          java.util.function.Consumer<Float> setPoint) {
        // Before any point is set, the row has no red, so redDotX returns exactly -1.
        assertEquals(-1, redDotX(draw(radar, 800, 800), row), 0);
        setPoint.accept(xs[0]);
        // The first point is placed at once, without waiting for the looper.
        assertEquals(expectedX[0], redDotX(draw(radar, 800, 800), row), 1);
        // A redraw before the next point keeps the dot where it rests.
        assertEquals(expectedX[0], redDotX(draw(radar, 800, 800), row), 1);
        for (int i = 1; i < xs.length; i++) {
            setPoint.accept(xs[i]);
            draw(radar, 800, 800);
            // Draws once to start the move, then advances the looper's clock 1.1 s so the posted
            // animation steps run to their end.
            ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
            assertEquals(expectedX[i], redDotX(draw(radar, 800, 800), row), 1);
        }
        // The label beside the resting dot shows the velocity given.
        List<String> texts = new ArrayList<>();
        radar.draw(new Canvas(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        // The velocity is printed to three decimals: 0.5 becomes "0.500" and -0.25 becomes
        // "-0.250".
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.endsWith("v = (0.500, -0.250)")));
    }

    @Test
    public void radarView3MovesTheDotThroughQueuedPoints() {
        // Measuring again at the same at-most size keeps the plot the same size.
        RadarView3 atMost = new RadarView3(activity);
        // A second measure at the same at-most size must give a pixel-identical picture.
        Bitmap once = drawAtMost(atMost, 800);
        assertTrue(once.sameAs(drawAtMost(atMost, 800)));
        RadarView3 radar = new RadarView3(activity);
        // 6 m up on a 640 px plot: y = 720 - 6000 * 106 / 2000 = 402.
        movesThroughQueuedPoints(radar, new float[]{-3.87f, 1.01f, -3.87f}, new float[]{194.9f, 453.5f, 194.9f}, 402,
                x -> radar.setPoints(x, 6, 0.5f, -0.25f, 0));
    }

    @Test
    public void radarView4MovesTheDotThroughQueuedPoints() {
        RadarView4 radar = new RadarView4(activity);
        // 4 m up: y = 550 - 4000 * 100 / 2000 = 350.
        movesThroughQueuedPoints(radar, new float[]{5.54f, -4.07f, 5.54f}, new float[]{677f, 196.5f, 677f}, 350,
                x -> radar.setPoints(x, 4, 0.5f, -0.25f, 0));
        // A point stamped earlier than the one before still moves the dot.
        radar.setPoints(-4.07f, 4, 0.5f, -0.25f, 2000000);
        draw(radar, 800, 800);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        radar.setPoints(5.54f, 4, 0.5f, -0.25f, 1000000);
        draw(radar, 800, 800);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(677f, redDotX(draw(radar, 800, 800), 350), 1);
    }

    /**
     * forceLayout stops View from skipping onMeasure when it sees the same spec a second time.
     */
    private static Bitmap drawAtMost(View view, int size) {
        int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST);
        view.forceLayout();
        view.measure(spec, spec);
        view.layout(0, 0, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
