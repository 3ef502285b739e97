/*
 * Draws a playback control overlay on top of a video: a top bar with back, title, download, delete
 * and more buttons, and a bottom bar with play/pause, a seek bar, elapsed and total time and a
 * full-screen toggle, plus a centre play image and a loading wheel. The view drives a
 * MediaStreamPlayer given through setStream and an MPreviewView given through setRenderView.
 * Player events and frame timestamps are turned into messages for VideoPbHandler, which updates
 * the seek bar, the buffer progress and the wheel, and stops playback at the end. The videoPbMode
 * field (idle, pause or play) decides what the play buttons do and which events are applied. The
 * isSeeking flag holds back progress updates while the user drags. Seek bar units are hundredths
 * of a second (ENLARGE_RATE).
 */
package com.pelnotix.libmediacomponent.components.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evsalor.basecomponent.customcomponent.MProgressWheel;
import com.evsalor.basecomponent.prompt.MyProgressDialog;
import com.evsalor.basecomponent.prompt.MyToast;
import com.evsalor.basecomponent.utils.AnimationUtil;
import com.evsalor.baseutil.log.AppLog;
import com.pelnotix.libmediacomponent.R;
import com.pelnotix.libmediacomponent.components.media.interfaces.IVideoControlView;
import com.pelnotix.libmediacomponent.components.media.type.VideoPbMode;
import com.pelnotix.libmediacomponent.engine.listener.FramePtsChangedListener;
import com.pelnotix.libmediacomponent.engine.streaming.EventListener;
import com.pelnotix.libmediacomponent.engine.streaming.MediaStreamPlayer;
import com.pelnotix.libmediacomponent.engine.streaming.type.PlayState;
import com.pelnotix.libmediacomponent.engine.streaming.type.StreamMessage;
import com.pelnotix.libmediacomponent.utils.AudioFocusUtil;
import com.evsalor.baseutil.convert.ConvertTools;

import java.util.Timer;
import java.util.TimerTask;

import static com.pelnotix.libmediacomponent.components.media.type.VideoPbMode.MODE_VIDEO_IDLE;
import static com.pelnotix.libmediacomponent.components.media.type.VideoPbMode.MODE_VIDEO_PAUSE;
import static com.pelnotix.libmediacomponent.components.media.type.VideoPbMode.MODE_VIDEO_PLAY;

public class VideoControlView extends FrameLayout implements IVideoControlView {

    private static final String TAG = "VideoControlView";
    private static final int MAX_UPDATE_INTERVAL_MS = 1000;
    /**
     * Values of arg1 in EVENT_CACHE_STATE_CHANGED, passed on unchanged from onLoadingChanged. Any
     * other value leaves the wheel and waitForCaching as they are.
     */
    private static final int CACHE_LOADING = 1;
    private static final int CACHE_LOADED = 2;
    /**
     * Converts seconds to seek bar units. For example, a timestamp of 12.34 s becomes progress
     * 1234, and progress 1234 shows as 12 s because the division back is an integer division.
     */
    private static final int ENLARGE_RATE = 100;
    public static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;

    private MediaStreamPlayer mediaStreamPlayer;
    private MPreviewView mPreviewView;
    private SeekBar seekBar;
    private TextView timeLapsedTxv;
    private TextView timeDurationTxv;
    private ImageButton play;
    private ImageButton stop;
    private ImageView back;
    private ImageView download;
    private ImageView delete;
    private ImageView moreBtn;
    private LinearLayout topBar;
    private LinearLayout bottomBar;
    private TextView videoNameTxv;
    private TextView spaceTxv;
    private ImageButton fullScreenImgbtn;
    private ImageView playCircleImv;
    private MProgressWheel progressWheel;
    /**
     * Only playOnClick, startVideoPb's success callback, resume, pause, stop and the seek thread
     * move this state. The handler drops most events unless it is MODE_VIDEO_PLAY.
     */
    private VideoPbMode videoPbMode = VideoPbMode.MODE_VIDEO_IDLE;
    private Context context;
    private OnControlBarClickListener onControlBarClickListener;
    private boolean isFullScreen = false;
    /**
     * While true, neither player timestamps nor frame timestamps move the thumb. It is set on drag
     * start and cleared when a seek finishes, when the cache reports loaded, or on start, resume,
     * stop and UI init or reset.
     */
    private boolean isSeeking = false;
    private String fileName;

