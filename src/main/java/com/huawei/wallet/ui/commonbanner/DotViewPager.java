/*
 * Pager of blank placeholder pages that exists only to give a dots indicator a page count and a
 * current position. setDotSize sets the count, and CommnBannerView moves the current item as its
 * banner pages change.
 */
package com.huawei.wallet.ui.commonbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

public class DotViewPager extends HwViewPager {
    public HwPagerAdapter dotAdapter;

    public int dotCount;

    public DotViewPager(@NonNull Context context) {
        super(context);
        initAdapter();
    }

    public DotViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAdapter();
    }

    public final void initAdapter() {
        dotAdapter = new HwPagerAdapter() {
            @Override
            public int getCount() {
                // Starts at 0, so the pager has no pages until setDotSize is called.
                return dotCount;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page is a new empty View that is never added to the container; only the
                // count and the selected index matter.
                View view = new View(container.getContext());
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                if (object instanceof View) {
                    container.removeView((View)object);
                }
            }
        };
        setAdapter(dotAdapter);
    }

    public void setDotSize(int size) {
        dotCount = size;
        // Notifying makes the pager, and the indicator bound to it, read getCount again.
        dotAdapter.notifyDataSetChanged();
    }
}
