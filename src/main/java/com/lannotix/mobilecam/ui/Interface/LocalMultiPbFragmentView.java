/*
 * Contract for a local file list fragment: callers read its operation mode, push file items to
 * render, leave edit mode, and set visibility values.
 */
package com.lannotix.mobilecam.ui.Interface;

import com.pelnotix.libmediacomponent.components.filelist.FileItemInfo;
import com.pelnotix.libmediacomponent.components.filelist.OperationMode;

import java.util.List;

public interface LocalMultiPbFragmentView {
	OperationMode getOperationMode();
	void renderList(List<FileItemInfo> fileList);
	void quitEditMode();
	void setFileListViewVisibility(int visibility);
	void setNoContentTxvVisibility(int visibility);
}
