/*
 * Extends HwViewPager with a swipe switch that the banner turns on or off through setAllowScroll.
 * While the switch is off, touch events are neither intercepted nor handled, so they pass to the
 * parent. Before the normal measure, each visible child is measured with the pager's width and no
 * height limit.
 */
package com.huawei.petalpay.usercommon.ui.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

/**
 * 钱包卡片 Viewpager
 */
public class PetalPayCardBannerViewPager extends HwViewPager {
    private static final String TAG = "CardBannerViewPager";

    private boolean isAllowScroll = false;

    public PetalPayCardBannerViewPager(@NonNull Context context) {
        super(context);
    }

    public PetalPayCardBannerViewPager(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getCurrentItem() {
        return super.getCurrentItem();
    }

    public boolean isCanScroll() {
        return isAllowScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isAllowScroll) {
            return super.onInterceptTouchEvent(event);
        }
        else {
            return false;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each visible child is first measured with an UNSPECIFIED height, so it measures to its
        // own content height; super.onMeasure then runs as usual.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // 高度不限制，由子view自身测量
                int measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(widthMeasureSpec, measureSpec);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If the superclass throws, the error is logged and true is returned, so the event still
        // counts as consumed. When scrolling is off, false returns the event to the parent.
        if (isAllowScroll) {
            try {
                return super.onTouchEvent(event);
            }
            catch (Exception e) {
                LogPetalPay.error(TAG, "onTouchEvent Exception", false);
            }
        }
        return isAllowScroll;
    }

    public void setAllowScroll(boolean isAllowScroll) {
        this.isAllowScroll = isAllowScroll;
    }
}
