/*
 * Lets a caller give the view a list adapter and a device count for its header.
 */
package com.lannotix.mobilecam.ui.Interface;

import android.widget.BaseAdapter;

public interface BTPairBeginFragmentView {
    public void setBTListViewAdapter(BaseAdapter baseAdapter);
    public void setListHeader(int deviceCount);
}
