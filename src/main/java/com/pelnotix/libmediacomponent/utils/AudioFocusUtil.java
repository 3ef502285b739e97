/*
 * Keeps one process-wide helper that requests short-term audio focus on the music stream and later
 * gives it up. The first request fetches the AudioManager and builds a focus listener, then caches
 * both in fields. Release abandons focus with that same cached listener, so it does nothing until
 * a request has been made. A refused request is reported with a toast instead of an error, and the
 * listener itself only logs focus changes.
 */
package com.pelnotix.libmediacomponent.utils;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.widget.Toast;

public class AudioFocusUtil {

    private static final String TAG = AudioFocusUtil.class.getSimpleName();

    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;

    /**
     * The field is volatile so that double-checked locking never lets another thread see a partly
     * constructed instance.
     */
    private volatile static AudioFocusUtil audioFocusUtil;

    private AudioFocusUtil() {

    }

    public static AudioFocusUtil getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (audioFocusUtil == null) {
            synchronized (AudioFocusUtil.class){
                if (audioFocusUtil == null) {
                    audioFocusUtil = new AudioFocusUtil();
                }
            }

        }

        Log.d(TAG, "getInstance: ");

        return audioFocusUtil;
    }

    public void requestAudioFocus(Context context) {
        int result = requestTheAudioFocus(context);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.d(TAG, "requestAudioFocus: AUDIOFOCUS_REQUEST_GRANTED");
        } else {
            // Any result other than granted shows this toast. Toast.makeText needs a thread with a
            // Looper, normally the UI thread.
            Toast.makeText(context, "Please close other app playing audio", Toast.LENGTH_SHORT).show();
        }
    }

    public void releaseAudioFocus() {
        // Both fields are null until the first request, so calling release first is a no-op.
        if (mAudioManager != null && mAudioFocusChangeListener != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);

            Log.d(TAG, "releaseAudioFocus: ");
        }
    }

    private int requestTheAudioFocus(Context context) {

        if (mAudioManager == null) {
            // Only the first caller's context is used to fetch the service; later calls reuse the
            // cached manager whatever context they pass.
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        if (mAudioFocusChangeListener == null) {
            mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        case AudioManager.AUDIOFOCUS_LOSS:
                            Log.d(TAG, "onAudioFocusChange: LOSS...");
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                            Log.d(TAG, "onAudioFocusChange: GAIN...");
                            break;
                    }
                }
            };
        }
        // The same listener instance is reused on every request, which lets abandonAudioFocus
        // match it.
        int result = mAudioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        return result;
    }
}
