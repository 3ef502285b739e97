/*
 * Same contract as the local file list view: callers query the operation mode, render file items,
 * exit edit mode and pass list or empty-text visibility.
 */
package com.lannotix.mobilecam.ui.Interface;

import com.pelnotix.libmediacomponent.components.filelist.FileItemInfo;
import com.pelnotix.libmediacomponent.components.filelist.OperationMode;

import java.util.List;

public interface LocalMultiPbFragmentView2 {
	OperationMode getOperationMode();

	void renderList(List<FileItemInfo> fileList);

	void quitEditMode();

	void setFileListViewVisibility(int visibility);

	void setNoContentTxvVisibility(int visibility);
}
