/*
 * Makes a GridView that returns to its first item on request. Attaching to a window registers a
 * ScrollToTopReceiver built around this view, and detaching unregisters it. scrollToTop performs
 * the move itself.
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.huawei.wallet.customview.receiver.RegisterReceiverUtil;
import com.huawei.wallet.customview.receiver.ScrollToTopReceiver;

/**
 * customize gridview
 *
 */
public class ScrollToTopGridView extends GridView {
    /**
     * Set on attach and cleared on detach; a non-null value means a receiver is registered and
     * still needs unregistering.
     */
    public ScrollToTopReceiver scrollReceiver;

    public ScrollToTopGridView(Context context) {
        super(context);
    }

    public ScrollToTopGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollToTopGridView(Context context, AttributeSet attrs,
        int defStyle) {
        super(context, attrs, defStyle);
    }

    public void scrollToTop() {
        int pgeOffset = this.computeVerticalScrollOffset();
        int ext = this.computeVerticalScrollExtent() * 3;
        // Far from the top, the view first jumps instantly so the smooth scroll only covers three
        // extents. With an extent of 1000, ext is 3000; an offset of 10000 gives scrollBy(0,
        // -7000), leaving the offset at 3000.
        if (pgeOffset > ext) {
            scrollBy(0, ext - pgeOffset);
        }
        smoothScrollToPosition(0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        scrollReceiver = new ScrollToTopReceiver(this, true);
        RegisterReceiverUtil.registerScrollToTopReceiver(getContext(), scrollReceiver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check skips unregistering when no receiver was registered, since
        // unregisterReceiver throws for an unknown receiver.
        if (this.scrollReceiver != null) {
            getContext().unregisterReceiver(scrollReceiver);
            scrollReceiver = null;
        }
    }
}
