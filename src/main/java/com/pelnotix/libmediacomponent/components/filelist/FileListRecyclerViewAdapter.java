/*
 * Shows a list of FileItemInfo entries in a RecyclerView as grid cells, full list rows or
 * quick-list rows without thumbnails, and always appends one footer row that reflects the
 * load-more state. The constructor reads XML styled attributes that choose which controls appear
 * and which drawables they use. Selection state is stored on each FileItemInfo rather than in the
 * adapter, so edit-mode checkboxes, select-all and getSelectedItem all read and write the list
 * items, and setItemChecked reports the current selection to the MultipleSelectionListener. When
 * attached to a GridLayoutManager the adapter copies its span count into gridColumn, which sizes
 * grid thumbnails, and makes the footer span the whole row. Setters that change display flags or
 * load state trigger a full rebind; several other setters only store their value, so the caller
 * must refresh.
 */
package com.pelnotix.libmediacomponent.components.filelist;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsalor.baseutil.date.DateConverter;
import com.evsalor.baseutil.imageloader.ImageLoaderUtil;
import com.evsalor.baseutil.imageloader.ImageUri;
import com.evsalor.baseutil.info.SystemInfo;
import com.evsalor.baseutil.log.AppLog;
import com.pelnotix.libmediacomponent.R;
import com.pelnotix.libmediacomponent.components.BorderImageView;
import com.pelnotix.libmediacomponent.engine.streaming.type.FileType;
import com.evsalor.baseutil.convert.ConvertTools;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class FileListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = FileListRecyclerViewAdapter.class.getSimpleName();

    /**
     * View的类型标记
     */
    private final int TYPE_FOOTER = 4;  //foot view
    /**
     * Screen width in pixels, set only in the constructor; grid cell sizes in onBindViewHolder are
     * derived from it.
     */
    int width;

    /**
     * 上拉加载更多
     */
    public final int LOADING = 1; //正在加载
    public final int LOADING_COMPLETE = 2; //加载完成
    public final int LOADING_END = 3; //加载到底
    /**
     * These view-type values must stay distinct from TYPE_FOOTER (4), because onCreateViewHolder
     * chooses the holder from the int alone; they happen to share values with the load-state
     * constants, which live in a separate domain.
     */
    public static final int TYPE_GRID = 1;
    public static final int TYPE_LIST = 2;
    public static final int TYPE_QUICK_LIST = 3;

    /**
     * Applied to every row except the last, so all data rows share one layout at a time.
     */
    private int curViewType = TYPE_GRID;
    /**
     * 当前加载状态，默认为加载完成
     */
    private int loadState = LOADING_COMPLETE;

    private Context context;
    private List<FileItemInfo> list = null;
    private LayoutInflater mInflater = null;
    /**
     * Folder where onBindViewHolder looks for a previously downloaded copy of each list item; the
     * path is built once in the constructor and not rebuilt later.
     */
    private String downloadDirectory;
    private String deviceId;

    /**
     * Together with selectItem this marks the one row highlighted in browse mode; both the
     * position and the item's time must match for the highlight.
     */
    private long selectTitleIndex = 0;
    private FileItemInfo selectItem = null;

    //操作模式
    private OperationMode operationMode;
    /**
     * Receives download-button clicks from list rows; may stay null, in which case clicks do
     * nothing.
     */
    private MediaListItemClickListener mediaListItemClickListener;
    /**
     * Notified with the full current selection every time setItemChecked runs.
     */
    private MultipleSelectionListener multipleSelectionListener;

    /**
     * These defaults apply only when the matching XML attribute is absent.
     */
    private boolean enableChecked = true;
    private boolean enableDownload = true;
    private boolean enableDelete = false;

    /**
     * Default drawables; each can be replaced by the matching FileListView attribute in the
     * constructor.
     */
    private int triggerTypeImgPirResId = R.drawable.message_center_btn_action_detection;
    private int triggerTypeImgRingResId = R.drawable.message_center_btn_ring;
    private int downloadImgResId = R.drawable.meida_selector_download_btn;
    private int deleteImgResId =  R.drawable.meida_selector_delete_btn;
    private int checkedImgResId = R.drawable.meida_check_box_blue;
    private int uncheckedImgResId = R.drawable.meida_check_box_blank_grey;
    private int itemLayoutRes = R.layout.media_file_list_item;

    private int item_height;
    private int item_background;
    private int image_radius;
    /**
     * Stays 3 unless onAttachedToRecyclerView finds a GridLayoutManager, in which case it becomes
     * that manager's span count.
     */
    private int gridColumn = 3;

    //加载更多数据的状态控制
    private boolean enableLoadMore = true;
    /**
     * Each attribute read falls back to the field's current default value, so the field
     * initializers above act as the defaults. The list is held by reference, not copied, so
     * changes the caller makes to it show up after the next notify call.
     */
    public FileListRecyclerViewAdapter(Context context, List<FileItemInfo> list, AttributeSet attrs,OperationMode operationMode) {
        this.context = context;
        this.list = list;
        width = SystemInfo.getScreenWidth(context);
        mInflater = LayoutInflater.from(context);
        // deviceId is read at this point, so the folder name uses whatever value the field holds
        // during construction.
        downloadDirectory = Environment.getExternalStorageDirectory().toString() + "/DCIM/BpSCam/" + deviceId+"/";

        /*
         *获取自定义属性
         */

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.FileListView);

        enableChecked = typedArray.getBoolean(R.styleable.FileListView_enable_checked, enableChecked);
        enableDownload = typedArray.getBoolean(R.styleable.FileListView_enable_download, enableDownload);
        enableDelete = typedArray.getBoolean(R.styleable.FileListView_enable_delete, enableDelete);
        triggerTypeImgPirResId = typedArray.getResourceId(R.styleable.FileListView_trigger_type_pir_img, triggerTypeImgPirResId);
        triggerTypeImgRingResId = typedArray.getResourceId(R.styleable.FileListView_trigger_type_ring_img,triggerTypeImgRingResId);
        downloadImgResId = typedArray.getResourceId(R.styleable.FileListView_download_img, downloadImgResId);
        deleteImgResId = typedArray.getResourceId(R.styleable.FileListView_delete_img, deleteImgResId);
        checkedImgResId = typedArray.getResourceId(R.styleable.FileListView_checked_img, checkedImgResId);
        uncheckedImgResId = typedArray.getResourceId(R.styleable.FileListView_unchecked_img, uncheckedImgResId);
        itemLayoutRes = typedArray.getResourceId(R.styleable.FileListView_item_layout,itemLayoutRes);
        // Read as plain integers with defaults 60 and -1 rather than as dimension or color
        // resources.
        item_height = typedArray.getInt(R.styleable.FileListView_item_height, 60);
        item_background = typedArray.getInt(R.styleable.FileListView_item_background, -1);
        // TypedArray is pooled by the framework and must be recycled once, only after all reads
        // above are done.
        typedArray.recycle();

        this.operationMode =  operationMode;
        AppLog.d(TAG,"enableChecked:"+enableChecked+ " enableDownload="+enableDownload +" enableDelete="+enableDelete);
    }

    @Override
    public int getItemViewType(int position) {
        // The last adapter position is always the footer. For example, with 5 items getItemCount
        // is 6 and position 5 is the footer; with an empty list position 0 is the footer.
        if (position + 1 == getItemCount()) {
            return  TYPE_FOOTER;
        }
        return curViewType;
    }


    /**
     * Only stores the flag for callers to read back through isEnableLoadMore; it does not trigger
     * a rebind.
     */
    public void setEnableLoadMore(boolean enableLoadMore){
        this.enableLoadMore = enableLoadMore;
    }

    public boolean isEnableLoadMore(){
        return this.enableLoadMore;
    }

    /**
     * Does not call any notify method, so rows already laid out keep their old layout until the
     * caller refreshes the adapter.
     */
    public void setCurViewType(int curViewType){
        this.curViewType = curViewType;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // If curViewType holds a value other than the three TYPE_ constants, no branch matches and
        // this stays null.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_GRID) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item_pb_recyclerview_grid, parent, false);
            holder = new RecyclerViewGridHolder(view);
        }else if(viewType == TYPE_LIST || viewType == TYPE_QUICK_LIST){
            // List and quick-list rows inflate the same configurable layout; quick list differs
            // only at bind time, where the thumbnail area is hidden.
            View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
            holder = new RecyclerViewListHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_layout_refresh_footer, parent, false);
            holder = new FootViewHolder(view);
        }
        return holder;
    }

    private class RecyclerViewGridHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        ImageView editCheckBox;
        ImageView videoTypeFlag;
        ImageView mIsPanoramaSign;

        RecyclerViewGridHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.media_thumbnail);
            editCheckBox = view.findViewById(R.id.photo_wall_grid_edit);
            videoTypeFlag = view.findViewById(R.id.video_type_flag);
            mIsPanoramaSign = view.findViewById(R.id.panorama_flag);
        }
    }

    private class RecyclerViewListHolder extends RecyclerView.ViewHolder {
        public BorderImageView fileThumbnail;
        public ImageView triggerType;
        public TextView fileDuration;
        public TextView fileTime;
        public TextView fileNameTxv;
        public TextView fileSizeTxv;
        public TextView downloadedTxv;
        public ImageView downloadBtn;
        public RelativeLayout fileThumbnailLayout;
        public LinearLayout itemLayout;
        public ImageView editCheckBox;
        public ImageView videoTypeFlag;

        RecyclerViewListHolder(View view) {
            super(view);
            fileThumbnail = view.findViewById(R.id.media_thumbnail);
            fileDuration = view.findViewById(R.id.file_duration_tv);
            fileTime = view.findViewById(R.id.file_time_tv);
            triggerType = view.findViewById(R.id.file_type_imv);
            fileThumbnailLayout = view.findViewById(R.id.media_thumbnail_layout);
            videoTypeFlag = view.findViewById(R.id.video_type_flag);
            fileSizeTxv = view.findViewById(R.id.media_file_size_tv);

            // The list layout may omit the thumbnail container, so sizing is skipped when it is
            // absent.
            if(fileThumbnailLayout != null){
                ViewGroup.LayoutParams params = fileThumbnailLayout.getLayoutParams();
                // Integer steps truncate at each division. For example, a width of 1080 gives
                // 1080*9/16 = 607, then 607/8 = 75, so the height becomes 225, about three eighths
                // of a 16:9 height.
                int temp = SystemInfo.getScreenWidth(context) * 9 / 16/8;
                params.height = 3*temp;
                fileThumbnailLayout.setLayoutParams(params);
            }

            itemLayout = view.findViewById(R.id.item_layout);

            downloadBtn = view.findViewById(R.id.download_imv);
            // The icon comes from the download_img attribute, or the default selector when that
            // attribute is absent.
            if(downloadBtn != null){
                downloadBtn.setImageResource(downloadImgResId);
            }

            downloadedTxv = view.findViewById(R.id.downloaded_txv);
            fileNameTxv = view.findViewById(R.id.file_name);
            editCheckBox = view.findViewById(R.id.photo_wall_list_edit);
        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llEnd;
        ProgressBar pbLoading;
        TextView tvLoading;

        FootViewHolder(View view) {
            super(view);
            pbLoading = view.findViewById(R.id.pb_loading);
            tvLoading = view.findViewById(R.id.tv_loading);
            llEnd = view.findViewById(R.id.ll_end);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewGridHolder) {
            RecyclerViewGridHolder recyclerViewHolder = (RecyclerViewGridHolder)holder;
            // Grid holders are only created for data rows, so position is always below list.size()
            // here.
            final FileItemInfo item = list.get(position);
            // A photo (FILE_TYPE_IMAGE) hides the video marker; any other value shows it.
            recyclerViewHolder.videoTypeFlag.setVisibility(item.getFileType() == FileType.FILE_TYPE_IMAGE ? View.GONE : View.VISIBLE);
            // Uses the item's stored pixel dimensions; see isPanorama for the ratio rule.
            boolean isPanorama = isPanorama(item.getFileWidth(), item.getFileHeight());
            recyclerViewHolder.mIsPanoramaSign.setVisibility(isPanorama ? View.VISIBLE : View.GONE);
            recyclerViewHolder.editCheckBox.setVisibility(operationMode == OperationMode.MODE_EDIT ? View.VISIBLE : View.GONE);
            // In any mode other than MODE_BROWSE the checkbox is shown, and its image reflects the
            // item's own checked flag, so recycled cells always redraw the correct state.
            if(recyclerViewHolder.editCheckBox  != null){
                if(operationMode == OperationMode.MODE_BROWSE){
                    recyclerViewHolder.editCheckBox.setVisibility(View.GONE);
                }else{
                    recyclerViewHolder.editCheckBox.setVisibility(View.VISIBLE);
                    if(isItemChecked(position)){
                        recyclerViewHolder.editCheckBox.setImageResource(checkedImgResId);
                    }else{
                        recyclerViewHolder.editCheckBox.setImageResource(uncheckedImgResId);
                    }
                }
            }

            // Only FILE_TYPE_VIDEO gets the video placeholder; every other type gets the photo
            // one.
            int defaultImg = item.getFileType() == FileType.FILE_TYPE_VIDEO ?  R.drawable.meida_camera_roll_btn_video_loading : R.drawable.meida_camera_roll_btn_photo_loading;
            ViewGroup.LayoutParams layoutParams = recyclerViewHolder.mImageView.getLayoutParams();
            // Each square cell takes an equal share of the screen width less 3 pixels. For
            // example, 1080 pixels and 3 columns give 1077/3 = 359 pixels per side.
            layoutParams.width = (width - 3) / gridColumn;
            layoutParams.height = (width - 3) / gridColumn;
            recyclerViewHolder.mImageView.setLayoutParams(layoutParams);
            if (item != null) {
                ImageLoaderUtil.loadImageView(item.getThumbPath(), recyclerViewHolder.mImageView, defaultImg);
            }
        }else if(holder instanceof RecyclerViewListHolder){
            RecyclerViewListHolder recyclerViewHolder = (RecyclerViewListHolder) holder;

            // Same checkbox logic as the grid branch; the list layout may omit the checkbox, hence
            // the null guard.
            if(recyclerViewHolder.editCheckBox  != null){
                if(operationMode == OperationMode.MODE_BROWSE){
                    recyclerViewHolder.editCheckBox.setVisibility(View.GONE);
                }else{
                    recyclerViewHolder.editCheckBox.setVisibility(View.VISIBLE);
                    if(isItemChecked(position)){
                        recyclerViewHolder.editCheckBox.setImageResource(checkedImgResId);
                    }else{
                        recyclerViewHolder.editCheckBox.setImageResource(uncheckedImgResId);
                    }
                }
            }

            final FileItemInfo deviceFileInfo = list.get(position);
            //显示文件的大小
            if (recyclerViewHolder.fileSizeTxv != null) {
                // The raw size from getFileSize is passed through ConvertTools before display.
                recyclerViewHolder.fileSizeTxv.setText(ConvertTools.ByteConversionGBMBKB(deviceFileInfo.getFileSize()));
            }
            int defaultImg = deviceFileInfo.getFileType() == FileType.FILE_TYPE_VIDEO ?  R.drawable.meida_camera_roll_btn_video_loading : R.drawable.meida_camera_roll_btn_photo_loading;

            // Only FILE_TYPE_VIDEO is treated as video and shows the duration and video marker; every
            // other type gets the photo placeholder, with both hidden.
            if(deviceFileInfo.getFileType() != FileType.FILE_TYPE_VIDEO){
                defaultImg = R.drawable.meida_camera_roll_btn_photo_loading;
                if (recyclerViewHolder.fileDuration != null) {
                    recyclerViewHolder.fileDuration.setVisibility(View.GONE);
                }
                if (recyclerViewHolder.videoTypeFlag != null) {
                    recyclerViewHolder.videoTypeFlag.setVisibility(View.GONE);
                }
            }else{
                defaultImg = R.drawable.meida_camera_roll_btn_video_loading;
                if (recyclerViewHolder.fileDuration != null) {
                    recyclerViewHolder.fileDuration.setVisibility(View.VISIBLE);
                }
                if (recyclerViewHolder.videoTypeFlag != null) {
                    recyclerViewHolder.videoTypeFlag.setVisibility(View.VISIBLE);
                }
            }

            //显示文件是否已下载
            if (recyclerViewHolder.downloadedTxv != null && recyclerViewHolder.downloadBtn != null) {
                if(enableDownload){
                    // The expected local copy is named from the item's time plus ".mp4", and its
                    // existence is checked on disk at every bind. A match shows the "downloaded"
                    // label in place of the download button.
                    String downloadFileName = DateConverter.timeFormatFileNameString(deviceFileInfo.getTime()) + ".mp4";
                    File downloadedFile = new File(downloadDirectory, downloadFileName);
                    if (downloadedFile.exists())
                    {
                        recyclerViewHolder.downloadedTxv.setVisibility(View.VISIBLE);
                        recyclerViewHolder.downloadBtn.setVisibility(View.GONE);
                    } else {
                        recyclerViewHolder.downloadedTxv.setVisibility(View.GONE);
                        recyclerViewHolder.downloadBtn.setVisibility(View.VISIBLE);
                    }
                }else{
                    // With downloading disabled, both the label and the button are hidden
                    // regardless of any local file.
                    recyclerViewHolder.downloadedTxv.setVisibility(View.GONE);
                    recyclerViewHolder.downloadBtn.setVisibility(View.GONE);
                }
            }

                //显示文件名称
            if (recyclerViewHolder.fileNameTxv != null) {
                final String fileName = deviceFileInfo.getFileName();
                // When the name is null the TextView keeps whatever text it had from its previous
                // bind.
                if (fileName != null )
                {
                    recyclerViewHolder.fileNameTxv.setText(deviceFileInfo.getFileName());
                }
            }

            //显示文件的封面
            if (recyclerViewHolder.fileThumbnail != null) {
                // Quick-list rows hide the whole thumbnail container and skip image loading.
                if(curViewType == TYPE_QUICK_LIST){
                    recyclerViewHolder.fileThumbnailLayout.setVisibility(View.GONE);
                }else {
                    recyclerViewHolder.fileThumbnailLayout.setVisibility(View.VISIBLE);
                    String url = deviceFileInfo.getThumbPath();
                    // An empty or missing thumbnail path falls back to a drawable URI built from
                    // the placeholder resource id, so the loader always receives a non-empty URL.
                    if (url == null || url.isEmpty()) {
                        url = ImageUri.DRAWABLE.getUri( defaultImg + "");
                    }
                    // The URL is stored as the view's tag before loading starts.
                    recyclerViewHolder.fileThumbnail.setTag(url);
                    ImageLoaderUtil.loadImageView(url,recyclerViewHolder.fileThumbnail,defaultImg);
                }
            }

            //显示触发类型（PIR或铃声）
            if (recyclerViewHolder.triggerType != null) {
                // Visibility is reset first because a recycled holder may have been hidden by an
                // earlier negative trigger type.
                recyclerViewHolder.triggerType.setVisibility(View.VISIBLE);
                // Mapping: any negative value hides the icon, 0 uses the PIR drawable, 1 uses the
                // ring drawable, and any value above 1 uses a fixed video drawable.
                if(deviceFileInfo.getTriggerType()<0 ){
                    recyclerViewHolder.triggerType.setVisibility(View.GONE);
                }else if(deviceFileInfo.getTriggerType() == 0){
                    recyclerViewHolder.triggerType.setImageResource(triggerTypeImgPirResId);
                }else if(deviceFileInfo.getTriggerType() == 1){
                    recyclerViewHolder.triggerType.setImageResource(triggerTypeImgRingResId);
                }else{
                    recyclerViewHolder.triggerType.setImageResource(R.drawable.meida_camera_roll_btn_video_1);
                }
            }


            //显示文件产生的时间
            if (recyclerViewHolder.fileTime != null) {
                recyclerViewHolder.fileTime.setText(DateConverter.timeFormatUIString(deviceFileInfo.getTime()));
            }

            //显示文件的播放时长
            if (recyclerViewHolder.fileDuration != null) {
                int duration = deviceFileInfo.getFileDuration();
                // Duration is in milliseconds and shown as minutes:seconds without an hour field.
                // For example, 125000 gives 125 s, shown as "02:05", and 3725000 gives "62:05".
                // When the duration is zero or negative the previous text is left unchanged.
                if (duration > 0){
                    duration = duration/1000;
                    String time = String.format("%02d:%02d",
                            duration / 60,
                            duration % 60
                    );
                    recyclerViewHolder.fileDuration.setText(time);
                }
            }


            // The highlight appears only in browse mode with checking enabled and a selected item
            // set, and only on the row whose position equals selectTitleIndex and whose time
            // equals selectItem's time; every other row gets the normal selector.
            if(!(operationMode == OperationMode.MODE_BROWSE && enableChecked) || selectItem == null){
                recyclerViewHolder.itemLayout.setBackgroundResource(R.drawable.meida_selector_white2lightred);
            }else if(selectTitleIndex == position && selectItem.getTime() == deviceFileInfo.getTime()){
                recyclerViewHolder.itemLayout.setBackgroundResource(R.drawable.meida_shape_bg_white_red_circle);
            }else{
                recyclerViewHolder.itemLayout.setBackgroundResource(R.drawable.meida_selector_white2lightred);
            }

            if (recyclerViewHolder.downloadBtn != null) {
                // The position is stored in the tag and read back on click, so the index passed to
                // the listener is the position at bind time, alongside the item captured by this
                // closure.
                recyclerViewHolder.downloadBtn.setTag(position);
                recyclerViewHolder.downloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = (int) v.getTag();
                        if (mediaListItemClickListener != null) {
                            mediaListItemClickListener.download(deviceFileInfo, i);
                        }
                    }
                });
            }
        }else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder)holder;
            // LOADING shows the spinner and text; LOADING_COMPLETE makes them invisible but keeps
            // their space; LOADING_END swaps them for the end layout. Any other value leaves the
            // footer views as they were.
            switch (loadState) {
                case LOADING: //正在加载
                    footViewHolder.pbLoading.setVisibility(View.VISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.VISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_COMPLETE: //加载完成
                    footViewHolder.pbLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_END: //加载到底
                    footViewHolder.pbLoading.setVisibility(View.GONE);
                    footViewHolder.tvLoading.setVisibility(View.GONE);
                    footViewHolder.llEnd.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, which is always present, even when the list is empty.
        return list.size() + 1;
    }

    /**
     * RecyclerView 滚动到底部加载更多，设置GridLayManager占位列数
     *
     * @param recyclerView
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // Copied once at attach time; a later change to the manager's span count does not
            // update gridColumn.
            gridColumn = gridManager.getSpanCount();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer takes the full row width, and every data cell takes one span.
                    return getItemViewType(position) == TYPE_FOOTER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * 设置更多状态的更新
     *
     * @param loadState
     */
    public void initLoadState(int loadState){
        // Stores the state without rebinding; the footer shows it only on the next bind, whereas
        // setLoadState refreshes immediately.
        this.loadState = loadState;
    }

    /**
     * 设置更多状态的更新
     *
     * @param loadState
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // Rebinds every row, not just the footer.
        notifyDataSetChanged();
    }

    public int getLoadState(){
        return loadState;
    }

    public OperationMode getOperationMode(){
        return operationMode;
    }

    public void setOperationMode(OperationMode operationMode){
        this.operationMode = operationMode;
        // Leaving edit mode clears every check, which notifies the selection listener once per
        // item and then rebinds. Entering edit mode does not rebind here, so the caller must
        // refresh to show the checkboxes.
        if(operationMode == OperationMode.MODE_BROWSE){
            setSelectAll(false);
        }
    }

    public void setItemChecked(int position,boolean checked) {
        // The footer position and anything beyond the list are ignored, yet the listener is still
        // notified. A negative position reaches list.get and throws.
        if(position<list.size()){
            list.get(position).setItemChecked(checked);
        }
        if(multipleSelectionListener!= null){
            multipleSelectionListener.onItemsSelected(getSelectedItem());
        }
    }

    /**
     * Returns false for the footer position, so the footer never counts as selected.
     */
    public boolean isItemChecked(int position) {
        if(position<list.size()) {
            return list.get(position).isItemChecked();
        }else{
            return false;
        }
    }

    /**
     * Does not rebind; the highlight moves on the next bind.
     */
    public void setSelectTitleIndex(long selectTitleIndex){
        this.selectTitleIndex = selectTitleIndex;
    }


    /**
     * Stores the int position into the long field, which onBindViewHolder compares against adapter
     * positions.
     */
    public void setSelectItem(int selectTitleIndex,FileItemInfo selectItem){
        this.selectItem = selectItem;
        this.selectTitleIndex = selectTitleIndex;
    }

    public List<FileItemInfo> getSelectedItem() {
        // A new list on each call, in adapter order, holding references to the same FileItemInfo
        // objects.
        List<FileItemInfo> selectedItem = new LinkedList<>();
        for(int i= 0;i < list.size();i++){
            if(isItemChecked(i)){
                selectedItem.add(list.get(i));
            }
        }
        return selectedItem;
    }

    public boolean isSelectedAll() {
        // An empty list returns true, because no item fails the check.
        for(int i=0; i < list.size(); i++){
            if(!isItemChecked(i)){
                return false;
            }
        }
        return true;
    }

    public void setSelectAll(boolean selectAll) {
        // The listener fires once per item with the selection built so far; for example, selecting
        // all of 3 unchecked items reports 1, then 2, then 3 items before the single rebind below.
        for(int i=0; i < list.size(); i++){
            setItemChecked(i,selectAll);
        }
        notifyDataSetChanged();
    }

    public void setEnableChecked(boolean enableChecked){
        this.enableChecked =  enableChecked;
        notifyDataSetChanged();
    }

    public void setEnableDownload(boolean enableDownload){
        this.enableDownload =  enableDownload;
        notifyDataSetChanged();
    }

    public void setMediaListItemClickListener(MediaListItemClickListener listener){
        this.mediaListItemClickListener = listener;
    }

    public void setMultipleSelectionListener(MultipleSelectionListener listener){
        this.multipleSelectionListener = listener;
    }

    public void setEnableDelete(boolean enableDelete){
        // Stores the flag and triggers a full rebind, as the other enable setters do.
        this.enableDelete =  enableDelete;
        notifyDataSetChanged();
    }

    private  boolean isPanorama(long width,long height){
        // A zero width or height never counts as panorama. Otherwise width must be at least twice
        // the height: 4000x2000 qualifies, while 3840x2160 does not, because 2*2160 = 4320 exceeds
        // 3840.
        if( width !=0 && height !=0 && width >= 2*height ){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id equals the adapter position, so an item's id changes whenever rows before it are
        // inserted or removed.
        return position;
    }


}
