/*
 * Decodes a stream's encoded video frames with a MediaCodec and renders them to the codec's output
 * surface, on the thread that runs it. A caller hands over a configured codec with setDecoder
 * before run. run then pulls one frame at a time, queues it as input, takes at most one output
 * buffer back, and renders or drops that buffer depending on the pause flag. Along the way it
 * reports loading on and off to an observer and passes each presentation time to a listener. stop
 * ends the loop, after which run stops and releases the codec; setDisplayPaused lets another
 * thread wait until rendering has stopped.
 */
package com.pelnotix.libmediacomponent.engine.streaming.render;

import android.media.MediaCodec;
import android.view.Surface;

import com.evsalor.baseutil.log.AppLog;
import com.pelnotix.libmediacomponent.engine.ICameraObserver;
import com.pelnotix.libmediacomponent.engine.listener.FramePtsChangedListener;
import com.pelnotix.libmediacomponent.engine.streaming.IStreamProvider;
import com.pelnotix.libmediacomponent.engine.streaming.exception.TryAgainException;
import com.pelnotix.libmediacomponent.engine.streaming.type.FrameBuffer;

import java.nio.ByteBuffer;

public class H264DecodeThread implements Runnable {
    private final String TAG = getClass().getSimpleName();
    private boolean done = false;
    private IStreamProvider stream;
    private MediaCodec decoder = null;
    private boolean freeze = false;

    private enum DecoderOperation {
        set,
        freeze,
        unfreeze
    };

    private enum DecoderState {
        notReady,
        ready,
        run,
        freezed,
        attached
    };

    /**
     * Changed only by setDecoderState through set, freeze and unfreeze operations; run neither
     * reads nor changes it.
     */
    private DecoderState decoderState = DecoderState.notReady;
    private ByteBuffer[] inputBuffers = null;
    /**
     * 1280*720*9 = 8,294,400 bytes, the capacity of the FrameBuffer each encoded frame is read
     * into; a frame must also fit the codec's own input buffer.
     */
    private int BUFFER_SIZE = 1280*720*9;
    private PreviewCallback previewCallback;
    private FramePtsChangedListener framePtsChangedListener;
    private ICameraObserver loadingObserver;
    /**
     * displayPaused is written by setDisplayPaused on the caller's thread and read by the loop.
     * outputRender goes the other way: the loop writes it and setDisplayPaused polls it, so both
     * are volatile.
     */
    private volatile boolean displayPaused = false;
    private volatile boolean outputRender = true;
    
    public H264DecodeThread( IStreamProvider stream ) {
        this.stream = stream;
        freeze = false;
        decoderState = DecoderState.notReady;
    }

    public interface PreviewCallback {
        void onPreviewFrame( byte[] yuvFrame );
    }

    public void setPreviewCallback( PreviewCallback previewCallback ) {
        this.previewCallback = previewCallback;
    }

    public void setDecoder( MediaCodec decoder ) {
        // The codec must already be configured, since start is called here. This also clears any
        // pause left over, and moves decoderState from notReady to ready or from freezed to
        // attached.
        AppLog.d( TAG, "start setDecoder decoder=" + decoder );
        displayPaused = false;
        this.decoder = decoder;
        decoder.start();
        setDecoderState(DecoderOperation.set);
        AppLog.d( TAG, "end setDecoder" );
    }

    public void setLoadingObserver( ICameraObserver observer ) {
        AppLog.d( TAG, "setLoadingObserver   observer = " + observer );
        this.loadingObserver = observer;
    }

    public void setframePtsChangedListener( FramePtsChangedListener listener ) {
        AppLog.d( TAG, "start freezeDecoder: " + freeze );
        this.framePtsChangedListener = listener;
    }

    public void freezeDecoder( boolean freeze ) {
        // Needs setDecoder first, since unfreezing reads the codec's input buffers.
        AppLog.d( TAG, "start freezeDecoder: " + freeze );
        this.freeze = freeze;
        setDecoderState(freeze?DecoderOperation.freeze: DecoderOperation.unfreeze);
        if( !freeze )
            inputBuffers = decoder.getInputBuffers();
        AppLog.d( TAG, "end freezeDecoder" );
    }

