/*
 * Hosts video playback: inflating video_player_view, it reads two styled attributes, sets the
 * preview view's render mode once, and swaps a placeholder child for a VideoControlView that owns
 * the playback controls. Almost every public setter forwards straight to either the controller or
 * the MPreviewView and does nothing when that target is null, so a layout without
 * controller_placeholder yields a view whose bar, icon and playback calls are all ignored.
 * Playback state flows one way: setStream hands the stream to both the preview view and the
 * controller, then startPreview gives the controller the preview view to render into and starts
 * it.
 */
package com.pelnotix.libmediacomponent.components.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evsalor.baseutil.log.AppLog;
import com.pelnotix.libmediacomponent.R;
import com.pelnotix.libmediacomponent.components.media.type.PreviewRenderType;
import com.pelnotix.libmediacomponent.engine.streaming.MediaStreamPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayerView extends FrameLayout {

    private final String TAG = "PreviewPlayerView";
    private MediaStreamPlayer mediaStreamPlayer;
    private MPreviewView previewView;
    private RelativeLayout previreViewLayout;
    private VideoControlView controller;
    private boolean needToHideBars = true;
    private boolean hideBars = false;
    /**
     * Overwritten only from XML in initView, and read only there to choose the render mode at
     * construction.
     */
    private int renderType = PreviewRenderType.APP_RENDER;
    private boolean alwaysHideBars = false;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so the layout is inflated and the controller built exactly
     * once per instance.
     */
    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Attributes are read only for XML inflation. In code, defaults stay at auto-hide true and
     * render type APP_RENDER.
     */
    private void initView(Context context, AttributeSet attrs) {
        int layoutId = R.layout.video_player_view;
        if (attrs != null) {
            // Recycling in the finally block returns the TypedArray even if reading an attribute
            // throws.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoPlayerView);
            try {
                needToHideBars = typedArray.getBoolean(R.styleable.VideoPlayerView_video_auto_hide_bar, true);
                renderType = typedArray.getInt(R.styleable.VideoPlayerView_video_render_type, PreviewRenderType.APP_RENDER);
            } finally {
                typedArray.recycle();
            }
        }
        LayoutInflater.from(context).inflate(layoutId, this);
        // findViewById searches the just-inflated children, so this must follow inflate or it
        // returns null.
        previewView = findViewById(R.id.preview_view);
        // EXTERNAL_RENDER is not special here: SDK_RENDER selects SDK rendering and every other
        // value turns it off. The null check covers a layout without preview_view.
        if (previewView != null) {
            previewView.setSdkRender(renderType == PreviewRenderType.SDK_RENDER);
        }
        // The controller is never declared in the layout; this placeholder only fixes its position
        // and layout params.
        View controller_placeholder = findViewById(R.id.controller_placeholder);
        if (controller_placeholder != null) {
            // replace the placeholder with the controller, keeping its position and layout params
            controller = new VideoControlView(context, attrs, 0);
            // Giving the controller the preview_controller id lets later findViewById calls reach
            // it instead of the removed placeholder.
            controller.setId(R.id.preview_controller);
            controller.setLayoutParams(controller_placeholder.getLayoutParams());
            ViewGroup parent = ((ViewGroup) controller_placeholder.getParent());
            // The index is read before removal; after removeView, indexOfChild would return -1 and
            // addView would misplace the controller.
            int index = parent.indexOfChild(controller_placeholder);
            parent.removeView(controller_placeholder);
            parent.addView(controller, index);
        } else {
            // Leaving controller null turns every controller-forwarding method into a no-op and
            // makes isFullScreen report false.
            controller = null;
        }
        // The listener sits on this container, not on the preview view, so only taps that no child
        // consumes reach it; each such tap calls showOrHideTopBar(true).
        VideoPlayerView.this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLog.d(TAG, "VideoPlayerview onClick ");
                if (controller != null) {
                    controller.showOrHideTopBar(true);
                }
            }
        });
    }

    public void enableZoom(boolean enable) {
        if (previewView != null) {
            previewView.setEnableZoom(enable);
        }
    }


    public void setFullScreenStatus(boolean isFull) {
        if (controller != null) {
            controller.setFullScreenStatus(isFull);
        }
    }

    /**
     * Without a controller this reports false, so a caller cannot tell "not full screen" from "no
     * controller".
     */
    public boolean isFullScreen() {
        if (this.controller != null) {
            return controller.isFullScreen();
        }
        return false;
    }

    public void setContainerBackground(int resid) {
        if (previewView != null) {
            previewView.setContainerBackground(resid);
        }
    }

    /**
     * set general Bar auto hide
     *
     * @param autoHideBar
     */
    public void setAutoHideBar(boolean autoHideBar) {
        if (controller != null) {
            controller.setAutoHideBar(autoHideBar);
        }
    }

    /**
     * set Bar always hide
     *
     * @param alwaysHideBar
     */
    public void setAlwaysHideBar(boolean alwaysHideBar) {
        if (controller != null) {
            controller.setAlwaysHideBar(alwaysHideBar);
        }
    }

    /**
     * set top Bar visibility
     *
     * @param visibility
     */
    public void setTopBarVisibility(int visibility) {
        if (controller != null) {
            controller.setTopBarVisibility(visibility);
        }
    }

    /**
     * set buttom Bar visibility
     *
     * @param visibility
     */
    public void setButtomBarVisibility(int visibility) {
        if (controller != null) {
            controller.setBottomBarVisibility(visibility);
        }
    }


    /**
     * Unlike initView, this compares against the literal 0 rather than a PreviewRenderType
     * constant: setRenderType(0) gives setSdkRender(true), and any other value, such as 1 or -1,
     * gives false.
     */
    public void setRenderType(int type) {
        if (previewView != null) {
            previewView.setSdkRender(type == 0);
        }
    }

    /**
     * The surface type is passed through unchecked; its meaning is decided by the preview view.
     */
    public void setSurfaceType(int type) {
        if (previewView != null) {
            previewView.setSurfaceType(type);
        }
    }

    /**
     * set top Bar background resource
     *
     * @param resId
     */
    public void setTopBarBackground(int resId) {
        if (controller != null) {
            controller.setTopBarBackground(resId);
        }
    }

    /**
     * set buttom Bar background resource
     *
     * @param resId
     */
    public void setButtomBarBackground(int resId) {
        if (controller != null) {
            controller.setBottomBarBackground(resId);
        }
    }

    /**
     * set top Bar height
     *
     * @param pixel
     */
    public void setTopBarHeight(int pixel) {
        if (controller != null) {
            controller.setTopBarHeight(pixel);
        }
    }

    /**
     * set buttom Bar height
     *
     * @param pixel
     */
    public void setButtomBarHeight(int pixel) {
        if (controller != null) {
            controller.setButtomBarHeight(pixel);
        }
    }

    /**
     * set full screen enter button icon resource
     *
     * @param icId icon resource id
     */
    public void setFullscreenEnterIcon(int icId) {
        if (controller != null) {
            controller.setFullscreenEnterIcon(icId);
        }
    }

    /**
     * set full screen exit button icon resource
     *
     * @param icId icon resource id
     */
    public void setFullscreenExitIcon(int icId) {
        if (controller != null) {
            controller.setFullscreenExitIcon(icId);
        }
    }

    /**
     * set back button icon resource
     *
     * @param icId icon resource id
     */
    public void setBackIcon(int icId) {
        if (controller != null) {
            controller.setBackIcon(icId);
        }
    }


    /**
     * set title text color
     *
     * @param color
     */
    public void setTitleColor(int color) {
        if (controller != null) {
            controller.setTitleColor(color);
        }
    }


    /**
     * set title text string
     *
     * @param str
     */
    public void setTitle(String str) {
        if (controller != null) {
            controller.setTitle(str);
        }
    }

    public void setPlayIcon(int icId) {
        if (controller != null) {
            controller.setPlayIcon(icId);
        }
    }

    public void setCircePlayIcon(int icId) {
        if (controller != null) {
            controller.setCircePlayIcon(icId);
        }
    }

    public void setPauseIcon(int icId) {
        if (controller != null) {
            controller.setPauseIcon(icId);
        }
    }

    public void setDownloadIcon(int icId) {
        if (controller != null) {
            controller.setDownloadIcon(icId);
        }
    }

    public void setDeleteIcon(int icId) {
        if (controller != null) {
            controller.setDeleteIcon(icId);
        }
    }


    /**
     * set time color
     *
     * @param color
     */
    public void setTimeColor(int color) {
        if (controller != null) {
            controller.setTimeColor(color);
        }
    }

    /**
     * set seekbar progress drawale resource
     *
     * @param resId
     */
    public void setSeekbarProgressDrawable(int resId) {
        if (controller != null) {
            controller.setSeekbarProgressDrawable(resId);
        }
    }

    /**
     * set the download button visibility
     *
     * @param visibility
     */
    public void setDownloadBtnVisibility(int visibility) {
        if (controller != null) {
            controller.setDownloadBtnVisibility(visibility);
        }
    }

    /**
     * set the delete button visibility
     *
     * @param visibility
     */
    public void setDeleteBtnVisibility(int visibility) {
        if (controller != null) {
            controller.setDeleteBtnVisibility(visibility);
        }
    }

    public void setFullScreenImgbtnVisibility(int visibility) {
        if (controller != null) {
            controller.setFullScreenImgbtnVisibility(visibility);
        }
    }

    /**
     * set whether always hide the control bars
     *
     * @param alwaysHideBars
     */
    public void setAlwaysHideBars(boolean alwaysHideBars) {
        // The flag is kept on this view even when no controller exists to receive it.
        this.alwaysHideBars = alwaysHideBars;
        if(controller != null){
            controller.setAlwaysHideBars(alwaysHideBars);
        }
    }

    public void setAlwaysHideTopBars(boolean alwaysHideTopBars){
        if(controller!= null){
            controller.setAlwaysHideTopBars(alwaysHideTopBars);
        }
    }

    /**
     * Needs preview_view in the layout: unlike the other setters, this dereferences previewView
     * without a null check and would throw a NullPointerException otherwise.
     */
    public void setStream(MediaStreamPlayer stream) {
        this.mediaStreamPlayer = stream;
        previewView.setStream(stream);
        // The controller gets the same stream instance as the preview view, so both work from one
        // player.
        if (controller != null) {
            controller.setStream(stream);
        }
    }

    /**
     * start video playback
     */
    public void startPreview() {
        // The render view is handed over on every start, not once at construction, so the
        // controller always targets this view's preview before playback begins; renderType plays
        // no part here.
        if (controller != null) {
            controller.setRenderView(previewView);
            controller.startVideoPb();
        }
    }

    /**
     * stop video playback
     */
    public void stopPreview() {
        // Stopping goes through the controller only; the preview view is not told directly.
        if (controller != null) {
            controller.stopVideoPb();
        }
    }

    public void setFullScreenModeChangedListener(final VideoControlView.OnFullScreenModeChangedListener listener) {
        if (controller != null) {
            controller.setFullScreenModeChangedListener(listener);
        }
    }

    public void setControlBarClickListener(final VideoControlView.OnControlBarClickListener listener) {
        if (controller != null) {
            controller.setOnControlBarClickListener(listener);
        }
    }

    /**
     * Holds at most one pending hide task, since setHideControlBarTimer cancels the previous timer
     * before creating a new one.
     */
    Timer hideControlBarTimer;

    /**
     * Each call restarts the 3000 ms countdown, so repeated calls within that window push the hide
     * further out.
     */
    private void setHideControlBarTimer() {
        if (controller != null) {
            cancelHideControlBarTimer();
            hideControlBarTimer = new Timer();
            hideControlBarTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's background thread, so the visibility change is
                    // posted to the controller to run on the UI thread, where views may be
                    // changed.
                    controller.post(new Runnable() {
                        @Override
                        public void run() {
                            controller.setVisibility(GONE);
                            // hideBars is written on the UI thread inside the posted runnable, not
                            // on the timer thread.
                            hideBars = true;
                        }
                    });
                }
            }, 3000);
        }
    }

    /**
     * Timer.cancel drops tasks not yet run, but a runnable already posted to the controller still
     * hides it; nulling the field lets the next call create a fresh Timer, since a cancelled Timer
     * cannot schedule again.
     */
    private void cancelHideControlBarTimer() {
        if (hideControlBarTimer != null) {
            hideControlBarTimer.cancel();
            hideControlBarTimer = null;
        }
    }


    private void postDelayedRunnable(final Runnable runnable, final long delayMs) {
        final VideoPlayerView playerView = this;
        // A negative delay is silently dropped rather than run at once; zero posts the runnable to
        // run on a later pass of the main loop.
        if (delayMs >= 0) {
            playerView.postDelayed(runnable, delayMs);
        }
    }
}
