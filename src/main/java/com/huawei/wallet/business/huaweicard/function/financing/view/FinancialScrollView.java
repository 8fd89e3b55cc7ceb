/*
 * Scroll view that reports every change of scroll offset to one optional listener, after the base
 * class has handled it, passing itself with the new and old offsets.
 */
package com.huawei.wallet.business.huaweicard.function.financing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class FinancialScrollView extends ScrollView {
    public ScrollViewListener scrollListener = null;

    public FinancialScrollView(Context context) {
        super(context);
    }

    public FinancialScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FinancialScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // With no listener set, scrolling is handled only by the base class.
        if (scrollListener != null) {
            scrollListener.onScrollChanged2(this, x, y, oldX, oldY);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

    public interface ScrollViewListener {
        void onScrollChanged2(FinancialScrollView scrollView, int x, int y, int oldX, int oldY);
    }
}
