/*
 * A view pager that sizes itself to the tallest of its current children and can have swiping
 * switched off. onMeasure measures each child with an unspecified height, keeps the largest result
 * in the height field and then measures the pager with exactly that height.
 * setJustCalculateOnce(true) lets later passes reuse the cached height once it is nonzero.
 * setConfigChanged(true) forces one fresh pass that starts from zero.
 */
package com.huawei.wallet.accesscard.ui.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.hwviewpager.widget.HwViewPager;

public class BindCardViewPager extends HwViewPager {
    /**
     * Largest child height measured so far, in pixels; 0 means nothing has been measured yet,
     * which also forces a measuring pass.
     */
    private int height = 0;

    private boolean isConfigChanged = false;

    private boolean isScrollable = true;

    private boolean justCalculateOnce = false;

    public BindCardViewPager(@NonNull Context context) {
        super(context);
    }

    public BindCardViewPager(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public boolean isScrollable() {
        return this.isScrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // While scrolling is off, skipping super means the pager never takes a gesture away from
        // its children, and onTouchEvent likewise consumes nothing.
        if (this.isScrollable) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cachedHeight = this.height;
        // Measure children to find the tallest one unless a cached height may be reused
        if (cachedHeight == 0 || !this.justCalculateOnce || this.isConfigChanged) {
            // Example: with 600 cached and children now measuring 400 and 300, clearing first
            // yields 400 instead of keeping 600.
            if (this.isConfigChanged) {
                this.height = 0;
            }
            this.isConfigChanged = false;
            for (int index = 0; index < getChildCount(); index++) {
                View childAt = getChildAt(index);
                childAt.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int measuredHeight = childAt.getMeasuredHeight();
                // height is reset only after a config change, so it otherwise only grows.
                if (measuredHeight > this.height) {
                    this.height = measuredHeight;
                }
            }
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(this.height, View.MeasureSpec.EXACTLY));
            return;
        }
        // Reuse path, reached only when the cached height is nonzero, justCalculateOnce is true
        // and no config change is pending; children are not re-measured before this call.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(cachedHeight, View.MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.isScrollable) {
            return super.onTouchEvent(motionEvent);
        }
        return false;
    }

    public void setConfigChanged(boolean isConfigChanged) {
        this.isConfigChanged = isConfigChanged;
    }

    public void setJustCalculateOnce(boolean justCalculateOnce) {
        this.justCalculateOnce = justCalculateOnce;
    }

    public void setScrollable(boolean isScrollable) {
        this.isScrollable = isScrollable;
    }
}
