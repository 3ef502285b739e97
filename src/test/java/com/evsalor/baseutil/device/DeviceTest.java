/*
 * Exercises the device helpers against Robolectric's shadow AudioManager, activity and settings.
 * Audio focus is requested as a transient gain on the music stream and released, or refused with a
 * toast. SystemVoice switches the speaker, call mode, volume and mute. InnerRecevier turns system
 * broadcasts into key callbacks. The orientation listener maps sensor angles to requested screen
 * orientations only while auto-rotate is on. Both audio tests read state back from the
 * application's AudioManager, so the assertions assume the code under test reaches that same
 * service.
 */
package com.evsalor.baseutil.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** AudioFocusUtil, SystemVoice, InnerRecevier, MyOrientationEventListener and ScreenUtils. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    @Test
    public void audioFocusIsRequestedAndReleasedOrRefusedWithAToast() {
        AudioFocusUtil.getInstance().requestAudioFocus(context);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, shadowOf(audioManager).getLastAudioFocusRequest().durationHint);
        assertEquals(AudioManager.STREAM_MUSIC, shadowOf(audioManager).getLastAudioFocusRequest().streamType);
        AudioFocusUtil.getInstance().releaseAudioFocus();
        // Releasing abandons focus with a listener, which the shadow records.
        assertTrue(shadowOf(audioManager).getLastAbandonedAudioFocusListener() != null);

        // The next request is answered as failed, and AudioFocusUtil shows a toast instead.
        shadowOf(audioManager).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        AudioFocusUtil.getInstance().requestAudioFocus(context);
        assertEquals("Please close other app playing audio", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void systemVoiceSwitchesTheSpeakerAndVolume() {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Turning the speaker on also sets in-call mode and raises the music stream to its
        // maximum; turning it off sets that volume to 0.
        SystemVoice.OpenSpeaker(context);
        assertTrue(audioManager.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_CALL, audioManager.getMode());
        assertEquals(max, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        SystemVoice.CloseSpeaker(context);
        assertFalse(audioManager.isSpeakerphoneOn());
        assertEquals(0, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        SystemVoice.mute(context);
        assertTrue(audioManager.isStreamMute(AudioManager.STREAM_MUSIC));
        SystemVoice.unmute(context);
        assertFalse(audioManager.isStreamMute(AudioManager.STREAM_MUSIC));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The Activity overload. After switching off, the mode is communication, not the in-call
        // mode OpenSpeaker set.
        SystemVoice.setSpeakerphoneOn(activity, true);
        assertTrue(audioManager.isSpeakerphoneOn());
        SystemVoice.setSpeakerphoneOn(activity, false);
        assertFalse(audioManager.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.getMode());
    }

    @Test
    public void innerRecevierReportsHomeRecentAppsAndScreenOff() {
        List<String> keys = new ArrayList<>();
        InnerRecevier receiver = new InnerRecevier(new InnerRecevier.OnEntityKeysClickListener() {
            public void onHomeKeyClick() {
                keys.add("home");
            }

            public void onRecentAppsKeyClick() {
                keys.add("recent");
            }

            public void onScreenLockKeyClick() {
                keys.add("lock");
            }
        });
        // Only close-system-dialogs broadcasts with reason homekey or recentapps, and screen-off,
        // produce callbacks. No reason and screen-on produce nothing, which leaves three keys in
        // this order.
        receiver.onReceive(context, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        receiver.onReceive(context, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        receiver.onReceive(context, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        receiver.onReceive(context, new Intent(Intent.ACTION_SCREEN_ON));
        receiver.onReceive(context, new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(List.of("home", "recent", "lock"), keys);
    }

    @Test
    public void orientationBandsRequestScreenOrientationsWhileAutoRotateIsOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyOrientationEventListener listener = new MyOrientationEventListener(activity,
                orientation -> ScreenUtils.setLandscape(activity, orientation));
        // With auto-rotate off, an angle near 90 is ignored and the activity keeps its unspecified
        // orientation.
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        listener.onOrientationChanged(92);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());

        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        // With auto-rotate on, 92 maps to reverse landscape and 272 to landscape.
        listener.onOrientationChanged(92);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
        listener.onOrientationChanged(272);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // 45 and 182 leave the last request, landscape, unchanged.
        listener.onOrientationChanged(45);
        listener.onOrientationChanged(182);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // 355, near 0, gives portrait.
        listener.onOrientationChanged(355);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // setFullScreen sets FLAG_FULLSCREEN on the window and cancelFullScreen clears it.
        ScreenUtils.setFullScreen(activity);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ScreenUtils.cancelFullScreen(activity);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
