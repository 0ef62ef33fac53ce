/*
 * Pages a list of rolling messages in a ViewPager. The constructor wraps each RollMsg in a
 * RollMsgItem. The pager then adds each item's view when its page comes into range and removes it
 * when the page leaves.
 */
package com.elnetec.liaoqiuba.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elnetec.liaoqiuba.entity.RollMsg;

import java.util.ArrayList;
import java.util.List;

public class AutoViewPagerAdapter extends PagerAdapter {
	private List<RollMsgItem> mRollMsgs;

	public AutoViewPagerAdapter(Context context, List<RollMsg> rollmsgs) {
		if (mRollMsgs == null) {
			mRollMsgs = new ArrayList<RollMsgItem>();
		}
		
		if(mRollMsgs.size()>0){
			mRollMsgs.clear();
		}
		// One RollMsgItem per message, kept in the given order, so a page's position equals the
		// message's index; rollmsgs must not be null.
		for (RollMsg item : rollmsgs) {
			mRollMsgs.add(new RollMsgItem(context,item));
		}
	}

	@Override
	public int getCount() {
		return mRollMsgs.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so comparing by identity
		// matches a view to its page.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mRollMsgs.get(position).getView());
	}

	/**
	 * Each position keeps a single view for the adapter's life, so the same view is added again
	 * when its page comes back into range.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(mRollMsgs.get(position).getView());
		return mRollMsgs.get(position).getView();
	}
}
