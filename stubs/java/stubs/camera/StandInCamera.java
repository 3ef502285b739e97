package stubs.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Surface;

import com.evsalor.baseutil.mediacodec.PhoenixAVDemuxer;
import com.evsalor.baseutil.mediacodec.PhoenixFrameBuffer;
import com.evsalor.baseutil.mediacodec.PhoenixStreamInfo;
import com.evsalor.baseutil.mediacodec.PhoenixVideoFormat;
import com.pelnotix.libmediacomponent.engine.streaming.EventListener;
import com.pelnotix.libmediacomponent.engine.streaming.GLPoint;
import com.pelnotix.libmediacomponent.engine.streaming.IPanoramaControl;
import com.pelnotix.libmediacomponent.engine.streaming.IStreamProvider;
import com.pelnotix.libmediacomponent.engine.streaming.IStreamingControl;
import com.pelnotix.libmediacomponent.engine.streaming.StreamRequest;
import com.pelnotix.libmediacomponent.engine.streaming.exception.TryAgainException;
import com.pelnotix.libmediacomponent.engine.streaming.type.FrameBuffer;
import com.pelnotix.libmediacomponent.engine.streaming.type.MAudioFormat;
import com.pelnotix.libmediacomponent.engine.streaming.type.MVideoFormat;
import com.pelnotix.libmediacomponent.engine.streaming.type.PlayState;
import com.pelnotix.libmediacomponent.engine.streaming.type.PreviewStreamParam;
import com.pelnotix.libmediacomponent.engine.streaming.type.VideoQuality;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * STAND-IN for the camera SDK behind IStreamingControl, IStreamProvider and IPanoramaControl, which
 * is a device's and can't be had here. It serves a stream paced in real time:
 * - codec 149 (RGBA): frames it draws itself, colour bars with a bar that moves one step a frame;
 * - codec 41 (H.264): the video packets of an H.264 .ts recording, read with PhoenixAVDemuxer
 *   (SPS and PPS as csd-0 and csd-1); a live preview loops it, a file request plays it once;
 * - audio: 16-bit mono 8 kHz PCM of a 440 Hz tone, in 20 ms chunks.
 * It answers play, pause, resume, seek and duration for file requests and raises the loading,
 * buffering (as it reads the recording), progress and end events; a file stream buffers 300 ms
 * after a start or a seek, then plays on from the frame at its position, and a resume goes on
 * with the frame after the paused one. When asked to render itself (enableRender) it draws its
 * RGBA frames onto the Surface; as a panorama renderer it keeps the rotation and zoom it is told.
 */
public class StandInCamera implements IStreamingControl, IStreamProvider, IPanoramaControl {
    public static final int CODEC_H264 = 41;
    public static final int CODEC_RGBA = 149;
    public static final int LOADING = 1;
    public static final int LOADED = 2;
    private static final int AUDIO_RATE = 8000;
    private static final int AUDIO_CHUNK_SAMPLES = AUDIO_RATE / 50;
    private static final long PAUSED_WAIT_NANOS = 200_000_000L;
    /** A file stream buffers this long, after a start or a seek, before its first frame. */
    private static final long PREROLL_NANOS = 300_000_000L;

    private final File recording;
    private EventListener eventListener;
    private volatile boolean open;
    private volatile boolean paused;
    private volatile boolean mute;
    private boolean fileRequest;
    private int codec;
    private int fps;
    private double durationSeconds;
    private MVideoFormat videoFormat;
    private long startNanos;
    private long pauseNanos;
    private int videoIndex;
    private long audioChunk;
    private double loopOffsetSeconds;
    /** Recorded frames before this second are skipped (after a seek). */
    private double skipTo;
    /** The recorded packet handed out last, kept until its time has come: a pause cuts the wait short. */
    private PhoenixFrameBuffer heldPacket;
    /** Counts seeks, so that a wait for a frame from before one ends. */
    private volatile int seeks;
    private PhoenixAVDemuxer demuxer;
    private Surface renderSurface;
    private Thread renderThread;
    private volatile int renderedFrames;
    private volatile boolean loadedPending;
    private int panoramaViewId = -1;
    private float yaw;
    private float pitch;
    private float zoom = 1;

    /** @param recording an H.264 .ts file for codec 41 and file requests; may be null for RGBA previews */
    public StandInCamera(File recording) {
        this.recording = recording;
    }

