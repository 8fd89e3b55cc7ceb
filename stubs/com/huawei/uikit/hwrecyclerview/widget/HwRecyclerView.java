// Stand-in for the UI kit's HwRecyclerView: an androidx RecyclerView with switchable over-scroll and
// a scroll-to-top. The kit's status-bar tap to top and its auto-scroll have no source on a plain
// device, so turning them off changes nothing.
package com.huawei.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class HwRecyclerView extends RecyclerView {
    public HwRecyclerView(Context context) {
        super(context);
    }

    public HwRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enableOverScroll(boolean enable) {
        setOverScrollMode(enable ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    public void scrollToTop() {
        Adapter<?> adapter = getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            smoothScrollToPosition(0);
        }
    }

    public void setScrollTopEnable(boolean enable) {
    }

    public void setAutoScrollEnable(boolean enable) {
    }
}
