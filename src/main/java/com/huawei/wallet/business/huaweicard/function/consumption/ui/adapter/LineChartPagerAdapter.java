/*
 * Feeds a ViewPager a list of ready-made LineChartPagerView pages: it adds the stored view on
 * instantiate, removes it on destroy, and uses the view itself as the page key. After
 * notifyDataSetChanged, the next getCount() position queries return POSITION_NONE, so the pager
 * rebuilds those pages.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.huawei.wallet.business.huaweicard.function.consumption.ui.view.LineChartPagerView;

import java.util.ArrayList;
import java.util.List;

public class LineChartPagerAdapter extends PagerAdapter {
    public List<LineChartPagerView> pages = new ArrayList<>();
    // Number of pages still to be reported as changed after a data update
    public int pendingNotify = 0;

    public LineChartPagerAdapter(List<LineChartPagerView> pageViews) {
        this.pages = pageViews;
    }

    public void setPages(List<LineChartPagerView> pages2) {
        this.pages = pages2;
        notifyDataSetChanged();
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    public int getCount() {
        return this.pages.size();
    }

    /**
     * Returns -2, the PagerAdapter.POSITION_NONE value, and decrements the counter while it is
     * positive. With three pages, the first three queries after a notify force a rebuild, and
     * later ones fall back to the default.
     */
    public int getItemPosition(Object object) {
        int i = this.pendingNotify;
        if (i <= 0) {
            return super.getItemPosition(object);
        }
        this.pendingNotify = i - 1;
        return -2;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(this.pages.get(position));
        return this.pages.get(position);
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The counter is set before the super call, since that call is what makes the pager query
     * getItemPosition.
     */
    public void notifyDataSetChanged() {
        this.pendingNotify = getCount();
        super.notifyDataSetChanged();
    }
}
