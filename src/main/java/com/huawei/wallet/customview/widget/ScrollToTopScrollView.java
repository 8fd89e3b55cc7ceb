/*
 * Makes a BaseScrollview that scrolls back to its top on request, and skips the receiver entirely
 * when the inherited stopAutoMoveTop flag is true. Otherwise attaching registers a
 * ScrollToTopReceiver for this view through the context cached at attach, and detaching
 * unregisters it. scrollToTop delegates to scrollToTop2, which jumps to within three visible
 * extents and then scrolls smoothly to (0, 0).
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.BaseScrollview;
import com.huawei.wallet.customview.receiver.RegisterReceiverUtil;
import com.huawei.wallet.customview.receiver.ScrollToTopReceiver;

/**
 * scrolltotopscrollview
 *
 */
public class ScrollToTopScrollView extends BaseScrollview {
    public static final String TAG = "ScrollToTopScrollView";

    public Context context;

    public ScrollToTopReceiver scrollReceiver;

    public ScrollToTopScrollView(Context context) {
        super(context);
    }

    public ScrollToTopScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollToTopScrollView(Context context, AttributeSet attrs,
        int defStyle) {
        super(context, attrs, defStyle);
    }

    public void scrollToTop2() {
        int pgeOffset = this.computeVerticalScrollOffset();
        int ext = this.computeVerticalScrollExtent() * 3;
        if (pgeOffset > ext) {
            // Example: an extent of 700 makes ext 2100, and an offset of 3000 gives scrollBy(0,
            // -900).
            this.scrollBy(0, ext - pgeOffset);
        }
        this.smoothScrollTo(0, 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        context = getContext();
        LogC.infoWithFlag(TAG, "onAttachedToWindow", false);
        // stopAutoMoveTop belongs to BaseScrollview. Detach checks it again, so it has to keep the
        // same value while the view is attached.
        if (this.stopAutoMoveTop) {
            return;
        }
        this.scrollReceiver = new ScrollToTopReceiver(this, true);
        RegisterReceiverUtil.registerScrollToTopReceiver(context, scrollReceiver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogC.infoWithFlag(TAG, "onDetachedFromWindow", false);
        if (this.stopAutoMoveTop) {
            return;
        }
        if (this.context != null && this.scrollReceiver != null) {
            try {
                context.unregisterReceiver(scrollReceiver);
            } catch (Exception e) {
                LogC.error(TAG, "unregisterReceiver mScrollViewReceiver error", false);
            }
            this.scrollReceiver = null;
        }
    }

    public void scrollToTop() {
        scrollToTop2();
    }
}
