/*
 * Contract for a paged photo viewer: callers set and read top bar visibility, set bottom bar,
 * pager, surface and panorama button visibility, attach an adapter and page-change listener, move
 * or read the current page, and set the button image and index text.
 */
package com.lannotix.mobilecam.ui.Interface;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public interface LocalPhotoPbView {
  void setTopBarVisibility(int visibility);
  int getTopBarVisibility();
  void setBottomBarVisibility(int visibility);
  void setViewPagerAdapter(PagerAdapter adapter);
  void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
  void setViewPagerCurrentItem(int index);
  int getViewPagerCurrentItem();
  void setViewPagerVisibility(int visibility);
  void setSurfaceviewVisibility(int vibility);
  void setPanoramaTypeBtnVisibility(int visibility);
  void setPanoramaTypeBtnImg(int resId);
  void setIndexInfoTxv(String info);
}
