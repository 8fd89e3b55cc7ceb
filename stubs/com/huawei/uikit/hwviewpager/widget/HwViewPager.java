// Stand-in for the UI kit's HwViewPager: an androidx ViewPager that can step to the next page and wrap round.
package com.huawei.uikit.hwviewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class HwViewPager extends ViewPager {
    private boolean supportLoop;

    public HwViewPager(Context context) {
        super(context);
    }

    public HwViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    /** The adapter, when it is a HwPagerAdapter. */
    @Override
    public HwPagerAdapter getAdapter() {
        PagerAdapter adapter = super.getAdapter();
        return adapter instanceof HwPagerAdapter ? (HwPagerAdapter) adapter : null;
    }

    public void setSupportLoop(boolean supportLoop) {
        this.supportLoop = supportLoop;
    }

    public boolean isSupportLoop() {
        return supportLoop;
    }

    /** Moves one page on; past the last page it wraps to the first when wrap or looping is on. */
    public boolean nextPage(boolean wrap, boolean smoothScroll) {
        PagerAdapter adapter = super.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        int next = getCurrentItem() + 1;
        if (next >= adapter.getCount()) {
            if (!wrap && !supportLoop) {
                return false;
            }
            next = 0;
        }
        setCurrentItem(next, smoothScroll);
        return true;
    }
}
