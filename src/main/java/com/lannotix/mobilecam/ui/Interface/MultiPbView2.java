/*
 * Contract for a paged screen: callers attach a fragment pager adapter, select and read the
 * current page index, set a menu icon, show a filter item, and enable tabs or scrolling.
 */
package com.lannotix.mobilecam.ui.Interface;

import androidx.fragment.app.FragmentPagerAdapter;

public interface MultiPbView2 {

	void setTabLayoutClickable(boolean clickable);

	void setMenuPhotoWallTypeIcon(int resId);

	void setViewPageAdapter(FragmentPagerAdapter adapter);

	void setViewPageCurrentItem(int index);

	void setViewPagerScanScroll(boolean scroll);

	void setFilterItemVisibiliy(boolean visible);

	int getViewPageIndex();
}