    /**
     * While true, cache progress messages also write their percent onto the loading wheel. Set on
     * start and when the cache reports loading; cleared when it reports loaded.
     */
    private Boolean waitForCaching = false;
    /**
     * Last applied timestamp in seconds. It stays -1 until the first timestamp arrives while
     * playing.
     */
    private double currentTime = -1;
    /**
     * Also the seek bar maximum, set in initUI as the duration times 100 minus 10.
     * seekToCurrentPosition measures its distance to the end against this value.
     */
    private int videoDuration = 0;  // in 1/100 s
    /**
     * Progress at drag start, then the position the seek thread sends to the player. A failed seek
     * restores the drag-start value.
     */
    private int lastSeekBarPosition;
    /**
     * Built by the no-argument Handler constructor while the view is constructed, so messages run
     * on the looper of the thread that created the view.
     */
    private VideoPbHandler handler = new VideoPbHandler();
    /**
     * At most one pending hide timer; startHideBarTimer cancels the previous one before it
     * schedules a new one.
     */
    private Timer hideBarTimer;
    private boolean autoHideBar = true;
    /**
     * When true, showOrHideTopBar does nothing, so a tap can't bring the bars back.
     */
    private boolean alwaysHideBars = false;
    /**
     * When true, showOrHideTopBar shows only the bottom bar.
     */
    private boolean alwaysHideTopBars = false;
    /**
     * Icon resources swapped onto the play button by state. setPlayIcon and setPauseIcon replace
     * them without redrawing the button.
     */
    private int playBtnImgRes = R.drawable.media_video_btn_play;
    private int pauseBtnImgRes = R.drawable.media_video_btn_pause;
    private int fullScreenExitResId = R.drawable.media_video_btn_full_screen_exit;
    private int fullScreenEnterResId = R.drawable.media_video_btn_full_screen;
    private OnFullScreenModeChangedListener fullScreenModeChangedListener = null;
    private PreviewControlView.VisibilityListener visibilityListener = null;

    public VideoControlView(Context context) {
        this(context, null);
    }

