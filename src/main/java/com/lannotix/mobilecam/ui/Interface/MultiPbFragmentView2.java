/*
 * Contract for a file list fragment: callers query the operation mode, set a refresh mode by
 * integer type, render file items, exit edit mode and set visibility values.
 */
package com.lannotix.mobilecam.ui.Interface;

import com.pelnotix.libmediacomponent.components.filelist.FileItemInfo;
import com.pelnotix.libmediacomponent.components.filelist.OperationMode;

import java.util.List;

public interface MultiPbFragmentView2 {
	OperationMode getOperationMode();

	void setRefreshMode(int type);

	void renderList(List<FileItemInfo> fileList);

	void quitEditMode();

	void setFileListViewVisibility(int visibility);

	void setNoContentTxvVisibility(int visibility);
}
