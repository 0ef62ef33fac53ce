/*
 * Makes a ViewPager appear to loop: it starts a CycleViewPagerAdapter at Integer.MAX_VALUE / 2 and
 * maps pager positions to real ones through the adapter. Each constructor registers an internal
 * listener with the parent. setOnPageChangeListener only stores the caller's listener, and the
 * internal listener forwards events to it with positions converted by getRealPosition.
 * setCurrentItem treats values below the real count as real indices and scrolls the shorter way
 * round. The static selectedPosition holds the last requested or selected position and is shared
 * by every instance.
 */
package com.solrinex.widget.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CycleViewPager extends ViewPager {

    /**
     * Static, so it is shared across all instances; it keeps the value given to setCurrentItem or
     * the raw pager position from onPageSelected, unconverted.
     */
    protected static int     selectedPosition = 0;

    protected CycleViewPagerAdapter mAdapter;

    protected OnPageChangeListener   mPagelistener;

    public CycleViewPager(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
        // Calls super so the internal listener really registers with ViewPager, bypassing the
        // override below that only stores a caller's listener.
        super.setOnPageChangeListener(new ScrollPageListener());
    }

    public CycleViewPager(Context context) {
        super(context);
        super.setOnPageChangeListener(new ScrollPageListener());
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Does not register with ViewPager; ScrollPageListener forwards events here, or drops them
        // while this is null.
        this.mPagelistener = listener;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // A null adapter also fails this check and throws.
        if (adapter instanceof CycleViewPagerAdapter == false) {
            throw new IllegalArgumentException("The adapter must be CycleViewPagerAdapter!");
        }
        super.setAdapter(adapter);
        mAdapter = (CycleViewPagerAdapter) adapter;
        // Starting mid-range leaves room to scroll backward and forward almost without end.
        super.setCurrentItem(Integer.MAX_VALUE / 2);
    }

    @Override
    public void setCurrentItem(int position,
                               boolean smoothScroll) {
        // Requests made before an adapter is set are dropped.
        if (mAdapter == null) return;
        
        selectedPosition = position;
        int realCount = mAdapter.getRealCount();
        
        // Values below realCount are real indices, reached the shorter way round; larger ones are
        // raw pager positions. With realCount 5, current 4 and target 1: forward 2, backward 3, so
        // the pager moves +2. Ties move forward. A realCount of 0 throws ArithmeticException.
        if (position < realCount) { 
            int currentPosition = getCurrentItem() % realCount;

            int forward, backward;
            if (position > currentPosition) {
                forward = position - currentPosition;
                backward = realCount - position + currentPosition;
            } else {
                forward = realCount - currentPosition + position;
                backward = currentPosition - position;
            }
            if (forward > backward) {
                super.setCurrentItem(getCurrentItem() - backward, smoothScroll);
            } else {
                super.setCurrentItem(getCurrentItem() + forward, smoothScroll);
            }

        } else {
            super.setCurrentItem(position, smoothScroll);
        }
        
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument form always scrolls smoothly.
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
                // Converts the raw pager position through the adapter before forwarding.
                int pos = mAdapter.getRealPosition(position);
                mPagelistener.onPageScrolled(pos, positionOffset, positionOffsetPixels);
            }

        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            // selectedPosition keeps the raw position; the caller's listener gets the real one.
            position = mAdapter.getRealPosition(position);
            if (mPagelistener != null) {
                mPagelistener.onPageSelected(position);
            }
        }

    }
}
