/*
 * Hosts a video render view inside a RelativeLayout, binds its surface to a MediaStreamPlayer, and
 * adds loading overlays and pinch, drag and double-tap zoom. The render view is either a
 * SurfaceView or a TextureView, chosen by surfaceType. The caller sets the player with setStream
 * and then calls startPreview, which creates the render view once. If the surface is not ready
 * yet, the start is deferred until surfaceCreated or onSurfaceTextureAvailable. When a surface is
 * destroyed the display is paused, and when a surface appears again decoder output is redirected
 * to it and resumed. The touch handler, the gesture detector, setScale and the adjust methods all
 * share the zoom fields.
 */
package com.pelnotix.libmediacomponent.components.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsalor.baseutil.log.AppLog;
import com.pelnotix.libmediacomponent.R;
import com.pelnotix.libmediacomponent.engine.ICameraObserver;
import com.pelnotix.libmediacomponent.engine.listener.FramePtsChangedListener;
import com.pelnotix.libmediacomponent.engine.listener.StreamFormatListener;
import com.pelnotix.libmediacomponent.engine.streaming.MediaStreamPlayer;
import com.pelnotix.libmediacomponent.engine.streaming.StreamRequest;
import com.pelnotix.libmediacomponent.engine.streaming.exception.PreviewingByOthersException;
import com.pelnotix.libmediacomponent.engine.streaming.type.MVideoFormat;
import com.pelnotix.libmediacomponent.engine.streaming.type.PreviewStreamParam;
import com.pelnotix.libmediacomponent.engine.streaming.type.VideoStreamParam;

import java.util.Timer;
import java.util.TimerTask;

public class MPreviewView extends RelativeLayout implements TextureView.SurfaceTextureListener, SurfaceHolder.Callback {

    private static String TAG = MPreviewView.class.getSimpleName();

    /**
     * True from a surface-creation callback until the matching destroy callback; createTextureView
     * also resets it. setTextViewArea and startPreview both depend on it.
     */
    private boolean hasSurface = false;
    /**
     * Set when startPreview runs before any surface exists. The surface-available callbacks
     * consume it, and startStreamingAndDecode and stopPreview clear it.
     */
    private boolean needStart = false;
    private ProgressBar connect_loading_bar;
    private TextView connect_loading_txt;
    private RelativeLayout connect_loading_layout;
    /**
     * Output surface handed to the player on resume. It is replaced only when a surface arrives
     * while hasSurface is false; for a TextureView it wraps the SurfaceTexture.
     */
    private Surface surface;
    private View surfaceView;
    private ProgressBar mProgressBar;
    private ImageView mPreviewImage;
    private OnStreamingStatusChangedListener onStreamingStatusChangedListener;
    private OnStreamSizeChangeListener onStreamSizeChangeListener;
    private FramePtsChangedListener framePtsChangedListener = null;

    /**
     * Source frame size, taken from the stream request in setTextViewArea or from the format
     * callback. While either value is 0, setTextViewArea refuses to lay out.
     */
    private int frameWidth = 0;
    private int frameHeigth = 0;
    /**
     * Parent size last applied by setTextViewArea, so an unchanged size is skipped. Both are reset
     * to 0 when a new render view is created.
     */
    private int lastWidth = 0;
    private int lastHeigth = 0;
    /**
     * True while the display has been paused by freezeDecoder, so repeated destroy callbacks do
     * not pause twice. Resume and stopPreview clear it.
     */
    private boolean freeze = false;

    private RelativeLayout txvContainer;//surfaceView容器
    private View parentView;//surfaceView父View

    /**
     * Gesture modes. DRAG starts on one finger down. ZOOM starts only when two fingers begin more
     * than MIN_DISTANCE apart. NONE ignores moves.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * Minimum two-finger spacing in pixels, both to enter ZOOM and for each move to update the
     * scale. It keeps a tiny oldDist from blowing up the newDist/oldDist ratio.
     */
    private static final float MIN_DISTANCE = 100f;
    /**
     * Double tap cycles 1, then 2.5, then 5, then back to 1; pinching clamps the scale to the
     * range 1 to 5.
     */
    private static final float MID_SCALE = 2.5f;
    private static final float MAX_SCALE = 5.0f;
    private static final float MIN_SCALE = 1.0f;
    /**
     * pA is the first finger's down point (the drag origin), and pB is the second finger at pinch
     * start.
     */
    private PointF pA = new PointF();
    private PointF pB = new PointF();
    /**
     * Zoom pivot in the render view's unscaled coordinates. It is also the anchor for the drag
     * limits in adjustTranslation.
     */
    private PointF midPoint = new PointF();
    private int mode = NONE;
    /**
     * oldDist is the finger spacing at pinch start, oldScale is the scale committed at gesture
     * start, and scale is the live value.
     */
    private float oldDist = 1f;
    private float oldScale = 1f;
    private float scale = 1f;
    /**
     * oldDrag is the translation committed when the last gesture ended; drag is the live
     * translation, which is the committed value plus the current finger movement.
     */
    private float[] oldDrag = new float[]{0f, 0f};
    private float[] drag = new float[]{0f, 0f};
    /**
     * touchMidPoint is the on-screen point of the latest pinch or double tap. pivotPoint is the
     * pivot last given to setScale and is needed to map the next touch back into content
     * coordinates.
     */
    private float[] touchMidPoint = new float[]{0f, 0f};
    private float[] pivotPoint = new float[]{0f, 0f};
    private TextView scaleTxt;
    /**
     * Pending job that hides the scale label. At most one exists, because starting a new one
     * cancels the old one.
     */
    private Timer hideScaleTxtTimer;