    // ---- IStreamingControl ----

    @Override
    public boolean enableRender(Surface videoSurface) {
        renderSurface = videoSurface;
        return true;
    }

    @Override
    public boolean setViewPort(int width, int height) {
        return true;
    }

    @Override
    public IPanoramaControl enableGLRender() {
        return this;
    }

    @Override
    public IStreamProvider disableRender() {
        renderSurface = null;
        return this;
    }

    @Override
    public synchronized int start(StreamRequest request) {
        if (open) {
            return -1;
        }
        PreviewStreamParam preview = request.getPreviewStreamParam();
        fileRequest = preview == null;
        codec = fileRequest ? CODEC_H264 : preview.getCodec();
        int width = fileRequest ? 0 : preview.getWidth();
        int height = fileRequest ? 0 : preview.getHeight();
        fps = fileRequest || preview.getFrameRate() <= 0 ? 10 : preview.getFrameRate();
        if (codec == CODEC_H264) {
            if (recording == null || !openRecording(0)) {
                return -1;
            }
        } else if (codec == CODEC_RGBA && width > 0 && height > 0) {
            videoFormat = new MVideoFormat(CODEC_RGBA, width, height, fps);
            videoFormat.setFps(fps);
        } else {
            return -1;
        }
        open = true;
        paused = false;
        videoIndex = 0;
        audioChunk = 0;
        loopOffsetSeconds = 0;
        renderedFrames = 0;
        startNanos = System.nanoTime() + (fileRequest ? PREROLL_NANOS : 0);
        loadedPending = true;
        raiseLoading(LOADING);
        if (renderSurface != null) {
            renderThread = new Thread(this::renderItself, "StandInCamera render");
            renderThread.start();
        }
        return 0;
    }

