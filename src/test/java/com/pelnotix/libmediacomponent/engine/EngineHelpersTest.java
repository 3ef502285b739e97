/*
 * Checks small engine helpers under Robolectric, one test each. The first turns touch gestures
 * into panorama rotation and zoom on StandInCamera through a started MediaStreamPlayer. The others
 * cover headset-plug broadcasts switching the speakerphone, CameraPreferences storing typed values
 * and a serialised audio format, and MediaLog and AudioFocusUtil against shadowed system services.
 * touch() packs coordinate pairs into the multi-pointer MotionEvents the gesture test feeds in.
 */
package com.pelnotix.libmediacomponent.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.MotionEvent;

import com.pelnotix.libmediacomponent.components.media.PanoramaTouchTool;
import com.pelnotix.libmediacomponent.engine.streaming.Headset.HeadsetWiredFirst;
import com.pelnotix.libmediacomponent.engine.streaming.MediaStreamPlayer;
import com.pelnotix.libmediacomponent.engine.streaming.StreamRequest;
import com.pelnotix.libmediacomponent.engine.streaming.type.MAudioFormat;
import com.pelnotix.libmediacomponent.engine.streaming.type.PreviewStreamParam;
import com.pelnotix.libmediacomponent.utils.AudioFocusUtil;
import com.pelnotix.libmediacomponent.utils.log.MediaLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.camera.StandInCamera;

