/*
 * A GridLayoutManager whose scrolling can be switched off separately for each axis through two
 * public flags.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * trip module scroll grid manager
 */
public class NoScrollGridManager extends GridLayoutManager {
    /**
     * Each flag is ANDed with the base check, so it can only block scrolling that the orientation
     * already allows; e.g. a vertical grid with verticalScrollEnabled false reports no vertical
     * scroll, while horizontalScrollEnabled has no effect on it.
     */
    public boolean horizontalScrollEnabled = true;

    public boolean verticalScrollEnabled = true;

    public NoScrollGridManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public NoScrollGridManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public NoScrollGridManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        // RecyclerView queries this while handling touch and scroll, so a changed flag applies to
        // the next gesture without a relayout.
        return verticalScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return horizontalScrollEnabled && super.canScrollHorizontally();
    }

    public boolean isHorizontalScrollEnabled() {
        return horizontalScrollEnabled;
    }

    public void setHorizontalScrollEnabled(boolean horizontalScrollEnabled) {
        this.horizontalScrollEnabled = horizontalScrollEnabled;
    }

    public boolean isVerticalScrollEnabled() {
        return verticalScrollEnabled;
    }

    public void setVerticalScrollEnabled(boolean verticalScrollEnabled) {
        this.verticalScrollEnabled = verticalScrollEnabled;
    }
}
