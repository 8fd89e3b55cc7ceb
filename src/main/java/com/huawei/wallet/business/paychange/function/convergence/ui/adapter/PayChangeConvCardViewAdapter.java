/*
 * Pages a caller-supplied list of ready-made views. instantiateItem adds the view at that position
 * to the container and returns the view itself as the page key. isViewFromObject then matches by
 * identity, and destroyItem removes that view again. With no list set, the count is zero. setViews
 * only swaps the reference and does not notify the pager.
 */
package com.huawei.wallet.business.paychange.function.convergence.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;

import java.util.List;

/**
 * cardView 轮播 适配器
 *
 */
public class PayChangeConvCardViewAdapter extends HwPagerAdapter {
    public List<View> views;

    /**
     * 设置view
     *
     * @param views view list
     */
    public void setViews(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (views != null && position < views.size()) {
            container.addView(views.get(position));
            return views.get(position);
        }
        return null;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