    public void setMediacodeSurface( Surface surface ) {
        AppLog.d( TAG, "start  setMediacodeSurface surface = " + surface );
        // Skipped once stop() has set done. Any failure, such as a codec that cannot switch
        // surfaces, is logged with its CodecException flags and is not rethrown.
        if( !done ){
            AppLog.d( TAG, "test002 start setOutputSurface outputRender=" + outputRender);
            try {
                decoder.setOutputSurface( surface );
                AppLog.d( TAG, "test002 setOutputSurface success" );
            } catch (Exception e) {
                AppLog.d( TAG, "test002 setOutputSurface Exception:" + e.getClass().getSimpleName());
                if( e instanceof MediaCodec.CodecException ){
                    MediaCodec.CodecException codecException = (MediaCodec.CodecException)e;
                    AppLog.d( TAG, "test002 setOutputSurface Exception:"
                        + e.getClass().getSimpleName()
                        + ", isRecoverable = " + codecException.isRecoverable()
                        + ", isTransient = " + codecException.isTransient()
                    );
                }               
            }
        }

        AppLog.d( TAG, "end setMediacodeSurface surface = " + surface );
    }
    
    public void stop() {
        // Clearing displayPaused makes the loop render again on its next pass, and setting done
        // ends any wait in setDisplayPaused.
        AppLog.d( TAG, "stopPreview video decode thread" );
        done = true;
        displayPaused = false;
    }

    @Override
    public void run() {

        // Calling run before setDecoder ends the thread at once with nothing started.
        if( decoder == null ) {
            AppLog.e( TAG , "decoder not set" );
            return;
        }

        // Because the flag is reset here, a stop() only takes effect if it comes after run has
        // started.
        this.done = false;
        // MediaCodec dequeue timeouts are in microseconds, so each wait lasts at most 20 ms.
        int INPUT_TIMEOUT = 20000;

        FrameBuffer buffer = new FrameBuffer(BUFFER_SIZE);
        int inputBufId;
        long presentationTimeUs;
        MediaCodec.BufferInfo bufferInfo;

        bufferInfo = new MediaCodec.BufferInfo();
        inputBuffers = decoder.getInputBuffers();

        long prevTimestamp = System.currentTimeMillis();
  
        AppLog.d(TAG, "start while( !done )");
        AppLog.d( TAG, "test002 run in video decode thread" );
        // Loading is reported as on before the first frame is even requested.
        boolean loadingStatus = true;
        outputRender = true;
        if( loadingObserver != null ) {
            loadingObserver.notify(loadingStatus);
        }
        boolean firstFrame = true;
        while (!done) {
            // While the display is paused no buffer is rendered; clearing outputRender tells a
            // waiting setDisplayPaused(true) that the surface is no longer drawn on.
            outputRender = !displayPaused;
            try {
                // show loading again when no frame arrived for more than 5 seconds
                if( !loadingStatus ) {
                    // Example: the last frame arrived at 10,000 ms and this check runs at 15,001
                    // ms, so 5,001 > 5,000 and loading is reported again. The check only runs when
                    // the loop comes round, for example after a TryAgainException.
                    long currentTime = System.currentTimeMillis();
                    if( currentTime - prevTimestamp > 5000 ) {
                        loadingStatus = true;
                        if( loadingObserver != null ) {
                            loadingObserver.notify( loadingStatus );
                        }
                    }
                }
                if (!stream.getNextVideoFrame(buffer)){
                    break;
                }
                prevTimestamp = System.currentTimeMillis();

                // The first decoded frame reports false without clearing loadingStatus. The flag
                // itself is therefore cleared here, on the next frame received, and the false
                // notification is sent again.
                if(!firstFrame && loadingStatus) {
                    loadingStatus = false;
                    if( loadingObserver != null ) {
                        loadingObserver.notify( loadingStatus );
                    }
                }

                if( !canputFrame( buffer ) ) {
                    AppLog.e(TAG, "test003 can not put frame");
                    continue;
                }

                try {
                    inputBufId = decoder.dequeueInputBuffer( INPUT_TIMEOUT);
                } catch ( Exception ex ) {
                    AppLog.e( TAG, "test003 dequeueInputBuffer Exception:" + ex.getClass().getSimpleName());
                    continue;
                }
                // A negative id means no input buffer came free within the timeout; the frame is
                // then dropped and only logged.
                if (inputBufId >= 0) {
                    ByteBuffer inputBuffer = null;
                    inputBuffer = decoder.getInputBuffer(inputBufId);
                    inputBuffer.clear();
                    inputBuffer.rewind(); 

                    // A frame larger than the codec's input buffer throws BufferOverflowException
                    // here, and the outer catch turns that into leaving the loop.
                    inputBuffer.put( buffer.getBuffer(), 0, buffer.getFrameSize());
                    // getPresentationTime is taken as seconds: 1.5 becomes 1,500,000 microseconds,
                    // and the cast truncates any fraction of a microsecond.
                    presentationTimeUs = (long) (buffer.getPresentationTime() * 1000 * 1000);

                    try {
                        decoder.queueInputBuffer(inputBufId, 0, buffer
                                .getFrameSize(), presentationTimeUs, 0);
                    } catch (Exception ex) {
                        AppLog.e(TAG, "queueInputBuffer Exception: " + ex.getClass().getSimpleName()
                            + ", inputBufId = " + inputBufId +
                            ", pts: " + buffer.getPresentationTime() + ", error:" + ex.getMessage());
                        continue;
                    }

                    // Only one output buffer is taken per queued input. A negative result (no
                    // buffer yet, or a format or buffer change notice) skips rendering for this
                    // pass, and any decoded output stays queued for later passes.
                    int outputBufId = decoder.dequeueOutputBuffer(bufferInfo,
                            INPUT_TIMEOUT);

                    if ( outputBufId < 0 ) {
                            continue;
                    }

                    if( firstFrame) {
                        if (loadingObserver != null) 
                            loadingObserver.notify(false);
                        AppLog.d( TAG, "test002 dequeueOutputBuffer first frame: " + outputBufId + ", pts: " + buffer.getPresentationTime());
                        firstFrame = false;
                    }

                    try{
                        // The buffer is rendered to the configured surface unless the display is paused.
                        decoder.releaseOutputBuffer(outputBufId, outputRender);
                    }catch( Exception e ) {
                        AppLog.e(TAG, "test002 releaseOutputBuffer Exception:" + e.getClass().getSimpleName()  + ", "   + e.getMessage());
                    }
                    // The listener receives the time of the frame just queued, which need not
                    // belong to the buffer just released.
                    if(framePtsChangedListener != null)
                        framePtsChangedListener.onFramePtsChanged(buffer.getPresentationTime());

                } else {
                    AppLog.e(TAG, "getInputBuffer failed: inputBufId = " + inputBufId );
                }
            } catch (TryAgainException e) {
                continue;
            } catch (Exception ex) {
                AppLog.e( TAG , "video frame get err: " + ex.getClass().getSimpleName() + ", " + ex.getMessage());
                break;
            }

        }
        // Nothing is drawn any more, so a setDisplayPaused(true) waiting for that returns.
        outputRender = false;
        AppLog.d( TAG , "test002 start decoder exit");
        try{
           
            // A released codec cannot be used again, so running again needs a new codec from
            // setDecoder.
            decoder.stop();
            decoder.release();
            AppLog.d( TAG , "test002 completed decoder exit");
        }catch( Exception e ) {
            e.printStackTrace();
            AppLog.d( TAG , "test002 decoder exit Exception:" + e.getClass().getSimpleName());
        }
    }


