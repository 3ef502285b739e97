/*
 * Plays one device stream onto a TextureView or SurfaceView in one of two modes, chosen by the
 * flag passed to setSurfaceView. With SDK rendering, start() gives the surface to the
 * IStreamingControl, or to a panorama GL renderer steered by gyroscope events for frames at least
 * twice as wide as high, and no local threads run. Otherwise start() takes an IStreamProvider,
 * polls it for the video format and configures a MediaCodec for codec 41; play() then launches a
 * video thread and an optional audio thread that read from that provider. start() fails without a
 * surface, and stop() joins the threads before stopping the stream.
 */
package com.pelnotix.libmediacomponent.engine.streaming;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.evsalor.baseutil.log.AppLog;
import com.pelnotix.libmediacomponent.engine.CameraPreferences;
import com.pelnotix.libmediacomponent.engine.ICameraObserver;
import com.pelnotix.libmediacomponent.engine.listener.FramePtsChangedListener;
import com.pelnotix.libmediacomponent.engine.listener.StreamFormatListener;
import com.pelnotix.libmediacomponent.engine.streaming.exception.PreviewingByOthersException;
import com.pelnotix.libmediacomponent.engine.streaming.render.AudioPlayThread;
import com.pelnotix.libmediacomponent.engine.streaming.render.H264DecodeThread;
import com.pelnotix.libmediacomponent.engine.streaming.render.RgbaDecoderThread;
import com.pelnotix.libmediacomponent.engine.streaming.type.DeviceFile;
import com.pelnotix.libmediacomponent.engine.streaming.type.MAudioFormat;
import com.pelnotix.libmediacomponent.engine.streaming.type.MVideoFormat;
import com.pelnotix.libmediacomponent.engine.streaming.type.PreviewStreamParam;
import com.pelnotix.libmediacomponent.engine.streaming.type.VideoQuality;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Registered as its own gyroscope listener only while a panorama renderer is active; rotate()
 * forwards the readings to that renderer.
 */
public class MediaStreamPlayer implements SensorEventListener {

    private final String TAG = "CameraStreaming";
    /**
     * Only a TextureView or a SurfaceView yields a surface; any other View makes getSurface()
     * return null, so start() returns false.
     */
    private View surfaceView;

    private Context context;
    private IStreamingControl stream;
    private String uid;

    /**
     * Last viewport size; zero means none was set yet, and start() then skips pushing a viewport
     * to the renderer.
     */
    private int viewWidth;
    private int viewHeigth;
    private StreamRequest request;
    private IStreamProvider streamProvider;
    /**
     * Becomes true only after a successful start (in play() for local decoding), so repeated
     * start() or stop() calls return early.
     */
    private boolean isStreaming      = false;
    /**
     * Holds the last state passed to freezeDecoder(boolean), so a repeated request with the same
     * value does nothing.
     */
    private boolean freezeDecoder    = false;
    /**
     * Built by initVideoDecoder and handed to the H264 thread; unfreezing replaces it with a newly
     * created codec.
     */
    private MediaCodec decoder;
    private int previewCodec;
    private Sensor gyroscopeSensor;
    private SensorManager sensorManager;

    private H264DecodeThread videoRunnable;
    private Thread videoThread;
    private RgbaDecoderThread mjpgRunnable;
    private AudioPlayThread audioRunnable;
    private Thread audioThread;

    private ICameraObserver frameLoadingObserver = null;
    private boolean disableAudio;
    private boolean displayPaused           = false;
    private FramePtsChangedListener framePtsChangedListener;
    /**
     * Minimum AudioTrack buffer for the stored audio format, or -1 when no format is stored for
     * this uid.
     */
    private int audioBufferSize            = -1;
    /**
     * True: the streaming control renders to the surface itself. False: local threads decode
     * frames pulled from streamProvider.
     */
    private boolean sdkRender              = false;
    private int audioSessionId             = -1;
    private int streamType = 1;
    /**
     * Non-null only between a panorama start and the matching stop, or until a failed start clears
     * it.
     */
    private IPanoramaControl iPanoramaControl = null;
    private MVideoFormat videoFormat;
    private MAudioFormat audioFormat;
    private StreamFormatListener streamFormatListener;

