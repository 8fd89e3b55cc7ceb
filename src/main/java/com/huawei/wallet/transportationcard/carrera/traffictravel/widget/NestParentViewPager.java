/*
 * A ViewPager whose pages hold their own HwViewPager; the inner pager keeps horizontal swipes
 * while it is away from its first and last page. Child pagers are registered under the parent's
 * page index, and onInterceptTouchEvent asks isChildPagerAtEdge about the child on the current
 * page before letting ViewPager's own interception run. canScroll also leaves drags that start
 * over FuncIconViewPager or H5ContainerView to those views.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.funicon.FuncIconViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * 嵌套父Viewpager
 */

public class NestParentViewPager extends ViewPager {
    public static final String TAG = "NestParentViewPager";
    /**
     * Keyed by the parent's page index, because lookups compare each key with getCurrentItem.
     */
    public HashMap<Integer, HwViewPager> childViewPagers = new HashMap<>();

    public NestParentViewPager(Context context) {
        super(context);
    }

    public NestParentViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private boolean isChildPagerAtEdge() {
        // Returns false only when the child registered for the current page has items and sits
        // strictly between its ends; with 5 pages, index 2 gives false, and 0 or 4 give true. With
        // no registered child the result is true.
        for (Map.Entry<Integer, HwViewPager> entry : childViewPagers.entrySet()) {
            Integer id = entry.getKey();
            if (id == null || id != getCurrentItem()) {
                continue;
            }
            HwViewPager vp = entry.getValue();
            if (vp.getAdapter() == null) {
                return true;
            }
            HwPagerAdapter pagerAdapter = vp.getAdapter();
            if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
                break;
            }
            int currentItem = vp.getCurrentItem();
            if (currentItem > 0 && currentItem < pagerAdapter.getCount() - 1) {
                return false;
            }
        }
        return true;
    }

    public void registerChildViewPager(int id, HwViewPager viewPager) {
        // Negative indexes are rejected, and registering an index again replaces the earlier
        // pager.
        if (id < 0) {
            LogC.info(TAG, "registerChildViewpager, register fail");
            return;
        }
        Integer key = id;
        childViewPagers.remove(id);
        childViewPagers.put(key, viewPager);
    }

    /**
     * FuncIconViewPager和H5ContainerView始终视为可滚动，其余交给父类判断
     */
    @Override
    public boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
        // ViewPager asks canScroll, recursing through its children, before starting its own drag;
        // a true answer for these views makes the parent leave the drag to them.
        if (!(view instanceof FuncIconViewPager)) {
            if (!(view instanceof H5ContainerView)) {
                return super.canScroll(view, checkV, dx, x, y);
            }
        }
        return true;
    }

    /**
     * 拦截点击触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the child is mid-range the parent does not intercept, unless the device column
        // type is 2; in that case, or when the child is at an end, ViewPager's normal interception
        // decides.
        if (!isChildPagerAtEdge() && UiUtil.getDeviceColumnType(getContext()) != 2) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
