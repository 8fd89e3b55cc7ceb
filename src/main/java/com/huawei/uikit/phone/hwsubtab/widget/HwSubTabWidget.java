package com.huawei.uikit.phone.hwsubtab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwsubtab.widget.HwSubTabViewContainer;

/**
 * The phone form of the sub tab row, with the named forms of the row's calls.
 */
public class HwSubTabWidget extends com.huawei.uikit.hwsubtab.widget.HwSubTabWidget {
    private int itemPadding = -1;

    private boolean isViewPagerScroll = true;

    public HwSubTabWidget(Context context) {
        super(context);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HwSubTab newSubTab(CharSequence text, HwSubTabListener listener, Object tag) {
        return d0(text, listener, tag);
    }

    public void addSubTab(HwSubTab subTab, boolean setSelected) {
        addSubTab(subTab, getSubTabCount(), setSelected);
    }

    public void addSubTab(HwSubTab subTab, int position, boolean setSelected) {
        r(subTab, position, setSelected);
        padItem(P(position));
    }

    public void removeAllSubTabs() {
        g0();
    }

    public HwSubTabViewContainer.SlidingTabStrip getSubTabContentView() {
        return getSubTabViewContainer().getTabStrip();
    }

    /** Pads every tab, and the tabs added later, by padding px at the start and end. */
    public void setSubTabItemPadding(int padding) {
        itemPadding = padding;
        for (int i = 0; i < getSubTabCount(); i++) {
            padItem(P(i));
        }
    }

    /** While false, the pager's scroll offsets do not move the row. */
    public void setIsViewPagerScroll(boolean isViewPagerScroll) {
        this.isViewPagerScroll = isViewPagerScroll;
    }

    @Override
    public void setSubTabScrollingOffsets(int position, float offset) {
        if (isViewPagerScroll) {
            super.setSubTabScrollingOffsets(position, offset);
        }
    }

    /** Marks the tab at index as selected and scrolls the row to it. */
    public void n0(int index) {
        setSubTabSelected(index);
        super.setSubTabScrollingOffsets(index, 0f);
    }

    private void padItem(View item) {
        if (item != null && itemPadding >= 0) {
            item.setPaddingRelative(itemPadding, item.getPaddingTop(), itemPadding, item.getPaddingBottom());
        }
    }
}