    public void setStreamFormatListener(StreamFormatListener listener){
        streamFormatListener = listener;
    }
    public void createDecoder(String type){
        try {
            // If creation throws IOException, the trace is printed and decoder keeps its previous
            // value.
            decoder = MediaCodec.createDecoderByType(type);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void releaseDecoder(){
        if(null != decoder) {
            decoder.release();
            // Cleared so that a second call does nothing.
            decoder=null;
        }
    }
    public IPanoramaControl getPanoramaControl(){
        return this.iPanoramaControl;
    }
    public MediaStreamPlayer(Context context, IStreamingControl stream, String uid) {
        this.context = context;
        this.stream = stream;
        this.uid = uid;
        // The buffer size is computed once here, so an audio format saved to preferences later is
        // only used by a new player.
        initAudiobufferSize();
    }

    /**
     * Maps 2 channels to stereo and any other count to mono, and 16 sample bits to 16-bit PCM and
     * any other value to 8-bit. For example, 2 channels at 16 bits becomes getMinBufferSize(freq,
     * CHANNEL_IN_STEREO, ENCODING_PCM_16BIT); invalid parameters make that call return a negative
     * error code.
     */
    private void initAudiobufferSize() {
        MAudioFormat format = CameraPreferences.getAudioFormatFromPreferences(context, uid);
        if (format != null) {
            int channelConfig;
            if (format.getNChannels() == 2) {
                channelConfig = AudioFormat.CHANNEL_IN_STEREO;
            } else {
                channelConfig = AudioFormat.CHANNEL_IN_MONO;
            }
            int aformat;
            if (format.getSampleBits() == 16) {
                aformat = AudioFormat.ENCODING_PCM_16BIT;
            } else {
                aformat = AudioFormat.ENCODING_PCM_8BIT;
            }
            audioBufferSize = AudioTrack.getMinBufferSize(format.getFrequency(),
                    channelConfig,
                    aformat);
        } else {
            audioBufferSize = -1;
        }
    }

    public Surface getSurface() {
        if (this.surfaceView == null) {
            return null;
        }
        // For a TextureView, its SurfaceTexture is wrapped in a new Surface on each call. For a
        // SurfaceView, the holder's existing surface is returned.
        if (surfaceView instanceof TextureView) {
            SurfaceTexture texture = ((TextureView) surfaceView).getSurfaceTexture();
            return new Surface(texture);
        } else if (surfaceView instanceof SurfaceView) {
            return ((SurfaceView) surfaceView).getHolder().getSurface();
        }
        return null;
    }

    public void setSurfaceView(View surfaceView, boolean sdkRender) {
        AppLog.d(TAG, "setSurface surface:");
        // start() reads both the view and the render mode, so this has to be called before
        // start().
        this.surfaceView = surfaceView;
        this.sdkRender = sdkRender;
    }

    public void setFrameLoadingObserver(ICameraObserver observer) {
        Log.d(TAG,"setFrameLoadingObserver  observer: "+observer);
        frameLoadingObserver = observer;
        // Also passed to an already running H264 thread so it takes effect mid-stream; the MJPEG
        // thread receives the observer only when play() creates it.
        if (videoRunnable != null) videoRunnable.setLoadingObserver(observer);
    }

    public void setFramePtsChangedListener(FramePtsChangedListener listener) {
        framePtsChangedListener = listener;
    }

    public boolean setViewPort(int x, int y, int width, int height)
    {
        // The size is stored so start() and play() can apply it later. The method returns true in
        // every case.
        viewWidth = width;
        viewHeigth = height;
        AppLog.d(TAG, "setViewPort width=" + viewWidth + " height=" + viewHeigth);
        if (sdkRender) {
            // In SDK mode the panorama renderer takes precedence over the stream whenever it is
            // active.
            if(iPanoramaControl !=null) {
                iPanoramaControl.setViewPort(width, height);
            }else if (stream != null) {
                stream.setViewPort(width, height);
            }
        }
        // A running MJPEG thread draws to the view itself, so it needs the new size as well.
        if (mjpgRunnable != null) mjpgRunnable.setViewParam(width, height);
        return true;
    }

    public void setAudioSessionId(int audioSessionId) {
        this.audioSessionId = audioSessionId;
    }

    /**
     * 设置流类型
     *
     * @param type
     */
    public void setStreamType(int type) {
        streamType = type;
    }

    public void setStreamRequest(StreamRequest request) {
        this.request = request;
    }

    public StreamRequest getStreamRequest() {
        return request;
    }

    synchronized public boolean start() throws PreviewingByOthersException {
        int ret;
        Surface surface = getSurface();
        if (null == surface) {
            AppLog.d(TAG, "surface is not set");
            return false;
        }
        if (null == stream) {
            return false;
        }
        // Returns true without restarting; the new request and surface are ignored until stop() is
        // called.
        if (isStreaming) {
            AppLog.d(TAG, "pv streaming already started");
            return true;
        }
        if (null == request) {
            // The default is a 1080x720 preview with codec 41 and audio enabled.
            request = getDefaultRequest();
        }
        if (sdkRender) {
            AppLog.d(TAG, "enableRender surface:" + surface);
            // The size comes from the preview parameter first, otherwise from the video
            // parameter's device file. If neither is set it stays 0x0, and isPanorama then returns
            // false.
            int height = 0;
            int width = 0;
            if (request.getPreviewStreamParam() != null) {
                width = request.getPreviewStreamParam().getWidth();
                height = request.getPreviewStreamParam().getHeight();
            } else if (request.getVideotreamParam() != null) {
                DeviceFile deviceFile = request.getVideotreamParam().getDeviceFile();
                width = deviceFile.getFileWidth();
                height = deviceFile.getFileHeight();
            }
            // For example, 3840x1920 takes the panorama path and 1920x1080 takes the plain render
            // path.
            if(isPanorama(width,height)) {
                iPanoramaControl = stream.enableGLRender();
                // Index 1 is the same one that stop() and the failure path below remove.
                iPanoramaControl.init(1);
                iPanoramaControl.setSurface(1, surface);
                if (viewWidth != 0 && viewHeigth != 0) {
                    iPanoramaControl.setViewPort(viewWidth, viewHeigth);
                }
                // The gyroscope listener is registered only for panorama, where it turns the view.
                registerGyroscopeSensor();
            }else {
                stream.enableRender(surface);
                if (viewWidth != 0 && viewHeigth != 0) {
                    stream.setViewPort(viewWidth, viewHeigth);
                }
            }
            AppLog.d(TAG, "setViewPort w:" + width + " h:" + height);
        } else {
            // In local mode, the provider returned here is the source that every decode thread
            // reads from.
            streamProvider = stream.disableRender();
        }
        // Read here so play() can skip the audio thread.
        disableAudio = request.isDisableAudio();

        // A non-zero result means the stream did not start, and isStreaming stays false.
        ret = stream.start(request);
        AppLog.d(TAG, "sdk start stream ret =" + ret);
        if (ret != 0) {
            // Nothing streams, so stop() would not undo the panorama set up above.
            if (iPanoramaControl != null) {
                iPanoramaControl.removeSurface(1);
                iPanoramaControl.release();
                iPanoramaControl = null;
                removeGyroscopeListener();
            }
            return false;
        }
        // SDK mode has no local decoding, so the player counts as streaming as soon as the stream
        // starts.
        if (sdkRender) {
            isStreaming = true;
            return true;
        }
        Log.d(TAG, "sdk start stream OK");
        // Up to 31 polls with a 200 ms sleep after each: about 6.2 s before giving up. The sleep
        // also runs after a successful poll, so this step always takes at least 200 ms.
        int waitCount = 31;
        int frmW = 0;
        int frmH = 0;
        // poll the provider until it reports a valid video size
        while (waitCount-- > 0 && (frmW <= 0 || frmH <= 0)) {
            videoFormat = streamProvider.getVideoFormat();
            if (null != videoFormat) {
                frmW = videoFormat.getVideoW();
                frmH = videoFormat.getVideoH();
            }
            AppLog.d(TAG, "getVideoFormat frmW=" + frmW + " frmH=" + frmH);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // On timeout the stream is stopped directly, because stop() would return early while
        // isStreaming is false.
        if (frmW <= 0 || frmH <= 0) {
            stream.stop();
            AppLog.e(TAG, "get video format err: frmW<0 or frmH < 0");
            return false;
        }

        if(streamFormatListener != null)streamFormatListener.onFormatChanged(videoFormat);

        // Only codec 41 needs a MediaCodec here; other codecs go straight to play(), which picks
        // their thread.
        if(videoFormat.getCodec() == 41){
            if(initVideoDecoder(videoFormat)!=0){
                stream.stop();
                Log.e(TAG, "init decoder err");
                return false;
            }
        }
        play(audioSessionId);
        return true;
    }
    private StreamRequest getDefaultRequest() {
        return new StreamRequest(new PreviewStreamParam(41,
                1080, 720, 300000, 30), false);
    }

    private int play(int sessionId) {
        // Returns -1 without starting anything when start() has obtained no format.
        if(videoFormat == null) return -1;
        boolean enableAudio = streamProvider.containsAudioStream();
        previewCodec = videoFormat.getCodec();
        AppLog.i(TAG, "start startDecoderThread previewCodec=" + previewCodec + " enableAudio="
                + enableAudio);
        int ret = stream.play();
        // A failing play() is only logged; the threads below are started anyway.
        if(ret != 0){
            AppLog.e(TAG, "stream.play() ret = "+ret);
        }
        // Codec 149 uses an RGBA thread that draws into the view at the viewport size, and codec
        // 41 uses the H264 thread with the decoder configured in start(). Any other codec starts
        // no video thread.
        switch (previewCodec) {
            case 149:
                mjpgRunnable = new RgbaDecoderThread(streamProvider, surfaceView,viewWidth,viewHeigth);
                mjpgRunnable.setframePtsChangedListener(framePtsChangedListener);
                mjpgRunnable.setLoadingObserver(frameLoadingObserver);
                videoThread = new Thread(mjpgRunnable);
                videoThread.start();
                break;
            case 41:
                AppLog.d(TAG, "create av thread to pcik & render");
                videoRunnable = new H264DecodeThread(streamProvider);
                videoRunnable.setDecoder(decoder);
                AppLog.d(TAG, "videoRunnable.setLoadingObserver frameLoadingObserver = "+frameLoadingObserver);
                videoRunnable.setLoadingObserver(frameLoadingObserver);
                AppLog.d(TAG, "setframePtsChangedListener =" +framePtsChangedListener);
                videoRunnable.setframePtsChangedListener(framePtsChangedListener);
                videoThread = new Thread(videoRunnable);
                videoThread.start();
                break;
        }

        // Audio plays only when the request allows it and the provider reports an audio stream.
        if (!disableAudio && enableAudio) {
            audioRunnable = new AudioPlayThread(context, streamProvider, sessionId, audioBufferSize);
            audioThread = new Thread(audioRunnable);
            audioThread.start();
        }
        isStreaming = true;
        AppLog.d(TAG, "in start stream, OK, so getStream: " + isStreaming);
        return 0;
    }

    synchronized public boolean stop() {
        long startTime = System.currentTimeMillis();
        long endTime = 0;
        long useTime = 0;
        AppLog.d(TAG, "start stopStreaming isStreaming = " + isStreaming);
        if (!isStreaming) {
            AppLog.d(TAG, "streaming already stopped");
            return true;
        }
        // Each thread is stopped and then joined before stream.stop(), so no thread is still
        // reading from the provider when the stream closes.
        if (!sdkRender) {
            if (videoRunnable != null) {
                videoRunnable.stop();
                try {
                    videoThread.join();
                } catch (Exception e) {
                    AppLog.e(TAG, "video thread pausePreview err: " + e.getMessage());
                }
            }
            if (mjpgRunnable != null) {
                mjpgRunnable.stop();
                try {
                    videoThread.join();
                } catch (Exception e) {
                    AppLog.e(TAG, "video MJPG thread pausePreview err: " + e.getMessage());
                }
            }

            if (audioRunnable != null) {
                audioRunnable.stop();
                try {
                    audioThread.join();
                } catch (Exception e) {
                    AppLog.e(TAG, "audio thread pausePreview err: " + e.getMessage());
                }
            }
        }
        endTime = System.currentTimeMillis();
        useTime = endTime - startTime;
        AppLog.d(TAG, "stopStreaming and decoder is ok! time :" + useTime);
        if (null != stream) {
            stream.stop();
        }
        // The panorama renderer and gyroscope listener are released after the stream stops,
        // mirroring their setup in start().
        if (sdkRender && iPanoramaControl != null) {
            iPanoramaControl.removeSurface(1);
            iPanoramaControl.release();
            iPanoramaControl = null;
            removeGyroscopeListener();
        }

        isStreaming = false;
        // A stopped stream has no display to pause, so the next start() starts it anew.
        displayPaused = false;
        useTime = System.currentTimeMillis() - endTime;
        AppLog.d(TAG, "end stopStreaming time:" + useTime);
        return true;
    }

    public boolean isStreaming() {
        AppLog.d(TAG, "get getStream: " + isStreaming);
        return isStreaming;
    }

    public double getDuration() {
        return stream.getDuration();
    }

    public int pause() {
        // Pauses the stream itself, unlike setDisplayPaused, which only affects what the H264
        // thread shows.
        return stream.pause();
    }

    public int resume() {
        return stream.resume();
    }

    public int seek(double seekTime) {
        return stream.seek(seekTime);
    }

    public void setDisplayPaused(boolean displayPaused) {
        AppLog.d(TAG, "set display pause displayPaused is " + displayPaused);
        // The flag is stored even without a thread, so isDisplayPaused reports it, but only the
        // H264 thread receives it.
        this.displayPaused = displayPaused;
        if (videoRunnable != null) videoRunnable.setDisplayPaused(displayPaused);
    }

    public boolean setMediaCodecOutputSurface(Surface s) {
        // Returns true even when no H264 thread exists and the surface is therefore not applied.
        if (videoRunnable == null) return true;
        videoRunnable.setMediacodeSurface(s);
        return true;
    }
    /**
     * false: resume, true: freeze
     *
     * @param freeze
     */
    public int freezeDecoder(boolean freeze) {
        AppLog.d(TAG, "start freezeDecoder freeze=" + freeze);
        // Without an H264 thread the flag stays unchanged, so the same call made after play()
        // still takes effect.
        if (videoRunnable == null) return 0;
        if (freezeDecoder == freeze) {
            AppLog.d(TAG, "freeze is alreay the state: " + freeze);
            return 0;
        }
        freezeDecoder = freeze;
        AppLog.d(TAG, "resume decoder.... freeze=" + freeze);
        if (!freezeDecoder) {
            // Unfreezing builds a new MediaCodec from the stored format and gives it to the thread
            // before the thread resumes, so decoding continues on the new codec.
            initVideoDecoder(videoFormat);
            videoRunnable.setDecoder(decoder);
            videoRunnable.freezeDecoder(freezeDecoder);
            return 0;

        }
        videoRunnable.freezeDecoder(freezeDecoder);
        return 0;
    }

    public int mute(boolean mute) {
        return stream.mute(mute);
    }

    public boolean isMute() {
        return stream.isMute();
    }

    private int initVideoDecoder(MVideoFormat videoFormat) {

        AppLog.d(TAG, "initVideoDecoder  videoFormat:" + videoFormat);
        Long start = System.currentTimeMillis();
        // Reads every field the decoder setup needs from the format, and logs how long the
        // configuration takes.
        String mineType = videoFormat.getMineType();
        int width = videoFormat.getVideoW();
        int height = videoFormat.getVideoH();
        byte[] csd0 = videoFormat.getCsd_0();
        byte[] csd1 = videoFormat.getCsd_1();
        int durationUs = videoFormat.getDurationUs();
        int maxInputSize = videoFormat.getMaxInputSize();
        int res = initVideoDecoder(mineType,width,height,csd0,csd1,durationUs,maxInputSize);
        long end = System.currentTimeMillis();
        AppLog.d(TAG, "initVideoDecoder test01 time=" + (end-start) +"ms");
        return res;
    }

    /**
     * Returns 0 once the codec is created and configured, or -1 if either step throws. The result
     * replaces the decoder field.
     */
    private int initVideoDecoder(String mine, int width, int height, byte[] csd0,byte[] csd1,int durationUs,int maxInputSize) {

        // fallback SPS/PPS used when the stream format carries none
        byte[] dheader_sps = { 0, 0, 0, 1, 103, 100, 0, 40, -84, 52, -59, 1, -32, 17, 31, 120,
                11, 80, 16, 16, 31, 0, 0, 3, 3, -23, 0, 0, (byte) 234, 96, (byte) 148 };
        byte[] dheader_pps = { 0, 0, 0, 1, 104, -18, 60, -128 };

        byte[] header_sps = csd0;
        byte[] header_pps = csd1;

        // Each header is replaced on its own, so a format that has csd-0 but no csd-1 still gets
        // the fallback csd-1.
        if (header_sps == null) {
            header_sps = dheader_sps;
        }

        if (header_pps == null) {
            header_pps = dheader_pps;
        }

        MediaFormat videoMediaFormat = MediaFormat.createVideoFormat(mine, width, height);

        videoMediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(header_sps));
        videoMediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(header_pps));
        videoMediaFormat.setInteger(MediaFormat.KEY_DURATION, durationUs);
        videoMediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxInputSize);
        // A null surface is only logged; configure() is still attempted with it.
        Surface s = getSurface();

        if (null == s) {
            AppLog.d(TAG, " initVideoDecoder surface is null");
        }

        int ret = 0;
           try {
            decoder = MediaCodec.createDecoderByType(mine);
            // Flags of 0 configure the codec as a decoder, with no crypto.
            decoder.configure(videoMediaFormat, s, null, 0);
               AppLog.d(TAG, "end initVideoDecoder");
           } catch (Exception e) {
            AppLog.d(TAG, "init decoder Exception:" + e.getClass().getSimpleName());
            ret = -1;
        }
        return ret;
    }

