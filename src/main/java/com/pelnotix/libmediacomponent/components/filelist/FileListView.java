/*
 * A compound view that shows FileItemInfo rows in a RecyclerView inside a SwipeRefreshLayout, with
 * an edit bar for multi-select, delete and download. Styled attributes set layout, span count,
 * refresh mode and bar icons in initView, which also wires the touch, scroll and button handlers
 * and builds one adapter over the shared deviceFileList. renderList fills that list and attaches
 * the adapter, so it must run before any rows appear. Pull-to-refresh, load-more and deletes all
 * edit the same list and then notify the adapter. Data from RefreshCallback is fetched on a new
 * thread and applied on the UI thread through post.
 */
package com.pelnotix.libmediacomponent.components.filelist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evsalor.baseutil.log.AppLog;
import com.pelnotix.libmediacomponent.R;

import java.util.ArrayList;
import java.util.List;

public class FileListView extends LinearLayout {

    /**
     * Overwritten in initView by the styled attribute, which gives -1 when the attribute is
     * absent.
     */
    private int editBarHeight = 45;
    /**
     * Replaced in initView by a resource id, or by -1 when the attribute is missing; only positive
     * ids ever reach the edit bar.
     */
    private int editBarbackground = Color.WHITE;
    /**
     * 0 is a linear list, 1 a grid and 2 a second linear style; see setLayoutType for the mapping.
     */
    private int layoutType = 1;
    private Context context;
    private AttributeSet attrs;
    private RecyclerView deviceFileListView;
    private FileListRecyclerViewAdapter adapter;
    /**
     * Whether another load-more page may exist; cleared after an empty page and reset by
     * renderList.
     */
    private boolean isMore = true;

    private static final String TAG = "FileListView";
    /**
     * The single backing list, shared with the adapter; each change happens on the UI thread and
     * is followed by a notify call.
     */
    private List<FileItemInfo> deviceFileList = new ArrayList<>();
    private int gridSpanCount = 3;
    /**
     * Mode read from attributes; curRefreshMode holds the mode actually in force, which
     * setRefreshMode can change later.
     */
    private int refresh_mode = 0;
    private int curRefreshMode;
    /**
     * Starts in browse mode, so the edit bar begins hidden.
     */
    private OperationMode operationMode = OperationMode.MODE_BROWSE;

    /**
     * Defaults used when the matching styled attribute is absent.
     */
    private int editSelectAllResId = R.drawable.media_select;
    private int editUnselectAllResId = R.drawable.media_unselect;
    private int editDeleteResId = R.drawable.meida_delete_white_24dp;
    private int editDownloadResId = R.drawable.meida_file_download_white_24dp;

    private OperationModeListener operationModeListener;
    private EditBtnClickListener editBtnClickListener;
    private LinearLayout editLayout;
    private TextView editSelectedNumTxv;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ItemContentClickListener itemContentClickListener;
    ImageButton editSelectBtn;
    ImageButton editDeleteBtn;
    ImageButton editDownloadBtn;
    private RefreshCallback refreshListener;
    public FileListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public FileListView(Context context) {
        this(context,null);
    }

    public FileListView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Attributes are read before inflating because the setters below push their values onto the
     * inflated views. The adapter is built last, so handlers registered here either check for a
     * null adapter or only run after construction has finished.
     */
    private void initView(Context context, AttributeSet attrs){
        this.attrs = attrs;
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.FileListView);
        layoutType = ta.getInt(R.styleable.FileListView_layout_type, 1);
        gridSpanCount = ta.getInteger(R.styleable.FileListView_grid_span_count,3);
        refresh_mode = ta.getInteger(R.styleable.FileListView_refresh_mode,0);

        editSelectAllResId = ta.getResourceId(R.styleable.FileListView_edit_bar_select_all_icon,editSelectAllResId);
        editUnselectAllResId = ta.getResourceId(R.styleable.FileListView_edit_bar_cancel_all_icon,editUnselectAllResId);
        editDeleteResId = ta.getResourceId(R.styleable.FileListView_edit_bar_delete_icon,editDeleteResId);
        editDownloadResId = ta.getResourceId(R.styleable.FileListView_edit_bar_download_icon,editDownloadResId);

