/*
 * Feeds FrameManager's frameViews list to a ViewPager, using each view itself as the page key:
 * instantiateItem adds the view for a position to the pager and returns it, destroyItem removes it
 * again, and isViewFromObject matches keys to views by identity.
 */
package com.zenreria.lehu.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

final class FramePagerAdapter extends PagerAdapter {
  private FrameManager frameManager;

  FramePagerAdapter(FrameManager frameManager) {
    this.frameManager = frameManager;
  }

  @Override
  public int getCount() {
    return frameManager.frameViews.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public void setPrimaryItem(View container, int position, Object object) {
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    ((ViewPager) container).removeView((View) frameManager.frameViews.get(position));
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    ((ViewPager) container).addView((View) frameManager.frameViews.get(position), 0);
    return frameManager.frameViews.get(position);
  }

  @Override
  public int getItemPosition(Object object) {
    // POSITION_NONE makes the pager drop and rebuild every page on each data change, so edits to
    // frameViews always show up.
    return POSITION_NONE;
  }
}
