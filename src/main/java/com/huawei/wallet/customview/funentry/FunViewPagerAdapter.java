/*
 * Serves a fixed list of prebuilt page views to a ViewPager, attaching and detaching the same View
 * objects rather than creating new ones. Each page's View is also its key object.
 */
package com.huawei.wallet.customview.funentry;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FunViewPagerAdapter extends PagerAdapter {
    public List<View> pageViews = new ArrayList<>();

    /**
     * A null or empty list gives an adapter with zero pages. The views are copied into this
     * adapter's own list, so the page count does not follow later changes to the caller's list.
     */
    public FunViewPagerAdapter(List<View> views) {
        if (views == null || views.size() == 0) {
            return;
        }
        pageViews.addAll(views);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View converView = pageViews.get(position);
        // A view can have only one parent, so a page still attached elsewhere, such as to an
        // earlier pager, has all of that parent's children removed first.
        ViewGroup parent = (ViewGroup) converView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }

        container.addView(converView);
        return converView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
