/*
 * Makes a NestedScrollView that scrolls back to its top on request, unless the stopMoveTop style
 * attribute is set. When it is not set, attaching creates and registers a ScrollToTopReceiver for
 * this view through the context cached at attach, and detaching unregisters it. When it is set,
 * neither step runs. scrollToTop delegates to scrollToTop3, which jumps to within three visible
 * extents and then scrolls smoothly to (0, 0).
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.receiver.RegisterReceiverUtil;
import com.huawei.wallet.customview.receiver.ScrollToTopReceiver;

/**
 * scrolltotopnestedscrollview
 *
 */
public class ScrollToTopNestedScrollView extends NestedScrollView {
    public static final String TAG = "ScrollToTopNestedScrollView";

    /**
     * Cached on attach so detach unregisters from the same context used for registering.
     */
    public Context context;

    public ScrollToTopReceiver scrollReceiver;

    /**
     * Read only by the attribute-taking constructors, so it is false for the Context-only one. It
     * must keep its value between attach and detach, because detach uses it again to decide
     * whether to unregister.
     */
    public boolean stopMoveTop;

    public ScrollToTopNestedScrollView(Context context) {
        super(context);
    }

    public ScrollToTopNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context, attrs);
    }

    public ScrollToTopNestedScrollView(Context context,
        AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleAttributes(context, attrs);
    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.ScrollToTopNestedScrollView);
        stopMoveTop = attributes.getBoolean(R.styleable.ScrollToTopNestedScrollView_stopMoveTop,
            false);
        attributes.recycle();
    }

    /**
     * 先跳到距顶部三屏以内，再平滑滚到顶部
     */
    public void scrollToTop3() {
        int pgeOffset = this.computeVerticalScrollOffset();
        int ext = this.computeVerticalScrollExtent() * 3;

        // Example: an extent of 800 makes ext 2400, and an offset of 5000 gives scrollBy(0,
        // -2600), leaving 2400 for smoothScrollTo.
        if (pgeOffset > ext) {
            this.scrollBy(0, ext - pgeOffset);

        }
        this.smoothScrollTo(0, 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        context = getContext();
        LogC.infoWithFlag(TAG, "onAttachedToWindow", false);
        if (stopMoveTop) {
            return;
        }
        this.scrollReceiver = new ScrollToTopReceiver(this, true);
        RegisterReceiverUtil.registerScrollToTopReceiver(context, scrollReceiver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogC.infoWithFlag(TAG, "onDetachedFromWindow", false);
        if (stopMoveTop) {
            return;
        }
        if (this.scrollReceiver != null && context != null) {
            context.unregisterReceiver(scrollReceiver);
            this.scrollReceiver = null;
        }
    }

    public void scrollToTop() {
        scrollToTop3();
    }
}
