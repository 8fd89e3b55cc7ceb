/*
 * A view pager whose paging can be switched off and whose height follows its tallest child. When
 * scrollable is false, both touch interception and touch handling return false, so swipes neither
 * change pages nor get consumed. onMeasure measures each child with unbounded height and caps the
 * pager at the largest height it has seen.
 */
package com.huawei.wallet.nonpay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

public class BankCardViewPager extends HwViewPager {
    /**
     * Checked on every touch event, so a change takes effect on the next event.
     */
    public boolean scrollable = true;

    /**
     * Height cap in pixels. Measuring only ever raises it, so it keeps the tallest child height
     * from earlier passes unless setHeight lowers it.
     */
    public int height = 0;

    public BankCardViewPager(@NonNull Context context) {
        super(context);
    }

    public BankCardViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isScrollable() {
        return scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.scrollable) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    /**
     * 以子视图中的最大高度作为高度上限
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An UNSPECIFIED height lets each child report its full natural height instead of
            // being limited by the pager's incoming spec.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) {
                height = h;
            }
        }
        // AT_MOST lets the pager be shorter than the cap: with children of 200 and 350 px it
        // allows up to 350. With no children and a height of 0, the cap is 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.scrollable) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