    @Override
    public int stop() {
        open = false;
        Thread thread = renderThread;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            renderThread = null;
        }
        synchronized (this) {
            if (demuxer != null) {
                demuxer.uninit();
                demuxer = null;
            }
        }
        return 0;
    }

    @Override
    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public synchronized int seek(double srcPosition) {
        if (!open || !fileRequest || srcPosition < 0 || srcPosition > durationSeconds) {
            return -1;
        }
        openRecording(srcPosition);
        seeks++;
        videoIndex = (int) (srcPosition * fps);
        audioChunk = (long) (srcPosition * 50);
        long now = System.nanoTime();
        startNanos = now + PREROLL_NANOS - (long) (srcPosition * 1e9);
        loadedPending = true;
        raiseLoading(LOADING);
        if (paused) {
            pauseNanos = now;
        }
        return 0;
    }

    @Override
    public int play() {
        return open ? 0 : -1;
    }

    @Override
    public synchronized int pause() {
        if (!open || paused) {
            return -1;
        }
        paused = true;
        pauseNanos = System.nanoTime();
        return 0;
    }

    @Override
    public synchronized int resume() {
        if (!open || !paused) {
            return -1;
        }
        startNanos += System.nanoTime() - pauseNanos;
        paused = false;
        return 0;
    }

    @Override
    public int mute(boolean mute) {
        this.mute = mute;
        return 0;
    }

    @Override
    public double getDuration() {
        return fileRequest ? durationSeconds : 0;
    }

    @Override
    public boolean setVideoQuality(VideoQuality videoQuality) {
        return open;
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    @Override
    public boolean isOpenStream() {
        return open;
    }

    // ---- IStreamProvider ----

    @Override
    public MAudioFormat getAudioFormat() {
        return new MAudioFormat(1, AUDIO_RATE, 1, 16);
    }

    @Override
    public MVideoFormat getVideoFormat() {
        return open ? videoFormat : null;
    }

    @Override
    public boolean containsVideoStream() {
        return true;
    }

    @Override
    public boolean containsAudioStream() {
        return true;
    }

    @Override
    public boolean getNextVideoFrame(FrameBuffer videoFrame) throws TryAgainException {
        double pts;
        int seekCount;
        synchronized (this) {
            seekCount = seeks;
            pts = codec == CODEC_H264 ? nextRecordedFrame(videoFrame) : open ? drawFrame(videoFrame, videoIndex) : -1;
        }
        if (pts < 0) {
            return false;
        }
        waitUntil(pts, seekCount);
        synchronized (this) {
            if (seekCount != seeks) {
                throw new TryAgainException();
            }
            heldPacket = null;
            videoIndex++;
        }
        if (loadedPending) {
            loadedPending = false;
            raiseLoading(LOADED);
        }
        if (fileRequest && eventListener != null) {
            eventListener.onPlayProgressChanged(pts);
        }
        return open;
    }

    @Override
    public boolean getNextAudioFrame(FrameBuffer audioFrame) throws TryAgainException {
        int seekCount = seeks;
        double pts = audioChunk / 50.0;
        if (!open || (fileRequest && pts >= durationSeconds)) {
            return false;
        }
        waitUntil(pts, seekCount);
        ByteBuffer out = ByteBuffer.wrap(audioFrame.getBuffer()).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < AUDIO_CHUNK_SAMPLES; i++) {
            long sample = audioChunk * AUDIO_CHUNK_SAMPLES + i;
            out.putShort(mute ? 0 : (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / AUDIO_RATE)));
        }
        audioFrame.setFrameSize(AUDIO_CHUNK_SAMPLES * 2);
        audioFrame.setPresentationTime(pts);
        audioChunk++;
        return true;
    }

    // ---- IPanoramaControl ----

    @Override
    public boolean init(int viewId) {
        panoramaViewId = viewId;
        return true;
    }

    @Override
    public boolean setSurface(int viewId, Surface surface) {
        return viewId == panoramaViewId;
    }

    @Override
    public boolean removeSurface(int viewId) {
        return viewId == panoramaViewId;
    }

    @Override
    public boolean rotate(GLPoint previousPoint, GLPoint currentPoint) {
        yaw += (currentPoint.x - previousPoint.x) * 0.1f;
        pitch += (currentPoint.y - previousPoint.y) * 0.1f;
        return true;
    }

    @Override
    public boolean glTransformLocate(int viewId, float sX, float sY, float scale, long duration) {
        pitch += (float) Math.toDegrees(sX);
        yaw += (float) Math.toDegrees(sY);
        return true;
    }

    @Override
    public boolean glTransformLocate(float scale) {
        zoom = scale;
        return true;
    }

    @Override
    public boolean changePanoramaType(int panoramaType) {
        return true;
    }

    @Override
    public boolean release() {
        panoramaViewId = -1;
        return true;
    }

    // ---- what the stand-in shows ----

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public float getZoom() {
        return zoom;
    }

    public int getRenderedFrames() {
        return renderedFrames;
    }

    public boolean isPaused() {
        return paused;
    }

    /** The stream position, in seconds. */
    public synchronized double getPosition() {
        return ((paused ? pauseNanos : System.nanoTime()) - startNanos) / 1e9;
    }

    // ---- internals ----

    private void raiseLoading(int status) {
        if (eventListener != null) {
            eventListener.onLoadingChanged(status);
        }
    }

    /**
     * Sleeps until the stream position reaches pts; it gives up after a while paused, and at once
     * when a seek came after the given count.
     */
    private void waitUntil(double pts, int seekCount) throws TryAgainException {
        long pausedSince = 0;
        while (open) {
            if (seeks != seekCount) {
                throw new TryAgainException();
            }
            if (paused) {
                if (pausedSince == 0) {
                    pausedSince = System.nanoTime();
                } else if (System.nanoTime() - pausedSince > PAUSED_WAIT_NANOS) {
                    throw new TryAgainException();
                }
                sleep(10);
                continue;
            }
            double wait = pts - getPosition();
            if (wait <= 0) {
                return;
            }
            sleep((long) Math.min(20, Math.ceil(wait * 1000)));
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Opens the recording and skips to the first video frame at or after the given second. */
    private boolean openRecording(double fromSeconds) {
        if (demuxer != null) {
            demuxer.uninit();
        }
        heldPacket = null;
        demuxer = new PhoenixAVDemuxer();
        if (demuxer.init(recording.getPath()) != 0) {
            return false;
        }
        PhoenixStreamInfo info = demuxer.getStreamInfo();
        PhoenixVideoFormat video = info.getVideo_format();
        durationSeconds = info.getLength() / 1000.0;
        if (video.getFps() > 0) {
            fps = video.getFps();
        }
        videoFormat = new MVideoFormat(CODEC_H264, video.getWidth(), video.getHeight(), fps);
        videoFormat.setMineType("video/avc");
        videoFormat.setFps(fps);
        videoFormat.setDurationUs((int) (durationSeconds * 1e6));
        videoFormat.setMaxInputSize(512000);
        videoFormat.setCsd_0(Arrays.copyOf(video.getSps(), video.getSpsSize()), video.getSpsSize());
        videoFormat.setCsd_1(Arrays.copyOf(video.getPps(), video.getPpsSize()), video.getPpsSize());
        skipTo = fromSeconds;
        return true;
    }

    /**
     * Copies the held or next recorded video packet into the frame; returns its pts, or -1 at the
     * end. A file stream reports as buffered what it has read: up to the end of that frame, and
     * all of it at the end.
     */
    private double nextRecordedFrame(FrameBuffer frame) {
        while (open || videoIndex == 0) {
            PhoenixFrameBuffer packet = heldPacket != null ? heldPacket : demuxer == null ? null : demuxer.getNextFrame();
            if (packet == null) {
                if (fileRequest || !openRecording(0)) {
                    if (fileRequest && eventListener != null && open) {
                        eventListener.onBufferingProgressChanged(100, (int) durationSeconds);
                        eventListener.onPlaybackStateChanged(PlayState.END);
                    }
                    return -1;
                }
                loopOffsetSeconds += durationSeconds;
                continue;
            }
            double pts = packet.getPts() / 1000.0;
            if (packet.getIsAudio() == 1 || pts < skipTo) {
                continue;
            }
            heldPacket = packet;
            System.arraycopy(packet.getBuffer(), 0, frame.getBuffer(), 0, packet.getFrame_size());
            frame.setFrameSize(packet.getFrame_size());
            frame.setPresentationTime(pts + loopOffsetSeconds);
            if (fileRequest && eventListener != null) {
                double buffered = Math.min(durationSeconds, pts + 1.0 / fps);
                eventListener.onBufferingProgressChanged((int) (100 * buffered / durationSeconds), (int) buffered);
            }
            return pts + loopOffsetSeconds;
        }
        return -1;
    }

    /** Draws the given frame number into the frame's buffer as RGBA bytes; returns its pts. */
    private double drawFrame(FrameBuffer frame, int index) {
        int width = videoFormat.getVideoW();
        int height = videoFormat.getVideoH();
        byte[] pixels = frame.getBuffer();
        int bar = (index * 8) % width;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = Math.abs(x - bar) < 4 ? 0xFFFFFFFF : BARS[x * BARS.length / width];
                int i = (y * width + x) * 4;
                pixels[i] = (byte) (color >> 16);
                pixels[i + 1] = (byte) (color >> 8);
                pixels[i + 2] = (byte) color;
                pixels[i + 3] = (byte) 0xFF;
            }
        }
        frame.setFrameSize(width * height * 4);
        double pts = (double) index / fps;
        frame.setPresentationTime(pts);
        return pts;
    }

    private static final int[] BARS = {0xFFC0C0C0, 0xFFC0C000, 0xFF00C0C0, 0xFF00C000, 0xFFC000C0, 0xFFC00000, 0xFF0000C0};

    /** The SDK render path: draws its own RGBA frames onto the render surface. */
    private void renderItself() {
        int width = videoFormat.getVideoW();
        int height = videoFormat.getVideoH();
        FrameBuffer frame = new FrameBuffer(width * height * 4);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int index = 0;
        while (open) {
            drawFrame(frame, index);
            try {
                waitUntil((double) index / fps, seeks);
            } catch (TryAgainException e) {
                continue;
            }
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(frame.getBuffer(), 0, width * height * 4));
            try {
                Canvas canvas = renderSurface.lockCanvas(null);
                canvas.drawBitmap(bitmap, null, canvas.getClipBounds(), null);
                renderSurface.unlockCanvasAndPost(canvas);
            } catch (RuntimeException e) {
                // A surface that can't be drawn on (a host without a display) still counts the frame.
            }
            renderedFrames = ++index;
            if (loadedPending) {
                loadedPending = false;
                raiseLoading(LOADED);
            }
            if (fileRequest && eventListener != null) {
                eventListener.onPlayProgressChanged((double) index / fps);
            }
        }
    }
}
