/*
 * A file-browsing widget built as a LinearLayout that wraps a pull-to-refresh ListView and an edit
 * bar with select-all, delete and download buttons. initView reads the XML attributes, wires the
 * click and refresh listeners, and creates the adapter over deviceFileList. renderList then fills
 * that list and attaches the adapter. Pull gestures fetch data on a new thread and post the list
 * change back to the view's thread. setOperationMode switches between browsing and editing, where
 * row taps toggle checks and the edit bar is shown.
 */
package com.pelnotix.libmediacomponent.components.filelist;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evsalor.baseutil.log.AppLog;
import com.pelnotix.libmediacomponent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the library's two-way refresh listener, so this view receives both pull-down and
 * pull-up gestures once it registers itself in initView.
 */
public class FileListView2 extends LinearLayout implements PullToRefreshBase.OnRefreshListener2 {
    private static final String TAG = "FileListView";

    public FileListView2(Context context) {
        this(context, null);
    }

    public FileListView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FileListView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);

    }
    private Context context;
    private AttributeSet attrs;
    private int viewType;
    private int column;
    /**
     * Pull mode code, mapped in setRefreshMode: 0 disabled, 1 from start, 2 from end, 3 both, 4
     * manual only.
     */
    private int refresh_mode = 0;
    private PullToRefreshListView deviceFileListView;
    private FileListViewAdapter adapter;
    /**
     * Holds the rows shown, in display order. It is passed to the adapter, and the pull, delete
     * and mark methods change it before calling notifyDataSetChanged.
     */
    private List<FileItemInfo> deviceFileList = new ArrayList<>();
    private LinearLayout editLayout;
    ImageButton editDeleteBtn;
    ImageButton editDownloadBtn;
    private ItemContentClickListener itemContentClickListener;
    private EditBtnClickListener editBtnClickListener;
    private RefreshCallback refreshListener;
    private OperationModeListener operationModeListener;
    private OperationMode operationMode = OperationMode.MODE_BROWSE;
    private TextView editSelectedNumTxv;   // 显示选中多少项
    ImageButton editSelectBtn; // 全选/取消按钮
    // 编辑模式中图标
    private int editSelectAllResId = R.drawable.media_select;
    private int editUnselectAllResId = R.drawable.media_unselect;
    private int editDeleteResId = R.drawable.meida_delete_white_24dp;
    private int editDownloadResId = R.drawable.meida_file_download_white_24dp;
    /**
     * The attribute default of -1 in initView replaces this value, and setEditBarHeight only
     * stores it.
     */
    private int editBarHeight = 45;
    /**
     * -1 means no background resource, because setEditBarbackground ignores any value that is not
     * positive.
     */
    private int editBarbackground = -1;


    /**
     * Calls the constructors make through this; the adapter is created only on the last line, so
     * every listener set up here checks it for null.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.attrs = attrs;
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FileListView);
        this.viewType = typedArray.getInt(R.styleable.FileListView_layout_type, 1);
        this.column = typedArray.getInteger(R.styleable.FileListView_grid_span_count, 3);
        // An absent attribute gives mode 1, which is pull from start.
        this.refresh_mode = typedArray.getInteger(R.styleable.FileListView_refresh_mode, 1);
        this.editSelectAllResId = typedArray.getResourceId(R.styleable.FileListView_edit_bar_select_all_icon, editSelectAllResId);
        this.editUnselectAllResId = typedArray.getResourceId(R.styleable.FileListView_edit_bar_cancel_all_icon, editUnselectAllResId);
        this.editDeleteResId = typedArray.getResourceId(R.styleable.FileListView_edit_bar_delete_icon, editDeleteResId);
        this.editDownloadResId = typedArray.getResourceId(R.styleable.FileListView_edit_bar_download_icon, editDownloadResId);
        this.editBarHeight = typedArray.getInteger(R.styleable.FileListView_edit_bar_height, -1);
        this.editBarbackground = typedArray.getResourceId(R.styleable.FileListView_edit_bar_background, -1);
        typedArray.recycle();
        // Inflating with this as the root puts the layout's children inside this LinearLayout, so
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.file_list_layout, this);
        editLayout = findViewById(R.id.edit_layout);
        editSelectedNumTxv = findViewById(R.id.info_selected_num);
        editSelectBtn = findViewById(R.id.action_select);
        editDeleteBtn = findViewById(R.id.action_delete);
        editDownloadBtn = findViewById(R.id.action_download);
        // The select icons are only stored here; editSelectBtn gets an image on its first click or
        // on the first selection callback.
        setEditSelectAllResId(this.editSelectAllResId);
        setEditUnselectAllResId(this.editUnselectAllResId);
        setEditDeleteResId(this.editDeleteResId);
        setEditDownloadResId(this.editDownloadResId);
        setEditBarbackground(editBarbackground);
        setEditBarHeight(editBarHeight);
        // The mode starts as MODE_BROWSE, so the edit bar begins hidden.
        editLayout.setVisibility(operationMode == OperationMode.MODE_BROWSE ? View.GONE :View.VISIBLE);
        deviceFileListView = findViewById(R.id.list_view);
        ((ListView) deviceFileListView.getRefreshableView()).setSelector(android.R.color.transparent);
        deviceFileListView.setOnRefreshListener(this);
        setRefreshMode(this.refresh_mode);
        deviceFileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code treats position 0 as outside the data, so item i of deviceFileList is
                // reported at position i+1; tapping position 3 selects item 2.
                int offsetPos = position -1;
                // update selected state
                if(adapter != null) {
                    adapter.setSelectItem(offsetPos, deviceFileList.get(offsetPos));
                    // Only edit mode flips the check; browse mode just records the tapped item as
                    // the selected one.
                    if (operationMode == OperationMode.MODE_EDIT) {
                        boolean isChecked = !adapter.isItemChecked(offsetPos);
                        adapter.setItemChecked(offsetPos, isChecked);
                    }
                }

                if(itemContentClickListener != null) {
                    itemContentClickListener.itemOnClick(deviceFileList.get(position - 1));
                }
            }
        });
        deviceFileListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if(itemContentClickListener != null) {
                    itemContentClickListener.itemOnLongClick(deviceFileList.get(position - 1));
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        editDeleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener or adapter makes the button do nothing.
                if(editBtnClickListener != null && adapter != null) {
                    List<FileItemInfo> selectedItemList = adapter.getSelectedItem();
                    editBtnClickListener.deleteOnClick(selectedItemList, new DeleteResponse() {
                        @Override
                        public void onComplete(boolean result, List<FileItemInfo> fileItems) {
                            // A failed result, or a null or empty list, leaves the rows and checks
                            // unchanged.
                            if(result) {
                                if (fileItems != null && fileItems.size() > 0) {
                                    // The callback may arrive on any thread, so the removal and the
                                    // adapter refresh are posted to the view's thread. Checks are
                                    // kept by position, so they are cleared once the rows have moved.
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // removeAll matches by equals, so items that the
                                            // listener returns must compare equal to the entries
                                            // in deviceFileList.
                                            deviceFileList.removeAll(fileItems);
                                            if(adapter != null) {
                                                adapter.setSelectAll(false);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    });

                                }
                            }
                        }
                    });
                }
            }
        });
        editDownloadBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(editBtnClickListener != null && adapter != null) {
                    List<FileItemInfo> selectedItemList = adapter.getSelectedItem();
                    editBtnClickListener.downloadOnClick(selectedItemList);
                }
            }
        });
        editSelectBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(adapter != null) {
                    // Toggles from the adapter's current state: if all rows are checked, a click
                    // unchecks them all; otherwise it checks them all.
                    boolean isSelectedAll = !adapter.isSelectedAll();
                    adapter.setSelectAll(isSelectedAll);
                    editSelectBtn.setImageResource(isSelectedAll ? editSelectAllResId : editUnselectAllResId);
                }
            }
        });
        AppLog.d(TAG, "init view");

        adapter = new FileListViewAdapter(context, deviceFileList, attrs, operationMode);

    }



    /**
     * Values of zero or below are ignored, so the attribute defaults passed from initView keep the
     * built-in icon.
     */
    public void setEditDeleteResId(int resId) {
        if(resId > 0) {
            this.editDeleteResId = resId;
            if(editDeleteBtn != null) {
                editDeleteBtn.setImageResource(resId);
            }
        }
    }

    public void setEditDownloadResId(int resId) {
        if(resId > 0) {
            this.editDownloadResId = resId;
            if(editDownloadBtn != null) {
                editDownloadBtn.setImageResource(resId);
            }
        }
    }

    /**
     * Stores the icon for the all-checked state without touching the button.
     */
    public void setEditSelectAllResId(int resId) {
        if(resId > 0) {
            this.editSelectAllResId = resId;
        }
    }

    public void setEditUnselectAllResId(int resId) {
        if(resId > 0) {
            this.editUnselectAllResId = resId;
        }
    }

    public void setEditBarbackground(int resId) {
        if (resId > 0) {
            this.editBarbackground = resId;
            if(editLayout != null) {
                editLayout.setBackgroundResource(resId);
            }
        }
    }

    /**
     * Only stores the height; nothing in this class applies it to the edit bar.
     */
    public void setEditBarHeight(int height) {
        this.editBarHeight = height;
    }

    public OperationMode getOperationMode() {
        return operationMode;
    }

    /**
     * Replaces the content instead of appending: the list is cleared, then filled from
     * fileInfoList, which must not be null because ArrayList.addAll throws on null.
     */
    public void renderList(List<FileItemInfo> fileInfoList) {
        AppLog.d(TAG, "renderList");
        deviceFileList.clear();
        deviceFileList.addAll(fileInfoList);
        // Per-row download and delete actions are forwarded one item at a time to the same
        // listener that gets row clicks.
        adapter.setMediaListItemClickListener(new MediaListItemClickListener() {
            @Override
            public void download(FileItemInfo fileItemInfo, int position) {
                if(itemContentClickListener != null) {
                    itemContentClickListener.downloadOnClick(fileItemInfo);
                }
            }

            @Override
            public void delete(FileItemInfo fileItemInfo, int position) {
                if(itemContentClickListener != null) {
                    itemContentClickListener.deleteOnClick(fileItemInfo);
                }
            }
        });
        // Each call gives the adapter this listener, replacing any passed earlier through
        // setMultipleSelectionListener.
        adapter.setMultipleSelectionListener(new MultipleSelectionListener() {
            @Override
            public void onItemsSelected(List<FileItemInfo> itemList) {
                if(itemList != null ) {
                    // With three checked items the label reads "Selected(3)".
                    String str_selected_num ="Selected(" +itemList.size() +")";
                    editSelectedNumTxv.setText(str_selected_num);
                    boolean isSelectedAll = adapter.isSelectedAll();
                    // Keeps the select button's icon in step with checks made row by row.
                    editSelectBtn.setImageResource(isSelectedAll ? editSelectAllResId : editUnselectAllResId);
                }
            }
        });
        // Attaching the adapter here means the list shows nothing before the first renderList
        // call.
        deviceFileListView.setAdapter(adapter);

    }

    public void setItemContentClickListener(ItemContentClickListener itemContentClickListener) {
        this.itemContentClickListener = itemContentClickListener;
    }

    public void setRefreshListener(RefreshCallback refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Must be called after construction, since it uses editLayout without a null check;
     * MODE_BROWSE hides the bar and any other mode shows it.
     */
    public void setOperationMode(OperationMode operationMode) {
        this.operationMode = operationMode;
        editLayout.setVisibility(operationMode == OperationMode.MODE_BROWSE ? View.GONE :View.VISIBLE);
        if(adapter != null) {
            // The adapter is told the mode and redrawn so rows can change how they look in each
            // mode.
            adapter.setOperationMode(operationMode);
            adapter.notifyDataSetChanged();
        }
    }

    public void setOperationModeListener(OperationModeListener operationModeListener) {
        this.operationModeListener = operationModeListener;
    }

    public void setMultipleSelectionListener(MultipleSelectionListener multipleSelectionListener) {
        if(adapter != null) {
            adapter.setMultipleSelectionListener(multipleSelectionListener);
        }
    }

    /**
     * An unknown code, such as 7, falls to the default and disables pulling.
     */
    public void setRefreshMode(int mode) {
        PullToRefreshBase.Mode pullMode = PullToRefreshBase.Mode.DISABLED;
        switch (mode) {
            case 1:
                pullMode = PullToRefreshBase.Mode.PULL_FROM_START;
                break;
            case 2:
                pullMode = PullToRefreshBase.Mode.PULL_FROM_END;
                break;
            case 3:
                pullMode = PullToRefreshBase.Mode.BOTH;
                break;
            case 4:
                pullMode = PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY;
                break;
            case 0:
            default:
                pullMode = PullToRefreshBase.Mode.DISABLED;
                break;
        }
        deviceFileListView.setMode(pullMode);
    }

    /**
     * Returns null only when there is no adapter; otherwise it returns the adapter's current
     * selection.
     */
    public List<FileItemInfo> getMultipleSelectionItems() {
        return adapter != null ? adapter.getSelectedItem() : null;
    }


    // pull down to refresh
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Without a refresh listener the refresh animation is never ended here; a caller can end
        // it with refreshComplete.
        if(refreshListener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // refreshData runs off the view's thread, so it may block; it must return a
                    // non-null list, because addAll(0, null) throws.
                    List<FileItemInfo> fileItemInfoList = refreshListener.refreshData();
                    // The list change, the redraw and the end of the refresh animation are posted
                    // back to the view's thread, where the ListView reads the adapter.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Inserting at index 0 puts new items above the existing rows; two
                            // returned items become rows 0 and 1, and the old row 0 moves to index
                            // 2.
                            deviceFileList.addAll(0, fileItemInfoList);
                            adapter.notifyDataSetChanged();
                            refreshComplete();
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if(refreshListener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // getModeData also runs on a worker thread, and its items are appended after
                    // the existing rows on the view's thread.
                    List<FileItemInfo> fileItemInfoList = refreshListener.getModeData();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            deviceFileList.addAll(fileItemInfoList);
                            adapter.notifyDataSetChanged();
                            refreshComplete();
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * These three toggles reach the adapter only, and it handles how rows react to them.
     */
    public void enableChecked(boolean v) {
        if(adapter != null ) {
            adapter.setEnableChecked(v);
        }
    }

    public void enableDownload(boolean v) {
        if(adapter != null ) {
            adapter.setEnableDownload(v);
        }
    }

    public void enableDelete(boolean v) {
        if(adapter != null ) {
            adapter.setEnableDelete(v);
        }
    }

    // 从列表中移除一个已删除的资源
    public void markDeleted(FileItemInfo itemInfo) {
        // -1 means not found, and in that case the list and the display stay as they are.
        int markIndex = -1;
        for(int i=0; i< deviceFileList.size(); ++i) {
            FileItemInfo fileItemInfo = deviceFileList.get(i);
            // An item matches on an equal handle, compared with ==, or on an equal name;
            // TextUtils.equals also counts two null names as equal.
            if((fileItemInfo.getFileHandle() == itemInfo.getFileHandle())
                    || TextUtils.equals(fileItemInfo.getFileName(), itemInfo.getFileName())) {
                markIndex = i;
                // Only the first match is removed, so later entries with the same name or handle
                // stay.
                break;
            }
        }
        if(markIndex >= 0) {
            deviceFileList.remove(markIndex);
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    // 标记一个资源已下载
    public void markDownloaded(FileItemInfo info) {
        // Only redraws the rows, so any downloaded state the adapter shows must already be stored
        // where the adapter reads it.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public interface OperationModeListener{
        void onChanged(OperationMode mode);

    }

    public interface ItemContentClickListener {
        void itemOnClick(FileItemInfo fileItemInfo);
        void itemOnLongClick(FileItemInfo info);
        void downloadOnClick(FileItemInfo info);
        void deleteOnClick(FileItemInfo info);

    }

    /**
     * The delete listener receives one of these with each request and reports back through it;
     * only a true result with a non-empty list changes the rows.
     */
    public interface DeleteResponse {
        void onComplete(boolean result, List<FileItemInfo> fileItems);
    }

    public interface EditBtnClickListener {
        void deleteOnClick(List<FileItemInfo> info, DeleteResponse callback);
        void downloadOnClick(List<FileItemInfo> info);

    }

    /**
     * Both methods are called on a worker thread: refreshData for pull-down, which is prepended,
     * and getModeData for pull-up, which is appended.
     */
    public interface RefreshCallback {
        List<FileItemInfo> refreshData();
        List<FileItemInfo> getModeData();
    }

    public void setEditBtnClickListener(EditBtnClickListener editBtnClickListener) {
        this.editBtnClickListener = editBtnClickListener;
    }

    /**
     * Ends the pull animation; the refresh handlers call it after posting their update, and
     * callers may also call it directly.
     */
    public void refreshComplete() {
        if(deviceFileListView != null) {
            deviceFileListView.onRefreshComplete();
        }
    }

}
