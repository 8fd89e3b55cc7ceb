package com.huawei.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The support kit's scrolling strip of sub tabs: scrolls so that the selected tab is in view.
 */
public class HwSubTabViewContainer extends com.huawei.uikit.hwsubtab.widget.HwSubTabViewContainer {
    public HwSubTabViewContainer(Context context) {
        super(context);
    }

    public HwSubTabViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSubTabViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Scrolls to the tab at position plus offset (0..1 of its width), centring it. */
    public void setScrollPosition(int position, float offset) {
        scrollTo(scrollXFor(position, offset), 0);
    }

    /** Scrolls smoothly to centre the tab at position. */
    public void animateToTab(int position) {
        smoothScrollTo(scrollXFor(position, 0f), 0);
    }

    private int scrollXFor(int position, float offset) {
        View tab = getTabStrip().getChildAt(position);
        if (tab == null) {
            return getScrollX();
        }
        View next = getTabStrip().getChildAt(position + 1);
        float width = tab.getWidth() + (next == null ? 0 : next.getWidth() - tab.getWidth()) * offset;
        float left = tab.getLeft() + (next == null ? 0 : (next.getLeft() - tab.getLeft()) * offset);
        return Math.max(0, (int) (left + width / 2 - getWidth() / 2f));
    }
}
