/*
 * Makes a subclass a pager adapter in which each page is a fresh view from newView. That view is
 * added to the container on instantiation, removed on destruction, and also serves as the page's
 * key.
 */
package com.solrinex.widget.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A PagerAdapter whose pages are the views newView(position) builds.
 */
public abstract class AbstractViewPagerAdapter extends PagerAdapter {

	public abstract View newView(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = newView(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This matches because instantiateItem returns the very view it added.
		return view == object;
	}
}
