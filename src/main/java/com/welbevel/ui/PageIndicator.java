/*
 * Contract for a page indicator tied to a ViewPager: it also receives page-change callbacks, and
 * it can be attached with an optional initial page, moved to an item, refreshed on data changes
 * and given a separate listener.
 */
package com.welbevel.ui;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	public void setViewPager(ViewPager view);

	public void setViewPager(ViewPager view, int initialPosition);

	public void notifyDataSetChanged();

	public void setCurrentItem(int item);

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
