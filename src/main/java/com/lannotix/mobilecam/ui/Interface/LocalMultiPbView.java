/*
 * Contract for a paged screen: callers supply a fragment pager adapter, pick the current page, set
 * a menu icon by resource id, and enable tabs or scrolling.
 */
package com.lannotix.mobilecam.ui.Interface;

import androidx.fragment.app.FragmentPagerAdapter;

public interface LocalMultiPbView {
	void setTabLayoutClickable(boolean clickable);
	void setMenuPhotoWallTypeIcon(int resId);
	void setViewPageAdapter(FragmentPagerAdapter adapter);
	void setViewPageCurrentItem(int index);
	void setViewPagerScanScroll(boolean scroll);
}
