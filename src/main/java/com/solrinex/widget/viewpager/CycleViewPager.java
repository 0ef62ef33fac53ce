package com.solrinex.widget.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Loops over a CycleViewPagerAdapter's items, starting mid-range; listeners get real positions.
 */
public class CycleViewPager extends ViewPager {

    /**
     * Static, so every instance shares one value.
     */
    protected static int     selectedPosition = 0;

    protected CycleViewPagerAdapter mAdapter;

    protected OnPageChangeListener   mPagelistener;

    public CycleViewPager(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
        // Registered through super because the override below only stores listeners.
        super.setOnPageChangeListener(new ScrollPageListener());
    }

    public CycleViewPager(Context context) {
        super(context);
        super.setOnPageChangeListener(new ScrollPageListener());
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Not registered with the pager; ScrollPageListener forwards to it with real positions.
        this.mPagelistener = listener;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (adapter instanceof CycleViewPagerAdapter == false) {
            throw new IllegalArgumentException("The adapter must be CycleViewPagerAdapter!");
        }
        super.setAdapter(adapter);
        mAdapter = (CycleViewPagerAdapter) adapter;
        // Starts midway through the int range, leaving room to swipe either way.
        super.setCurrentItem(Integer.MAX_VALUE / 2);
    }

    @Override
    public void setCurrentItem(int position,
                               boolean smoothScroll) {
        // Ignored until an adapter is set.
        if (mAdapter == null) return;
        
        selectedPosition = position;
        int realcount = mAdapter.getRealCount();
        
        // Values below realcount are real indices, reached the shorter way round; larger ones are
        // raw pager positions. With realcount 5, current 4 and target 1: backward 2, foward 3, so
        // the pager moves +2. Ties move by +backward. A realcount of 0 throws ArithmeticException.
        if (position < realcount) { 
            int currentPosition = getCurrentItem() % realcount;

            int backward , foward;
            if (position > currentPosition) {
                backward = position - currentPosition;
                foward = realcount - position + currentPosition;
            } else {
                backward = realcount - currentPosition + position;
                foward = currentPosition - position;
            }
            if (backward > foward) {
                super.setCurrentItem(getCurrentItem() - foward, smoothScroll);
            } else {
                super.setCurrentItem(getCurrentItem() + backward, smoothScroll);
            }

        } else {
            super.setCurrentItem(position, smoothScroll);
        }
        
    }

    @Override
    public void setCurrentItem(int item) {
        // Defaults to smooth scrolling.
        this.setCurrentItem(item, true);
    }

    class ScrollPageListener implements OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            if (mPagelistener != null) {
                mPagelistener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position,
                                   float positionOffset,
                                   int positionOffsetPixels) {
            if (mPagelistener != null) {
                int pos = mAdapter.getRealPosition(position);
                mPagelistener.onPageScrolled(pos, positionOffset, positionOffsetPixels);
            }

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the raw pager position; listeners get the real one.
            selectedPosition = position;
            position = mAdapter.getRealPosition(position);
            if (mPagelistener != null) {
                mPagelistener.onPageSelected(position);
            }
        }

    }
}
