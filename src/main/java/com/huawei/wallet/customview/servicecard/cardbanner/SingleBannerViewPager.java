/*
 * A HwViewPager that blocks touch paging until setAllowScroll(true) and can size its height to its
 * tallest child. When scrolling is allowed, touch handling goes to the parent class. Any
 * IllegalArgumentException it throws is swallowed and reported as not handled. onMeasure measures
 * each visible child with an unspecified height. With mViewChildMaxHeight on, the largest result
 * becomes the pager's exact height.
 */
package com.huawei.wallet.customview.servicecard.cardbanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

public class SingleBannerViewPager extends HwViewPager {
    public boolean allowScroll;
    public boolean mViewChildMaxHeight = false;


    public SingleBannerViewPager(@NonNull Context context) {
        super(context);
        this.allowScroll = false;
    }

    public SingleBannerViewPager(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.allowScroll = false;
    }

    public boolean isAllowScroll() {
        return this.allowScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.allowScroll) {
            try {
                return super.onInterceptTouchEvent(motionEvent);
            } catch (IllegalArgumentException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onMeasure(int i, int i2) {
        int maxH = 0;
        for (int i3 = 0; i3 < getChildCount(); i3++) {
            View childAt = getChildAt(i3);
            if (childAt.getVisibility() != View.GONE) {
                childAt.measure(i, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            }
            if(mViewChildMaxHeight){
                int h = childAt.getMeasuredHeight();
                if(h > maxH){
                    maxH = h;
                }
            }
        }
        if(mViewChildMaxHeight){
            // Example: visible children of 120 and 180 px give an exact height of 180, which
            // replaces the height spec from the layout. With no children, maxH stays 0.
            i2 = MeasureSpec.makeMeasureSpec(maxH, MeasureSpec.EXACTLY);
        }
        super.onMeasure(i, i2);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.allowScroll) {
            try {
                return super.onTouchEvent(motionEvent);
            } catch (IllegalArgumentException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    public void setAllowScroll(boolean allowScroll) {
        this.allowScroll = allowScroll;
    }

    /**
     * Takes effect on the next measure pass; this setter does not request a layout itself.
     */
    public void setViewChildMaxHeight(boolean mViewChildMaxHeight) {
        this.mViewChildMaxHeight = mViewChildMaxHeight;
    }
}
