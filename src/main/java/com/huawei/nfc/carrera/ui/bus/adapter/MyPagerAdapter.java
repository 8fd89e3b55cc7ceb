/*
 * Pages a ViewPager through a fixed list of prepared views, using each view itself as the page's
 * key.
 */
package com.huawei.nfc.carrera.ui.bus.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
    public List<View> listviews;

    public MyPagerAdapter(List<View> listviews) {
        this.listviews = listviews;
    }

    /**
     * Removes the page's view from the pager when the pager releases that page.
     */
    @Override
    public void destroyItem(View view, int number, Object object) {
        ((ViewPager) view).removeView(listviews.get(number));
    }

    /**
     * Adds the page at index 0 of the pager and returns the same view, which isViewFromObject
     * matches by identity.
     */
    @Override
    public Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView(listviews.get(position), 0);
        return listviews.get(position);
    }

    /**
     * Defers to PagerAdapter, which forwards to the View overload above.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return listviews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
