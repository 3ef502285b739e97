/*
 * Binds a list of FileItemInfo records into rows of a sticky-header grid, and tracks both a
 * multi-item checked state and a single highlighted item. The constructor reads styled attributes
 * that set flags, drawables and the row layout. getView then recycles rows through ViewHolder and
 * shows or hides each child view according to file type, download state, trigger type and
 * operation mode. Checked state lives in a SparseBooleanArray keyed by position, shared by
 * getView, setItemChecked, getSelectedItem and the select-all methods. Each change to it is pushed
 * to a MultipleSelectionListener, and download taps go to a MediaListItemClickListener.
 */
package com.pelnotix.libmediacomponent.components.filelist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsalor.baseutil.date.DateConverter;
import com.evsalor.baseutil.imageloader.ImageLoaderUtil;
import com.evsalor.baseutil.imageloader.ImageUri;
import com.evsalor.baseutil.log.AppLog;
import com.pelnotix.libmediacomponent.R;
import com.pelnotix.libmediacomponent.components.BorderImageView;
import com.pelnotix.libmediacomponent.engine.streaming.type.FileType;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class FileListViewAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private static final String TAG = FileListViewAdapter.class.getSimpleName();

    private LayoutInflater mInflater;
    /**
     * Backing rows; getCount, getItem and the selection loops all read it directly, so it must be
     * non-null before the adapter is attached.
     */
    private List<FileItemInfo> list = null;

    /**
     * Together with selectItem this marks the one browse-mode row drawn with the highlight
     * background; both must match a row for it to apply.
     */
    private long selectTitleIndex = 0;
    private FileItemInfo selectItem = null;
    private MediaListItemClickListener mediaListItemClickListener = null;
    private MultipleSelectionListener multipleSelectionListener;

    private boolean enableChecked = true;
    private boolean enableDownload = true;
    private boolean enableDelete = false;
    private String   deviceId;
    private String downloadDirectory;

    /**
     * Checked flags keyed by adapter position, not by item, so they stay with the index if the
     * list is replaced or reordered.
     */
    SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    /**
     * Fields stay null when a custom item layout lacks the matching id, which is why getView
     * null-checks them before use.
     */
    public static class ViewHolder {
        public BorderImageView fileThumbnail;
        public RelativeLayout fileThumbnailLayout;

        public ImageView videoTypeFlag;
        public TextView fileDuration;
        public TextView fileTime;
        public TextView downloadedTxv;
        public ImageView triggerType;
        public TextView fileNameTxv;

        public LinearLayout itemLayout;
        public ImageView downloadBtn;
        public ImageView editCheckBox;
    }

    public static class HeaderViewHolder {
        public TextView mTextView;
    }

    private Context context;
    private OperationMode operationMode = OperationMode.MODE_BROWSE;

    private int image_radius;

    public FileListViewAdapter(Context context, List<FileItemInfo> list, AttributeSet attrs, OperationMode operationMode) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        downloadDirectory= Environment.getExternalStorageDirectory()
                .toString() + "/DCIM/BpSCam/" + deviceId+"/";
        // Field initializers such as itemLayoutRes and the drawable ids run before this
        // constructor body, so they are already set when used as fallbacks for missing attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FileListView);
        enableChecked = a.getBoolean(R.styleable.FileListView_enable_checked, enableChecked);
        enableDownload = a.getBoolean(R.styleable.FileListView_enable_download, enableDownload);
        enableDelete = a.getBoolean(R.styleable.FileListView_enable_delete, enableDelete);
        triggerTypeImgPirResId = a.getResourceId(R.styleable.FileListView_trigger_type_pir_img, triggerTypeImgPirResId);
        triggerTypeImgRingResId = a.getResourceId(R.styleable.FileListView_trigger_type_ring_img, triggerTypeImgRingResId);
        downloadImgResId = a.getResourceId(R.styleable.FileListView_download_img, downloadImgResId);
        deleteImgResId = a.getResourceId(R.styleable.FileListView_delete_img, deleteImgResId);
        checkedImgResId = a.getResourceId(R.styleable.FileListView_checked_img, checkedImgResId);
        uncheckedImgResId = a.getResourceId(R.styleable.FileListView_unchecked_img, uncheckedImgResId);

        itemLayoutRes = a.getResourceId(R.styleable.FileListView_item_layout, itemLayoutRes);
        // Without the attribute, height defaults to 60 and background to Color.WHITE.
        item_height = a.getInt(R.styleable.FileListView_item_height, 60);
        item_background = a.getInt(R.styleable.FileListView_item_background,
                Color.WHITE);

        // Releases the TypedArray, so all attribute reads must come before this line.
        a.recycle();
        this.operationMode = operationMode;
        AppLog.d(TAG, "enableChecked:" + enableChecked + " enableDownload=" + enableDownload + " enableDelete=" + enableDelete);
    }

    public OperationMode getOperationMode() {
        return operationMode;
    }

    public void setOperationMode(OperationMode operationMode) {
        this.operationMode = operationMode;
        // Leaving or entering selection mode drops every checked flag, but this does not redraw
        // the rows, so callers must call notifyDataSetChanged themselves.
        mSelectedPositions.clear();
    }

    public void setItemChecked(int pos, boolean value) {
        // Every call, even one that does not change the flag, rebuilds the whole selected list for
        // the listener.
        mSelectedPositions.put(pos, value);
        if (multipleSelectionListener != null) {
            multipleSelectionListener.onItemsSelected(getSelectedItem());
        }
    }

    public boolean isItemChecked(int pos) {
        // SparseBooleanArray.get returns false for positions never set, so unchecked is the
        // default.
        return mSelectedPositions.get(pos);
    }

    private int item_height;
    private int item_background;
    private int itemLayoutRes = R.layout.media_file_list_item;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int triggerTypeImgPirResId = R.drawable.message_center_btn_action_detection;
    private int triggerTypeImgRingResId = R.drawable.message_center_btn_ring;
    private int downloadImgResId = R.drawable.meida_selector_download_btn;
    private int deleteImgResId = R.drawable.meida_selector_delete_btn;
    private int checkedImgResId = R.drawable.meida_check_box_blue;
    private int uncheckedImgResId = R.drawable.meida_check_box_blank_grey;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppLog.d(TAG, "getView position=" + position + " convertView=" + convertView);

        ViewHolder holder;
        // A null convertView means a fresh row: inflate it and cache its children in a holder kept
        // in the view's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(itemLayoutRes, parent, false);
            holder.fileThumbnail = convertView.findViewById(R.id.media_thumbnail);
            holder.fileDuration = convertView.findViewById(R.id.file_duration_tv);
            holder.fileTime = convertView.findViewById(R.id.file_time_tv);
            holder.triggerType = convertView.findViewById(R.id.file_type_imv);
            holder.fileThumbnailLayout = convertView.findViewById(R.id.media_thumbnail_layout);
            holder.videoTypeFlag = convertView.findViewById(R.id.video_type_flag);

            if (holder.fileThumbnail != null) {
                ViewGroup.LayoutParams lp = holder.fileThumbnail.getLayoutParams();
                // Integer division truncates at each step; for a parent 1080 px wide: 1080*9=9720,
                // /16=607, /8=75, *3=225 px. A parent not yet laid out (width 0) gives height 0.
                lp.height = parent.getWidth() * 9 / 16 / 8  * 3;
                holder.fileThumbnail.setLayoutParams(lp);
            }

            holder.itemLayout = convertView.findViewById(R.id.item_layout);
            holder.downloadBtn = convertView.findViewById(R.id.download_imv);
            if (holder.downloadBtn != null) {
                holder.downloadBtn.setImageResource(downloadImgResId);
            }
            holder.downloadedTxv= convertView.findViewById(R.id.downloaded_txv);
            holder.fileNameTxv=convertView.findViewById(R.id.file_name);
            holder.editCheckBox = convertView.findViewById(R.id.photo_wall_list_edit);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The checkbox appears only outside browse mode, and its image must be reset on every bind
        // because recycled rows keep the last one set.
        if (holder.editCheckBox != null) {
            if (operationMode == OperationMode.MODE_BROWSE) {
                holder.editCheckBox.setVisibility(View.GONE);
            } else {
                holder.editCheckBox.setVisibility(View.VISIBLE);
                if (isItemChecked(position)) {
                    holder.editCheckBox.setImageResource(checkedImgResId);
                } else {
                    holder.editCheckBox.setImageResource(uncheckedImgResId);
                }
            }
        }

        final FileItemInfo deviceFileInfo = (FileItemInfo) getItem(position);
        int defaultIcon = R.drawable.meida_camera_roll_btn_photo_loading;
        // Items of any type other than 2 hide the duration and video flag; type 2 shows them and
        // swaps the placeholder icon for the video one.
        if (deviceFileInfo.getFileType() != FileType.FILE_TYPE_VIDEO) {
            if (holder.fileDuration != null) {
                holder.fileDuration.setVisibility(View.GONE);
            }
            if (holder.videoTypeFlag != null) {
                holder.videoTypeFlag.setVisibility(View.GONE);
            }

        } else {
            defaultIcon = R.drawable.meida_camera_roll_btn_video_loading;
            if (holder.fileDuration != null) {
                holder.fileDuration.setVisibility(View.VISIBLE);
            }
            if (holder.videoTypeFlag != null) {
                holder.videoTypeFlag.setVisibility(View.VISIBLE);
            }

        }
        // Downloaded state needs both views; the label replaces the button when the file is
        // already present in downloadDirectory.
        if (holder.downloadedTxv!=null&&holder.downloadBtn!=null){
            if (enableDownload){
                //just check the fileName exist not matter whether the file type(video or image)
                String fileName= DateConverter.timeFormatFileNameString(deviceFileInfo.getTime())+".mp4";
                File file=new File(downloadDirectory,fileName);
                if (file.exists()){
                    holder.downloadedTxv.setVisibility(View.VISIBLE);
                    holder.downloadBtn.setVisibility(View.GONE);
                }else {
                    holder.downloadedTxv.setVisibility(View.GONE);
                    holder.downloadBtn.setVisibility(View.VISIBLE);
                }
            }else {
                holder.downloadedTxv.setVisibility(View.GONE);
                holder.downloadBtn.setVisibility(View.GONE);
            }
        }
        if (holder.fileNameTxv!=null){
            if (deviceFileInfo.getFileName()!=null){
                holder.fileNameTxv.setText(deviceFileInfo.getFileName());
            }
        }

        // set the background of selected item
        if (operationMode == OperationMode.MODE_BROWSE && enableChecked && selectItem != null && selectTitleIndex == position && selectItem.getTime() == deviceFileInfo.getTime()) {
            holder.itemLayout.setBackgroundResource(R.drawable.meida_shape_bg_white_red_circle);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.meida_selector_white2lightred);
        }

        if (holder.fileThumbnail != null) {
			String imageUrl = deviceFileInfo.getThumbPath();
			// A null or empty thumbnail path falls back to the type-specific placeholder drawable
			// chosen above.
			if (imageUrl == null || imageUrl.isEmpty()) {
				imageUrl = ImageUri.DRAWABLE.getUri(defaultIcon + "");
			}
			// Tags the recycled thumbnail view with the URL it was last asked to show.
			holder.fileThumbnail.setTag(imageUrl);
			final int finalDefaultIcon = defaultIcon;
			ImageLoaderUtil.loadRoundedImageView(imageUrl, holder.fileThumbnail, new ImageLoaderUtil.MyLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view) {
                    AppLog.e(TAG, "ImageLoader.getInstance().displayImage failed, url = " + imageUri + ", retry");
                    // On failure the placeholder is loaded into the same view once; the inner
                    // listener ignores its own result, so a failed placeholder is not retried.
                    ImageLoaderUtil.loadRoundedImageView(ImageUri.DRAWABLE.getUri(finalDefaultIcon + ""), (ImageView) view, new ImageLoaderUtil.MyLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }
                    });
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				}
			});
		}
        if (holder.triggerType != null) {
            // Negative trigger type hides the icon; 0 and 1 pick the two configurable drawables,
            // and any other value shows a fixed drawable.
            if (deviceFileInfo.getTriggerType() < 0) {
                holder.triggerType.setVisibility(View.GONE);
            } else {
                holder.triggerType.setVisibility(View.VISIBLE);
                if (deviceFileInfo.getTriggerType() == 0) {
                    holder.triggerType.setImageResource(triggerTypeImgPirResId);
                } else if (deviceFileInfo.getTriggerType() == 1) {
                    holder.triggerType.setImageResource(triggerTypeImgRingResId);
                } else {
                    holder.triggerType.setImageResource(R.drawable.meida_camera_roll_btn_video_1);
                }
            }
        }

        if (holder.fileTime != null) {
            holder.fileTime.setText(DateConverter.timeFormatUIString(deviceFileInfo.getTime()));
        }

        if (holder.fileDuration != null) {
            // Duration is in milliseconds; 125000 gives 125 s, then 2 min and 5 s, shown as
            // "02:05". Minutes are not capped, so 3600000 shows "60:00".
            int durationSecond = deviceFileInfo.getFileDuration() / 1000;
            int min = durationSecond / 60;
            int sec = durationSecond % 60;
            String durationStr = String.format("%02d:%02d", min, sec);
            holder.fileDuration.setText(durationStr);
        }

        if (holder.downloadBtn != null) {
            // A new listener is set on each bind so a recycled button reports this row's current
            // item and position rather than the one it was first bound to.
            holder.downloadBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mediaListItemClickListener != null) {
                        mediaListItemClickListener.download(deviceFileInfo, position);
                    }
                }
            });
        }

        return convertView;
    }

    @Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.item_local_wall_grid_header, parent,
					false);
			holder.mTextView = (TextView) convertView
					.findViewById(R.id.photo_wall_header);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		// Header text is always cleared, and getHeaderId returns 0 for every position, so all
		// items fall under one header group.
		holder.mTextView.setText("");

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		return 0;
	}

	/**
	 * Does not notify or clear mSelectedPositions; callers must call notifyDataSetChanged, and old
	 * checked flags stay attached to the same indices.
	 */
	public void setList(List<FileItemInfo> list) {
        this.list = list;
    }

    /**
     * Unlike setSelectItem, this does not redraw.
     */
    public void setSelectTitleIndex(long selectTitleIndex) {
        this.selectTitleIndex = selectTitleIndex;
    }


    public void setSelectItem(int selectTitleIndex, FileItemInfo selectItem) {
        this.selectItem = selectItem;
        this.selectTitleIndex = selectTitleIndex;
        this.notifyDataSetChanged();
    }

    /**
     * Walks every position in list order, so the result keeps display order; it is empty when
     * nothing is checked.
     */
    public List<FileItemInfo> getSelectedItem() {
        List<FileItemInfo> selectedList = new LinkedList<FileItemInfo>();
        for (int i = 0; i < list.size(); i++) {
            if (isItemChecked(i)) {
                selectedList.add(list.get(i));
            }
        }
        return selectedList;
    }

    /**
     * An empty list returns true because the loop never finds an unchecked row.
     */
    public boolean isSelectedAll() {

        for (int i = 0; i < list.size(); i++) {
            if (!(isItemChecked(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * setItemChecked fires the selection listener once per row, so a list of n items produces n
     * callbacks before the single redraw.
     */
    public void setSelectAll(boolean isSelected) {
        for (int i = 0; i < list.size(); i++) {
            setItemChecked(i, isSelected);
        }
        this.notifyDataSetChanged();
    }

    public void setEnableChecked(boolean enableChecked) {
        this.enableChecked = enableChecked;
        this.notifyDataSetChanged();
    }

    public void setEnableDownload(boolean enableDownload) {
        this.enableDownload = enableDownload;
        this.notifyDataSetChanged();
    }

    public void setMediaListItemClickListener(MediaListItemClickListener mediaListItemClickListener) {
        this.mediaListItemClickListener = mediaListItemClickListener;
    }



    public void setMultipleSelectionListener(MultipleSelectionListener multipleSelectionListener) {
        this.multipleSelectionListener = multipleSelectionListener;
    }

    public void setEnableDelete(boolean enableDelete) {
        this.enableDelete = enableDelete;
        this.notifyDataSetChanged();
    }

    public String getThumbUrl(String deviceId, int fileId) {
		if (deviceId == null)
			return null;
        String param = "deviceId=" + deviceId + "&fileHandle=" + fileId;
		return "datachannel://" + param;
	}

}
