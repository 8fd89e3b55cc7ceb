/*
 * Nested scroll view that counts changes of vertical scroll direction rather than scroll steps.
 * onWidgetScrollChanged passes the new and old vertical offsets to recordScrollDirection. That
 * method raises the up or down count only when the movement differs from lastScrollUp, then flips
 * the flag. Because lastScrollUp starts true, the first upward movement is ignored and the first
 * downward one is counted, which is what isFinished checks. No report is sent from this class.
 */
package com.huawei.wallet.base.bi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.huawei.wallet.base.bi.BusinessBIView;

/**
 * 可上报的scroll view
 */
public class WalletNestedScrollViewWithBi extends NestedScrollView implements BusinessBIView {

    public int upScrollCount;

    public int downScrollCount;

    public boolean validWhenInVisible = false;

    /**
     * Starting true makes the first downward movement the first one counted.
     */
    public boolean lastScrollUp = true;

    /**
     * Becomes true once a non-null scroll listener is set.
     */
    public boolean hasScrollListener = false;

    public WalletNestedScrollViewWithBi(Context context) {
        super(context);
    }

    public WalletNestedScrollViewWithBi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalletNestedScrollViewWithBi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean hasScrollListener() {
        return hasScrollListener;
    }

    @Override
    public void onWidgetScrollChanged(int l, int t, int oldl, int oldt) {
        recordScrollDirection(t, oldt);
    }

    @Override
    public int getWidgetBIType() {
        return 4;
    }

    @Override
    public boolean isFinished() {
        // True after the first counted downward movement.
        return downScrollCount != 0;
    }

    @Override
    public void setIsValidWhenInVisible(boolean validWhenInVisible) {
        this.validWhenInVisible = validWhenInVisible;
    }

    @Override
    public boolean getIsValidWhenInVisible() {
        return validWhenInVisible;
    }

    @Override
    public long getValidOpDuration() {
        // Always 0; this view measures no time.
        return 0L;
    }

    @Override
    public int getValidOpTimes() {
        // Example: offsets 0→100 (down, down=1), 100→200 (still down, ignored), 200→150 (up,
        // up=1), 150→300 (down, down=2) give 3.
        return upScrollCount + downScrollCount;
    }

    public final void recordScrollDirection(int currentScrollY, int lastScrollY) {
        // Equal offsets match neither branch and change nothing.
        if (currentScrollY < lastScrollY && !lastScrollUp) {
            upScrollCount++;
            lastScrollUp = true;
        } else if (currentScrollY > lastScrollY && lastScrollUp) {
            downScrollCount++;
            lastScrollUp = false;
        }
    }

    public int getUpScrollTimes() {
        return upScrollCount;
    }

    public int getDownScrollTimes() {
        return downScrollCount;
    }

    @Override
    public void setOnScrollChangeListener(View.OnScrollChangeListener l) {
        // Once set, the flag stays true; passing null later does not clear it.
        if (l != null) {
            hasScrollListener = true;
        }
        super.setOnScrollChangeListener(l);
    }
}
