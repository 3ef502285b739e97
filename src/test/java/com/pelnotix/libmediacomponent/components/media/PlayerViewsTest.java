/*
 * Checks the player views under Robolectric against a MediaStreamPlayer built on a StandInCamera
 * over recording(), with the H.264 decoder registered first. Each stream test builds an activity,
 * attaches the view, sets the stream and starts the preview, then calls surfaceAvailable, because
 * Robolectric never makes the TextureView's texture available by itself and no frame arrives until
 * it is. Decoding runs off the main thread but its results are posted to the main looper, so
 * assertions go through waitOnMainLooper, which sleeps and drains the looper in turns. The tap and
 * twoFingers helpers build the touch input, and the XML test checks styling without a stream.
 */
package com.pelnotix.libmediacomponent.components.media;

import static com.pelnotix.libmediacomponent.engine.streaming.MediaStreamPlayerTest.recording;
import static com.pelnotix.libmediacomponent.engine.streaming.MediaStreamPlayerTest.registerH264Decoder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnotix.libmediacomponent.R;
import com.pelnotix.libmediacomponent.engine.ICameraObserver;
import com.pelnotix.libmediacomponent.engine.streaming.MediaStreamPlayer;
import com.pelnotix.libmediacomponent.engine.streaming.StreamRequest;
import com.pelnotix.libmediacomponent.engine.streaming.type.DeviceFile;
import com.pelnotix.libmediacomponent.engine.streaming.type.VideoStreamParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.camera.StandInCamera;

/** PreviewPlayerView with PreviewControlView, and VideoPlayerView with VideoControlView, over MPreviewView. */
@RunWith(RobolectricTestRunner.class)
public class PlayerViewsTest {

    /**
     * Polls up to 400 times with 10 ms sleeps, about 4 s in all, and idles the main looper after
     * each sleep so work posted from stream threads reaches the views; the final assert fails the
     * test if the condition never became true.
     */
    static void waitOnMainLooper(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The host's part that Robolectric lacks: the render view's texture becomes available. */
    public static void surfaceAvailable(View root) {
        TextureView textureView = root.findViewById(R.id.preview_render_view);
        SurfaceTexture texture = new SurfaceTexture(0);
        // Setting the texture on the view makes later getSurfaceTexture calls return it, which the
        // destroy step in the zoom test relies on.
        textureView.setSurfaceTexture(texture);
        // Calls the listener that the view under test installed on its TextureView directly, with
        // a 320x240 size; this is the call that lets rendering begin.
        textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 320, 240);
    }

    /**
     * A down and an up at the same point 50 ms apart form one tap; idling the looper for 400 ms
     * afterwards lets any delayed, posted handling of that tap run before the caller checks the
     * result.
     */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    /**
     * java.util.Timer names its unnamed threads "Timer-" plus a number, so this counts the live
     * timers; comparing the count before and after shows whether a timer was left running.
     */
    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void previewShowsTheLiveStreamAndItsBarsComeAndGo() throws Exception {
        registerH264Decoder();
        // The baseline is taken before any view exists, so the later check only counts timers this
        // test started.
        long timers = timerThreads();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewPlayerView player = new PreviewPlayerView(activity);
        activity.setContentView(player);
        MediaStreamPlayer stream = new MediaStreamPlayer(activity, new StandInCamera(recording()), "cam1");
        player.setStream(stream);
        player.setSurfaceType(2);
        player.setTitle("Cam_01");
        List<Boolean> fullScreen = new CopyOnWriteArrayList<>();
        // Every value the listener receives is recorded, so the equality check further down also
        // proves it fired exactly once.
        player.setFullScreenModeChangedListener(fullScreen::add);
        MPreviewView preview = player.findViewById(R.id.preview_view);
        List<Double> frames = new CopyOnWriteArrayList<>();
        preview.addFramePtsChangedListener(frames::add);
        player.startPreview();
        ShadowLooper.idleMainLooper();
        surfaceAvailable(player);
        // At least three reported frame timestamps, not just one, show that decoding keeps going
        // rather than stalling after the first frame.
        waitOnMainLooper(() -> frames.size() >= 3 && stream.isStreaming());
        // The media_camera_pv_image view is expected to go GONE once frames are on screen.
        waitOnMainLooper(() -> player.findViewById(R.id.media_camera_pv_image).getVisibility() == View.GONE);
        assertEquals("Cam_01", ((TextView) player.findViewById(R.id.media_top_bar_title)).getText().toString());

        View topBar = player.findViewById(R.id.media_top_bar_layout);
        assertEquals(View.VISIBLE, topBar.getVisibility());
        // Each tap on the preview flips the top bar between VISIBLE and GONE.
        tap(preview);
        assertEquals(View.GONE, topBar.getVisibility());
        tap(preview);
        assertEquals(View.VISIBLE, topBar.getVisibility());
        // The bar hides itself after about 3 s of real time, not looper time, so the test really
        // sleeps past that point and then idles the looper so the posted hide runs.
        Thread.sleep(3100);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, topBar.getVisibility());
        // No timer thread outlives the hide it was for.
        Thread.sleep(100);
        assertTrue(timerThreads() <= timers);

