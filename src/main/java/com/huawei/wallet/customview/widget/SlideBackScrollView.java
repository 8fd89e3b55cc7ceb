/*
 * Makes a platform ScrollView that scrolls back to its top on request. Attaching registers a new
 * ScrollToTopReceiver built around this view through the context cached at that moment. Detaching
 * unregisters it and clears the field, and is guarded so nothing runs if either was never set.
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.receiver.RegisterReceiverUtil;
import com.huawei.wallet.customview.receiver.ScrollToTopReceiver;

/**
 * customize scrollview
 *
 */
public class SlideBackScrollView extends ScrollView {
    public static final String TAG = "SlideBackScrollView";

    /**
     * Cached on attach so detach unregisters from the context used for registration.
     */
    public Context context;

    public ScrollToTopReceiver scrollReceiver;

    public SlideBackScrollView(Context context) {
        super(context);
    }

    public SlideBackScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideBackScrollView(Context context, AttributeSet attrs,
        int defStyle) {
        super(context, attrs, defStyle);
    }

    public void scrollToTop() {
        int pgeOffset = this.computeVerticalScrollOffset();
        int ext = this.computeVerticalScrollExtent() * 3;
        // Example: with an extent of 500, ext is 1500. An offset of 1200 is not greater, so there
        // is no jump and smoothScrollTo covers the whole 1200.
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
        this.scrollReceiver = new ScrollToTopReceiver(this, true);
        RegisterReceiverUtil.registerScrollToTopReceiver(context, scrollReceiver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogC.infoWithFlag(TAG, "onDetachedFromWindow", false);
        if (this.context != null && this.scrollReceiver != null) {
            context.unregisterReceiver(scrollReceiver);
            this.scrollReceiver = null;
        }
    }
}
