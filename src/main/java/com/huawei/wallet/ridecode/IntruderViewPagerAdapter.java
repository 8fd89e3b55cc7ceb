/*
 * Pages a fixed list of prebuilt SwipeSuccessCodeView instances in a pager. Each view is attached
 * to the container when its page is created and detached when it is destroyed. The view itself
 * serves as the page key, so isViewFromObject compares by identity.
 */
package com.huawei.wallet.ridecode;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.wallet.commonbase.collections.ListUtils;

import java.util.List;

public class IntruderViewPagerAdapter extends HwPagerAdapter {
    public List<SwipeSuccessCodeView> swipeViews;

    public IntruderViewPagerAdapter(List<SwipeSuccessCodeView> swipeViews) {
        this.swipeViews = swipeViews;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup viewGroup, int position, @NonNull Object object) {
        viewGroup.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return ListUtils.isEmpty(swipeViews) ? 0 : swipeViews.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (ListUtils.isEmpty(swipeViews)) {
            return null;
        }
        SwipeSuccessCodeView swipeSuccessCodeView = swipeViews.get(position);
        container.addView(swipeSuccessCodeView);
        return swipeSuccessCodeView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        return view == obj;
    }
}
