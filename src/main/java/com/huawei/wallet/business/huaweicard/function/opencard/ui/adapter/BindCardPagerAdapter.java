/*
 * Supplies a pager with a list of ready-made views: each page object is the view itself, added to
 * the container when the pager asks for it, removed when the pager drops it, and matched by
 * identity.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;

import java.util.List;

public class BindCardPagerAdapter extends HwPagerAdapter {
    private List<View> views;

    public BindCardPagerAdapter(List<View> views) {
        this.views = views;
    }

    /**
     * Replaces the list without notifying the pager, so a notifyDataSetChanged call must follow
     * for the change to show.
     */
    public void setViews(List<View> mviews) {
        this.views = mviews;
    }

    @Override
    public void destroyItem(@NonNull  ViewGroup container, int position, @NonNull  Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull  View view, @NonNull  Object object) {
        return view == object;
    }
}
