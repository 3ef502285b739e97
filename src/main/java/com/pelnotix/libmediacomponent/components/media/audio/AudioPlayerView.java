/*
 * Android view that shows audio playback controls (title, elapsed and total time, seek bar, two
 * play buttons) and drives an IPlayerApi created during construction. Player callbacks push the
 * duration, position and state into the widgets, and taps on the play buttons or the seek bar call
 * back into the player. setUrl must come before start(), because start() loads the stored url and
 * plays once preparation completes. needUpdateSeekBar is shared by the seek-bar listener and the
 * position callback, and playState holds the last state the player reported.
 */
package com.pelnotix.libmediacomponent.components.media.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evsalor.basecomponent.customcomponent.MProgressWheel;
import com.evsalor.baseutil.log.AppLog;
import com.pelnotix.libmediacomponent.R;
import com.evsalor.baseutil.convert.ConvertTools;

public class AudioPlayerView extends FrameLayout  {
    private static final String TAG = AudioPlayerView.class.getSimpleName();

    private TextView timeLapsedTxv;
    private TextView timeDurationTxv;
    private SeekBar seekBar;
    private ImageButton play;
    /**
     * Cleared while the user drags the seek bar, so player position updates do not move the thumb
     * out from under their finger.
     */
    private boolean needUpdateSeekBar = true;
    /**
     * Starts at 0, the same value as playing, until the first onStateChanged arrives.
     */
    private int playState;
    private int lastSeekBarPosition;

    private String url;

    private ImageView back;
    private ImageView download;
    private ImageView delete;
    private ImageView moreBtn;
    private LinearLayout topBar;
    private LinearLayout bottomBar;
    private TextView videoNameTxv;
    private TextView spaceTxv;
    private boolean cacheFlag = false;
    private Boolean waitForCaching = false;
    private double currentTime = -1;
    private ImageButton fullScreenImgbtn;
    private ImageView playCircleImv;
    private MProgressWheel progressWheel;

    private int videoDuration = 0;

    private IPlayerApi playerApi;
    private OnPrepareCompletedListener prepareCompletedListener;
    public AudioPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public AudioPlayerView(Context context) {
        this(context, null);
    }

