/*
 * Scroll container that keeps its vertical offset inside fixed limits. The first child is captured
 * once inflation finishes. After every scroll change, the view snaps back to the top when the new
 * offset is zero or less, and pulls back to the child's bottom edge when it runs past it.
 */
package com.huawei.wallet.usercenter.discount.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class DisCountScrollView extends ScrollView {
    private View childView;

    public DisCountScrollView(Context context) {
        super(context);
    }

    public DisCountScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DisCountScrollView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is kept for the bottom limit. onFinishInflate runs only for
        // inflated views, so a view built in code keeps childView null and skips the bottom clamp.
        this.childView = getChildAt(0);
    }

    @Override
    protected void onScrollChanged(int i, int i2, int i3, int i4) {
        super.onScrollChanged(i, i2, i3, i4);
        // i2 is the new vertical offset, so an overscroll to, say, -15 is reset to 0.
        if (i2 <= 0) {
            scrollTo(0, 0);
        }
        // Keep the scroll position from going past the bottom of the child view
        if (this.childView != null && getScrollY() + getHeight() > this.childView.getHeight()) {
            scrollTo(0, this.childView.getHeight() - getHeight());
        }
    }
}