        // The listener must get true on this first switch into full screen.
        player.findViewById(R.id.preview_fullscreen_switch).performClick();
        assertEquals(List.of(true), fullScreen);
        // A loading change that comes in after the view has left its window is held for it.
        activity.setContentView(new View(activity));
        // The private frameLoadingObserver is reached by reflection and notified by hand, as the
        // stream would notify it; nothing is asserted about the held change, so this step shows
        // that a notification to a detached view does not throw and that stopPreview still ends
        // the stream.
        Field observer = MediaStreamPlayer.class.getDeclaredField("frameLoadingObserver");
        observer.setAccessible(true);
        ((ICameraObserver) observer.get(stream)).notify(true);
        player.stopPreview();
        assertFalse(stream.isStreaming());
    }

    /**
     * Builds a two-pointer event with pointer ids 0 and 1, both at y = 100; the pinch scale
     * follows the change in the x distance between them.
     */
    private static MotionEvent twoFingers(int action, float x0, float x1) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = 100;
        coords[1].x = x1;
        coords[1].y = 100;
        // The arguments after the pointer count are meta state 0, button state 0, x and y
        // precision 1, device id 0, edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void renderViewZoomsByPinchAndScaleButtonAndCapturesFrames() throws Exception {
        registerH264Decoder();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MPreviewView preview = new MPreviewView(activity);
        activity.setContentView(preview);
        MediaStreamPlayer stream = new MediaStreamPlayer(activity, new StandInCamera(recording()), "cam1");
        preview.setStream(stream);
        preview.setSurfaceType(2);
        preview.setEnableZoom(true);
        preview.startPreview();
        ShadowLooper.idleMainLooper();
        surfaceAvailable(preview);
        waitOnMainLooper(() -> preview.findViewById(R.id.media_camera_pv_image).getVisibility() == View.GONE);
        View render = preview.findViewById(R.id.preview_render_view);
        assertTrue(render.getWidth() > 0);
        // The render view is laid out at the 160/120 ratio (about 1.33, within 0.02), so its size
        // is set from the stream rather than from the parent.
        assertEquals(160f / 120, (float) render.getWidth() / render.getHeight(), 0.02);

        long now = SystemClock.uptimeMillis();
        // The first finger goes down alone, as on a real screen, before the second pointer joins.
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The second pointer's index 1 is shifted into the action; at this point the fingers are
        // 200 px apart (100 and 300).
        preview.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300));
        // The fingers move to 0 and 400, so they are 400 px apart; 400 / 200 gives the scale of 2
        // asserted below.
        preview.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 0, 400));
        assertEquals(2f, render.getScaleX(), 0.01);
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 0, 100, 0));
        // The scale button steps from 2 to 2.5, then to 5, then wraps back to 1, as the three
        // clicks show.
        preview.findViewById(R.id.media_scale_txt).performClick();
        assertEquals(2.5f, render.getScaleX(), 0.01);
        preview.findViewById(R.id.media_scale_txt).performClick();
        assertEquals(5f, render.getScaleX(), 0.01);
        preview.findViewById(R.id.media_scale_txt).performClick();
        assertEquals(1f, render.getScaleX(), 0.01);
        // A double tap whose second tap moves a little zooms one step.
        now = SystemClock.uptimeMillis();
        // The second tap starts 150 ms after the first and drifts by up to 3 px; it must still
        // count as a double tap and step the scale from 1 to 2.5.
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(now + 150, now + 150, MotionEvent.ACTION_DOWN, 100, 100, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(now + 150, now + 170, MotionEvent.ACTION_MOVE, 102, 101, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(now + 150, now + 190, MotionEvent.ACTION_MOVE, 103, 101, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(now + 150, now + 200, MotionEvent.ACTION_UP, 103, 101, 0));
        assertEquals(2.5f, render.getScaleX(), 0.01);

        // capture must return an image for a 160x120 request while the stream is playing.
        assertTrue(preview.capture(160, 120) != null);
        // The surface goes while streaming, then the preview is stopped and started again.
        TextureView textureView = (TextureView) render;
        // Calls the destroy callback directly while the stream is running, as the platform would
        // when the surface goes away.
        textureView.getSurfaceTextureListener().onSurfaceTextureDestroyed(textureView.getSurfaceTexture());
        preview.stopPreview();
        assertFalse(stream.isStreaming());
        // After a restart no frames flow until the texture is made available again, so
        // surfaceAvailable must be called before waiting on isStreaming.
        preview.startPreview();
        surfaceAvailable(preview);
        waitOnMainLooper(stream::isStreaming);
        preview.stopPreview();
    }

    @Test
    public void controlBarsTakeTheirTitleAndIconsFromXml() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Attribute values are resource references and a color string; the view must resolve the
        // string to its text, parse the color and load the named drawable.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.video_title, "@string/media_failed")
                .addAttribute(R.attr.video_delete_icon, "@drawable/meida_btn_delect")
                .addAttribute(R.attr.video_title_color, "#FF112233")
                .build();
        VideoPlayerView player = new VideoPlayerView(activity, attrs);
        // The media_failed string resolves to "Failed", which the title must show.
        assertEquals("Failed", ((TextView) player.findViewById(R.id.media_top_bar_title)).getText().toString());
        assertEquals(0xFF112233, ((TextView) player.findViewById(R.id.media_top_bar_title)).getCurrentTextColor());
        ImageView delete = player.findViewById(R.id.media_top_bar_delete);
        assertEquals(R.drawable.meida_btn_delect, shadowOf(delete.getDrawable()).getCreatedFromResId());
        AttributeSet previewAttrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.preview_title, "@string/media_dialog_connecting")
                .addAttribute(R.attr.preview_title_color, "#FF112233").build();
        PreviewPlayerView preview = new PreviewPlayerView(activity, previewAttrs);
        assertEquals("Loading…", ((TextView) preview.findViewById(R.id.media_top_bar_title)).getText().toString());
        assertEquals(0xFF112233, ((TextView) preview.findViewById(R.id.media_top_bar_title)).getCurrentTextColor());
        // No back-icon attribute is given, so the drawable asserted here comes from the view's
        // default.
        assertTrue(((ImageView) preview.findViewById(R.id.media_top_bar_back)).getDrawable() != null);
    }

    @Test
    public void videoPlaysAFileWithPauseSeekAndTimes() throws Exception {
        registerH264Decoder();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayerView player = new VideoPlayerView(activity);
        activity.setContentView(player);
        StandInCamera camera = new StandInCamera(recording());
        MediaStreamPlayer stream = new MediaStreamPlayer(activity, camera, "cam1");
        // The stream is given a request for a DeviceFile on the camera, so it plays that file
        // rather than the live feed.
        stream.setStreamRequest(new StreamRequest(new VideoStreamParam(
                new DeviceFile(1, 2, "/DCIM", "clip.ts", 15792, "2024-03-05", 10, 160, 120), true), false));
        player.setStream(stream);
        player.setSurfaceType(2);
        // Only the delete icon is replaced; the download icon checked below must keep its default
        // drawable.
        player.setDeleteIcon(R.drawable.meida_btn_delect);
        ImageView delete = player.findViewById(R.id.media_top_bar_delete);
        assertEquals(R.drawable.meida_btn_delect, shadowOf(delete.getDrawable()).getCreatedFromResId());
        ImageView download = player.findViewById(R.id.media_top_bar_download);
        assertEquals(R.drawable.media_video_btn_download, shadowOf(download.getDrawable()).getCreatedFromResId());
        player.startPreview();
        ShadowLooper.idleMainLooper();
        surfaceAvailable(player);
        SeekBar seekBar = player.findViewById(R.id.media_pb_seekBar);
        // A seek bar progress of 30 or more shows that playback is moving, and the secondary
        // progress reaching 100 shows the whole clip has been loaded.
        waitOnMainLooper(() -> seekBar.getProgress() >= 30);
        waitOnMainLooper(() -> seekBar.getSecondaryProgress() == 100);
        assertEquals("00:01", ((TextView) player.findViewById(R.id.media_pb_time_duration)).getText().toString());
        // The seek bar maximum is derived as duration × 100 − 10, so a duration of 1.2 gives 110.
        assertEquals((int) (stream.getDuration() * 100 - 10), seekBar.getMax());
        assertEquals(View.GONE, player.findViewById(R.id.media_pb_spinner).getVisibility());

        // The play button pauses the camera and shows the media_play_imgv overlay; a second click
        // resumes the camera.
        player.findViewById(R.id.media_play_imgbtn).performClick();
        assertTrue(camera.isPaused());
        assertEquals(View.VISIBLE, player.findViewById(R.id.media_play_imgv).getVisibility());
        player.findViewById(R.id.media_play_imgbtn).performClick();
        assertFalse(camera.isPaused());

        // Once the clip ends by itself the stream stops, the seek bar returns to 0 and the elapsed
        // time reads "00:00".
        waitOnMainLooper(() -> !stream.isStreaming());
        assertEquals(0, seekBar.getProgress());
        assertEquals("00:00", ((TextView) player.findViewById(R.id.media_pb_time_lapsed)).getText().toString());

        // A drag after the end is refused; the play button then starts the clip again.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        // A drag is simulated by calling the bar's own listener around setProgress, as a touch
        // would; the refused seek is reported by a toast whose message_text must read "Failed".
        drag.onStartTrackingTouch(seekBar);
        seekBar.setProgress(50);
        drag.onStopTrackingTouch(seekBar);
        waitOnMainLooper(() -> ShadowToast.getLatestToast() != null && "Failed".equals(((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(com.evsalor.basecomponent.R.id.message_text)).getText().toString()));
        // After that refusal, the play button must restart streaming from the stopped state.
        player.findViewById(R.id.media_play_imgbtn).performClick();
        waitOnMainLooper(stream::isStreaming);
        player.stopPreview();
    }
}