    private void setDecoderState(DecoderOperation operation) {
        AppLog.d( TAG, "setDecoderState operation = " + operation);
        // Any other pairing of operation and state keeps the current state; for unfreeze and
        // freeze it also logs an error.
        if( operation == DecoderOperation.set) {
            if( decoderState == DecoderState.notReady) {
                decoderState = DecoderState.ready;             
            }else if( decoderState == DecoderState.freezed ) {
                decoderState = DecoderState.attached;
            }
        }else if( operation == DecoderOperation.unfreeze ) {
            if( decoderState == DecoderState.attached ) {
                    decoderState = DecoderState.ready;
            }else {
                AppLog.e(TAG,"decoder status set error, may not set decoder first");
            }
        }else if( operation == DecoderOperation.freeze) {
            if( decoderState == DecoderState.run) {
                decoderState = DecoderState.freezed;
            }else {
                AppLog.e(TAG,"decoder freeze error, may can not freeze decoder here");
            }
        }
    }

    /**
     * Pausing blocks the calling thread, polling every 50 ms, until the decode loop has stopped
     * rendering (outputRender false, also once the loop has ended) or stop() is called.
     */
    public void setDisplayPaused(boolean paused) {
        AppLog.d(TAG,"setDisplayPaused is " + paused + " outputRender=" + outputRender);
        displayPaused = paused;
        if(displayPaused) {
            while(outputRender && !done) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // An interrupt is only printed, and the wait goes on until one of the exit
                    // conditions holds.
                    e.printStackTrace();
                }
                AppLog.d(TAG, "test002 sleep setDisplayPaused outputRender=" + outputRender);
            }
        }
    }

    private boolean canputFrame(FrameBuffer buffer) {        
        return true;
    }

}
