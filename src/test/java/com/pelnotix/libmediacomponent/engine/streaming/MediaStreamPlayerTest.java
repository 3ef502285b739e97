/*
 * Drives MediaStreamPlayer end to end against StandInCamera, which paces its frames in real time,
 * so every check polls with waitFor. The tests cover app-rendered RGBA preview frames drawn into a
 * BitmapSurfaceView's bitmap, the H.264 recording played as a file stream with pause, resume, seek
 * and end, and camera-drawn frames with the panorama turned by the gyroscope. recording,
 * registerH264Decoder and BitmapSurfaceView are public so that other tests can reuse them.
 */
package com.pelnotix.libmediacomponent.engine.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pelnotix.libmediacomponent.engine.streaming.render.AudioPlayThread;
import com.pelnotix.libmediacomponent.engine.streaming.type.DeviceFile;
import com.pelnotix.libmediacomponent.engine.streaming.type.MAudioFormat;
import com.pelnotix.libmediacomponent.engine.streaming.type.PlayState;
import com.pelnotix.libmediacomponent.engine.streaming.type.PreviewStreamParam;
import com.pelnotix.libmediacomponent.engine.streaming.type.VideoStreamParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.camera.StandInCamera;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaStreamPlayerTest {

    /** The recording the stand-in camera streams: 1 s of 160x120 H.264 at 10 fps. */
    public static File recording() throws Exception {
        // StandInCamera opens the recording by path, so the classpath resource is copied to a
        // temporary file first. If the resource is missing, this copy fails before any player is
        // built.
        File file = File.createTempFile("clip", ".ts");
        try (InputStream in = MediaStreamPlayerTest.class.getResourceAsStream("/media/clip.ts")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** Robolectric's decoder takes 512-byte frames; the recording's key frames are larger. */
    public static void registerH264Decoder() {
        // Registers a video/avc decoder with 64000-byte input and output buffers whose codec
        // copies each packet to its output unchanged. The tests therefore check timing and flow,
        // not decoded pictures.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(64000, 64000,
                (in, out) -> out.put(in)));
    }

    /** A SurfaceView whose surface the host draws into a bitmap, as a display would show it. */
    public static class BitmapSurfaceView extends SurfaceView {
        /**
         * Every lockCanvas draws into this bitmap. Its 320x240 size matches getSurfaceFrame, so
         * pixels can be read back at view coordinates.
         */
        public final Bitmap screen = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        private final Surface surface = new Surface(new SurfaceTexture(0));

        public BitmapSurfaceView(Context context) {
            super(context);
        }

        @Override
        public SurfaceHolder getHolder() {
            // Each call makes a new holder, but all of them pass callbacks to the one real holder,
            // so a callback added through one wrapper can be removed through another. Size, type
            // and format calls are ignored, and posting a canvas does nothing because the bitmap
            // has already been drawn.
            SurfaceHolder fake = super.getHolder();
            return new SurfaceHolder() {
                public void addCallback(Callback callback) {
                    fake.addCallback(callback);
                }

                public void removeCallback(Callback callback) {
                    fake.removeCallback(callback);
                }

                public boolean isCreating() {
                    return false;
                }

                public void setType(int type) {
                }

                public void setFixedSize(int width, int height) {
                }

                public void setSizeFromLayout() {
                }

                public void setFormat(int format) {
                }

                public void setKeepScreenOn(boolean screenOn) {
                }

                public Canvas lockCanvas() {
                    return new Canvas(screen);
                }

                public Canvas lockCanvas(Rect dirty) {
                    return new Canvas(screen);
                }

                public void unlockCanvasAndPost(Canvas canvas) {
                }

                public Rect getSurfaceFrame() {
                    return new Rect(0, 0, 320, 240);
                }

                public Surface getSurface() {
                    return surface;
                }
            };
        }
    }

    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 300 times, 10 ms apart (about three seconds), then asserts once more, so a
        // condition that turns true only on the last check still passes.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The surface going away pauses the display; the caller must not be held until stop(). */
    private static void pausingTheDisplayReturns(MediaStreamPlayer player) throws InterruptedException {
        // The call runs on a daemon thread, so a hang fails the test after 2 s without keeping the
        // JVM alive.
        Thread pauser = new Thread(() -> player.setDisplayPaused(true));
        pauser.setDaemon(true);
        pauser.start();
        pauser.join(2000);
        assertFalse(pauser.isAlive());
    }

    @Test
    public void appRenderDrawsRgbaFramesAndPlaysAudio() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandInCamera camera = new StandInCamera(null);
        MediaStreamPlayer player = new MediaStreamPlayer(activity, camera, "cam1");
        BitmapSurfaceView view = new BitmapSurfaceView(activity);
        player.setSurfaceView(view, false);
        player.setViewPort(0, 0, 320, 240);
        // For this request StandInCamera draws 64x48 RGBA frames at a frame rate of 20, giving
        // frame n the pts n/20; frames 0 and 1 are therefore 0.0 and 0.05.
        player.setStreamRequest(new StreamRequest(new PreviewStreamParam(StandInCamera.CODEC_RGBA, 64, 48, 0, 20), false));
        List<Double> pts = new CopyOnWriteArrayList<>();
        player.setFramePtsChangedListener(pts::add);
        List<Object> loading = new CopyOnWriteArrayList<>();
        player.setFrameLoadingObserver(loading::add);
        assertTrue(player.start());
        assertTrue(player.isStreaming());
        waitFor(() -> pts.size() >= 5);
        assertEquals(0.0, pts.get(0), 0);
        assertEquals(0.05, pts.get(1) - pts.get(0), 1e-9);
        // A live preview is expected to report one loading value, false, whereas the file stream
        // test expects true then false.
        assertEquals(List.of(false), loading);
        // 64x48 letterboxed into 320x240 fills the whole view; the stand-in's first bar is grey.
        assertEquals(0xFFC0C0C0, view.screen.getPixel(2, 120) | 0xFF000000);
        assertTrue(camera.getPosition() > 0);
        assertTrue(player.stop());
        assertFalse(player.isStreaming());
        assertFalse(camera.isOpenStream());

        // Without an audio format the audio thread ends with the audio mode put back.
        StandInCamera silent = new StandInCamera(null) {
            @Override
            public MAudioFormat getAudioFormat() {
                return null;
            }
        };
        // run() is called directly, so the whole body finishes on the test thread before the audio
        // mode is read.
        new AudioPlayThread(activity, silent, 1, -1).run();
        assertEquals(AudioManager.MODE_NORMAL, ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getMode());
    }

    @Test
    public void fileStreamDecodesH264AndAnswersTransportCalls() throws Exception {
        registerH264Decoder();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With a recording, StandInCamera serves H.264 packets. It takes a request without a
        // preview param as a file request, which plays the recording once after 300 ms of
        // buffering.
        StandInCamera camera = new StandInCamera(recording());
        MediaStreamPlayer player = new MediaStreamPlayer(activity, camera, "cam1");
        player.setSurfaceView(new BitmapSurfaceView(activity), false);
        player.setStreamRequest(new StreamRequest(new VideoStreamParam(new DeviceFile(1, 2, "/DCIM", "clip.ts", 15792), true), true));
        List<Object> loading = new CopyOnWriteArrayList<>();
        player.setFrameLoadingObserver(loading::add);
        List<Double> pts = new CopyOnWriteArrayList<>();
        player.setFramePtsChangedListener(pts::add);
        List<String> events = new CopyOnWriteArrayList<>();
        player.setEventListener(new EventListener() {
            public void onPlaybackStateChanged(PlayState state) {
                events.add("state " + state);
            }

            public void onLoadingChanged(int loadingStatus) {
                events.add("loading " + loadingStatus);
            }

            public void onPlaybackError(String errorMsg) {
            }

            public void onPlayProgressChanged(double progress) {
            }

            public void onBufferingProgressChanged(int percent, int seconds) {
                events.add("buffered " + percent);
            }
        });
        // getDuration is the length the demuxer reads from the recording.
        assertTrue(player.start());
        assertEquals(1.1, player.getDuration(), 0.05);
        waitFor(() -> pts.size() >= 3);
        pausingTheDisplayReturns(player);
        player.setDisplayPaused(false);
        // Paused longer than the stream waits for a frame: a resume goes on with the next frame.
        assertEquals(0, player.pause());
        // After 200 ms paused, StandInCamera gives up its frame wait by throwing
        // TryAgainException. The held packet survives the throw, so after the resume the awaited
        // frame is handed out again, one tenth of a second after the last one seen at 10 fps.
        Thread.sleep(500);
        int seen = pts.size();
        assertEquals(0, player.resume());
        waitFor(() -> pts.size() > seen);
        assertEquals(pts.get(seen - 1) + 0.1, pts.get(seen), 1e-9);
        // A seek back shows the frame at the new position next, after the 300 ms buffering.
        waitFor(() -> pts.get(pts.size() - 1) >= 0.6);
        // seek(0.1) reopens the recording, skips packets before 0.1 s and sets the clock so that
        // position 0.1 arrives 300 ms later. Bumping the seek count makes any frame wait already
        // under way throw, so no frame from before the seek is shown.
        int beforeSeek = pts.size();
        long seekNanos = System.nanoTime();
        assertEquals(0, player.seek(0.1));
        waitFor(() -> pts.size() > beforeSeek);
        // The 700 ms bound leaves 400 ms beyond the 300 ms of buffering.
        assertTrue(System.nanoTime() - seekNanos < 700_000_000L);
        assertEquals(0.1, pts.get(beforeSeek), 1e-9);
        waitFor(() -> events.contains("state END"));
        // The decode loop has ended without stop(): pausing the display must not wait for it.
        pausingTheDisplayReturns(player);
        assertEquals(List.of(true, false), loading.subList(0, 2));
        // Buffering is reported as the recording is read.
        assertEquals(List.of("loading 1", "buffered 8", "loading 2"), events.subList(0, 3));
        assertTrue(events.indexOf("buffered 100") > events.indexOf("loading 2"));
        assertEquals(0, player.mute(true));
        assertTrue(player.isMute());
        assertTrue(player.stop());
    }

    @Test
    public void sdkRenderLetsTheCameraDrawAndTurnsThePanoramaWithTheGyroscope() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandInCamera camera = new StandInCamera(null);
        MediaStreamPlayer player = new MediaStreamPlayer(activity, camera, "cam1");
        // Here the camera draws its frames itself: StandInCamera starts a render thread when it
        // holds a surface at start and counts each frame it draws.
        player.setSurfaceView(new BitmapSurfaceView(activity), true);
        player.setStreamRequest(new StreamRequest(new PreviewStreamParam(StandInCamera.CODEC_RGBA, 64, 48, 0, 20), true));
        assertTrue(player.start());
        waitFor(() -> camera.getRenderedFrames() >= 3);
        assertTrue(player.stop());

        // The gyroscope is added to the shadowed SensorManager before the second start, so that
        // the start can register the player as a listener.
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensorManager).addSensor(gyroscope);
        player.setStreamRequest(new StreamRequest(new PreviewStreamParam(StandInCamera.CODEC_RGBA, 96, 48, 0, 20), true));
        assertTrue(player.start());
        assertNotNull(player.getPanoramaControl());
        assertTrue(shadowOf(sensorManager).hasListener(player));
        // The event goes straight to onSensorChanged. Yaw is expected to move because
        // StandInCamera's glTransformLocate adds the angles it is given, in degrees, to pitch and
        // yaw.
        SensorEvent event = SensorEventBuilder.newBuilder().setSensor(gyroscope).setTimestamp(1)
                .setValues(new float[]{0.2f, 0.3f, 0.1f}).build();
        player.onSensorChanged(event);
        assertNotEquals(0f, camera.getYaw());
        assertTrue(player.stop());
        assertFalse(shadowOf(sensorManager).hasListener(player));

        // A panorama whose stream does not start leaves no gyroscope listener behind.
        MediaStreamPlayer refused = new MediaStreamPlayer(activity, new StandInCamera(null) {
            @Override
            public synchronized int start(StreamRequest request) {
                return -1;
            }
        }, "cam1");
        refused.setSurfaceView(new BitmapSurfaceView(activity), true);
        refused.setStreamRequest(new StreamRequest(new PreviewStreamParam(StandInCamera.CODEC_RGBA, 96, 48, 0, 20), true));
        assertFalse(refused.start());
        assertFalse(shadowOf(sensorManager).hasListener(refused));
    }
}
