/*
 * Requires cycling adapters to give the real item count and to map pager positions to real ones.
 */
package com.solrinex.widget.viewpager;

import android.support.v4.view.PagerAdapter;

public abstract class CycleViewPagerAdapter extends PagerAdapter{
	public abstract int getRealCount();
	public abstract int getRealPosition(int position);
}
