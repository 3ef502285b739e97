/*
 * Robolectric tests for the privacy-zone editor. Zones are created, dragged, held at the layer's
 * edges, read back as fractions of the layer, reloaded, drawn as mosaic and deleted. drag sends a
 * down, a move and an up, idling the looper after the move and after the up so posted layout
 * changes land before the next step. assertArea compares an Area's type and its corner fractions
 * within 0.003. A second test checks BitmapUtil.bitmapMosaic block by block, including the partial
 * blocks at the right and bottom edges.
 */
package com.evsalor.basecomponent.customcomponent.zones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

/**
 * The qualifiers fix the screen at 1000 x 800 dp, and at the default density a dp is a pixel. A
 * 640 x 360 image across 1000 px therefore gives a layer 1000 * 360 / 640 = 562 px tall.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1000dp-h800dp")
public class PrivacyZonesViewTest {

    private static void drag(View view, float x, float y, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        // Idling between the move and the up lets the view apply the move before the gesture ends.
        ShadowLooper.idleMainLooper();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void assertArea(Area area, int type, float... fractions) {
        assertEquals(type, area.getAreaType());
        List<PercentLocation> locations = area.getLocations();
        // fractions holds x, y pairs, so half its length is the expected number of corners.
        assertEquals(fractions.length / 2, locations.size());
        for (int i = 0; i < locations.size(); i++) {
            assertEquals(fractions[2 * i], locations.get(i).getX(), 0.003);
            assertEquals(fractions[2 * i + 1], locations.get(i).getY(), 0.003);
        }
    }

    @Test
    public void zonesAreDrawnMovedReturnedAndReloadedAsFractions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyZonesView zones = new PrivacyZonesView(activity);
        activity.setContentView(zones);
        // Alternating red and blue columns make every untouched pixel differ from its neighbour,
        // while a mosaic block makes neighbours equal.
        Bitmap stripes = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 640; x++) {
            for (int y = 0; y < 360; y++) {
                stripes.setPixel(x, y, x % 2 == 0 ? Color.RED : Color.BLUE);
            }
        }
        zones.setImage(stripes);
        ShadowLooper.idleMainLooper();
        // cropBitmap takes fractions of the image, here its top-left quarter, and must return a
        // bitmap once setImage has run.
        assertNotNull(BitmapUtil.cropBitmap(0, 0, 0.5f, 0.5f));

        // createRectView adds one rectangle zone, which getSelectView then returns as the selected
        // zone.
        zones.createRectView();
        ShadowLooper.idleMainLooper();
        DragView rect = zones.getSelectView();
        List<Area> areas = zones.getLocations();
        assertEquals(1, areas.size());
        Area first = areas.get(0);
        float left = first.getLocations().get(0).getX();
        float top = first.getLocations().get(0).getY();

        // Dragging the middle of the zone moves it by 100 x 50 px of the 1000 x 562 layer.
        drag(rect, 200, 200, 100, 50);
        Area moved = zones.getLocations().get(0);
        // 100 px of a 1000 px width is 0.1, and 50 px of 562 is about 0.089.
        assertEquals(left + 0.1f, moved.getLocations().get(0).getX(), 0.003);
        assertEquals(top + 50 / 562f, moved.getLocations().get(0).getY(), 0.003);
        // Dragging the top edge, the left edge or the top-left corner past the layer's edge stops
        // the zone there.
        int zoneLeft = rect.getLeft();
        int zoneTop = rect.getTop();
        drag(rect, 200, 10, 0, -300);
        drag(rect, 10, 200, -300, 0);
        drag(rect, 10, 10, -300, -300);
        assertEquals(zoneLeft, rect.getLeft());
        assertEquals(zoneTop, rect.getTop());

        // The polygon is stored as type 1, next to the rectangle's type 0, as the assertArea calls
        // below show.
        Area triangle = new Area(Arrays.asList(new PercentLocation(0.5f, 0.1f),
                new PercentLocation(0.9f, 0.8f), new PercentLocation(0.6f, 0.9f)), AreaType.TYPE_POLYGON);
        // clearView removes the created zone so the reload yields exactly the two given areas.
        zones.clearView();
        zones.loadHistorical(Arrays.asList(moved, triangle));
        ShadowLooper.idleMainLooper();
        List<Area> reloaded = zones.getLocations();
        assertEquals(2, reloaded.size());
        // The reloaded rectangle keeps all four corners of the moved zone.
        assertArea(reloaded.get(0), 0, moved.getLocations().get(0).getX(), moved.getLocations().get(0).getY(),
                moved.getLocations().get(1).getX(), moved.getLocations().get(1).getY(),
                moved.getLocations().get(2).getX(), moved.getLocations().get(2).getY(),
                moved.getLocations().get(3).getX(), moved.getLocations().get(3).getY());
        assertArea(reloaded.get(1), 1, 0.5f, 0.1f, 0.9f, 0.8f, 0.6f, 0.9f);

        // An unselected zone shows the mosaic, not the stripes: a 15 px block is one colour.
        android.view.ViewGroup drawLayer = (android.view.ViewGroup) zones.getChildAt(1);
        Bitmap shot = Bitmap.createBitmap(zones.getWidth(), zones.getHeight(), Bitmap.Config.ARGB_8888);
        zones.draw(new Canvas(shot));
        // Three adjacent pixels, 16 px inside the rectangle's corner, would alternate red and blue
        // if the stripes showed through; under the mosaic they match.
        int x = drawLayer.getLeft() + drawLayer.getChildAt(0).getLeft() + 16;
        int y = drawLayer.getTop() + drawLayer.getChildAt(0).getTop() + 16;
        assertEquals(shot.getPixel(x, y), shot.getPixel(x + 1, y));
        assertEquals(shot.getPixel(x, y), shot.getPixel(x + 2, y));

        // Zones loaded together are still told apart: deleting the polygon leaves the rectangle.
        zones.deleteView((DragView) drawLayer.getChildAt(1));
        assertEquals(1, zones.getLocations().size());
        assertEquals(0, zones.getLocations().get(0).getAreaType());
    }

    @Test
    public void mosaicAveragesEveryBlockIncludingTheEdges() {
        // A 20 x 20 image that is red for x < 15 and blue after. With 15 px blocks, the columns
        // split into 0 to 14 and a partial block 15 to 19.
        Bitmap origin = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                origin.setPixel(x, y, x < 15 ? Color.RED : Color.BLUE);
            }
        }
        Bitmap mosaic = BitmapUtil.bitmapMosaic(origin, 15);
        // (3,3) lies in the red block and (17,3) in the partial blue block on the right.
        assertEquals(Color.RED, mosaic.getPixel(3, 3));
        assertEquals(Color.BLUE, mosaic.getPixel(17, 3));
        // The partial bottom row, y 15 to 19, still averages per column block: (7,17) is red and
        // (19,19) is blue.
        assertEquals(Color.BLUE, mosaic.getPixel(19, 14));
        assertEquals(Color.RED, mosaic.getPixel(7, 17));
        assertEquals(Color.BLUE, mosaic.getPixel(19, 19));
        // A null source gives back null rather than throwing.
        assertSame(null, BitmapUtil.bitmapMosaic(null, 15));
    }
}
