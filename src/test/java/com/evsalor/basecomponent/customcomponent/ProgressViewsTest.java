/*
 * Robolectric tests with native graphics that render four progress views into bitmaps and check
 * pixel colours at chosen points. The shared draw helper measures, lays out and paints a view onto
 * a black bitmap; RadarViewsTest imports and reuses it. The turning tests start a view's animation
 * thread, stop it and join it before drawing, so the bitmap shows a settled frame.
 */
package com.evsalor.basecomponent.customcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsalor.basecomponent.R;
import com.evsalor.basecomponent.prompt.PercentageProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** GearProgressCircle, ImageProgressView, RippleProgressView and PercentageProgressDialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Exact specs make the view the bitmap's size, and the black fill makes any pixel the view
     * leaves untouched read as Color.BLACK.
     */
    static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // layout is needed so that getWidth and getHeight return the measured size during onDraw.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        view.draw(canvas);
        return bitmap;
    }

    @Test
    public void imageProgressViewDrawsTheArcClockwiseFromTwelve() throws Exception {
        ImageProgressView view = new ImageProgressView(activity, null);
        // 100 of 200 is half a turn. Clockwise from twelve, the arc covers three o'clock (250,150)
        // through six o'clock (150,250), and nine o'clock (50,150) stays track grey.
        view.setMaxProgress(200);
        view.setCurrentProgress(100);
        // Runs anything the setters posted to the main looper before the view is drawn.
        ShadowLooper.idleMainLooper();
        Bitmap bitmap = draw(view, 300, 300);
        int primary = activity.getColor(R.color.primary);
        // The ring has radius 100 around (150,150): half of it, the right side, is covered.
        assertEquals(primary, bitmap.getPixel(250, 150));
        assertEquals(primary, bitmap.getPixel(150, 250));
        assertEquals(Color.parseColor("#dddddd"), bitmap.getPixel(50, 150));
        // Turning keeps the progress, and in a wider than tall space the ring stays under the arc.
        view.startTurning();
        // The sleep lets the turning thread run some frames. join then waits for the
        // package-visible thread field to finish, so no frame changes during the draw.
        Thread.sleep(120);
        view.stopTurning();
        view.thread.join();
        ShadowLooper.idleMainLooper();
        // The same points are checked in a 400 x 300 draw, so the ring and the arc must still line
        // up there after the width grows.
        bitmap = draw(view, 400, 300);
        assertEquals(primary, bitmap.getPixel(250, 150));
        assertEquals(Color.parseColor("#dddddd"), bitmap.getPixel(50, 150));
    }

    @Test
    public void gearProgressCircleTurnsWhileRunning() throws Exception {
        GearProgressCircle view = new GearProgressCircle(activity, null);
        view.setText("42%");
        Bitmap before = draw(view, 300, 300);
        view.startTurning();
        assertTrue(view.isRunning());
        Thread.sleep(100);
        view.stopTurning();
        assertFalse(view.isRunning());
        view.thread.join();
        ShadowLooper.idleMainLooper();
        Bitmap after = draw(view, 300, 300);
        // The picture drawn after turning must differ from the one drawn before it.
        assertFalse(before.sameAs(after));
        // The text is drawn in white in the centre.
        boolean white = false;
        // Glyph pixels cannot be predicted exactly, so one white pixel anywhere in x 130 to 169 on
        // row 152 is enough.
        for (int x = 130; x < 170; x++) {
            white |= after.getPixel(x, 152) == Color.WHITE;
        }
        assertTrue(white);
        // In a wider than tall space the ring stays centred on the ticks.
        assertEquals(Color.WHITE, draw(view, 400, 300).getPixel(50, 150));
    }

    @Test
    public void rippleProgressViewDrawsTheIconAndRipples() throws Exception {
        RippleProgressView view = new RippleProgressView(activity);
        Bitmap first = draw(view, 400, 400);
        // The centre pixel is white, from the icon.
        assertEquals(Color.WHITE, first.getPixel(200, 200));
        // The ripples grow between frames.
        assertFalse(first.sameAs(draw(view, 400, 400)));
        // Taking the view off the screen ends its redraw thread.
        activity.setContentView(view);
        ((ViewGroup) view.getParent()).removeView(view);
        // Reflection is needed because thread is private in RippleProgressView.
        Field field = RippleProgressView.class.getDeclaredField("thread");
        field.setAccessible(true);
        Thread thread = (Thread) field.get(view);
        // The timeout makes a thread that never ends fail the assertion below instead of hanging
        // the test.
        thread.join(1000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void percentageProgressDialogShowsThePercentage() {
        PercentageProgressDialog dialog = new PercentageProgressDialog(activity, 0, "Downloading");
        dialog.show();
        // 250 of 1000 is shown as "25%".
        dialog.setMaxProgress(1000);
        dialog.setCurrentProgress(250);
        assertEquals("25%", ((TextView) dialog.findViewById(R.id.text_percentage)).getText().toString());
        assertEquals("Downloading", ((TextView) dialog.findViewById(R.id.tv_load_dialog)).getText().toString());
        // The view leaves room for its 50 px inset at mdpi: the ring shows on its left.
        ShadowLooper.idleMainLooper();
        View ring = dialog.findViewById(R.id.imageProgressView);
        Bitmap bitmap = draw(ring, ring.getWidth(), ring.getHeight());
        assertEquals(Color.parseColor("#dddddd"), bitmap.getPixel(50, ring.getHeight() / 2));
        // 1500 of 1000 is capped at "100%".
        dialog.setCurrentProgress(1500);
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.text_percentage)).getText().toString());
        // The dialog cannot be dismissed by cancelling.
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
