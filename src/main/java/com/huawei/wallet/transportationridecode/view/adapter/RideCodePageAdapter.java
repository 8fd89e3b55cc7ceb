/*
 * Pages through a list of prebuilt RideCodeShowView objects. instantiateItem adds the stored view
 * to the container and destroyItem removes it again, so page views are reused and never recreated.
 * getItemPosition reports every page as changed, so each refresh rebuilds all pages.
 */
package com.huawei.wallet.transportationridecode.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationridecode.view.widget.RideCodeShowView;

import java.util.List;

/**
 * RideCodePageAdapter
 *
 */
public class RideCodePageAdapter extends HwPagerAdapter {
    public static final String TAG = "RideCodePageAdapter";

    public List<RideCodeShowView> pages;

    public RideCodePageAdapter(List<RideCodeShowView> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return ListUtils.isEmpty(this.pages) ? 0 : this.pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For an out-of-range position, a fresh RideCodeShowView is returned without being added
        // to the container, so the pager still gets a non-null object.
        if (ListUtils.isEmpty(this.pages) || this.pages.size() <= position) {
            LogC.info(TAG, "getView error: " + position);
            return new RideCodeShowView(container.getContext());
        }
        View view = this.pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only View objects are removed; the page stays in the list so it can be added again
        // later.
        if (object instanceof View) {
            container.removeView((View) object);
        }

    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // 位置不再有效，页面每次刷新都重建
        return -2;
    }
}