/** PanoramaTouchTool, HeadsetWiredFirst, CameraPreferences, MediaLog and AudioFocusUtil. */
@RunWith(RobolectricTestRunner.class)
public class EngineHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a MotionEvent with one pointer per x,y pair, ids 0, 1, ... in order:
     * touch(ACTION_MOVE, 150, 100, 250, 100) gives pointer 0 at (150,100) and pointer 1 at
     * (250,100). An odd trailing value is dropped by the integer halving.
     */
    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void panoramaTouchesRotateAndZoomTheView() throws Exception {
        // A started RGBA stream on a BitmapSurfaceView gives the touch tool a player to steer.
        // StandInCamera keeps every rotation and zoom it is told, so the test reads the results
        // back from it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandInCamera camera = new StandInCamera(null);
        MediaStreamPlayer player = new MediaStreamPlayer(activity, camera, "cam1");
        player.setSurfaceView(new com.pelnotix.libmediacomponent.engine.streaming.MediaStreamPlayerTest.BitmapSurfaceView(activity), true);
        player.setStreamRequest(new StreamRequest(new PreviewStreamParam(StandInCamera.CODEC_RGBA, 96, 48, 0, 20), true));
        assertTrue(player.start());
        PanoramaTouchTool tool = new PanoramaTouchTool(player);
        // StandInCamera.rotate adds a tenth of each axis's movement, so this drag of 50 px right
        // and 20 px up is expected to leave yaw 5 and pitch -2.
        tool.onSufaceViewTouchDown(touch(MotionEvent.ACTION_DOWN, 100, 100));
        tool.onSufaceViewTouchMove(touch(MotionEvent.ACTION_MOVE, 150, 80));
        tool.onSufaceViewTouchUp();
        assertEquals(5f, camera.getYaw(), 1e-4);
        assertEquals(-2f, camera.getPitch(), 1e-4);
        // Two fingers 200 px apart are pinched to 100 px apart, half the spread. The zoom checked
        // is the last value passed to StandInCamera's glTransformLocate(scale).
        tool.onSufaceViewPointerDown(touch(MotionEvent.ACTION_POINTER_DOWN, 100, 100, 300, 100));
        tool.onSufaceViewTouchMove(touch(MotionEvent.ACTION_MOVE, 150, 100, 250, 100));
        tool.onSufaceViewTouchPointerUp();
        assertEquals(1 / (2.2f * 0.5f), camera.getZoom(), 0.01);
        player.stop();
    }

    @Test
    public void headsetRoutingPrefersTheWiredHeadsetThenTheSpeaker() {
        // ACTION_HEADSET_PLUG carries state 1 for plugged and 0 for unplugged. The speaker is
        // expected on at first, off once a wired headset is in, and on again after it is pulled.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        HeadsetWiredFirst headset = new HeadsetWiredFirst(context);
        assertTrue(audioManager.isSpeakerphoneOn());
        // The receiver must be registered before the broadcasts, and idleMainLooper delivers each
        // broadcast before its assertion runs.
        headset.registerHeadsetListener();
        context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        ShadowLooper.idleMainLooper();
        assertFalse(audioManager.isSpeakerphoneOn());
        context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        ShadowLooper.idleMainLooper();
        assertTrue(audioManager.isSpeakerphoneOn());
        headset.unregisterHeadsetListener();
    }

    @Test
    public void cameraPreferencesStoreValuesAndTheAudioFormat() throws Exception {
        // Strings, ints and booleans are stored under their names. A name never written reads back
        // as true for a boolean.
        CameraPreferences.writeDataByName(context, "name", "Cam_01");
        CameraPreferences.writeDataByName(context, "count", 3);
        CameraPreferences.writeDataByName(context, "flag", false);
        assertEquals("Cam_01", CameraPreferences.readStringDataByName(context, "name"));
        assertEquals(3, CameraPreferences.readIntDataByName(context, "count"));
        assertFalse(CameraPreferences.readBoolDataByName(context, "flag"));
        assertTrue(CameraPreferences.readBoolDataByName(context, "missing"));
        assertEquals("", CameraPreferences.readStringDataByName(context, "missing"));
        // The settings stay in the app's own storage, out of other apps' reach.
        assertTrue(new File(context.getFilesDir(), "BpSCamResoure/databases/storeInfo.xml").isFile());
        assertNull(CameraPreferences.getAudioFormatFromPreferences(context, "cam1"));

        // The format is stored the way getAudioFormatFromPreferences reads it: Java-serialised,
        // the bytes turned one to one into ISO-8859-1 characters, then URL-encoded, under the
        // camera id plus "_audioFormat". ISO-8859-1 maps each byte 0 to 255 to one character, so
        // no byte is lost.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new MAudioFormat(1, 16000, 2, 16));
        }
        CameraPreferences.writeDataByName(context, "cam1_audioFormat",
                URLEncoder.encode(new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1), "UTF-8"));
        MAudioFormat format = CameraPreferences.getAudioFormatFromPreferences(context, "cam1");
        // The constructor's 16000, 2 and 16 come back as frequency, channel count and sample bits.
        assertEquals(16000, format.getFrequency());
        assertEquals(2, format.getNChannels());
        assertEquals(16, format.getSampleBits());
    }

    @Test
    public void mediaLogWritesItsFileAndAudioFocusIsRequestedAndReleased() throws Exception {
        // Logging must be switched on first. Lines then go to files under BpSCam_APP_Log on
        // external storage as [Level] [tag] [message], with the level padded to five characters.
        MediaLog.enableAppLog(context);
        MediaLog.i("Media", "info line");
        MediaLog.e("Media", "error line");
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "BpSCam_APP_Log");
        File[] files = dir.listFiles();
        String text = new String(Files.readAllBytes(files[files.length - 1].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("[Info ] [Media] [info line]"));
        assertTrue(text, text.contains("[Error] [Media] [error line]"));

        // A request is expected to ask for transient gain and a release to abandon focus with a
        // listener. A refused request must show a toast.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AudioFocusUtil.getInstance().requestAudioFocus(context);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, shadowOf(audioManager).getLastAudioFocusRequest().durationHint);
        AudioFocusUtil.getInstance().releaseAudioFocus();
        assertTrue(shadowOf(audioManager).getLastAbandonedAudioFocusListener() != null);
        shadowOf(audioManager).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        AudioFocusUtil.getInstance().requestAudioFocus(context);
        assertEquals("Please close other app playing audio", ShadowToast.getTextOfLatestToast());
    }
}
