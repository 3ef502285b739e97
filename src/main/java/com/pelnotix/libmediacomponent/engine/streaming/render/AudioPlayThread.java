/*
 * Plays a stream's PCM audio through an AudioTrack on the thread that runs it, until stop() is
 * called, the stream ends or a read fails. run creates a headset router for its own lifetime. When
 * a session id other than -1 was given, it also switches the audio mode to in-communication. It
 * then builds the track from the stream's format and copies frame after frame into it. Both the
 * early exit for a missing format and the normal end undo the mode change and the receiver
 * registration.
 */
package com.pelnotix.libmediacomponent.engine.streaming.render;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.evsalor.baseutil.log.AppLog;
import com.pelnotix.libmediacomponent.engine.streaming.Headset.HeadsetBase;
import com.pelnotix.libmediacomponent.engine.streaming.Headset.HeadsetWiredFirst;
import com.pelnotix.libmediacomponent.engine.streaming.IStreamProvider;
import com.pelnotix.libmediacomponent.engine.streaming.exception.TryAgainException;
import com.pelnotix.libmediacomponent.engine.streaming.type.FrameBuffer;
import com.pelnotix.libmediacomponent.engine.streaming.type.MAudioFormat;

public class AudioPlayThread implements Runnable {
    private final String TAG = AudioPlayThread.class.getSimpleName();

    private Context context;
    private IStreamProvider stream;
    private int audioSessionId;
    private int bufferSize;
    private AudioTrack audioTrack;
    /**
     * Volatile because stop() is called from another thread while run polls it.
     */
    private volatile boolean done;

    /**
     * Capacity passed to the FrameBuffer that each audio frame is read into.
     */
    private int AUDIO_BUF_SIZE = 10000;

    public AudioPlayThread(Context context, IStreamProvider stream,
                           int audioSessionId, int bufferSize){
        this.context = context;
        this.stream = stream;
        this.audioSessionId = audioSessionId;
        this.bufferSize = bufferSize;
    }

    public void stop(){
        AppLog.d(TAG,"pausePreview audio play");
        // Only sets the flag; the loop ends after the current getNextAudioFrame call returns, and
        // run does the release itself.
        done = true;
     }

    @Override
    public void run() {
        // Because the flag is reset here, a stop() only takes effect if it comes after run has
        // started.
        done = false;

        // Constructing the router already applies the wired, Bluetooth, speaker priority once.
        HeadsetBase headset = new HeadsetWiredFirst(context);
        headset.registerHeadsetListener();
        
        AudioManager mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if(audioSessionId != -1)
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        
        AppLog.d(TAG,"auido mode is : "+mAudioManager.getMode());

        AppLog.d(TAG,"audioSessionId: " + audioSessionId);
        
        MAudioFormat audioFormat;
        try {
            audioFormat = stream.getAudioFormat();
        } catch (Exception ex) {
            AppLog.e(TAG, "get audio format err: " + ex.getMessage());
            audioFormat = null;
        }

        // Without a format nothing plays, so the mode and the headset listener are undone here.
        if (audioFormat == null) {
            AppLog.e(TAG, "get audio format err: format is null!");
            if(audioSessionId != -1)
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            headset.unregisterHeadsetListener();
            return;
        }

        // Only exactly 2 channels give stereo, and only exactly 16 bits give 16-bit PCM. Any other
        // value falls back to mono or 8-bit: for example, 1 channel at 24 bits becomes mono 8-bit.
        int channel = (audioFormat.getNChannels() == 2) ? AudioFormat.CHANNEL_OUT_STEREO
                : AudioFormat.CHANNEL_OUT_MONO;
        int bits = (audioFormat.getSampleBits() == 16) ? AudioFormat.ENCODING_PCM_16BIT
                : AudioFormat.ENCODING_PCM_8BIT;
        int sampleRate = audioFormat.getFrequency();

        if (bufferSize <= 0)
            bufferSize = AudioTrack.getMinBufferSize(sampleRate, channel,
                                                     bits);

        // With a session, the voice-call stream is tied to the given session id, matching the
        // in-communication mode set above.
        if(audioSessionId != -1){
            audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
                                        sampleRate, channel, bits, bufferSize,
                                        AudioTrack.MODE_STREAM, audioSessionId);
        }else{
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                                        sampleRate, channel, bits, bufferSize,
                                        AudioTrack.MODE_STREAM);
        }

       
        audioTrack.play();

        FrameBuffer buffer = new FrameBuffer(AUDIO_BUF_SIZE);
        while (!done) {
            try {
                // A false result from the provider ends playback. TryAgainException retries at
                // once with no delay, and any other exception ends the loop.
                if (!stream.getNextAudioFrame(buffer))
                    break;
                // In stream mode write blocks until the bytes fit in the track's buffer, which
                // paces this loop to playback speed.
                audioTrack.write(buffer.getBuffer(), 0, buffer.getFrameSize());
            } catch (TryAgainException e) {
                continue;
            } catch (Exception ex) {
                AppLog.e(TAG, "get audio frame err: " + ex.getMessage());
                break;
            }
        }

        AppLog.d(TAG,"audio play thread, out while, audiotrack release");
        audioTrack.stop();
        audioTrack.release();
            
        // Restores the mode only when run changed it.
        if(audioSessionId != -1){
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            AppLog.d(TAG,"audio play thread end, setMode(AudioManager.MODE_NORMAL)");
        }

        headset.unregisterHeadsetListener();        
    }
}
