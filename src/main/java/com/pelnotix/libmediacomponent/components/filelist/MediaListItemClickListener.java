/*
 * Callback for a row's download or delete request, given its item and position.
 */
package com.pelnotix.libmediacomponent.components.filelist;

public interface MediaListItemClickListener {
    public void download(FileItemInfo item, int postion);
    public void delete(FileItemInfo item, int postion);
}
