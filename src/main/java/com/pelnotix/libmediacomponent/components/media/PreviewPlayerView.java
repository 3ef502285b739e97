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

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Hosts an MPreviewView and, when the inflated layout has a controller_placeholder, a
 * PreviewControlView in its place. Every controller setter below does nothing when no placeholder
 * was found.
 */
public class PreviewPlayerView extends FrameLayout {

    private final String TAG = "PreviewPlayerView";
    private MediaStreamPlayer mediaStreamPlayer;
    private MPreviewView previewView;
    private RelativeLayout previewLayout;
    private PreviewControlView controller;
    private boolean needToHideBars = true;
    private boolean hideBars = false;
    private int renderType = PreviewRenderType.APP_RENDER;
    private boolean alwaysHideBars = false;

    public PreviewPlayerView(Context context) {
        this(context, null);
    }

    public PreviewPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Styled attributes are read only when inflated from XML. A view built in code keeps auto-hide
     * true and render type APP_RENDER.
     */
    private void initView(Context context, AttributeSet attrs) {
        int layoutId = R.layout.preview_player_view;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PreviewPlayerView);
            try {
                needToHideBars = typedArray.getBoolean(R.styleable.PreviewPlayerView_auto_hide_bar, true);
                renderType = typedArray.getInt(R.styleable.PreviewPlayerView_preview_render_type, PreviewRenderType.APP_RENDER);
            } finally {
                // Recycled in finally so the TypedArray is released even if a read throws.
                typedArray.recycle();
            }
        }
        // Inflated with this view as root, so the layout's children become children of this frame
        // and findViewById below can reach them.
        LayoutInflater.from(context).inflate(layoutId, this);
        previewView = findViewById(R.id.preview_view);
        // EXTERNAL_RENDER leaves the preview view's render mode untouched. SDK_RENDER selects SDK
        // rendering and any other value turns it off, e.g. APP_RENDER gives setSdkRender(false).
        if(renderType != PreviewRenderType.EXTERNAL_RENDER){
            previewView.setSdkRender(renderType == PreviewRenderType.SDK_RENDER);
        }
        View controller_placeholder = findViewById(R.id.controller_placeholder);
        if (controller_placeholder != null) {
            // replace the placeholder with the controller, keeping its position and layout params
            controller = new PreviewControlView(context, attrs, 0);
            controller.setId(R.id.preview_controller);
            controller.setLayoutParams(controller_placeholder.getLayoutParams());
            ViewGroup parent = ((ViewGroup) controller_placeholder.getParent());
            // The index must be read before removeView, so the controller takes the placeholder's
            // exact slot and drawing order.
            int index = parent.indexOfChild(controller_placeholder);
            parent.removeView(controller_placeholder);
            parent.addView(controller, index);
        } else {
            controller = null;
        }
        // Only taps on the preview view, not the whole frame, reach this listener and ask the
        // controller to toggle its top bar.
        previewView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLog.d(TAG, "previewLayout onClick ");
                if (controller != null) {
                    controller.showOrHideTopBar(true);
                }
            }
        });


    }

    /**
     * set full screen status, call this function while receive change to
     * full screen or on create activity
     */
    public void setFullScreenStatus(boolean isFull) {
        if (controller != null) {
            controller.setFullScreenStatus(isFull);
        }
    }


    public void setContainerBackground(int resid) {
        if(previewView != null){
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

    public void enableZoom(boolean enable){
        if(previewView != null){
            previewView.setEnableZoom(enable);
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
     * set top Bar always hide
     *
     * @param alwaysHideTopBar
     */
    public void setAlwaysHideTopBar(boolean alwaysHideTopBar) {
        if (controller != null) {
            controller.setAlwaysHideTopBar(alwaysHideTopBar);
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
     * set preview size button visibility
     *
     * @param visibility
     */
    public void setSizeBtnVisibility(int visibility) {
        if (controller != null) {
            controller.setSizeBtnVisibility(visibility);
        }
    }


    /**
     * Unlike the XML attribute, 2 is not special here: any value but 0 turns SDK rendering off.
     * The renderType field is not changed, so startPreview and stopPreview still follow the XML
     * value.
     */
    public void setRenderType(int type){
        if(previewView != null){
            previewView.setSdkRender(type == 0);
        }
    }

    public void setSurfaceType(int type){
        if(previewView != null){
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

    public void setFullScreenImgbtnVisibility(int visibility) {
        if (controller != null) {
            controller.setFullScreenImgbtnVisibility(visibility);
        }
    }

    public void setFullScreenModeChangedListener(PreviewControlView.OnFullScreenModeChangedListener listener) {
        if (controller != null) {
            controller.setFullScreenModeChangedListener(listener);
        }
    }

    public void setPreviewSizeChangedListener(PreviewControlView.PreviewSizeChangedListener listener) {
        if (controller != null) {
            controller.setPreviewSizeChangedListener(listener);
        }
    }


    public void setPerviewSizeList(List<String> resolutions) {
        if (controller != null) {
            controller.setPerviewSizeList(resolutions);
        }
    }

    /**
     * set whether always hide the control bars
     *
     * @param alwaysHideBars
     */
    public void setAlwaysHideBars(boolean alwaysHideBars) {
        this.alwaysHideBars = alwaysHideBars;
        // Passing false only records the flag; it does not make a hidden controller visible again.
        if (alwaysHideBars == true && controller != null) {
            controller.setVisibility(GONE);
        }
    }

    public void setStream(MediaStreamPlayer stream) {
        this.mediaStreamPlayer = stream;
        // The stream goes to the preview view only; the controller is not given it.
        previewView.setStream(stream);
    }


    /**
     * start preview
     */
    public void startPreview() {
        // With EXTERNAL_RENDER from XML, start and stop do nothing here.
        if(renderType != PreviewRenderType.EXTERNAL_RENDER) {
            previewView.startPreview();
        }
    }

    /**
     * stop preview
     */
    public void stopPreview() {
        if(renderType != PreviewRenderType.EXTERNAL_RENDER) {
            previewView.stopPreview();
        }
    }

    /**
     * Replaced by setHideControlBarTimer and set to null by cancelHideControlBarTimer.
     */
    Timer hideControlBarTimer;

    /**
     * Hides the controller 3000 ms after the latest call. Any pending timer is cancelled first, so
     * earlier schedules never fire.
     */
    private void setHideControlBarTimer() {
        if (controller != null) {
            cancelHideControlBarTimer();
            hideControlBarTimer = new Timer();
            hideControlBarTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the visibility change is posted
                    // to the controller's UI thread.
                    controller.post(new Runnable() {
                        @Override
                        public void run() {
                            controller.setVisibility(GONE);
                            hideBars = true;
                        }
                    });
                }
            }, 3000);
        }
    }

    private void cancelHideControlBarTimer() {
        if (hideControlBarTimer != null) {
            // A cancelled Timer cannot schedule again, which is why a fresh Timer is created for
            // each schedule.
            hideControlBarTimer.cancel();
            hideControlBarTimer = null;
        }
    }


    private void postDelayedRunnable(final Runnable runnable, final long delayMs) {
        final PreviewPlayerView playerView = this;
        // Negative delays are dropped rather than posted.
        if (delayMs >= 0) {
            playerView.postDelayed(runnable, delayMs);
        }
    }
}
