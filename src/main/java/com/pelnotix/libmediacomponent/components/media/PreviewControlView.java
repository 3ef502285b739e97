/*
 * Provides the overlay of playback controls drawn over a preview: a top bar with back icon and
 * title, a bottom bar, and a full-screen toggle button. Construction inflates a controller layout,
 * reads the optional styled attributes and applies each one through the same public setters
 * callers use later. A tap handler calls showOrHideTopBar, which slides both bars in or out with
 * 300 ms animations and schedules a 3-second auto-hide on a Timer whose task posts back to the UI
 * thread. Full-screen state is flipped by the button's click handler, which swaps the icon and
 * reports the new state to the registered listener.
 */
package com.pelnotix.libmediacomponent.components.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsalor.basecomponent.utils.AnimationUtil;
import com.pelnotix.libmediacomponent.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PreviewControlView extends FrameLayout {

    //到多久没有更新就需要隐藏
    public static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;

    //最大刷新间隔
    private static final int MAX_UPDATE_INTERVAL_MS = 1000;

    /**
     * Stored through no setter in this class, so it stays null unless assigned elsewhere.
     */
    private VisibilityListener visibilityListener;
    public interface VisibilityListener {
        /**
         * Called when the visibility changes.
         *
         * @param visibility The new visibility.
         */
        void onVisibilityChange(int visibility);
    }

    private ImageView fullScreenButton;
    /**
     * Toggled only by the button click; the icon shown is derived from it and the two icon
     * resource ids.
     */
    private boolean isFullScreen = false;
    private boolean autoHideBar = true;
    /**
     * When set, showOrHideTopBar returns at once, so the bars stay hidden until this is cleared
     * and shown again.
     */
    private boolean alwaysHideBars = false;
    /**
     * Blocks only the top bar from reappearing; the bottom bar still shows and auto-hides.
     */
    private boolean alwaysHideTopBars = false;
    private RelativeLayout topBar;
    private RelativeLayout bottomBar;
    private OnFullScreenModeChangedListener fullScreenModeChangedListener = null;
    private TextView titleTxv;
    private TextView sizeTxv;
    private ImageView back;
    /**
     * Holds at most one pending auto-hide; it is replaced or cleared by cancelHideBarTimer.
     */
    private Timer hideBarTimer;
    private int fullScreenExitResId = R.drawable.media_video_btn_full_screen_exit;
    private int fullScreenEnterResId = R.drawable.media_video_btn_full_screen;
    private PreviewSizeChangedListener previewSizeChangedListener = null;
    private List<String> perviewSizeList;
    private Context context;

    public PreviewControlView(Context context) {
        // A null attribute set means every default set up in initView applies.
        this(context, null);
    }

    public PreviewControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * Locals start at -1 (or VISIBLE) as markers meaning the attribute was not given, and each is
     * applied only when it differs. The local icon ids shadow the fields of the same name, which
     * keep their drawable defaults unless a setter replaces them.
     */
    private void initView(Context context, AttributeSet attrs) {

        int controllerLayoutId = R.layout.preview_control_view;
        int topbarVisibility = View.VISIBLE;
        int bottombarVisibility = View.VISIBLE;
        int barBackgroudTop = -1;
        int barBackgroudBottom = -1;
        int barHeightTop = -1;
        int barHeightBottom = -1;
        int fullScreenEnterResId = -1;
        int fullScreenExitResId = -1;
        int backResId = -1;
        int titleColor = -1;
        int title = -1;
        int fullScreenImgbtnVisibility = View.VISIBLE;

        this.context = context;
        if (attrs != null) {
            // The TypedArray is recycled in finally so it is returned even if reading an attribute
            // throws.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PreviewPlayerView);
            try {
                controllerLayoutId = ta.getResourceId(R.styleable.PreviewPlayerView_controller_layout_id, controllerLayoutId);
                topbarVisibility = ta.getInt(R.styleable.PreviewPlayerView_preview_topbar_visibility, View.VISIBLE);
                bottombarVisibility = ta.getInt(R.styleable.PreviewPlayerView_preview_buttombar_visibility, View.VISIBLE);
                barBackgroudTop = ta.getResourceId(R.styleable.PreviewPlayerView_preview_topbar_background, -1);
                barBackgroudBottom = ta.getResourceId(R.styleable.PreviewPlayerView_preview_buttombar_background, -1);
                // Heights are read as plain integers, not dimensions, and are later written
                // straight into the layout params.
                barHeightTop = ta.getInt(R.styleable.PreviewPlayerView_preview_topbar_height, -1);
                barHeightBottom = ta.getInt(R.styleable.PreviewPlayerView_preview_buttombar_height, -1);
                fullScreenEnterResId = ta.getResourceId(R.styleable.PreviewPlayerView_preview_fullscreen_enter_icon, -1);
                fullScreenExitResId = ta.getResourceId(R.styleable.PreviewPlayerView_preview_fullscreen_exit_icon, -1);
                backResId = ta.getResourceId(R.styleable.PreviewPlayerView_preview_back_icon, -1);
                titleColor = ta.getInt(R.styleable.PreviewPlayerView_preview_title_color, -1);
                title = ta.getResourceId(R.styleable.PreviewPlayerView_preview_title, -1);
                fullScreenImgbtnVisibility = ta.getInt(R.styleable.PreviewPlayerView_preview_fullScreen_img_btn_visibility, View.VISIBLE);
            } finally {
                ta.recycle();
            }
        }

        // A custom controller layout may omit any of the ids looked up below, so each view field
        // can be null and every setter checks for that.
        LayoutInflater.from(context).inflate(controllerLayoutId, this);

        fullScreenButton = this.findViewById(R.id.preview_fullscreen_switch);
        back = this.findViewById(R.id.media_top_bar_back);
        titleTxv = this.findViewById(R.id.media_top_bar_title);
        topBar = this.findViewById(R.id.media_top_bar_layout);
        bottomBar = this.findViewById(R.id.media_bottom_layout);
        sizeTxv = this.findViewById(R.id.preview_size_txv);

        setTopBarVisibility(topbarVisibility);
        setBottomBarVisibility(bottombarVisibility);
        if (barBackgroudTop != -1) {
            setTopBarBackground(barBackgroudTop);
        }
        if (barBackgroudBottom != -1) {
            setBottomBarBackground(barBackgroudBottom);
        }
        if (barHeightTop != -1) {
            setTopBarHeight(barHeightTop);
        }
        if (barHeightBottom != -1) {
            setButtomBarHeight(barHeightBottom);
        }
        if (fullScreenEnterResId != -1) {
            setFullscreenEnterIcon(fullScreenEnterResId);
        }
        if (fullScreenExitResId != -1) {
            setFullscreenExitIcon(fullScreenExitResId);
        }
        if (backResId != -1) {
            setBackIcon(backResId);
        }
        if (titleColor != -1) {
            setTitleColor(titleColor);
        }
        // The attribute holds a string resource id, so it is resolved through the context before
        // being set as text.
        if (title != -1) {
            setTitle(context.getString(title));
        }
        setFullScreenImgbtnVisibility(fullScreenImgbtnVisibility);
        if (this.fullScreenButton != null) {
            fullScreenButton.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Flip first, then redraw and notify, so the icon and listener both see the
                    // new state.
                    isFullScreen = !isFullScreen;
                    updateFullScreenButtonForState(fullScreenButton, isFullScreen);
                    if (fullScreenModeChangedListener != null) {
                        fullScreenModeChangedListener.onFullScreenModeChanged(isFullScreen);
                    }

                }
            });
        }
    }

    public interface OnFullScreenModeChangedListener {
        void onFullScreenModeChanged(boolean isFullScreen);
    }

    public void setFullScreenModeChangedListener(OnFullScreenModeChangedListener listener) {
        this.fullScreenModeChangedListener = listener;
    }

    public interface PreviewSizeChangedListener{
        void onPreviewSizeChanged(int index, String size);
    }

    public void setPreviewSizeChangedListener(PreviewSizeChangedListener listener) {
        this.previewSizeChangedListener = listener;
    }

    public void setPerviewSizeList(List<String> perviewSizeList) {
        this.perviewSizeList = perviewSizeList;
    }

    /**
     * Changes only the icon; isFullScreen keeps its value, so the next click toggles from that
     * stored value.
     */
    public void setFullScreenStatus(boolean isFS) {
        updateFullScreenButtonForState(fullScreenButton, isFS);
    }

    /**
     * Stored only; the auto-hide timer is started regardless of this flag.
     */
    public void setAutoHideBar(boolean autoHide) {
        this.autoHideBar = autoHide;
    }

    /**
     * Passing false only clears the flag and does not bring the bars back; a later
     * showOrHideTopBar does.
     */
    public void setAlwaysHideBar(boolean hide) {
        this.alwaysHideBars = hide;
        if (alwaysHideBars) {
            setBottomBarVisibility(View.GONE);
            setTopBarVisibility(View.GONE);
        }
    }

    public void setAlwaysHideTopBar(boolean hide) {
        this.alwaysHideTopBars = hide;
        if (alwaysHideTopBars) {
            setTopBarVisibility(View.GONE);
        }
    }

    public void setSizeBtnVisibility(int visibility) {
        if (sizeTxv != null) {
            sizeTxv.setVisibility(visibility);
        }
    }

    /**
     * Any value other than VISIBLE, including INVISIBLE, animates the bar up out of view over 300
     * ms.
     */
    public void setTopBarVisibility(int visibility) {
        if (topBar == null) {
            return;
        }

        if (visibility == View.VISIBLE) {
            AnimationUtil.with().topMoveToViewLocation(topBar, 300L);
        } else {
            AnimationUtil.with().moveToViewTop(topBar, 300L);

        }
    }

    /**
     * Reports the view's own visibility, so during a slide it reflects whatever the animation has
     * set at that moment.
     */
    public int getTopBarVisibility() {
        return (topBar == null) ? View.GONE : topBar.getVisibility();
    }

    /**
     * Any value other than VISIBLE animates the bar down out of view over 300 ms.
     */
    public void setBottomBarVisibility(int visibility) {
        if (bottomBar == null) {
            return;
        }

        if (visibility == View.VISIBLE) {
            AnimationUtil.with().bottomMoveToViewLocation(bottomBar, 300L);
        } else {
            AnimationUtil.with().moveToViewBottom(bottomBar, 300L);
        }
    }

    public int getBottomBarVisibility() {
        return (bottomBar == null) ? View.GONE: bottomBar.getVisibility();
    }

    public void setTopBarBackground(int backgroud) {
        if (topBar == null) {
            return;
        }

        topBar.setBackgroundResource(backgroud);
    }

    public void setBottomBarBackground(int backgroud) {
        if (bottomBar == null) {
            return;
        }
        bottomBar.setBackgroundResource(backgroud);
    }

    /**
     * The bar already has layout params from inflation into this frame, so the height is written
     * into them and reapplied to trigger a new layout.
     */
    public void setTopBarHeight(int height) {
        if (topBar == null) {
            return;
        }
        ViewGroup.LayoutParams params = topBar.getLayoutParams();
        params.height = height;
        topBar.setLayoutParams(params);
    }

    public void setButtomBarHeight(int height) {
        if (bottomBar == null) {
            return;
        }
        ViewGroup.LayoutParams params = bottomBar.getLayoutParams();
        params.height = height;
        bottomBar.setLayoutParams(params);
    }

    /**
     * Accepts zero and rejects negatives; the id is only recorded and reaches the button the next
     * time its state icon is refreshed.
     */
    public void setFullscreenEnterIcon(int resId) {
        if (resId < 0) {
            return;
        }
        this.fullScreenEnterResId = resId;
    }

    /**
     * Only positive ids are taken, and the button is redrawn at once so a current full-screen icon
     * updates immediately.
     */
    public void setFullscreenExitIcon(int resId) {
        if (resId > 0) {
            this.fullScreenExitResId = resId;
            updateFullScreenButtonForState(this.fullScreenButton, isFullScreen);
        }

    }

    /**
     * Besides the back image, the full-screen button image is reapplied for the current state.
     */
    public void setBackIcon(int resId) {
        if (back != null) {
            back.setImageResource(resId);
            updateFullScreenButtonForState(this.fullScreenButton, isFullScreen);
        }
    }

    public void setTitleColor(int color) {
        if (titleTxv != null) {
            titleTxv.setTextColor(color);
        }

    }

    public void setTitle(String title) {
        if (titleTxv == null) {
            return;
        }

        titleTxv.setText(title);
    }

    public void setFullScreenImgbtnVisibility(int visibility) {
        if (this.fullScreenButton != null) {
            this.fullScreenButton.setVisibility(visibility);
        }
    }

    /**
     * Picks the exit icon while in full screen and the enter icon otherwise, so the icon always
     * offers the opposite action.
     */
    private void updateFullScreenButtonForState(ImageView button, boolean isFS) {
        if (button == null) {
            return;
        }
        if (isFS) {
            button.setImageResource(fullScreenExitResId);
        } else {
            button.setImageResource(fullScreenEnterResId);
        }
    }


    /**
     * Acts as a toggle when show is true: if neither bar is visible both slide in and the 3-second
     * hide starts; if either is visible both slide out and the pending hide is dropped. show false
     * always hides both.
     */
    public void showOrHideTopBar(boolean show) {
        if (alwaysHideBars) {
            return;
        }

        if (show) {
            if (getTopBarVisibility() != View.VISIBLE
                    && getBottomBarVisibility() != View.VISIBLE) {
                if (!alwaysHideTopBars) {
                    setTopBarVisibility(View.VISIBLE);
                }
                setBottomBarVisibility(View.VISIBLE);
                startHideBarTimer();
            } else {
                setTopBarVisibility(View.GONE);
                setBottomBarVisibility(View.GONE);
                cancelHideBarTimer();
            }
        } else {
            setTopBarVisibility(View.GONE);
            setBottomBarVisibility(View.GONE);
            cancelHideBarTimer();
        }
    }

    /**
     * Cancelling first keeps a single pending hide, so repeated taps restart the 3-second wait
     * rather than stacking tasks.
     */
    private void startHideBarTimer() {
        cancelHideBarTimer();
        hideBarTimer = new Timer();
        hideBarTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer runs its task on a background thread, so view changes are posted to
                // the UI thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setTopBarVisibility(View.GONE);
                        setBottomBarVisibility(View.GONE);
                        // The hide has fired, so the timer's thread is ended.
                        cancelHideBarTimer();
                    }
                });
            }
        }, 3000);
    }
    /**
     * Nulling the reference lets the next start create a fresh Timer, since a cancelled Timer
     * cannot schedule again.
     */
    private void cancelHideBarTimer() {
        if(hideBarTimer != null) {
            hideBarTimer.cancel();
            hideBarTimer = null;
        }
    }

}
