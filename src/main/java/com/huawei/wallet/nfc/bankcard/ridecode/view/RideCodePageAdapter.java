/*
 * Pager adapter that serves RideQRCodeView pages from a list held by reference, so adds and
 * removals made by the owner of that list show up after notifyDataSetChanged. Pages are added to
 * the container when instantiated and removed when destroyed, and a page matches its key object by
 * identity.
 */
package com.huawei.wallet.nfc.bankcard.ridecode.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

/**
 * page view pager适配器
 *
 */
public class RideCodePageAdapter extends HwPagerAdapter
{
    public static final String TAG = "RideCodePageAdapter";

    public List<RideQRCodeView> pageViews;

    public RideCodePageAdapter(List<RideQRCodeView> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            container.removeView((View)object);
        }
    }

    @Override
    public int getCount() {
        return ListUtils.isEmpty(pageViews) ? 0 : pageViews.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // 始终重建页面
        return -2;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // An out-of-range position gets a new empty page that is returned but never added to the
        // container.
        if (!ListUtils.isEmpty(pageViews) && pageViews.size() > position) {
            RideQRCodeView view = pageViews.get(position);
            container.addView(view);
            return view;
        } else {
            LogC.info(TAG, "getView error: " + position);
            return new RideQRCodeView(container.getContext());
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
