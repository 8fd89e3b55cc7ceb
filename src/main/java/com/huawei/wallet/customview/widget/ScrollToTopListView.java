/*
 * Makes a ListView that returns to its top on request and can optionally measure to the full
 * height of its rows. A ScrollToTopReceiver built around this view is registered on attach through
 * the context cached then, and unregistered on detach. The nestingScroll style attribute is read
 * only by the constructors that take an AttributeSet. When set, it makes onMeasure replace the
 * height spec with a very large AT_MOST limit.
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.ListView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.receiver.RegisterReceiverUtil;
import com.huawei.wallet.customview.receiver.ScrollToTopReceiver;

/**
 * customize listview
 *
 */
public class ScrollToTopListView extends ListView {

    public static final String TAG = "ScrollToTopListView";

    /**
     * Captured on attach so that detach unregisters from the same context the receiver was
     * registered with.
     */
    public Context context;

    public ScrollToTopReceiver scrollReceiver;

    /**
     * Stays false when the view is built with only a Context, since that constructor reads no
     * attributes.
     */
    public boolean nestingScroll = false;

    public ScrollToTopListView(Context context) {
        super(context);
    }

    public ScrollToTopListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(attrs);
    }

    public ScrollToTopListView(Context context, AttributeSet attrs,
        int style) {
        super(context, attrs, style);
        readStyleAttributes(attrs);
    }

    public final void readStyleAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ScrollToTopListView);
        try {
            nestingScroll = typedArray.getBoolean(R.styleable.ScrollToTopListView_nestingScroll,false);
        } finally {
            typedArray.recycle();
        }
    }

    public void scrollToTop() {
        Adapter ada = getAdapter();
        // An adapter with 11 or more items counts as long. A null adapter, or one with 10 or fewer
        // items, falls through to the offset-based scroll below.
        if (ada != null && ada.getCount() > 10) {
            // Long lists jump straight to the first item
            setSelection(0);
            return;
        }
        int ext = this.computeVerticalScrollExtent() * 3;
        int pgeOffset = this.computeVerticalScrollOffset();
        // Same three-extent jump as the other scroll-to-top views: with an extent of 400 and an
        // offset of 2000, scrollBy(0, -800) leaves 1200 for the smooth scroll to position 0.
        if (pgeOffset > ext) {
            this.scrollBy(0,  ext - pgeOffset);
        }
        smoothScrollToPosition(0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogC.infoWithFlag(TAG, "onAttachedToWindow", false);
        context = getContext();
        this.scrollReceiver = new ScrollToTopReceiver(this, true);
        RegisterReceiverUtil.registerScrollToTopReceiver(context, scrollReceiver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogC.infoWithFlag(TAG, "onDetachedFromWindow", false);
        if (this.scrollReceiver != null && context != null) {
            context.unregisterReceiver(scrollReceiver);
        }
        // Cleared whether or not unregistering ran, so the field is null after every detach.
        scrollReceiver = null;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (nestingScroll) {
            // An AT_MOST limit this large lets ListView measure its rows and report their total
            // height, so it can sit inside another scrolling parent. The shift keeps the size
            // within the bits a MeasureSpec reserves for size, clear of the mode bits.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST );
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
