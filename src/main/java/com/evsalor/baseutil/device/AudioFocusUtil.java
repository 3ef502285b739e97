/*
 * Lazily created singleton that requests short-term audio focus for the music stream and later
 * gives it up. The first request stores the AudioManager from its Context and one focus listener
 * in fields, and releaseAudioFocus reuses them, so it does nothing before a request has been made.
 * The listener only logs gains and losses and does not pause or resume anything. A denied request
 * shows a short toast to the user.
 */
package com.evsalor.baseutil.device;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.widget.Toast;

public class AudioFocusUtil {
    private final static String TAG = AudioFocusUtil.class.getSimpleName();



    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile AudioFocusUtil audioFocusUtil = null;

    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;

    private AudioFocusUtil(){}

    public static AudioFocusUtil getInstance(){
        if (audioFocusUtil == null){
            synchronized (AudioFocusUtil.class){
                if (audioFocusUtil == null){
                    audioFocusUtil = new AudioFocusUtil();
                }
            }
        }
        Log.d(TAG, "getInstance: " );
        return audioFocusUtil;
    }

    public void requestAudioFocus(Context context){
        int result = requestTheAudioFocus(context);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
            Log.d(TAG, "requestAudioFocus: AUDIOFOCUS_REQUEST_GRANTED");
        }else {
            // Any result other than granted shows the toast, so the call must come from a thread
            // with a Looper, such as the main thread.
            Toast.makeText(context, "Please close other app playing audio", Toast.LENGTH_SHORT).show();
        }
    }

    public void releaseAudioFocus(){
        if (mAudioManager != null && mAudioFocusChangeListener != null){
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
            Log.d(TAG, "releaseAudioFocus: ");
        }
    }

    private int requestTheAudioFocus(Context context){
        if (mAudioManager == null){
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        // Building the listener once keeps one object for every request and for abandonAudioFocus,
        // which matches focus by listener.
        if (mAudioFocusChangeListener == null){
            mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange){
                        case AudioManager.AUDIOFOCUS_GAIN:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                            Log.d(TAG, "onAudioFocusChange: GAIN...");
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            Log.d(TAG, "onAudioFocusChange: LOSS...");
                            break;
                    }
                }
            };
        }
        int result = mAudioManager.requestAudioFocus(mAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        return result;
    }
}