    /**
     * Receives every touch through the OnTouchListener and turns them into single-tap and
     * double-tap callbacks.
     */
    private GestureDetector gestureDetector = null;
    private ClickListener clickListener = null;

    private MediaStreamPlayer mediaStreamPlayer = null;
    //媒体流播放器

    private boolean sdkRender = false;
    //是否使用sdk进行渲染

    private int surfaceType = 1;

    /**
     * Off by default. When off, pinch, drag and double-tap zoom are ignored, but touches are still
     * consumed.
     */
    private boolean enableZoom = false;

    public MPreviewView(Context context) {
        this(context, null);
    }

    public MPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. Surface type and SDK render mode can still be set after
     * construction, because the render view is created lazily in startPreview.
     */
    public MPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initClickListen();
    }

    private void initView(final Context context) {
        // Inflates into this view, so the layout's children become this RelativeLayout's children.
        View view = LayoutInflater.from(context).inflate(R.layout.media_render_view_layout, this);
        mProgressBar = view.findViewById(R.id.media_camera_preview_loading);
        mPreviewImage = view.findViewById(R.id.media_camera_pv_image);
        txvContainer = view.findViewById(R.id.media_txv_container);
        parentView = (View) txvContainer.getParent();
        connect_loading_layout = view.findViewById(R.id.media_connect_loading_layout);
        connect_loading_bar = view.findViewById(R.id.media_connect_loading_bar);
        connect_loading_txt = view.findViewById(R.id.media_connect_loading_txt);
        scaleTxt = view.findViewById(R.id.media_scale_txt);

        // Watches the container's parent so that a size change refits the render view to the
        // frame's aspect ratio.
        parentView.addOnLayoutChangeListener( new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {

                // A pure move or a relayout at the same size needs no refit.
                if (right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop){
                    return;
                }

                // Posting runs setTextViewArea after the current layout pass, because it replaces
                // the render view's layout params, which would otherwise happen in the middle of
                // layout.
                txvContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        setTextViewArea();
                    }
                });
            }
        });
    }

    public void setContainerBackground(int resourceId) {
        // A resource id of 0 or less is ignored, so the existing background stays.
        if(txvContainer != null && resourceId > 0) {
            txvContainer.setBackgroundResource(resourceId);
        }
    }

    public void setEnableZoom(boolean enableZoom) {
        this.enableZoom = enableZoom;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * When true, a panorama frame is shown with wrap_content layout instead of being
     * aspect-fitted. The flag is also passed to the player in setSurfaceView when the stream
     * starts.
     */
    public void setSdkRender(boolean value) {
        this.sdkRender = value;
    }

    /**
     * 1 creates a SurfaceView, 2 creates a TextureView, and any other value creates none. It is
     * read only when the render view is first created, so it must be set before the first
     * startPreview.
     */
    public void setSurfaceType(int type) {
        this.surfaceType = type;
    }

    /**
     * Builds the render view and registers this class for its surface callbacks. It resets the
     * surface flag and last size so the new view is treated as fresh, and returns null for an
     * unknown surface type.
     */
    private View createTextureView() {
        AppLog.d(TAG, "createTextureView surfaceType:" + surfaceType);
        hasSurface = false;
        lastWidth = lastHeigth = 0;
        View view = null;
        if(surfaceType == 2) {
            TextureView textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(this);
            view = textureView;
        }
        else if(surfaceType == 1) {
            SurfaceView surfaceViewTmp = new SurfaceView(getContext());
            surfaceViewTmp.getHolder().addCallback(this);
            view = surfaceViewTmp;
        }

        if(view == null) return null;

        // Starts full-size and centered; setTextViewArea later replaces these params with the
        // fitted size.
        final RelativeLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(layoutParams);
        view.setId(R.id.preview_render_view);
        return view;
    }

    public void setBackgroundImage(int resourceId) {
        mPreviewImage.setImageResource(resourceId);
    }

    public void setBackgroundImage(byte[] bytes) {
        if (bytes != null) {
            // BitmapFactory returns null for bytes it cannot decode, which clears the image. A
            // null array leaves the current image in place.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            mPreviewImage.setImageBitmap(bitmap);
        }
    }

    /**
     * The overlay stays until closeConnectLoading runs, either directly or when the loading
     * observer reports false.
     */
    public void showConnectLoading(int strResId){
        connect_loading_txt.setText(strResId);
        connect_loading_layout.setVisibility(VISIBLE);
    }

    public void  closeConnectLoading(){
        connect_loading_layout.setVisibility(GONE);
    }



    //////////////////// surface callback ///////////

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        AppLog.d(TAG, " surfaceCreated hasSurface=" + hasSurface + " needStart=" + needStart);
        // Only a surface that arrives while none is held is stored, so a surface recreated after
        // destruction replaces the old one.
        if(!hasSurface) {
            hasSurface = true;
            surface = holder.getSurface();

        }
		// Layout could not be fitted earlier, because setTextViewArea returns early while there is
		// no surface.
		setTextViewArea();

        // Performs a start that startPreview deferred because no surface existed then.
        if(needStart) {
            startStreamingAndDecode();
        }

        // If the stream kept running while the surface was gone, this sends decoder output to the
        // new surface and unpauses it. A start just launched on its worker thread may not report
        // streaming yet.
        resumeDecoder();

		// Needs setStream to have been called first. The placeholder image shows until the loading
		// observer reports false.
		if(!mediaStreamPlayer.isStreaming()) {
			setCameraImageVisibility(VISIBLE);
		}
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        AppLog.d(TAG, " surfaceChanged width:" + width + " height:" + height);
        if(mediaStreamPlayer != null) {
            // Keeps the player's viewport equal to the surface size.
            mediaStreamPlayer.setViewPort(0, 0, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        AppLog.d(TAG, " surfaceDestroyed");
        // Pauses display so the player stops drawing to a surface that is going away. freeze is
        // set only if the stream is running.
        hasSurface = false;
        freezeDecoder();
    }

    ////////////////////// textureView callback ///////////

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        AppLog.d(TAG, " onSurfaceTextureAvailable hasSurface=" + hasSurface + " needStart=" + needStart);
        if(!hasSurface) {
            hasSurface = true;
            // A TextureView supplies a SurfaceTexture, so it is wrapped in a Surface the codec can
            // render into.
            this.surface = new Surface(surface);
        }
        setTextViewArea();
        if(needStart) {
            startStreamingAndDecode();
        }

        resumeDecoder();

        if(!mediaStreamPlayer.isStreaming()) {
			setCameraImageVisibility(VISIBLE);
		}
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        AppLog.d(TAG, " onSurfaceTextureSizeChanged width:" + width + " height:" + height);
        if(mediaStreamPlayer != null) {
            mediaStreamPlayer.setViewPort(0, 0, width, height);
        }
        // Any resize discards zoom and pan, since the pivot and drag limits were computed for the
        // old size.
        resetScale();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        AppLog.d(TAG, " onSurfaceTextureDestroyed");
        hasSurface = false;
		
        freezeDecoder();

        // Returning true lets the TextureView release the SurfaceTexture itself; nothing may
        // render into it afterwards.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Must be set before startPreview or any surface callback, because those paths call the player
     * without checking for null.
     */
    public void setStream(MediaStreamPlayer stream) {
        this.mediaStreamPlayer = stream;
    }

    public void startPreview() {
        // Inserting at index 0 puts the render view first in the container, so the container's
        // other children draw over it.
        if (surfaceView == null) {//确保只分配一次
            surfaceView = createTextureView();
            txvContainer.addView(surfaceView, 0);
        }

        AppLog.i(TAG, "startStream ------- hasSurface= " + hasSurface);
        AppLog.i(TAG, "startStream ------- needStart= " + needStart);
        // No surface yet, so the start is deferred to the surface-available callback.
        if(!hasSurface) {
            needStart = true;
            AppLog.i(TAG, "startStream ------- needStart= true ");
        }
        else {
            startStreamingAndDecode();
        }
    }

    public void setLoadingBarVisibility(int visibility) {
         if(mProgressBar != null) {
             mProgressBar.setVisibility(visibility);
         }
    }

	public void setCameraImageVisibility(int visibility) {
		if(mPreviewImage != null) {
			mPreviewImage.setVisibility(visibility);
		}
	}

    /**
     * Only one listener is kept. It is passed to the player only when a stream starts, so setting
     * it later does not affect a stream already running.
     */
    public void addFramePtsChangedListener(FramePtsChangedListener listener) {
        this.framePtsChangedListener = listener;
    }

    /**
     * Fits the render view to this view's parent using the frame size. It returns early when there
     * is no surface, no known frame size, a zero-sized parent, or a parent size identical to the
     * last one applied.
     */
    public void setTextViewArea(){
        if(surfaceView == null || hasSurface == false){
            AppLog.e(TAG, "surfaceView == null!");
            return;
        }
        StreamRequest streamRequest = mediaStreamPlayer.getStreamRequest();
        // The preview parameters take priority over the video file size. If the request has
        // neither, the size from an earlier format callback is kept.
        if ( streamRequest != null && streamRequest.getPreviewStreamParam() != null) {
            PreviewStreamParam previewStreamParam = streamRequest.getPreviewStreamParam();
            frameHeigth = previewStreamParam.getHeight();
            frameWidth  = previewStreamParam.getWidth();
        }
        else if( streamRequest != null && streamRequest.getVideotreamParam() != null) {
            VideoStreamParam videoStreamParam = streamRequest.getVideotreamParam();
            frameHeigth = videoStreamParam.getDeviceFile().getFileHeight();
            frameWidth = videoStreamParam.getDeviceFile().getFileWidth();
        }

        int mWidth = 0;
        int mHeigth = 0;

        if(frameHeigth == 0 || frameWidth == 0) {
            AppLog.e(TAG, "frameHeigth == 0 || frameWidth == 0");
            return;
        }

        // The size comes from this view's own parent, not from the container; this cast requires
        // the view to be attached.
        View parent = (View) getParent();
        mWidth = parent.getWidth();
        mHeigth = parent.getHeight();

        AppLog.i(TAG, "setTextViewArea mWidth:" + mWidth + " mHeigth:" + mHeigth);
        AppLog.i(TAG, "setTextViewArea frameWidth:" + frameWidth + " frameHeigth:" + frameHeigth);

        if(mWidth == 0 || mHeigth == 0) {
            AppLog.e(TAG, "mWidth == 0 || mHeigth == 0");
            return;
        }

        // The format callback calls setSurfaceViewLayoutParams directly, so a frame-size change
        // still refits even when the parent size has not changed.
        if(lastWidth != 0 && lastWidth == mWidth && lastHeigth != 0 && lastHeigth == mHeigth) {
            AppLog.e(TAG, "width not changed!");
            return;
        }
        lastWidth = mWidth;
        lastHeigth = mHeigth;

        setSurfaceViewLayoutParams(mWidth, mHeigth, frameWidth, frameHeigth);
        AppLog.i(TAG, "end setTextViewArea ");
    }

    /**
     * Aspect-fits the frame inside the given box using integer math. For a 1080x1920 box and a
     * 1920x1080 frame, the height is 1080*1080/1920 = 607, which fits, so the result is 1080x607.
     * For a 1920x1080 box and a 1080x1920 frame, the height would be 3413, which is too tall, so
     * the result is 607x1080.
     */
    private void setSurfaceViewLayoutParams(int mWidth, int mHeigth, int frameWidth, int frameHeigth){
        // A panorama frame under SDK rendering is centered at wrap_content size and left to the
        // renderer, instead of being aspect-fitted here.
        if (sdkRender == true && isPanorama(frameWidth,frameHeigth) == true) {
            AppLog.d(TAG, "setTextureViewLayoutParams isPanorama");
            RelativeLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            surfaceView.setLayoutParams(lp);
        } else {
            int postWidth;
            int postHeight;

            // Without a frame size the view falls back to full width at 16:9; for example, width
            // 1080 gives height 607.
            if (frameHeigth > 0 && frameWidth > 0) {
                int postHeigth = mWidth * frameHeigth / frameWidth;
                if (postHeigth <= mHeigth) {
                    postWidth = mWidth;
                    postHeight = postHeigth;
                } else {
                    postWidth = mHeigth * frameWidth / frameHeigth;
                    postHeight = mHeigth;
                }
            } else {
                AppLog.e(TAG, "setTextViewArea frameWidth or frameHeight <= 0!!!");
                //当缺乏宽高时，默认宽占满，高按比例
                postHeight = mWidth * 9 / 16;
                postWidth = mWidth;
            }

            AppLog.d(TAG, "setTextureViewLayoutParams width=" + postWidth + " height=" + postHeight);

            // MATCH_PARENT is only a placeholder here; the exact pixel size is set just below.
            final RelativeLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.height = postHeight;
            lp.width = postWidth;
            surfaceView.setLayoutParams(lp);
        }
    }

    /**
     * Stops the player and clears any pending start and the pause flag. The loading-bar change is
     * posted to the view's handler, which is null while detached, so in that case the bar is left
     * as it is.
     */
    public void stopPreview() {
        AppLog.d(TAG, "stopPreview");
        if(mediaStreamPlayer != null) {
            mediaStreamPlayer.stop();
        }
        needStart = false;
        freeze = false;

        Handler handler = getHandler();
        if(handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setLoadingBarVisibility(GONE);
                }
            });
        }
    }

    /**
     * Pauses display only while the stream runs; when it does not run, freeze stays false and
     * nothing changes.
     */
    public void freezeDecoder() {
        if(freeze)
            return;
        if(mediaStreamPlayer != null && mediaStreamPlayer.isStreaming()) {
            mediaStreamPlayer.setDisplayPaused(true);
            freeze = true;
        }
    }

    /**
     * The output surface is redirected before unpausing, so the first resumed frames go to the
     * live surface. Nothing happens unless the player is streaming.
     */
    public void resumeDecoder() {
        if(mediaStreamPlayer != null && mediaStreamPlayer.isStreaming()) {
            mediaStreamPlayer.setMediaCodecOutputSurface(surface);
            mediaStreamPlayer.setDisplayPaused(false);
            freeze = false;
        }
    }

    /**
     * Installs an observer whose value must be a Boolean: true means frames are loading, and false
     * means the first frame is ready. A null or non-Boolean value makes the cast in the posted
     * task throw.
     */
    public void setFrameLoadingListener(){
        if (mediaStreamPlayer!=null){
            final ICameraObserver loadingObserver = new ICameraObserver() {
                @Override
                public void notify(final Object value) {
                    // Observer values arrive off the UI thread: true shows the loading bar, false
                    // hides the connect overlay, placeholder image and loading bar. View.post also
                    // holds the change while the view is detached.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            boolean flag = (Boolean) value;
                            if ((Boolean) value){
                                setLoadingBarVisibility(VISIBLE);
                            }else{
                                closeConnectLoading();
								setCameraImageVisibility(GONE);
                                setLoadingBarVisibility(GONE);
                            }
                        }
                    });
                }
            };

            AppLog.d(TAG, "setFrameLoadingListener:loadingObserver = "+loadingObserver);
            mediaStreamPlayer.setFrameLoadingObserver(loadingObserver);

        }
    }

    /**
     * Returns null while the placeholder or the loading bar is visible, and for a SurfaceView,
     * whose content TextureView.getBitmap cannot read. The bitmap is scaled to w by h.
     */
    public Bitmap capture(int w, int h) {
        if(mPreviewImage.getVisibility() == VISIBLE || mProgressBar != null && mProgressBar.getVisibility() == VISIBLE) {
            return null;
        }

        if(surfaceView instanceof TextureView) {
                return ((TextureView) surfaceView).getBitmap(w, h);
        }

        return null;
    }

    /**
     * 获取当前渲染视图的 surface，没有渲染视图时返回 null
     */
    public Surface getSurface(){
        if (surfaceView == null){
            return null;
        }
        else if (surfaceView instanceof TextureView){
            // Creates a new Surface around the texture on every call; it is a separate object from
            // the one held in the surface field.
            SurfaceTexture surfaceTexture = ((TextureView) surfaceView).getSurfaceTexture();
            return new Surface(surfaceTexture);
        }
        else if (surfaceView instanceof SurfaceView){
            return ((SurfaceView)surfaceView).getHolder().getSurface();
        }
        return null;
    }

    /**
     * needStart is cleared first, so a surface callback that arrives later does not start the
     * stream again. The format listener is set synchronously, then player setup and start run on a
     * new thread, and the callbacks below run on that thread, not the UI thread.
     */
    private void startStreamingAndDecode() {
        AppLog.d(TAG, "startStreamingAndDecode");

        needStart = false;
        if(mediaStreamPlayer != null) {
            // Reports the decoded video size. A non-positive size keeps the previous frame size,
            // but a refit is still posted to the UI thread.
            mediaStreamPlayer.setStreamFormatListener(new StreamFormatListener() {
                @Override
                public void onFormatChanged(MVideoFormat format) {
                    int width = format.getVideoW();
                    int height = format.getVideoH();
                    if(width > 0 && height > 0) {
                        frameHeigth = height;
                        frameWidth = width;
                    }

                    post(new Runnable() {
                        @Override
                        public void run() {
                            View parent = (View) getParent();
                            int mWidth = parent.getWidth();
                            int mHeigth = parent.getHeight();
                            setSurfaceViewLayoutParams(mWidth, mHeigth, frameWidth, frameHeigth);
                        }
                    });
                }
            });
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // startPreview assigns the render view before any start path runs, so this
                    // returns only if no view could be created.
                    if(surfaceView == null) {
                        return;
                    }

                    AppLog.d(TAG, "do  setFrameLoadingListener:");

                    setFrameLoadingListener();

                    // Binding the view and render mode must happen before start, so the player
                    // knows where to draw.
                    mediaStreamPlayer.setSurfaceView(surfaceView, sdkRender);

                    if(framePtsChangedListener != null) {
                        mediaStreamPlayer.setFramePtsChangedListener(framePtsChangedListener);
                    }

                    // If the display is still paused from an earlier freeze, the stream is resumed
                    // on the current surface instead of restarted. Otherwise start's result
                    // chooses between the success callbacks and the error callbacks.
                    if(!mediaStreamPlayer.isDisplayPaused()) {
                        if(mediaStreamPlayer.start()) {
                            if(onStreamingStatusChangedListener != null) {
                                onStreamingStatusChangedListener.onStreamingSuccess();
                            }
                            if(onStreamSizeChangeListener != null) {
                                onStreamSizeChangeListener.onComplete();
                            }
                        }
                        else {
                            if(onStreamingStatusChangedListener != null) {
                                // errorId is a string resource id the listener can show.
                                onStreamingStatusChangedListener.onStreamingError(R.string.media_text_stream_launch_failed);
                            }
                            if(onStreamSizeChangeListener != null) {
                                onStreamSizeChangeListener.onError();
                            }
                        }
                    }
                    else {
                        mediaStreamPlayer.setMediaCodecOutputSurface(surface);
                        mediaStreamPlayer.setDisplayPaused(false);
                        freeze = false;
                        if(onStreamSizeChangeListener != null) {
                            onStreamSizeChangeListener.onComplete();
                        }
                    }
                    AppLog.d(TAG, "call preview.startStreaming, getStream");
                } catch (PreviewingByOthersException e) {
                    e.printStackTrace();
                    if(onStreamingStatusChangedListener != null) {
                        onStreamingStatusChangedListener.onStreamingError(R.string.media_text_previewing_by_other);
                    }
                }
            }
        }).start();
    }

    /**
     * Only one listener is kept, and calling this again replaces it. Its callbacks arrive on the
     * start worker thread.
     */
    public void addOnStreamingStatusChangedListener(OnStreamingStatusChangedListener listener) {
        this.onStreamingStatusChangedListener = listener;
    }

    public void setOnStreamSizeChangeListener(OnStreamSizeChangeListener listener) {
        this.onStreamSizeChangeListener = listener;
    }

    /**
     * Both methods are called from the worker thread in startStreamingAndDecode.
     */
    public interface OnStreamingStatusChangedListener {
        void onStreamingSuccess();
        void onStreamingError(int errorId);
    }

    /**
     * onComplete fires after a successful start or a resume from pause, and onError fires after a
     * failed start.
     */
    public interface OnStreamSizeChangeListener {
        void onComplete();
        void onError();
    }

    /**
     * Receives true on each one-finger down while zoom is enabled, and false when a pinch begins
     * or a drag moves a zoomed view.
     */
    public interface ClickListener {
        void notifyClickStatus(boolean needNotify);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Runs after the OnTouchListener has passed the event to the gesture detector. It tracks
     * one-finger drag and two-finger pinch in mode, and commits the results to oldScale and
     * oldDrag when fingers lift.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (surfaceView == null) {
            return true;
        }
        // With zoom off the touch is still consumed, so the gesture detector sees the whole tap and
        // a single tap reaches the click listener; with no render view yet every touch is swallowed.
        if (!enableZoom)    {
            return true;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // Committing here makes the next gesture start from the current scale and offset.
            case MotionEvent.ACTION_UP:
                oldScale = scale;
                oldDrag[0] = drag[0];
                oldDrag[1] = drag[1];
                mode = NONE;
                Log.d(TAG, "onTouchEvent: ACTION_UP, oldScal = " + oldScale + ", oldDrag X = " + oldDrag[0] + ", Y = " + oldDrag[1]);
                break;
            // Each new gesture begins as a drag measured from this point.
            case MotionEvent.ACTION_DOWN:
                pA.set(event.getX(), event.getY());
                Log.d(TAG, "onTouchEvent ACTION_DOWN: pointAX = " + pA.x + ", pointAY = " + pA.y);
                mode = DRAG;
                notifyClickStatus(true);
                break;
            // Only the second finger, with exactly two pointers down, can start a pinch; a third
            // finger just leaves mode at NONE.
            case MotionEvent.ACTION_POINTER_DOWN:
                Log.d(TAG, "onTouchEvent: ACTION_POINTER_DOWN");
                mode = NONE;
                if(event.getActionIndex() > 1) {
                    Log.d(TAG, "onTouchEvent: 3rd finger pressed");
                    break;
                }
                if(event.getPointerCount() != 2) {
                    Log.d(TAG, "onTouchEvent: event.getPointerCount() != 2");
                    break;
                }
                pA.set(event.getX(0), event.getY(0));
                pB.set(event.getX(1), event.getY(1));
                oldScale = scale;
                // 获取中点,也就是缩放的中心点
                midPoint.set(pivotPoint[0], pivotPoint[1]);
                touchMidPoint[0] = (pA.x + pB.x) / 2;
                touchMidPoint[1] = (pA.y + pB.y) / 2;
                float x = touchMidPoint[0];
                float y = touchMidPoint[1];
                // Maps the screen point back to content coordinates by inverting screen = p + (u -
                // p)*s + t. For example, with pivot (100,100), scale 2 and no drag, a midpoint at
                // (300,100) maps to (200,100).
                if (oldScale > 1) {
                    //映射到子视图坐标系
                    x = midPoint.x + (x - midPoint.x) / oldScale - (oldDrag[0]) / oldScale;
                    y = midPoint.y + (y - midPoint.y) / oldScale - (oldDrag[1]) / oldScale;
                }
                midPoint.set(x, y);

                // Fingers that start closer than MIN_DISTANCE never enter ZOOM.
                oldDist = spacing(pA, pB);
                Log.d(TAG, "onTouchEvent ACTION_POINTER_DOWN: pointAX = " + pA.x + ", pointAY = " + pA.y);
                Log.d(TAG, "onTouchEvent ACTION_POINTER_DOWN: pointBX = " + pB.x + ", pointBY = " + pB.y);
                if (oldDist > MIN_DISTANCE) {
                    mode = ZOOM;
                    notifyClickStatus(false);
                    Log.d(TAG, "onTouchEvent ACTION_POINTER_DOWN: midPointX = " + midPoint.x + ", midPointY = " + midPoint.y + ", oldScal = " + oldScale);

                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The scale is proportional to the change in finger spacing. For example, oldScale
                // 1, oldDist 200 and newDist 500 give 2.5. Moves at 100 pixels or less are
                // ignored.
                if (mode == ZOOM && event.getPointerCount() == 2) {
                    //捏图
                    Log.d(TAG, "onTouchEvent: zooming ...");
                    float newDist = spacing(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    if (newDist > MIN_DISTANCE) {
                        Log.d(TAG, "onTouchEvent: pointAX = " + event.getX(0) + ", pointAY = " + event.getY(0));
                        scale = oldScale * (newDist / oldDist);
                        Log.d(TAG, "onTouchEvent: pointBX = " + event.getX(1) + ", pointAY = " + event.getY(1));
                        Log.d(TAG, "onTouchEvent: zooming ...scale = " + scale + ", new Dist = " + newDist + ", oldDist = " + oldDist + ", oldScal = " + oldScale);
                        // Clamps to the range 1 to 5; for example, 6.2 becomes 5 and 0.7 becomes
                        // 1.
                        if (!(scale >= MIN_SCALE && scale <= MAX_SCALE)) {
                            if(scale > MAX_SCALE) {
                                scale = MAX_SCALE;
                            }
                            else {
                                scale = MIN_SCALE;
                            }
                        }
                        setScale(midPoint.x, midPoint.y, scale);
                    }
                } else if (mode == DRAG) {
                    //移动
                    if (scale > 1) {
                        notifyClickStatus(false);
                    }
                    // The offset is the finger's movement since down plus the committed offset.
                    // adjustTranslation then clamps it, which pins it to 0 at scale 1.
                    drag[0] = event.getX() - pA.x + oldDrag[0];
                    drag[1] = event.getY() - pA.y + oldDrag[1];
                    Log.d(TAG, "onTouchEvent: dragging ..., X = " + drag[0] + ", Y = " + drag[1]);
                    setTranslation(drag[0], drag[1]);
                    adjustTranslation();
                }
                break;
            // mode becomes NONE, so the remaining finger does not drag until a new ACTION_DOWN.
            // The drag is committed on ACTION_UP.
            case MotionEvent.ACTION_POINTER_UP:
                Log.d(TAG, "onTouchEvent: ACTION_POINTER_UP");
                oldScale = scale;
                mode = NONE;
                break;
        }
        return true;
    }

    /**
     * Euclidean distance between two points in pixels.
     */
    private float spacing(PointF a, PointF b) {
        return spacing(a.x, a.y, b.x, b.y);
    }

    private float spacing(float x1, float y1, float x2, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Returns to scale 1 about the origin, which also clears the current and committed offsets in
     * setScale.
     */
    private void resetScale() {
        scale = MIN_SCALE;
        midPoint.set(0, 0);
        setScale(0, 0, scale);
    }

    /**
     * At scale 1 all offsets are cleared. When zooming from an already-zoomed state, the offset is
     * set to touch minus pivot, which keeps the pivot content under the fingers' midpoint because
     * its screen position is pivot plus offset.
     */
    private void setScale(float pivotPointX, float pivotPointY, float scale) {
        if(scale == MIN_SCALE) {
            drag[0] = drag[1] = 0.0f;
            setTranslation(0.0f, 0.0f);
            oldDrag[0] = drag[0];
            oldDrag[1] = drag[1];
        } else {
            if (oldScale > MIN_SCALE) {
                drag[0] = touchMidPoint[0] - pivotPointX;
                drag[1] = touchMidPoint[1] - pivotPointY;
                setTranslation(drag[0], drag[1]);
                oldDrag[0] = drag[0];
                oldDrag[1] = drag[1];
            }
        }
        // The pivot and scale are applied before clamping, because the clamp reads the view's
        // current translation and size.
        surfaceView.setPivotX(pivotPointX);
        surfaceView.setPivotY(pivotPointY);
        surfaceView.setScaleX(scale);
        surfaceView.setScaleY(scale);

        // update pivot point
        pivotPoint[0] = pivotPointX;
        pivotPoint[1] = pivotPointY;

        adjustScale(pivotPointX, pivotPointY, scale);
        scaleChanged(scale);
    }

    /**
     * Clamps translation so the scaled content still covers the view. Scaling about pivot px by s
     * moves the left edge to -px*(s-1), so a shift up to px*(s-1) brings it back to 0. For width
     * 1000, pivot 500 and s 2, the limit is 500 on each side.
     */
    private void adjustScale(float pivotPointX, float pivotPointY, float scale) {
        final float translationLeft = surfaceView.getTranslationX();
        final float leftMaxPivotPoint = pivotPointX * (scale - 1);
        final float rightMaxPivotPoint = (surfaceView.getWidth() - pivotPointX) * (scale - 1);
        final float translationTop = surfaceView.getTranslationY();
        final float topMaxPivotPoint = pivotPointY * (scale - 1);
        final float bottomMaxPivotPoint = (surfaceView.getHeight() - pivotPointY) * (scale - 1);

        if (translationLeft > leftMaxPivotPoint) {
            drag[0] = leftMaxPivotPoint;
            surfaceView.setTranslationX(drag[0]);
        } else if (-translationLeft > rightMaxPivotPoint) {
            drag[0] = -rightMaxPivotPoint;
            surfaceView.setTranslationX(drag[0]);
        }
        if (translationTop > topMaxPivotPoint) {
            drag[1] = topMaxPivotPoint;
            surfaceView.setTranslationY(drag[1]);
        } else if (-translationTop > bottomMaxPivotPoint) {
            drag[1] = -bottomMaxPivotPoint;
            surfaceView.setTranslationY(drag[1]);
        }
    }

    private void setTranslation(float x, float y) {
        surfaceView.setTranslationX(x);
        surfaceView.setTranslationY(y);
    }

    /**
     * Uses the same edge-coverage limits as adjustScale, but anchored on midPoint, which holds the
     * last pivot set by a pinch or double tap.
     */
    private void adjustTranslation() {
        final float translationLeft = surfaceView.getTranslationX();
        final float leftMax = midPoint.x * (scale - 1);
        final float rightMax = (surfaceView.getWidth() - midPoint.x) * (scale - 1);
        final float translationTop = surfaceView.getTranslationY();
        final float topMax = midPoint.y * (scale - 1);
        final float bottomMax = (surfaceView.getHeight() - midPoint.y) * (scale - 1);

        if (translationLeft > leftMax) {
            drag[0] = leftMax;
            surfaceView.setTranslationX(drag[0]);
        } else if (-translationLeft > rightMax) {
            drag[0] = -rightMax;
            surfaceView.setTranslationX(drag[0]);
        }
        if (translationTop > topMax) {
            drag[1] = topMax;
            surfaceView.setTranslationY(drag[1]);
        } else if (translationTop < -bottomMax) {
            drag[1] = -bottomMax;
            surfaceView.setTranslationY(drag[1]);
        }
    }

    /**
     * Cycles zoom levels: 1.7 becomes 2.5, 2.5 or a pinched 3 becomes 5, and 5 returns to 1.
     */
    private void doubleClickScale(float pivotX, float pivotY){
        if (scale < MID_SCALE) {
            scale = MID_SCALE;//缩放至MID_SCALE
        } else if (scale < MAX_SCALE){
            scale = MAX_SCALE;//缩放至MAX_SCALE
        } else {
            scale = MIN_SCALE;//正常大小
        }
        setScale(pivotX, pivotY, scale);
        Log.d(TAG, "doubleClickScale: , pivotPointX = " + pivotX
                + ", pivotPointY = " + pivotY + ", scale = " + scale);
    }

    /**
     * Tapping the scale label also cycles the zoom, without checking enableZoom. It uses the
     * current pivot, or the view center when not zoomed.
     */
    private void initClickListen(){

        scaleTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (surfaceView == null) {
                    return;
                }
                if(scale == MIN_SCALE){
                    // For a 1080x607 render view the center pivot is (540,303), using integer
                    // halves.
                    midPoint.set(surfaceView.getWidth()/2,surfaceView.getHeight()/2);
                }
                float x = midPoint.x, y = midPoint.y;
                doubleClickScale(x,y);
            }
        });

        setDoubleClickListen();

    }

    /**
     * The touch listener feeds every event to the detector and returns false, so onTouchEvent
     * still handles the same event.
     */
    private void setDoubleClickListen(){
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap becomes this view's own click.
                performClick();
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // Without a render view the tap is consumed, and with zoom disabled it is left
                // unhandled.
                if (surfaceView == null) {
                    return true;
                }
                if (!enableZoom)    {
                    return false;
                }
                // The second tap's ACTION_UP only commits the scale and its moves do nothing;
                // zooming itself happens once, on the tap's ACTION_DOWN.
                if (e.getAction() == MotionEvent.ACTION_UP){
                    oldScale = scale;
                    return true;
                }
                if (e.getAction() == MotionEvent.ACTION_MOVE){
                    return true;
                }
                Log.d(TAG, "onDoubleTapEvent: , e.getX = " + e.getX() + ", e.getY = " + e.getY() + ", oldScale = " + scale);
                // The double tap zooms about the tapped content point, using the same
                // screen-to-content mapping as a pinch.
                float x = e.getX(), y = e.getY();
                touchMidPoint[0] = x;
                touchMidPoint[1] = y;
                oldScale = scale;
                // 获取中点,也就是缩放的中心点
                if (oldScale > 1) {
                    //映射到子视图坐标系
                    x = midPoint.x + (x - midPoint.x) / oldScale - (oldDrag[0]) / oldScale;
                    y = midPoint.y + (y - midPoint.y) / oldScale - (oldDrag[1]) / oldScale;
                }
                midPoint.set(x, y);
                doubleClickScale(x, y);
                return super.onDoubleTapEvent(e);
            }

        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    /**
     * Safe to call when no listener is set.
     */
    private void notifyClickStatus(boolean needNotify){
        if (clickListener != null){
            clickListener.notifyClickStatus(needNotify);
        }
    }

    /**
     * Shows a label such as 2.5X. String.format uses the default locale, so the decimal separator
     * can differ. Above 1 the label stays visible; at 1 it hides after a delay.
     */
    private void scaleChanged(final float scale) {
        scaleTxt.setText(String.format("%.1fX", scale));
        if (scale > 1) {
            cancelHideScaleTxtTimer();
            scaleTxt.setVisibility(VISIBLE);
        } else {
            startHideScaleTxtTimer();
        }
    }

    /**
     * The Handler is bound to the calling thread's looper, here the UI thread, so the Timer
     * thread's hide runs on the UI thread after 3000 ms.
     */
    private void startHideScaleTxtTimer() {
        cancelHideScaleTxtTimer();
        hideScaleTxtTimer = new Timer();
        final Handler handler = new Handler();
        hideScaleTxtTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scaleTxt.setVisibility(GONE);
                        // The hide has fired, so the timer's thread is ended.
                        cancelHideScaleTxtTimer();
                    }
                });
            }
        }, 3000);
    }

    /**
     * Calling this more than once is harmless; cancelling stops the timer's thread and drops any
     * pending hide.
     */
    private void cancelHideScaleTxtTimer() {
        if (hideScaleTxtTimer != null) {
            hideScaleTxtTimer.cancel();
            hideScaleTxtTimer = null;
        }
    }

    /**
     * True when the width is at least twice the height and neither is zero; for example 3840x1920
     * is a panorama and 1920x1080 is not. The long parameters keep height * 2 from overflowing.
     */
    public boolean isPanorama(long width,long height)
    {
        return width != 0 && height != 0 && width >= height * 2;
    }

}
