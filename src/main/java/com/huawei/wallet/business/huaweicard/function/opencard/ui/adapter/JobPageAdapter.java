/*
 * Supplies a pager with a replaceable list of views, each page object being the view itself.
 * Because every object reports POSITION_NONE, the refresh in setViews makes the pager drop and
 * rebuild all pages from the new list.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class JobPageAdapter<T>  extends PagerAdapter {
    private List<View> views;

    public JobPageAdapter(List<View> views) {
        this.views = views;
    }

    public void setViews(List<View> views) {
        this.views = views;
        this.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only View objects are removed; any other object passed in is ignored.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inserts at child index 0, so the most recently created page comes first in the
        // container's child order.
        container.addView(views.get(position),0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