    public VideoControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, so attributes are read and views wired before any setter
        // can run.
        initView(context, attrs);
    }

    /**
     * Must be called before the user plays, pauses or drags, because those paths call the player
     * without a null check.
     */
    public void setStream(MediaStreamPlayer mediaStreamPlayer) {
        this.mediaStreamPlayer = mediaStreamPlayer;
        setPlayerEventListener();
    }

    /**
     * Frame timestamps arrive through the listener added below and are passed to the handler as an
     * already scaled progress in arg1. The seek bar is therefore changed only on the handler's
     * thread.
     */
    public void setRenderView(MPreviewView mPreviewView) {
        this.mPreviewView = mPreviewView;
        mPreviewView.addFramePtsChangedListener(new FramePtsChangedListener() {
            @Override
            public void onFramePtsChanged(double pts) {
                // Paused, idle or mid-drag frames are dropped here, so the thumb doesn't jump
                // under the user's finger.
                if (videoPbMode != MODE_VIDEO_PLAY || isSeeking) {
                    return;
                }
                currentTime = pts;
                // Example: a frame at 65.5 s gives position 6550, which the handler applies as is.
                int position = (int) (currentTime * ENLARGE_RATE);
                // update progress bar
                handler.obtainMessage(StreamMessage.MESSAGE_UPDATE_VIDEOPB_BAR, position, 0).sendToTarget();
            }
        });
    }

    public void setOnControlBarClickListener(OnControlBarClickListener listener) {
        this.onControlBarClickListener = listener;
    }

    public void setFullScreenModeChangedListener(OnFullScreenModeChangedListener listener) {
        this.fullScreenModeChangedListener = listener;
    }

    /**
     * Does nothing until a player is set. Each callback only forwards its values as a message, so
     * the UI work happens in VideoPbHandler.
     */
    private void setPlayerEventListener() {
        if (mediaStreamPlayer != null) {
            mediaStreamPlayer.setEventListener(new EventListener() {
                @Override
                public void onLoadingChanged(int isLoading) {
                    // isLoading travels as arg1 and is compared with CACHE_LOADING and
                    // CACHE_LOADED by the handler.
                    handler.obtainMessage(StreamMessage.EVENT_CACHE_STATE_CHANGED, isLoading, 0).sendToTarget();
                }

                @Override
                public void onBufferingProgressChanged(int percent, int seconds) {
                    // Buffered percent goes in arg1 and buffered seconds in arg2; the handler
                    // scales the seconds by ENLARGE_RATE.
                    handler.obtainMessage(StreamMessage.EVENT_CACHE_PROGRESS_NOTIFY, percent, seconds).sendToTarget();
                }

                @Override
                public void onPlaybackStateChanged(PlayState playState) {
                    // Only the END state is forwarded; every other state change is ignored here.
                    if (playState == PlayState.END) {
                        handler.obtainMessage(StreamMessage.EVENT_VIDEO_PLAY_COMPLETED, 0, 0).sendToTarget();
                    }
                }

                @Override
                public void onPlayProgressChanged(double durationInSeconds) {
                    // The seconds value is boxed into msg.obj as a Double, which the handler casts
                    // back.
                    handler.obtainMessage(StreamMessage.EVENT_VIDEO_PLAY_PTS, durationInSeconds).sendToTarget();
                }

                @Override
                public void onPlaybackError(String msg) {

                }
            });
        }
    }

    /**
     * Reads the optional XML attributes, inflates the layout into this view, looks up each child,
     * applies the attributes and attaches the click and seek listeners. A value of -1 means the
     * attribute was absent, so that setter is skipped and the layout's own look stays.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        int videoControllerLayoutId = R.layout.video_control_view;
        int topBarVisibility = VISIBLE;
        int bottomBarVisibility = VISIBLE;
        int topBarBackground = -1;
        int bottomBarBackground = -1;
        int topBarHeight = -1;
        int bottomBarHeight = -1;
        int fullScreenEnterIcon = -1;
        int fullScreenExitIcon = -1;
        int backIcon = -1;
        int titleColor = -1;
        int timeColor = -1;

        int title = -1;

        int playIcon = -1;
        int circePlayIcon = -1;
        int pauseIcon = -1;
        int downloadIcon = -1;
        int deleteIcon = -1;
        int seekbarProgressDrawable = -1;
        int downloadBtnVisibility = VISIBLE;
        int delBtnVisibility = VISIBLE;
        int fullScreenImgBtnVisibility = VISIBLE;

        if (attrs != null) {
            // The TypedArray is recycled in the finally block, even if a read throws.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VideoPlayerView, 0, 0);
            try {
                videoControllerLayoutId = array.getResourceId(R.styleable.VideoPlayerView_video_controller_layout_id, videoControllerLayoutId);

                // Read as plain ints and later compared against View.VISIBLE, so any value other
                // than VISIBLE hides the bar.
                topBarVisibility = array.getInt(R.styleable.VideoPlayerView_video_topbar_visibility, VISIBLE);
                bottomBarVisibility = array.getInt(R.styleable.VideoPlayerView_video_buttombar_visibility, VISIBLE);

                topBarBackground = array.getResourceId(R.styleable.VideoPlayerView_video_topbar_background, -1);
                bottomBarBackground = array.getResourceId(R.styleable.VideoPlayerView_video_buttombar_background, -1);

                // Read as a raw integer and given to LayoutParams.height as is, so it is in
                // pixels; dimension strings are not converted.
                topBarHeight = array.getInt(R.styleable.VideoPlayerView_video_topbar_height, -1);
                bottomBarHeight = array.getInt(R.styleable.VideoPlayerView_video_buttombar_height, -1);

                fullScreenEnterIcon = array.getResourceId(R.styleable.VideoPlayerView_video_fullscreen_enter_icon, -1);
                fullScreenExitIcon = array.getResourceId(R.styleable.VideoPlayerView_video_fullscreen_exit_icon, -1);

                backIcon = array.getResourceId(R.styleable.VideoPlayerView_video_back_icon, -1);
                titleColor = array.getInt(R.styleable.VideoPlayerView_video_title_color, -1);
                title = array.getResourceId(R.styleable.VideoPlayerView_video_title, -1);

                playIcon = array.getResourceId(R.styleable.VideoPlayerView_video_play_icon, -1);
                circePlayIcon = array.getResourceId(R.styleable.VideoPlayerView_video_circe_play_icon, -1);
                pauseIcon = array.getResourceId(R.styleable.VideoPlayerView_video_pause_icon, -1);
                downloadIcon = array.getResourceId(R.styleable.VideoPlayerView_video_download_icon, -1);
                deleteIcon = array.getResourceId(R.styleable.VideoPlayerView_video_delete_icon, -1);

                timeColor = array.getInt(R.styleable.VideoPlayerView_video_time_color, -1);
                seekbarProgressDrawable = array.getResourceId(R.styleable.VideoPlayerView_video_seekbar_drawable, -1);

                downloadBtnVisibility = array.getInt(R.styleable.VideoPlayerView_video_download_btn_visibility, VISIBLE);
                delBtnVisibility = array.getInt(R.styleable.VideoPlayerView_video_delete_btn_visibility, VISIBLE);

                fullScreenImgBtnVisibility = array.getInt(R.styleable.VideoPlayerView_video_fullScreen_img_btn_visibility, VISIBLE);
            } finally {
                array.recycle();
            }
        }

        // A custom layout may leave out any of the ids below. findViewById then returns null, and
        // every setter and listener block checks for that.
        LayoutInflater.from(context).inflate(videoControllerLayoutId, this);
        timeLapsedTxv = findViewById(R.id.media_pb_time_lapsed);
        timeDurationTxv = findViewById(R.id.media_pb_time_duration);
        seekBar = findViewById(R.id.media_pb_seekBar);
        play = findViewById(R.id.media_play_imgbtn);
        stop = findViewById(R.id.media_stop_btn);
        back = findViewById(R.id.media_top_bar_back);
        download = findViewById(R.id.media_top_bar_download);
        delete = findViewById(R.id.media_top_bar_delete);
        moreBtn = findViewById(R.id.media_top_bar_more);
        topBar = findViewById(R.id.media_top_bar_layout);
        bottomBar = findViewById(R.id.media_play_bottom_layout);
        videoNameTxv = findViewById(R.id.media_top_bar_title);
        spaceTxv = findViewById(R.id.tv_space);
        fullScreenImgbtn = findViewById(R.id.media_fullscreen_imgbtn);
        playCircleImv = findViewById(R.id.media_play_imgv);
        progressWheel = findViewById(R.id.media_pb_spinner);


        // Both bars go through the animated setters, so with the default VISIBLE they slide into
        // place at start.
        setTopBarVisibility(topBarVisibility);
        setBottomBarVisibility(bottomBarVisibility);

        if (topBarBackground != -1) {
            setTopBarBackground(topBarBackground);
        }
        if (bottomBarBackground != -1) {
            setBottomBarBackground(bottomBarBackground);
        }
        if (topBarHeight != -1) {
            setTopBarHeight(topBarHeight);
        }
        if (bottomBarHeight != -1) {
            setButtomBarHeight(bottomBarHeight);
        }

        // setFullscreenEnterIcon also ignores ids that are not positive, on top of this -1 check.
        if (fullScreenEnterIcon != -1) {
            setFullscreenEnterIcon(fullScreenEnterIcon);
        }
        if (fullScreenExitIcon != -1) {
            setFullscreenExitIcon(fullScreenExitIcon);
        }

        if (backIcon != -1) {
            setBackIcon(backIcon);
        }
        if (titleColor != -1) {
            setTitleColor(titleColor);
        }

        // The title attribute is a string resource id, resolved here through the context.
        if (title != -1) {
            setTitle(context.getString(title));
        }

        if (playIcon != -1) {
            setPlayIcon(playIcon);
        }
        if (circePlayIcon != -1) {
            setCircePlayIcon(circePlayIcon);
        }
        if (pauseIcon != -1) {
            setPauseIcon(pauseIcon);
        }
        if (downloadIcon != -1) {
            setDownloadIcon(downloadIcon);
        }
        if (deleteIcon != -1) {
            setDeleteIcon(deleteIcon);
        }

        if (timeColor != -1) {
            setTimeColor(timeColor);
        }
        if (seekbarProgressDrawable != -1) {
            setSeekbarProgressDrawable(seekbarProgressDrawable);
        }

        setDownloadBtnVisibility(downloadBtnVisibility);
        setDeleteBtnVisibility(delBtnVisibility);
        setFullScreenImgbtnVisibility(fullScreenImgBtnVisibility);

        // The bottom play button and the centre play image share one handler, so both follow the
        // same idle, pause and play cycle.
        if (play != null) {
            play.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    playOnClick();
                }
            });
        }
        if (playCircleImv != null) {
            playCircleImv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    playOnClick();
                }
            });
        }
        if (download != null) {
            download.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onControlBarClickListener != null) {
                        onControlBarClickListener.onDownloadClick();
                    }
                }
            });
        }
        if (delete != null) {
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onControlBarClickListener != null) {
                        onControlBarClickListener.onDeleteClick();
                    }
                }
            });
        }

        if (moreBtn != null) {
            moreBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onControlBarClickListener != null) {
                        onControlBarClickListener.onMoreClick();
                    }
                }
            });
        }

        if (back != null) {
            back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onControlBarClickListener != null) {
                        onControlBarClickListener.onBackClick();
                    }
                }
            });
        }

        if (fullScreenImgbtn != null) {
            fullScreenImgbtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag flips before the icon update and the callback, so both see the new
                    // state.
                    isFullScreen = !isFullScreen;
                    updateFullScreenButtonForState(fullScreenImgbtn, isFullScreen);
                    if (fullScreenModeChangedListener != null) {
                        fullScreenModeChangedListener.onFullScreenModeChanged(isFullScreen);
                    }
                }
            });
        }

        // onProgressChanged fires for programmatic progress changes as well as drags, so the
        // elapsed time text follows playback too.
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    updateLapseTime(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    updateLastSeekPosition();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    seekToCurrentPosition();
                }
            });
        }
    }

    /**
     * Integer division drops the hundredths. For example, progress 6599 shows as 65 seconds.
     */
    public void updateLapseTime(int progress) {
        setTimeLapsedValue(ConvertTools.secondsToMinuteOrHours(progress / ENLARGE_RATE));
    }

    /**
     * Runs when a drag starts. isSeeking stops frame-time and progress-bar updates from moving the
     * thumb under the finger. The player is paused, so setStream must have been called before the
     * user can drag; the mode turns to pause only if the player paused.
     */
    public void updateLastSeekPosition() {
        isSeeking = true;
        lastSeekBarPosition = getSeekBarProgress();
        // Hides the wheel so it isn't shown over the drag.
        showLoadingCircle(false);
        if (mediaStreamPlayer.pause() == 0) {
            videoPbMode = MODE_VIDEO_PAUSE;
        }
    }

    /**
     * Calls setEnabled only when the state actually changes.
     */
    private void setSeekbarEnabled(boolean enabled) {
        if (seekBar == null) {
            return;
        }
        if (seekBar.isEnabled() != enabled) {
            seekBar.setEnabled(enabled);
        }
    }


    /**
     * Runs when a drag ends. It clamps the target near the end, shows a blocking progress dialog
     * and seeks on a new thread. On success it resumes and shows the wheel; on failure it restores
     * the bar and shows a toast. Example with videoDuration 10000: a release at 9950 is 50 from
     * the end, so the bar is disabled and clamped to 9900, and the player seeks to 99.0 s.
     */
    public void seekToCurrentPosition() {
        // Where the drag started, which a failed seek returns the bar to.
        final int dragStartPosition = lastSeekBarPosition;
        int seekBarProgress = getSeekBarProgress();
        // Within 500 units (5 s) of the end, the seek bar stays disabled until the next initUI
        // turns it back on.
        if ((videoDuration - seekBarProgress) < 500) {
            setSeekbarEnabled(false);
        }
        // Within 100 units (1 s) of the end, the target is pulled back to exactly one second
        // before the bar's end.
        if ((videoDuration - seekBarProgress) < 100) {
            lastSeekBarPosition = videoDuration - 100;
            setSeekBarProgress(lastSeekBarPosition);
        } else {
            lastSeekBarPosition = seekBarProgress;
        }
        setTimeLapsedValue(ConvertTools.secondsToMinuteOrHours(lastSeekBarPosition / ENLARGE_RATE));
        // Shown on the calling thread before the worker starts, and closed inside the posted
        // runnables in both outcomes.
        MyProgressDialog.showProgressDialog(context, R.string.meida_text_processing);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Dividing by 1.0 first makes the division floating point. For example, 9900
                // becomes 99.0 seconds rather than a truncated int.
                int ret = mediaStreamPlayer.seek(lastSeekBarPosition / 1.0 / ENLARGE_RATE);
                // A return value of 0 means success. Only then does the thread resume the player
                // and switch the mode to play.
                if (ret == 0) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mediaStreamPlayer.resume();
                    videoPbMode = MODE_VIDEO_PLAY;
                    // View changes go back through the handler because this code runs on the
                    // worker thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MyProgressDialog.closeProgressDialog();
                            // The wheel stays up until a CACHE_LOADED event hides it.
                            showLoadingCircle(true);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MyProgressDialog.closeProgressDialog();
                            // Uses the value captured before the drag, because lastSeekBarPosition
                            // was overwritten with the failed target above.
                            lastSeekBarPosition = dragStartPosition;
                            setSeekBarProgress(lastSeekBarPosition);
                            MyToast.show(context, R.string.media_failed);
                        }
                    });
                }
                // Written from the worker thread in both outcomes; the mode turns to play only
                // after a successful seek.
                isSeeking = false;
            }
        }).start();
    }

    /**
     * Sets the state and icon without calling fullScreenModeChangedListener, unlike the
     * full-screen button.
     */
    public void setFullScreenStatus(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        updateFullScreenButtonForState(fullScreenImgbtn, isFullScreen);
    }
    public boolean isFullScreen() {
        return this.isFullScreen;
    }

    @Override
    public void setFullScreenImgbtnVisibility(int visibility) {
        if (fullScreenImgbtn != null) {
            fullScreenImgbtn.setVisibility(visibility);
        }
    }


    /**
     * Stores whether the bars should hide automatically.
     */

    public void setAutoHideBar(boolean autoHideBar) {
        this.autoHideBar = autoHideBar;
    }

    /**
     * Set whether always not show top and bottom bar
     */
    public void setAlwaysHideBar(boolean alwaysHideBars) {
        // Passing true hides both bars. Passing false only clears the flag and doesn't show them
        // again.
        this.alwaysHideBars = alwaysHideBars;
        if (this.alwaysHideBars) {
            setTopBarVisibility(GONE);
            setBottomBarVisibility(GONE);
        }
    }

    @Override
    public void setTopBarVisibility(int visibility) {
        if (topBar == null) {
            return;
        }
        if (visibility == View.VISIBLE) {
            AnimationUtil.with().topMoveToViewLocation(topBar, 300);
        } else {
            AnimationUtil.with().moveToViewTop(topBar, 300);
        }
    }

    @Override
    public int getTopBarVisibility() {
        if (topBar == null) {
            return View.GONE;
        }
        return topBar.getVisibility();
    }

    @Override
    public void setBottomBarVisibility(int visibility) {
        if (bottomBar == null) {
            return;
        }
        if (visibility == View.VISIBLE) {
            AnimationUtil.with().bottomMoveToViewLocation(bottomBar, 300);
        } else {
            AnimationUtil.with().moveToViewBottom(bottomBar, 300);
        }
    }

    @Override
    public int getBottomBarVisibility() {
        if (bottomBar == null) {
            return View.GONE;
        }
        return bottomBar.getVisibility();
    }

    /**
     * Passing true hides the top bar now and keeps showOrHideTopBar from showing it. Passing false
     * doesn't show it.
     */
    public void setAlwaysHideTopBars(boolean alwaysHideTopBars) {
        this.alwaysHideTopBars = alwaysHideTopBars;
        if (this.alwaysHideTopBars) {
            setTopBarVisibility(GONE);
        }
    }


    @Override
    public void setTopBarBackground(int resId) {
        if (topBar == null) {
            return;
        }
        topBar.setBackgroundResource(resId);
    }

    @Override
    public void setBottomBarBackground(int resId) {
        if (bottomBar == null) {
            return;
        }
        bottomBar.setBackgroundResource(resId);

    }

    @Override
    public void setTopBarHeight(int height) {
        if (topBar == null) {
            return;
        }
        ViewGroup.LayoutParams params = topBar.getLayoutParams();
        params.height = height;
        topBar.setLayoutParams(params);
    }

    @Override
    public void setButtomBarHeight(int height) {
        if (bottomBar == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = bottomBar.getLayoutParams();
        layoutParams.height = height;
        bottomBar.setLayoutParams(layoutParams);
    }

    @Override
    public void setFullscreenEnterIcon(int fullScreenEnterResId) {
        if (fullScreenEnterResId > 0) {
            this.fullScreenEnterResId = fullScreenEnterResId;
            updateFullScreenButtonForState(fullScreenImgbtn, isFullScreen);
        }
    }

    @Override
    public void setFullscreenExitIcon(int fullScreenExitResId) {
        if (fullScreenExitResId > 0) {
            this.fullScreenExitResId = fullScreenExitResId;
            updateFullScreenButtonForState(fullScreenImgbtn, isFullScreen);
        }
    }

    @Override
    public void setBackIcon(int backIcon) {
        if (back != null) {
            back.setImageResource(backIcon);
        }
    }

    @Override
    public void setTitleColor(int titleColor) {
        if (videoNameTxv != null) {
            videoNameTxv.setTextColor(titleColor);
        }
    }

    @Override
    public void setPlayCircleImageViewVisibility(int visibility) {
        if (playCircleImv == null) {
            return;
        }
        playCircleImv.setVisibility(visibility);
    }

    @Override
    public void setTimeLapsedValue(String value) {
        if (timeLapsedTxv == null) {
            return;
        }
        timeLapsedTxv.setText(value);
    }

    @Override
    public void setTimeDurationValue(String duration) {
        if (timeDurationTxv == null) {
            return;
        }
        timeDurationTxv.setText(duration);
    }

    @Override
    public void setSeekBarProgress(int progress) {
        if (seekBar == null) {
            return;
        }
        seekBar.setProgress(progress);
    }

    @Override
    public void setSeekBarMaxValue(int max) {
        if (seekBar == null) {
            return;
        }
        seekBar.setMax(max);
    }

    @Override
    public int getSeekBarProgress() {
        if (seekBar == null) {
            return 0;
        }
        return seekBar.getProgress();
    }

    @Override
    public void setSeekBarSecondProgress(int progress) {
        if (seekBar == null) {
            return;
        }
        seekBar.setSecondaryProgress(progress);
    }

    @Override
    public void setPlayBtnBackground(int resId) {
        if (play == null) {
            return;
        }
        play.setImageResource(resId);
    }

    @Override
    public void showLoadingCircle(boolean show) {
        if (progressWheel == null) {
            return;
        }
        if (show) {
            progressWheel.setVisibility(View.VISIBLE);
            progressWheel.setText("0%");
            progressWheel.startSpinning();
        } else {
            progressWheel.stopSpinning();
            progressWheel.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoadPercent(int percent) {
        if (progressWheel == null) {
            return;
        }
        if (percent >= 0) {
            if (progressWheel.getVisibility() != VISIBLE) {
                progressWheel.setVisibility(VISIBLE);
            }

            String str = percent + "%";
            progressWheel.setText(str);
        }
    }

    @Override
    public void setTitle(String title) {
        if (videoNameTxv == null) {
            return;
        }
        videoNameTxv.setText(title);
    }

    @Override
    public void setPlayIcon(int resId) {
        this.playBtnImgRes = resId;
    }

    @Override
    public void setCircePlayIcon(int resId) {
        if (playCircleImv != null) {
            playCircleImv.setImageResource(resId);
        }
    }

    @Override
    public void setPauseIcon(int resId) {
        // Only stored. It is applied by initUI and resumeVideoPb.
        this.pauseBtnImgRes = resId;

    }

    @Override
    public void setDownloadIcon(int resId) {
        if (download != null) {
            download.setImageResource(resId);
        }
    }

    @Override
    public void setMoreIcon(int resId) {
        if (moreBtn != null) {
            moreBtn.setImageResource(resId);
        }
    }

    @Override
    public void setDeleteIcon(int resId) {
        if (delete != null) {
            delete.setImageResource(resId);
        }
    }

    @Override
    public void setTimeColor(int color) {
        // set text color
        if (timeDurationTxv != null) {
            timeDurationTxv.setTextColor(color);
        }
        if (timeLapsedTxv != null) {
            timeLapsedTxv.setTextColor(color);
        }
        // The spacer text between the two times gets the same color.
        setSpaceTxvColor(color);
    }

    @Override
    public void setSeekbarProgressDrawable(int resId) {
        if (seekBar != null && resId > 0) {
            seekBar.setProgressDrawable(context.getDrawable(resId));
        }
    }

    @Override
    public void setDownloadBtnVisibility(int visibility) {
        if (download != null) {
            download.setVisibility(visibility);
        }
    }

    @Override
    public void setMoreBtnVisibility(int visibility) {
        if (moreBtn != null) {
            moreBtn.setVisibility(visibility);
        }
    }

    @Override
    public void setDeleteBtnVisibility(int visibility) {
        if (delete != null) {
            delete.setVisibility(visibility);
        }
    }

    @Override
    public void setTimeLapsedTxvColor(int color) {
        if (timeLapsedTxv == null) {
            return;
        }
        timeLapsedTxv.setTextColor(color);
    }

    @Override
    public void setTimeDurationTxvColor(int color) {
        if (timeDurationTxv == null) {
            return;
        }
        timeDurationTxv.setTextColor(color);
    }

    @Override
    public void setVideoNameTxvColor(int color) {
        if (videoNameTxv == null) {
            return;
        }
        videoNameTxv.setTextColor(color);
    }

    @Override
    public void setSpaceTxvColor(int color) {
        if (spaceTxv == null) {
            return;
        }
        spaceTxv.setTextColor(color);
    }

    /**
     * Shows the exit icon while full screen and the enter icon otherwise; does nothing when the
     * button is absent.
     */
    private void updateFullScreenButtonForState(ImageView imageView, boolean isFullScreen) {
        if (imageView == null) {
            return;
        }
        if (isFullScreen) {
            imageView.setImageResource(fullScreenExitResId);
        } else {
            imageView.setImageResource(fullScreenEnterResId);
        }
    }

    /**
     * Idle starts streaming, pause resumes and play pauses. Other modes are ignored.
     */
    private void playOnClick() {
        if (videoPbMode == MODE_VIDEO_IDLE) {
            startVideoPb();
        } else if (videoPbMode == MODE_VIDEO_PAUSE) {
            resumeVideoPb();
        } else if (videoPbMode == MODE_VIDEO_PLAY) {
            pauseVideoPb();
        }
    }

    /**
     * Starts the preview and, once streaming succeeds, switches to play and runs initUI on the
     * play button's queue. Until then the mode stays idle, so the handler ignores cache and
     * progress events. Returns at once when no render view is set.
     */
    public void startVideoPb() {
        if (mPreviewView == null) {
            return;
        }
        mPreviewView.addOnStreamingStatusChangedListener(new MPreviewView.OnStreamingStatusChangedListener() {
            @Override
            public void onStreamingSuccess() {
                play.post(new Runnable() {
                    @Override
                    public void run() {
                        videoPbMode = MODE_VIDEO_PLAY;
                        initUI();
                    }
                });
            }

            @Override
            public void onStreamingError(int errorId) {
                play.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });

        mPreviewView.startPreview();

        // Bars hide 6 s after start if playing by then. waitForCaching is set so the first buffer
        // percents show on the wheel.
        startHideBarTimer();
        waitForCaching = true;
        isSeeking = false;
    }

    /**
     * Changes the button, the centre image and the mode only when the player's resume returns 0.
     * On failure it logs and leaves the UI as it was.
     */
    private void resumeVideoPb() {
        AppLog.i(TAG, "mode == MODE_VIDEO_PAUSE");
        if (mediaStreamPlayer.resume() != 0) {
            AppLog.i(TAG, "failed to resumePlayback");
            return;
        }

        isSeeking = false;
        setPlayBtnBackground(pauseBtnImgRes);
        setPlayCircleImageViewVisibility(View.GONE);

        videoPbMode = MODE_VIDEO_PLAY;
    }

    /**
     * Mirrors resume: the play icon and centre image return and the mode becomes pause only when
     * pause returns 0.
     */
    private void pauseVideoPb() {
        AppLog.i(TAG, "begin pause the playing");
        if (mediaStreamPlayer.pause() != 0) {
            AppLog.i(TAG, "failed to pausePlayback");
            return;
        }
        setPlayBtnBackground(playBtnImgRes);
        setPlayCircleImageViewVisibility(View.VISIBLE);
        videoPbMode = MODE_VIDEO_PAUSE;
    }

    /**
     * When already idle, only zeroes both progress values. Otherwise it stops the preview, returns
     * to idle and resets the controls.
     */
    public void stopVideoPb() {
        if (videoPbMode == MODE_VIDEO_IDLE) {
            setSeekBarProgress(0);
            setSeekBarSecondProgress(0);
            AppLog.d(TAG, "setProgress = 0");
            return ;
        }
        if(mPreviewView != null){
            mPreviewView.stopPreview();
        }

        isSeeking = false;
        videoPbMode = MODE_VIDEO_IDLE;
        resetUI();

    }

    /**
     * Called once streaming succeeds. It reads the duration, sizes the seek bar and switches the
     * controls to the playing look. Example: a duration of 100.1 s gives the label 100 s (int
     * cast) and videoDuration 10000 (10010 minus 10).
     */
    public void initUI() {
        isSeeking = false;
        int duration = (int) mediaStreamPlayer.getDuration();
        AppLog.d(TAG, "getDuration :" + duration);
        // seek bar range ends slightly before the full duration
        videoDuration = (int) ((mediaStreamPlayer.getDuration() * ENLARGE_RATE) - 10);

        setTimeDurationValue(ConvertTools.secondsToMinuteOrHours(duration));
        setTimeLapsedValue(ConvertTools.secondsToMinuteOrHours(0));
        setSeekBarMaxValue(videoDuration);
        setPlayBtnBackground(pauseBtnImgRes);
        setPlayCircleImageViewVisibility(View.GONE);
        showLoadingCircle(true);
        // Re-enables a bar that seekToCurrentPosition disabled near the end of the last run.
        setSeekbarEnabled(true);
    }

    /**
     * Returns the controls to the stopped look: zero time and progress, play icon, centre play
     * image and both bars shown.
     */
    public void resetUI() {
        isSeeking = false;
        setTimeLapsedValue(ConvertTools.secondsToMinuteOrHours(0));
        setPlayBtnBackground(playBtnImgRes);
        setPlayCircleImageViewVisibility(View.VISIBLE);
        showLoadingCircle(false);
        setSeekBarProgress(0);
        setSeekBarSecondProgress(0);
        setTopBarVisibility(View.VISIBLE);
        setBottomBarVisibility(View.VISIBLE);
    }

    /**
     * With isShow true this toggles: if either bar is visible both hide and the timer stops;
     * otherwise the bars show and the 6 s hide timer restarts. With isShow false both hide. Does
     * nothing while alwaysHideBars is set.
     */
    public void showOrHideTopBar(boolean isShow) {
        if (alwaysHideBars) {
            return;
        }
        if (isShow) {
            if (getTopBarVisibility() == View.VISIBLE || getBottomBarVisibility() == View.VISIBLE) {
                setTopBarVisibility(View.GONE);
                setBottomBarVisibility(View.GONE);
                cancelHideBarTimer();
            } else {
                if (!alwaysHideTopBars) {
                    setTopBarVisibility(View.VISIBLE);
                }
                setBottomBarVisibility(View.VISIBLE);
                startHideBarTimer();
            }
        } else {
            setTopBarVisibility(View.GONE);
            setBottomBarVisibility(View.GONE);
            cancelHideBarTimer();
        }
    }

    /**
     * Unlike setAlwaysHideBar, this also hides the centre play image, through showDetailBar.
     */
    public void setAlwaysHideBars(boolean status) {
        alwaysHideBars = status;
        if (status) {
            showDetailBar(false);
        }
    }

    /**
     * Moves both bars and the centre play image together, without checking the always-hide flags.
     */
    public void showDetailBar(boolean isShow) {
        if (isShow == false) {
            setBottomBarVisibility(View.GONE);
            setTopBarVisibility(View.GONE);
            setPlayCircleImageViewVisibility(View.GONE);
        } else {
            setBottomBarVisibility(View.VISIBLE);
            setTopBarVisibility(View.VISIBLE);
            setPlayCircleImageViewVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels any pending timer first, then after 6000 ms posts the hide to the handler. The bars
     * hide only if playback is still playing by then.
     */
    private void startHideBarTimer() {
        cancelHideBarTimer();

        hideBarTimer = new Timer();
        hideBarTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (videoPbMode == MODE_VIDEO_PLAY) {
                            setTopBarVisibility(View.GONE);
                            setBottomBarVisibility(View.GONE);
                        }
                        // The hide has fired, so the timer's thread is ended.
                        cancelHideBarTimer();
                    }
                });
            }
        }, 6000);
    }

    /**
     * Cancelling drops the pending task and ends the timer's thread; clearing the field lets the
     * next start create a fresh Timer.
     */
    private void cancelHideBarTimer() {
        if (hideBarTimer != null) {
            hideBarTimer.cancel();
            hideBarTimer = null;
        }
    }

    private void release() {

    }

    public interface VisibilityListener {

        /**
         * Called when the visibility changes.
         *
         * @param visibility The new visibility.
         */
        void onVisibilityChange(int visibility);
    }

    /**
     * Every player and frame event is funnelled through here, so view changes happen on the
     * handler's thread, one StreamMessage code per event.
     */
    private class VideoPbHandler extends Handler {
        /**
         * Takes the looper of the thread running the constructor, which is when the enclosing
         * view's field initializer runs.
         */
        public VideoPbHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case StreamMessage.EVENT_CACHE_STATE_CHANGED:
                    // Cache state changes are ignored while idle.
                    if (videoPbMode == MODE_VIDEO_IDLE) {
                        break;
                    }
                    if (msg.arg1 == CACHE_LOADING) {
                        showLoadingCircle(true);
                        waitForCaching = true;
                    } else if (msg.arg1 == CACHE_LOADED) {
                        showLoadingCircle(false);
                        waitForCaching = false;
                        // A finished load also ends any seek that is still marked, so progress
                        // updates resume.
                        isSeeking = false;
                    }
                    break;
                case StreamMessage.EVENT_CACHE_PROGRESS_NOTIFY:
                    // Cache progress applies only while playing.
                    if (videoPbMode == MODE_VIDEO_IDLE || videoPbMode == MODE_VIDEO_PAUSE) {
                        break;
                    }
                    if (waitForCaching) {
                        setLoadPercent(msg.arg1);
                    }
                    // Buffered seconds are scaled into seek bar units. For example, 30 s buffered
                    // gives secondary progress 3000.
                    setSeekBarSecondProgress(msg.arg2 * ENLARGE_RATE);  // 获取视频流时长，设置缓冲进度条进度
                    break;
                case StreamMessage.EVENT_VIDEO_PLAY_PTS:
                    // The Double is unboxed before the mode check, so every PTS message needs a
                    // non-null obj.
                    double duration = (double) msg.obj;
                    if (videoPbMode != MODE_VIDEO_PLAY || isSeeking) {
                        break;
                    }
                    currentTime = duration;
                    // Example: 42.07 s gives progress 4207.
                    int progress = (int) (currentTime * ENLARGE_RATE);
                    setSeekBarProgress(progress);
                    break;
                // Frame timestamps from the render view arrive already scaled in arg1.
                case StreamMessage.MESSAGE_UPDATE_VIDEOPB_BAR:
                    if (videoPbMode != MODE_VIDEO_PLAY || isSeeking) {
                        break;
                    }
                    setSeekBarProgress(msg.arg1);
                    break;
                case StreamMessage.EVENT_VIDEO_PLAY_COMPLETED:
                    AppLog.i("VideoControlView", "receive EVENT_VIDEO_PLAY_COMPLETED");
                    // Completion acts only in play mode: it stops and resets the UI, cancels the
                    // hide timer and releases audio focus.
                    if (videoPbMode == MODE_VIDEO_PLAY) {
                        stopVideoPb();
                        cancelHideBarTimer();
                        AudioFocusUtil.getInstance().releaseAudioFocus();
                    }
                    break;
            }
        }
    }


    /**
     * Each method runs when its top-bar button is clicked, provided a listener has been set.
     */
    public interface OnControlBarClickListener {
        void onDownloadClick();

        void onDeleteClick();

        void onMoreClick();

        void onBackClick();
    }

    /**
     * Receives the new state after the full-screen button flips it. setFullScreenStatus doesn't
     * call it.
     */
    public interface OnFullScreenModeChangedListener {
        void onFullScreenModeChanged(boolean isFullScreen);
    }

}
