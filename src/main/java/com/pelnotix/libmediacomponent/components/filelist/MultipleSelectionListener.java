/*
 * Items in the list compare by file handle, as FileItemInfo's equals defines.
 */
package com.pelnotix.libmediacomponent.components.filelist;

import java.util.List;

/**
 * Told the whole current selection after every change of a check.
 */
public interface MultipleSelectionListener {
    void onItemsSelected(List<FileItemInfo> selectedItems);
}