    public AudioPlayerView(Context context, AttributeSet attrs) {
        // Both shorter constructors end here with defStyleAttr 0, so initView runs exactly once
        // per instance.
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout as children, so the findViewById calls
        // below search it.
        LayoutInflater.from(context).inflate(R.layout.media_audio_player_view_layout, this);
        timeLapsedTxv = findViewById(R.id.media_pb_time_lapsed);
        timeDurationTxv = findViewById(R.id.media_pb_time_duration);
        seekBar = findViewById(R.id.media_pb_seekBar);
        play = findViewById(R.id.media_play_imgbtn);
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


        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Fires for user drags and for setSeekBarProgress from player callbacks alike,
                    // so the elapsed text follows either source.
                    updateLapseTime(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Stops position callbacks from overwriting the thumb for the length of the
                    // drag.
                    updateLastSeekPosition();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Seeks the player to the thumb's position and lets position updates drive the
                    // bar again.
                    seekToCurrentPosition();
                }
            });
        }

        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playControl();
            }
        });

        playCircleImv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playControl();
            }
        });
        // Runs last, after the widgets are looked up, because the player callbacks write into
        // them.
        initPlayer();
    }

    // Player states: 0 = playing, 1 and 3 = can be (re)started
    public void playControl() {
        // State 2 matches neither branch, so a tap in that state does nothing.
        if (playState == 0) {
            playerApi.pause();
        } else if (playState == 1 || playState == 3) {
            playerApi.play();
        }
    }

    public void pause() {
        if (playState == 0) {
            playerApi.pause();
        }
    }

    public void resume() {
        // Only state 1 resumes; unlike playControl, state 3 is left alone.
        if (playState == 1) {
            playerApi.play();
        }
    }

    public void setUrl(String url) {
        this.url = url;
        // url must be non-null. The field keeps the full path for start(), while the title shows
        // only the last segment, e.g. "music/a/song.mp3" gives "song.mp3".
        if (url.contains("/")) {
            String[] split = url.split("/");
            url = split[split.length-1];
        }
        videoNameTxv.setText(url);
    }

    private void initPlayer() {
        // The listener is registered here, before any loadMedia call, so the first duration and
        // state reports are not missed.
        playerApi = new MediaPlayerAdpater();
        playerApi.setPlaybackInfoListener(new PlaybackInfoListener() {
            @Override
            public void onTotalDuration(int duration) {
                AppLog.d(TAG, "onTotalDuration duration:"+duration);
                setTimeDurationValue(ConvertTools.millisecondsToMinuteOrHours(duration));
                // Setting the max to the duration puts seek-bar progress in the player's position
                // units, so it can be passed to seekTo unchanged.
                setSeekBarMaxValue(duration);
            }

            @Override
            public void onPositionChanged(int position) {
                if (needUpdateSeekBar) {
                    setSeekBarProgress(position);
                }
            }

            @Override
            public void onStateChanged(int state) {
                AppLog.d(TAG, "onStateChanged state:"+state);
                playState = state;
                // The icon shows the action a tap will take: pause while playing (0), play in
                // states 1 to 3.
                switch (state) {
                    case 1:
                    case 2:
                    case 3:
                        setPlayBtnBackground(R.drawable.media_video_btn_play);
                        break;
                    case 0:
                        setPlayBtnBackground(R.drawable.media_video_btn_pause);
                        break;
                }
            }

            @Override
            public void onPlayCompleted() {
                AppLog.d(TAG, "onPlayCompleted");
            }
        });
    }

    public void start() {
        // A new listener is built on each call; it starts playback as soon as loadMedia reports
        // that preparation is done.
        prepareCompletedListener = new OnPrepareCompletedListener() {
            @Override
            public void onComplete() {
                playerApi.play();
            }
        };
        playerApi.loadMedia(url, prepareCompletedListener);
    }

    public void stop() {
        playerApi.release();
    }

    public void release() {

    }

    public void updateLapseTime(int position){
        setTimeLapsedValue(ConvertTools.millisecondsToMinuteOrHours(position));
    }

    public void updateLastSeekPosition(){
        needUpdateSeekBar = false;
        // Recorded at drag start; seekToCurrentPosition reads the progress again and overwrites it
        // on release.
        lastSeekBarPosition = getSeekBarProgress();
    }

    public void seekToCurrentPosition(){
        lastSeekBarPosition = getSeekBarProgress();
        setTimeLapsedValue(ConvertTools.millisecondsToMinuteOrHours(lastSeekBarPosition));
        // The flag is restored only after the seek is issued, so position updates resume once the
        // seek has been requested.
        playerApi.seekTo(lastSeekBarPosition);
        needUpdateSeekBar = true;
    }

    public void setPlayCircleImageViewVisibility(int visibility){
        if(playCircleImv == null){
            return;
        }
        playCircleImv.setVisibility(visibility);
    }

    public void setTimeLapsedValue(String timeLapsedValue){
        if(timeLapsedTxv == null){
            return;
        }
        timeLapsedTxv.setText(timeLapsedValue);
    }

    public void setTimeDurationValue(String timeDurationValue){
        if(timeDurationTxv == null){
            return;
        }
        timeDurationTxv.setText(timeDurationValue);
    }

    public void setSeekBarProgress(int progress){
        if(seekBar == null){
            return;
        }
        seekBar.setProgress(progress);
    }

    public void setSeekBarMaxValue(int maxValue){
        if(seekBar == null){
            return;
        }
        seekBar.setMax(maxValue);
    }

    public int getSeekBarProgress(){
        if(seekBar == null){
            // With no seek bar in the layout, progress reads as 0, so a seek would go to the
            // start.
            return 0;
        }
        return seekBar.getProgress();
    }

    public void setSeekBarSecondProgress(int secondProgress){
        if(seekBar == null){
            return;
        }
        seekBar.setSecondaryProgress(secondProgress);
    }

    public void setPlayBtnBackground(int res){
        // Both play controls show the same icon, so they always agree on the state.
        if(play != null){
            play.setImageResource(res);
        }
        if(playCircleImv != null){
            playCircleImv.setImageResource(res);
        }
    }
}
