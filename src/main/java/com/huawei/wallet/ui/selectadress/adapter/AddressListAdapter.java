/*
 * Feeds a ViewPager with pages drawn from a list of views that are already built, using each View
 * itself as the page object. instantiateItem attaches a view to the container, isViewFromObject
 * matches page and object by identity, and destroyItem detaches the view again.
 */
package com.huawei.wallet.ui.selectadress.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class AddressListAdapter extends PagerAdapter {
    /**
     * The list is shared with the caller, and its order sets the page order. It may be null, which
     * gives an empty pager.
     */
    public List<View> pageViews;

    public AddressListAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    public void setPageViews(List<View> pageViews) {
        this.pageViews = pageViews;
        // Because getItemPosition always reports POSITION_NONE, this refresh makes the pager
        // discard and re-create every page from the new list.
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null list yields zero pages instead of throwing.
        if (this.pageViews != null) {
            count = this.pageViews.size();
        }
        return count;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /**
     * Expects the container to be a ViewPager. The view is inserted as child 0, and that same list
     * element is returned as the key that isViewFromObject later compares by identity.
     */
    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ((ViewPager) container).addView(this.pageViews.get(position), 0);
        return this.pageViews.get(position);
    }
}