        // An absent attribute gives -1; setEditBarHeight only stores the value.
        editBarHeight = ta.getInteger(R.styleable.FileListView_edit_bar_height,-1);

        editBarbackground = ta.getResourceId(R.styleable.FileListView_edit_bar_background,-1);
        ta.recycle();
        LayoutInflater.from(context).inflate(R.layout.media_file_recycler_list_layout, this);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4DB6AC"));
        editLayout = findViewById(R.id.edit_layout);
        editSelectedNumTxv = findViewById(R.id.info_selected_num);
        editSelectBtn = findViewById(R.id.action_select);
        editDeleteBtn = findViewById(R.id.action_delete);
        editDownloadBtn = findViewById(R.id.action_download);
        // Select-all and unselect icons are only stored here; they are shown later, when the
        // selection changes or the select button is pressed.
        setEditSelectAllResId(editSelectAllResId);
        setEditUnselectAllResId(editUnselectAllResId);
        setEditDeleteResId(editDeleteResId);
        setEditDownloadResId(editDownloadResId);
        setEditBarbackground(editBarbackground);
        setEditBarHeight(editBarHeight);

        editLayout.setVisibility(operationMode == OperationMode.MODE_BROWSE ? GONE : VISIBLE);


        deviceFileListView = findViewById(R.id.list_view);
        // Turning off change animations keeps notifyItemChanged, used when a checkbox is toggled,
        // from cross-fading the row. The cast needs the list to keep a SimpleItemAnimator, such as
        // the default one.
        RecyclerView.ItemAnimator itemAnimator = deviceFileListView.getItemAnimator();
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        // Applies the attribute mode; for example refresh_mode 3 enables pull-to-refresh here, and
        // the scroll listener below also accepts 3 for load-more.
        setRefreshMode(refresh_mode);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // As in FileListView2, refreshData runs on a worker thread and its items go above
                // the existing rows on the UI thread. Without a RefreshCallback the spinner only
                // shows and hides after 1000 ms.
                if (refreshListener != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            List<FileItemInfo> fileItemInfoList = refreshListener.refreshData();
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    // With 5 rows shown and 2 refreshed items, the list holds 7
                                    // and the new items sit at positions 0 and 1.
                                    deviceFileList.addAll(0, fileItemInfoList);
                                    adapter.notifyDataSetChanged();
                                    refreshComplete();
                                }
                            });
                        }
                    }).start();
                    return;
                }
                swipeRefreshLayout.postDelayed(new Runnable() {
                    public void run() {
                        // 延时后隐藏刷新动画
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                },1000);
            }
        });

        // Row taps arrive through a touch listener on the RecyclerView rather than through click
        // handlers on each row.
        deviceFileListView.addOnItemTouchListener(new OnRecyclerItemClickListener(deviceFileListView){
            @Override
            public void onItemClick(int position, View view,RecyclerView.ViewHolder holder) {

                AppLog.d(TAG,"onItemClick position:"+position);
                // Positions at or past the list end are ignored, so the get call below cannot go
                // out of range.
                if(position>=deviceFileList.size()){
                    return;
                }

                // In edit mode a tap toggles the row's check and redraws only that row; the
                // content listener is still told of the tap afterwards.
                if(adapter!=null&&operationMode == OperationMode.MODE_EDIT){
                    adapter.setItemChecked(position,!adapter.isItemChecked(position));
                    adapter.notifyItemChanged(position);
                }
                if(itemContentClickListener != null){
                    itemContentClickListener.itemOnClick(deviceFileList.get(position),position);
                }
            }

            @Override
            public void onItemLongClick(int position, View view,RecyclerView.ViewHolder holder) {
                AppLog.d(TAG,"onItemLongClick position:"+position);
                // Same bound check as for taps.
                if(position>=deviceFileList.size()){
                    return;
                }
                if(itemContentClickListener != null){
                    itemContentClickListener.itemOnLongClick(deviceFileList.get(position),position);
                }
            }
        });

        deviceFileListView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Only modes 2 and 3 load more; in modes 0 and 1, reaching the end of the list
                // does nothing.
                if (curRefreshMode == 3|| curRefreshMode == 2) {
                    loadMoreFile();
                }
            }
        });

        editDeleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the listener and the adapter are needed, since the selected items come from
                // the adapter.
                if(editBtnClickListener != null&&adapter != null){

                    // The current selection is handed over with a response that the listener calls
                    // when its delete finishes.
                    editBtnClickListener.deleteOnClick(adapter.getSelectedItem(), new DeleteResponse() {
                        @Override
                        public void onComplete(boolean complete, List<FileItemInfo> successItemList) {
                            // Nothing changes unless the delete reports complete with at least one
                            // item. The callback may arrive on any thread, so the list edit and the
                            // adapter refresh are posted to the UI thread.
                            if(complete && successItemList != null && successItemList.size()>0){
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // removeAll matches with equals and drops every
                                        // occurrence, so only rows equal to a reported item leave
                                        // the list.
                                        deviceFileList.removeAll(successItemList);
                                        if(adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });

                            }
                        }
                    });
                }
            }
        });
        editDownloadBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editBtnClickListener != null&&adapter != null){
                    // Download leaves the list unchanged; the listener only receives the current
                    // selection.
                    editBtnClickListener.downloadOnClick(adapter.getSelectedItem());
                }
            }
        });
        editSelectBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adapter != null){
                    // Inverts the current state: if 4 of 4 rows are selected, all are cleared and
                    // the unselect icon shows; otherwise all are selected and the select-all icon
                    // shows.
                    boolean isSelectedAll = !adapter.isSelectedAll();
                    adapter.setSelectAll(isSelectedAll);
                    editSelectBtn.setImageResource(isSelectedAll ? editSelectAllResId : editUnselectAllResId);
                }
            }
        });

        AppLog.d(TAG,"init view");
        // The adapter gets the shared list itself, so edits made here show after a notify call; it
        // is attached to the RecyclerView only in renderList.
        adapter = new FileListRecyclerViewAdapter(this.context,deviceFileList,this.attrs,operationMode);

    }

    /**
     * Synchronized so that two scroll events cannot both pass the state check and start two
     * fetches. getModeData runs on a new thread, and its result is applied on the UI thread.
     */
    public synchronized void loadMoreFile() {

        // Without a RefreshCallback there is nothing to load more from.
        if (adapter == null || refreshListener == null) {
            return;
        }

        // 1: loading more, 3: no more data
        if (adapter.getLoadState() == 1 || adapter.getLoadState() == 3) {
            return;
        }

        // Marking the state as loading before the thread starts makes later calls return at the
        // state check until the result is posted.
        adapter.setLoadState(1);

        // isMore turns false here and true again in renderList. After one empty page every later
        // call for the same list goes straight to state 3.
        if (isMore) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    List<FileItemInfo> modeData = refreshListener.getModeData();

                    deviceFileListView.post(new Runnable() {
                        @Override
                        public void run() {

                            // A null or empty page ends paging with state 3 and isMore false. A
                            // page of 10 items is appended after the existing rows, and the state
                            // goes back to 2.
                            if(modeData==null || modeData.size()==0) {
                                adapter.setLoadState(3);
                                isMore = false;
                            }else{
                                deviceFileList.addAll(modeData);
                                adapter.setLoadState(2);
                                adapter.notifyDataSetChanged();
                                refreshComplete();
                            }
                        }
                    });



                }
            }).start();
        }else{
            adapter.setLoadState(3);
        }
    }

    /**
     * Takes effect only on the next setLayoutType, run from renderList or changeLayoutType; a grid
     * already in place keeps its span count.
     */
    public void setGridSpanCount(int gridSpanCount) {
        this.gridSpanCount = gridSpanCount;
    }
    public void setRecyclerViewVisibility(int visibility){
        if(deviceFileListView!=null)deviceFileListView.setVisibility(visibility);
    }

    private void setRecyclerViewAdapter(FileListRecyclerViewAdapter itemView){
        if(deviceFileListView!=null)deviceFileListView.setAdapter(itemView);
    }

    private void setRecyclerViewLayoutManager(RecyclerView.LayoutManager layoutManager){
        if(deviceFileListView!=null)deviceFileListView.setLayoutManager(layoutManager);
    }

    /**
     * Ids of 0 or less, including the -1 from a missing attribute, are ignored and the current
     * icon stays.
     */
    public void setEditDeleteResId(int editDeleteResId) {
        if(editDeleteResId > 0) {
            this.editDeleteResId = editDeleteResId;
            if(editDeleteBtn != null)
                editDeleteBtn.setImageResource(editDeleteResId);
        }
    }

    public void setEditDownloadResId(int editDownloadResId) {
        if(editDownloadResId > 0) {
            this.editDownloadResId = editDownloadResId;
            if(editDownloadBtn != null)
                editDownloadBtn.setImageResource(editDownloadResId);
        }
    }

    /**
     * Stored only; the button picks this icon up on the next select-all toggle or selection
     * callback.
     */
    public void setEditSelectAllResId(int editSelectAllResId) {
        if(editSelectAllResId > 0){
            this.editSelectAllResId = editSelectAllResId;
        }
    }

    public void setEditUnselectAllResId(int editUnselectAllResId) {
        if(editUnselectAllResId > 0){
            this.editUnselectAllResId = editUnselectAllResId;
        }
    }

    /**
     * The value is a drawable or color resource id, not a color int; non-positive values leave the
     * background as inflated.
     */
    public void setEditBarbackground(int editBarbackground) {
        if(editBarbackground > 0){
            this.editBarbackground = editBarbackground;
            if(editLayout != null)
                editLayout.setBackgroundResource(editBarbackground);
        }
    }

    public void setEditDownloadVisibility(int visibility){
        if(editDownloadBtn != null)
            editDownloadBtn.setVisibility(visibility);
    }

    public void setEditDeleteVisibility(int visibility){
        if(editDeleteBtn != null)
            editDeleteBtn.setVisibility(visibility);
    }

    public void setEditBarHeight(int editBarHeight) {
        this.editBarHeight = editBarHeight;
    }

    public OperationMode getOperationMode() {
        return operationMode;
    }

    /**
     * The contents are replaced in place, so the adapter keeps the same list instance. Listeners
     * are registered again on every call, and load-more starts live for the new list.
     */
    public void renderList(List<FileItemInfo> fileItemInfoList){
        AppLog.d(TAG,"renderList");
        deviceFileList.clear();
        deviceFileList.addAll(fileItemInfoList);
        isMore = true;
        // Load state 2 replaces any earlier loading or no-more state, so the new list can page
        // again.
        adapter.initLoadState(2);

        adapter.setMediaListItemClickListener(new MediaListItemClickListener() {
            @Override
            public void download(FileItemInfo fileItemInfo, int position) {
                if(itemContentClickListener != null)itemContentClickListener.downloadOnClick(fileItemInfo,position);
            }

            @Override
            public void delete(FileItemInfo fileItemInfo, int position) {
                if(itemContentClickListener != null)itemContentClickListener.deleteOnClick(fileItemInfo,position);
            }
        });
        adapter.setMultipleSelectionListener(new MultipleSelectionListener() {
            @Override
            public void onItemsSelected(List<FileItemInfo> selectedItemLs) {
                if(selectedItemLs != null){
                    // The count replaces each "$1$" marker in the string resource; with 3 selected
                    // items, every "$1$" becomes "3".
                    String selectNumTmpStr = context.getString(R.string.media_selected_num).replace("$1$",String.valueOf(selectedItemLs.size()));
                    editSelectedNumTxv.setText(selectNumTmpStr);
                    boolean tmpIsSelectAll = adapter.isSelectedAll();
                    // The select button shows the select-all icon only when every row is selected.
                    editSelectBtn.setImageResource(!tmpIsSelectAll ? editUnselectAllResId : editSelectAllResId);
                }
            }
        });

        // The layout manager and adapter view type are set before the adapter is attached.
        setLayoutType(layoutType);

        setRecyclerViewAdapter(adapter);
    }

    /**
     * Maps the layout type to an adapter view type: 0 gives type 2 with a vertical list, 1 gives
     * type 1 with a grid of gridSpanCount columns, and 2 gives type 3 with a list; any other value
     * changes nothing.
     */
    private void setLayoutType(int layoutType){
        if(layoutType == 0){
            if(adapter != null)adapter.setCurViewType(2);
            setRecyclerViewLayoutManager(new LinearLayoutManager(context));
        }else if(layoutType == 1){
            if(adapter != null)adapter.setCurViewType(1);
            setRecyclerViewLayoutManager(new GridLayoutManager(context, gridSpanCount));
        }else if(layoutType == 2){
            if(adapter != null)adapter.setCurViewType(3);
            setRecyclerViewLayoutManager(new LinearLayoutManager(context));
        }
    }

    /**
     * An unchanged type returns at once; otherwise a new layout manager is built and the adapter
     * reattached, so the rows are rebuilt with the new view type.
     */
    public void changeLayoutType(int layoutType){
        if(this.layoutType == layoutType)
            return;
        this.layoutType = layoutType;
        setLayoutType(layoutType);
        if(adapter != null)setRecyclerViewAdapter(adapter);
    }


    public void setItemContentClickListener(ItemContentClickListener itemContentClickListener) {
        this.itemContentClickListener = itemContentClickListener;
    }

    public void setRefreshListener(RefreshCallback listener){
        refreshListener = listener;
    }

    private void setOperationMode(OperationMode operationMode) {
        this.operationMode = operationMode;
        editLayout.setVisibility(operationMode == OperationMode.MODE_BROWSE ? GONE : VISIBLE);

        if(adapter!=null){
            adapter.setOperationMode(operationMode);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The given position is checked before the adapter enters edit mode, so a single full redraw
     * shows the checkboxes and that row's check together.
     */
    public void enterEditMode(int position){
        this.operationMode = OperationMode.MODE_EDIT;
        editLayout.setVisibility(operationMode == OperationMode.MODE_BROWSE ? GONE : VISIBLE);

        if(adapter!=null){
            adapter.setItemChecked(position, true);
            adapter.setOperationMode(operationMode);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the edit bar and redraws every row; checks held by the adapter are not cleared here.
     */
    public void exitEditMode(){
        this.operationMode = OperationMode.MODE_BROWSE;
        editLayout.setVisibility(operationMode == OperationMode.MODE_BROWSE ? GONE : VISIBLE);

        if(adapter!=null){
            adapter.setOperationMode(operationMode);
            adapter.notifyDataSetChanged();
        }
    }

    public void setEditBtnClickListener(EditBtnClickListener editBtnClickListener) {
        this.editBtnClickListener = editBtnClickListener;
    }

    public void setOperationModeListener(OperationModeListener operationModeListener) {
        this.operationModeListener = operationModeListener;
    }



    /**
     * Replaces the adapter's selection listener; renderList installs its own, so a listener set
     * before renderList is overwritten there.
     */
    public void setMultipleSelectionListener(MultipleSelectionListener listener) {
        if(adapter!=null)adapter.setMultipleSelectionListener(listener);
    }

    /**
     * Modes: 0 allows neither pull nor load-more, 1 pull only, 2 load-more only, 3 both; the
     * scroll listener reads curRefreshMode for load-more. Values outside 0 to 3 leave the swipe
     * state as it was.
     */
    public void setRefreshMode(int refresh_mode) {
        this.curRefreshMode = refresh_mode;
        switch (curRefreshMode){
            case 1:
                swipeRefreshLayout.setEnabled(true);
                break;
            case 2:
                // 禁用 SwipeRefreshLayout 的下拉刷新功能
                swipeRefreshLayout.setEnabled(false);
                break;
            case 3:
                swipeRefreshLayout.setEnabled(true);
                break;
            case 0:
                swipeRefreshLayout.setEnabled(false);
                break;
        }
    }

    /**
     * Returns null only when no adapter exists; after construction it forwards the adapter's
     * selection.
     */
    public List<FileItemInfo> getMultipleSelectionItems(){
        List<FileItemInfo> selectedItems = null;
        if(adapter!=null){
            selectedItems = adapter.getSelectedItem();
        }
        return  selectedItems;
    }

    public void enableChecked(boolean isEnableChecked){
        if(adapter!=null)adapter.setEnableChecked(isEnableChecked);
    }
    public void enableDownload(boolean isEnableDownload){
        if(adapter!=null)adapter.setEnableDownload(isEnableDownload);
    }
    public void enableDelete(boolean isEnableDelete){
        if(adapter!=null)adapter.setEnableDelete(isEnableDelete);
    }

    /**
     * Removes the first row whose file handle compares equal with == or whose file name matches,
     * then redraws everything. TextUtils.equals also treats two null names as equal; with no match
     * the list is unchanged.
     */
    public void markDeleted(FileItemInfo fileItemInfo) {
        int index = -1;
        for (int i=0;i<deviceFileList.size();i++) {
            FileItemInfo tmpFileItemInfo = deviceFileList.get(i);
            if (tmpFileItemInfo.getFileHandle() == fileItemInfo.getFileHandle()
                    || TextUtils.equals(tmpFileItemInfo.getFileName(), fileItemInfo.getFileName())) {
                index = i;
                break;
            }
        }
            if (index >= 0) {
                deviceFileList.remove(index);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
    }
    /**
     * The item is not looked up; every row is redrawn so the adapter can show its updated state.
     */
    public void markDownloaded(FileItemInfo fileItemInfo) {

        if(adapter!=null)adapter.notifyDataSetChanged();
    }


    public interface OperationModeListener {
        public void onChanged(OperationMode operationMode);
    }
    public interface EditBtnClickListener{
        public void downloadOnClick(List<FileItemInfo> selectedItemLs);
        public void deleteOnClick(List<FileItemInfo> selectItemLs, DeleteResponse response);
    }
    /**
     * Passed to EditBtnClickListener.deleteOnClick; a complete result with a non-empty list
     * removes those rows from the view.
     */
    public interface DeleteResponse{
        public void onComplete(boolean complete, List<FileItemInfo> sucItemLs);
    }
    /**
     * refreshData rows go to the top and getModeData rows go to the end, where a null or empty
     * result ends paging. Both are called on worker threads.
     */
    public interface RefreshCallback{
        /**
         * OnRresh
         * @return Dataset to render
         */
        public List<FileItemInfo> refreshData();

        /**
         * OnLoad
         * @return Dataset to render
         */
        public List<FileItemInfo> getModeData();
    }

    /**
     * Receives row taps and long presses, plus the download and delete actions offered on each
     * row.
     */
    public interface ItemContentClickListener{
        public void downloadOnClick(FileItemInfo fileItemInfo,int position);
        public void deleteOnClick(FileItemInfo fileItemInfo,int position);
        public void itemOnClick(FileItemInfo fileItemInfo,int position);
        public void itemOnLongClick(FileItemInfo fileItemInfo,int position);
    }

    /**
     * Stops the spinner only while it is showing; called after refreshed or paged data has been
     * applied.
     */
    public void refreshComplete(){
        if(swipeRefreshLayout!=null&&swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
