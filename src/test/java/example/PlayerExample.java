/*
 * Runs a small host activity under Robolectric that shows StandInCamera's stream in a
 * PreviewPlayerView and prints how far it got. The activity creates the view and the
 * MediaStreamPlayer in onCreate, starts the preview in onResume and stops it in onPause, so
 * setup() alone starts streaming. The test then makes the render texture available, lets frames
 * arrive while idling the main looper, prints counts and sizes, and saves a screenshot.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.TextureView;

import com.lannotix.mobilecam.StartApp;
import com.pelnotix.libmediacomponent.R;
import com.pelnotix.libmediacomponent.components.media.MPreviewView;
import com.pelnotix.libmediacomponent.components.media.PlayerViewsTest;
import com.pelnotix.libmediacomponent.components.media.PreviewPlayerView;
import com.pelnotix.libmediacomponent.engine.streaming.MediaStreamPlayer;
import com.pelnotix.libmediacomponent.engine.streaming.MediaStreamPlayerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.camera.StandInCamera;

/**
 * README example (mvn test -Dtest=PlayerExample): a host activity plays the stand-in camera's live
 * preview in a PreviewPlayerView; Robolectric hosts it, gives the render view its texture, prints
 * what plays and saves target/player.png.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerExample {

    /** The host activity: a PreviewPlayerView fed by a MediaStreamPlayer on the stand-in camera. */
    public static class HostActivity extends Activity {
        MediaStreamPlayer stream;
        PreviewPlayerView player;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            player = new PreviewPlayerView(this);
            player.setSurfaceType(2);
            player.setTitle("Stand-in camera");
            setContentView(player);
            // The activity must be launched with a "recording" extra holding a file path; without
            // it, new File(null) throws.
            File recording = new File(getIntent().getStringExtra("recording"));
            stream = new MediaStreamPlayer(this, new StandInCamera(recording), "example");
            player.setStream(stream);
        }

        @Override
        protected void onResume() {
            super.onResume();
            player.startPreview();
        }

        @Override
        protected void onPause() {
            player.stopPreview();
            super.onPause();
        }
    }

    @Test
    public void run() throws Exception {
        // The decoder must be registered before setup(), because setup() runs onResume and so
        // starts the preview.
        MediaStreamPlayerTest.registerH264Decoder();
        Intent intent = new Intent().putExtra("recording", MediaStreamPlayerTest.recording().getPath());
        HostActivity activity = Robolectric.buildActivity(HostActivity.class, intent).setup().get();
        MPreviewView preview = activity.findViewById(R.id.preview_view);
        AtomicInteger frames = new AtomicInteger();
        preview.addFramePtsChangedListener(pts -> frames.incrementAndGet());
        // The display's part: the render view's texture becomes available.
        PlayerViewsTest.surfaceAvailable(activity.getWindow().getDecorView());
        TextureView render = activity.findViewById(R.id.preview_render_view);
        // Waits up to about 3 s for 20 frames, idling the main looper on each pass so that work
        // posted to the main thread runs.
        for (int i = 0; i < 300 && frames.get() < 20; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("streaming: " + activity.stream.isStreaming() + ", frames decoded: " + frames.get()
                + ", render view " + render.getWidth() + "x" + render.getHeight());
        StartApp.saveScreen(activity, "target/player.png");
        // onPause is called directly, which stops the preview before streaming is printed again.
        activity.onPause();
        System.out.println("streaming after pause: " + activity.stream.isStreaming());
    }
}
