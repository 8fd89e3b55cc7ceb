/*
 * A pull-to-refresh list that fades a title bar in as the list scrolls and stretches a view to
 * fill the gap when content is pulled below the top. setTitleParams and setStretchView supply the
 * views, and until they are set both scroll hooks only pass through to the parent class. The alpha
 * comes from how far the anchor view sits above the screen top, capped at scrollRange minus the
 * bar height and scaled to 0 to 255.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;

public class HeadListView extends PullToRefreshListView {
    public static final String TAG = "HeadListView";
    public View stretchView;
    public View titleBar;
    public View anchorView;
    public int scrollRange;

    public HeadListView(Context context) {
        super(context);
    }

    public HeadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void layoutChildren() {
        LogPayChange.logWarn(TAG, "layoutChildren ", false);
        // Clears the inherited shouldGone flag before every layout pass.
        this.shouldGone = false;
        super.layoutChildren();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        float distance;
        float alpha;
        // Fading is skipped while no bar or bar background is set.
        View bar = this.titleBar;
        if (!(bar == null || bar.getBackground() == null)) {
            View firstChild = view.getChildAt(0);
            if (firstVisibleItem == 0) {
                int top = 0;
                View anchor = this.anchorView;
                if (anchor != null) {
                    int[] location = new int[2];
                    anchor.getLocationOnScreen(location);
                    // An anchor at or above the screen top gives a distance of minus its y; an
                    // anchor still below the top gives 0, which is a transparent bar.
                    if (location[1] <= 0) {
                        top = -location[1];
                    }
                    distance = (float) top;
                    LogPayChange.logInfo(TAG, "onScroll: locationY = " + location[1] + " top = " + (firstChild != null ? firstChild.getTop() : 0), false);
                } else {
                    distance = 0.0f;
                }
                // Example: scrollRange 300 and a 100-pixel bar give a range of 200, so an anchor
                // at y = -50 gives 50/200*255 = 63.75, applied as 63. Anything past 200 is capped,
                // giving 255.
                if (distance > ((float) (this.scrollRange - this.titleBar.getMeasuredHeight()))) {
                    distance = (float) (this.scrollRange - this.titleBar.getMeasuredHeight());
                }
            } else {
                // Once the first item is off screen, the bar is fully opaque.
                distance = (float) (this.scrollRange - this.titleBar.getMeasuredHeight());
            }
            alpha = (distance / ((float) (this.scrollRange - this.titleBar.getMeasuredHeight()))) * 255.0f;
            LogPayChange.logInfo(TAG, "onScroll alpha:" + alpha, false);
            // mutate stops the background from sharing state with other drawables from the same
            // resource, so the alpha change stays on this bar.
            if (this.titleBar.getBackground().mutate() != null) {
                this.titleBar.getBackground().mutate().setAlpha((int) alpha);
            } else {
                this.titleBar.getBackground().setAlpha((int) alpha);
            }
        }
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        LogPayChange.logInfo(TAG, "onScrollChanged l:" + l + " top:" + t + " oldl:" + oldl + " oldt:" + oldt, false);
        // Overscroll past the top gives a negative t, and the stretch view grows to -t, so t = -40
        // makes it 40 pixels tall; otherwise it collapses to 0. Its layout params must be
        // RelativeLayout params, or the cast fails.
        if (t != oldt) {
            View view = this.stretchView;
            if (view != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                if (t < 0) {
                    layoutParams.height = -t;
                } else {
                    layoutParams.height = 0;
                }
                this.stretchView.setLayoutParams(layoutParams);
                this.stretchView.invalidate();
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setTitleParams(View titleBar, View anchorView, int scrollRange) {
        this.titleBar = titleBar;
        this.scrollRange = scrollRange;
        this.anchorView = anchorView;
    }

    public void setStretchView(View view) {
        this.stretchView = view;
    }
}
