/*
 * Wraps a pager adapter so the pager sees two extra pages, one before and one after the real ones.
 * Wrapped positions are mapped back to real positions before item creation and removal are passed
 * to the real adapter, while view matching is passed on unchanged.
 */
package com.huawei.wallet.customview.servicecard.videocard;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.huawei.wallet.commonbase.log.LogC;

public class VideoPagerAdapterWrapper extends PagerAdapter {

    private PagerAdapter realAdapter;

    public VideoPagerAdapterWrapper(PagerAdapter adapter) {
        this.realAdapter = adapter;
    }

    /**
     * 通知数据结果更新
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The two extra slots are wrapped position 0, which maps to the last real item, and
        // realCount + 1, which maps to the first. With three real items the count is five.
        return realAdapter.getCount() + 2;
    }

    public PagerAdapter getRealAdapter() {
        return realAdapter;
    }

    //是否是从该object中产生的View
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return realAdapter.isViewFromObject(view, object);
    }

    int toRealPosition(int position) {
        int realCount = getRealCount();
        if (realCount == 0) {
            return 0;
        }
        // The position is shifted down by one and wrapped around. With three real items, wrapped 0
        // gives -1 % 3 = -1, which is corrected to 2, and wrapped 4 gives 3 % 3 = 0. An empty real
        // adapter maps every position to 0.
        int realPosition = (position - 1) % realCount;
        if (realPosition < 0) {
            realPosition += realCount;
        }
        return realPosition;
    }

    public int getRealCount() {
        return realAdapter.getCount();
    }

    /**
     * 将position转换为包装后的position
     * @param position 位置
     * @return position加1
     */
    public int toInnerPosition(int position) {
        // This is the inverse of toRealPosition for real positions in range, so real 0 becomes
        // wrapped 1.
        return position + 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = toRealPosition(position);
        LogC.i("VideoPagerAdapterWrapper", "position=" + position + ",realPosition=" + realPosition, false);
        return realAdapter.instantiateItem(container, realPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int realPosition = toRealPosition(position);
        realAdapter.destroyItem(container, realPosition, object);
    }
}