    public boolean isFreezing() {
        AppLog.d(TAG, "isFreezing =" + freezeDecoder);
        return freezeDecoder;
    }

    public boolean isDisplayPaused() {
        AppLog.d(TAG, "displayPaused is =" + displayPaused);
        return displayPaused;
    }

    public boolean setVideoQuality(VideoQuality videoQuality) {
        return stream.setVideoQuality(videoQuality);
    }

    public void setEventListener(EventListener eventListener) {
        if (stream != null) {
            // Ignored when there is no stream control.
            stream.setEventListener(eventListener);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null) {
            return;
        }
        // Gyroscope values are angular rates around x, y and z. The event is dropped when both |y|
        // and |z| are below 0.05, whatever x is: y=0.02, z=-0.03 is skipped even with a large x.
        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            float Y = Math.abs(y);
            float Z = Math.abs(z);
            if (Y < 0.05 && Z < 0.05) { // 转动过小

                return;
            }

            rotate(x, y, z, event.timestamp);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
    private void rotate(float x, float y, float z, long timestamp)
    {
        // Reads the display rotation on each event, which requires the context to be an Activity.
        int orientation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
        // Readings only reach the renderer while a panorama session is active.
        if (iPanoramaControl != null)
        {
            iPanoramaControl.glTransformLocate(orientation, x, y, z, timestamp);
        }
    }

    private void registerGyroscopeSensor()
    {
        AppLog.d(TAG, "registerGyroscopeSensor");
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        // Registers with SENSOR_DELAY_GAME, a faster event rate than the default.
        sensorManager.registerListener(this, gyroscopeSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * 移除监听器
     */
    protected void removeGyroscopeListener()
    {
        if (sensorManager != null)
        {
            // Removes this listener from every sensor it is registered to. Without a prior
            // registration sensorManager is null and nothing happens.
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * True only when both sides are non-zero and width is at least twice height: 2000x1000 gives
     * true, 1999x1000 gives false. The long parameters keep 2*height from overflowing for int
     * sizes.
     */
    public boolean isPanorama(long width, long height){
        boolean ret = false;
        if(width != 0 && height != 0){
            if(width >= 2*height){
                ret = true;
            }
        }
        return ret;
    }
}
