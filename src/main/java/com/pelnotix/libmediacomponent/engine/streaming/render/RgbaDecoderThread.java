/*
 * Pulls raw four-byte-per-pixel video frames from an IStreamProvider on whatever thread runs it,
 * copies each into one reusable ARGB_8888 bitmap and draws it, scaled to fit, onto a SurfaceView's
 * canvas. The constructor sizes every buffer from the provider's video format, so frame dimensions
 * stay fixed for the object's life, while view dimensions can change through setViewParam. One
 * pixel array is shared three ways: it is pixelBuf, it backs the FrameBuffer the provider fills,
 * and it backs the ByteBuffer the bitmap reads from. The loop runs until stop() sets the flag, or
 * ends at once on any exception other than TryAgainException.
 */
package com.pelnotix.libmediacomponent.engine.streaming.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.evsalor.baseutil.log.AppLog;
import com.pelnotix.libmediacomponent.engine.ICameraObserver;
import com.pelnotix.libmediacomponent.engine.listener.FramePtsChangedListener;
import com.pelnotix.libmediacomponent.engine.streaming.IStreamProvider;
import com.pelnotix.libmediacomponent.engine.streaming.exception.TryAgainException;
import com.pelnotix.libmediacomponent.engine.streaming.type.FrameBuffer;
import com.pelnotix.libmediacomponent.engine.streaming.type.MVideoFormat;

import java.nio.ByteBuffer;

public class RgbaDecoderThread implements Runnable {
    private static final String TAG = "MjpgDecoderThread";
    private IStreamProvider streamProvider;
    /**
     * Written by stop() from another thread and read on each loop pass; volatile makes the change
     * visible, but a frame already being fetched or drawn finishes first.
     */
    private volatile boolean done;
    private SurfaceHolder surfaceHolder;
    private MVideoFormat videoFormat;
    private int frameWidth, frameHeight;
    private int viewWidth, viewHeight;
    private Bitmap videoFrameBitmap;
    private Rect drawFrameRect;
    private ICameraObserver loadingObserver;
    private byte[] pixelBuf;
    private ByteBuffer bmpBuf;
    private FramePtsChangedListener framePtsChangedListener;


    public RgbaDecoderThread(IStreamProvider streamProvider, View surface, int width, int height) {

        this.streamProvider = streamProvider;
        // For any other view type surfaceHolder stays null, so frames are still decoded but never
        // drawn.
        if (surface instanceof SurfaceView) {
            AppLog.i(TAG, "start surface is SurfaceView");
            surfaceHolder = ((SurfaceView) surface).getHolder();
        }
        videoFormat = streamProvider.getVideoFormat();
        frameWidth = videoFormat.getVideoW();
        frameHeight = videoFormat.getVideoH();
        viewWidth = width;
        viewHeight = height;

        AppLog.i(TAG, "start frameHeight=" + frameHeight + " frameWidth=" + frameWidth);
        done = false;
        // Four bytes per pixel to match ARGB_8888, so a 1280x720 frame needs 3,686,400 bytes.
        pixelBuf = new byte[frameHeight * frameWidth * 4];
        bmpBuf = ByteBuffer.wrap(pixelBuf);
        videoFrameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
        drawFrameRect = new Rect(0, 0, frameWidth, frameHeight);
    }

    public void setLoadingObserver(ICameraObserver observer) {
        AppLog.d(TAG, "setLoadingObserver   observer = " + observer);
        loadingObserver = observer;
    }

    public void setframePtsChangedListener(FramePtsChangedListener framePtsChangedListener) {
        this.framePtsChangedListener = framePtsChangedListener;
    }


    public void setViewParam(int w, int h) {
        viewWidth = w;
        viewHeight = h;
    }

    public void stop() {
        done = true;
    }

    @Override
    public void run() {
        AppLog.i(TAG, "start running video thread");

        int firstFrame = 1;
        // The frame buffer shares pixelBuf, so decoded frames land directly in bmpBuf
        FrameBuffer buffer = new FrameBuffer(frameHeight * frameWidth * 4);
        buffer.setBuffer(pixelBuf);
        while (!done) {
            try {
                // A false return retries straight away with no wait.
                if (!streamProvider.getNextVideoFrame(buffer)) {
                    continue;
                }
            } catch (TryAgainException e) {
                e.printStackTrace();
                continue;
            } catch (Exception e) {
                AppLog.e(TAG, "getNextVideoFrame " + e.getClass().getSimpleName());
                e.printStackTrace();
                // Any other failure ends the thread here, skipping the final log line; nothing in
                // this class reports it beyond the log.
                return;
            }
            if (buffer.getFrameSize() == 0) {
                AppLog.e(TAG, "getNextVideoFrame buffer == null\n");
                continue;
            }
            // copyPixelsFromBuffer reads from the buffer's current position and advances it, so
            // without the rewind the second frame would find no remaining bytes and the copy would
            // throw.
            bmpBuf.rewind();
            if (videoFrameBitmap == null) continue;

            // The observer is told once, on the first frame with data; the flag clears even when
            // no observer is set, so an observer set later never gets this call.
            if (firstFrame == 1) {
                AppLog.i(TAG, "get first Frame");
                firstFrame = 0;
                if (loadingObserver != null) {
                    loadingObserver.notify(false);
                }
            }

            videoFrameBitmap.copyPixelsFromBuffer(bmpBuf);
            if (surfaceHolder != null) {
                Canvas canvas = surfaceHolder.lockCanvas();
                // A null canvas skips the frame and also the PTS callback for it.
                if (canvas == null) continue;
                // Recomputed each frame so a size passed to setViewParam takes effect on the next
                // drawn frame.
                drawFrameRect = getScaledPosition(frameWidth, frameHeight, viewWidth, viewHeight);
                canvas.drawBitmap(videoFrameBitmap, null, drawFrameRect, null);
                surfaceHolder.unlockCanvasAndPost(canvas);
            } else {
                AppLog.i(TAG, "surfaceHolder is null");
            }
            if (framePtsChangedListener != null) {
                framePtsChangedListener.onFramePtsChanged(buffer.getPresentationTime());
            }
        }
        AppLog.i(TAG, "stopMPreview video thread");
    }

    // Fits the frame into the view keeping its aspect ratio, centered with letterbox/pillarbox margins
    private static Rect getScaledPosition(int frameWidth, int frameHeight, int viewWidth, int viewHeight) {
        Rect playVideoFrame = new Rect();
        int top = 0;
        int left = 0;
        int bottom = viewHeight;
        int right = viewWidth;
        // Compares aspect ratios by cross-multiplying to avoid fractions. Frame 1280x720 in view
        // 1080x1920: 777600 < 2457600, so image height is 1080*720/1280 = 607, top = (1920-607)/2
        // = 656, bottom = 1264. Frame 640x480 in view 1920x1080: 921600 > 691200, image width
        // 1440, left = 240, right = 1680. Equal ratios keep the full view.
        if (viewWidth * frameHeight < viewHeight * frameWidth) {
            top = (viewHeight - viewWidth * frameHeight / frameWidth) / 2;
            bottom = viewHeight - top;
        } else if (viewWidth * frameHeight > viewHeight * frameWidth) {
            left = (viewWidth - viewHeight * frameWidth / frameHeight) / 2;
            right = viewWidth - left;
        }

        playVideoFrame.left = left;
        playVideoFrame.top = top;
        playVideoFrame.right = right;
        playVideoFrame.bottom = bottom;
        return playVideoFrame;
    }
}
