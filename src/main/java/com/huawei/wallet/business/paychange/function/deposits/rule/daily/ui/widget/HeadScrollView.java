/*
 * A scroll view that resizes a header to cover overscroll at the top and fades a title bar's
 * background in over the first part of the scroll. setHeaderView and setTitleView supply the views
 * and the range, and each effect is skipped while its view is unset.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;

public class HeadScrollView extends ScrollView {
    public static final String TAG = "HeadScrollView";
    public View titleBar;
    public int scrollRange;
    public View headerView;

    public HeadScrollView(Context context) {
        super(context);
    }

    public HeadScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTitleView(View titleView, int height) {
        this.titleBar = titleView;
        this.scrollRange = height;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        LogPayChange.logInfo(TAG, "onScrollChanged l:" + l + " top:" + t + " oldl:" + oldl + " oldt:" + oldt, false);
        View view = this.headerView;
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // A negative t means content has been pulled below the top; the header takes that
            // height, so t = -30 gives 30 pixels.
            if (t < 0) {
                layoutParams.height = -t;
            } else {
                layoutParams.height = 0;
            }
            this.headerView.setLayoutParams(layoutParams);
        }
        View bar = this.titleBar;
        if (bar != null && bar.getBackground() != null) {
            // The scroll position is clamped between 0 and scrollRange minus the bar height. With
            // a range of 250 and a 50-pixel bar, t = 100 gives 100/200*255 = 127.5, applied as
            // 127.
            int distance = t;
            if (distance < 0) {
                distance = 0;
            }
            if (distance > this.scrollRange - this.titleBar.getMeasuredHeight()) {
                distance = this.scrollRange - this.titleBar.getMeasuredHeight();
            }
            float alpha = (((float) distance) / ((float) (this.scrollRange - this.titleBar.getMeasuredHeight()))) * 255.0f;
            LogPayChange.logInfo(TAG, "onScrollChanged alpha:" + alpha, false);
            this.titleBar.getBackground().setAlpha((int) alpha);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
