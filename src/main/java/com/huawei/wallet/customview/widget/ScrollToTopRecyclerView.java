/*
 * Makes a RecyclerView with over-scroll effects disabled that scrolls back to its first item on
 * request and can stop its ancestors from intercepting touches. Attaching registers a
 * ScrollToTopReceiver for this view through the context cached at that moment, and detaching
 * unregisters it. The needIntercept flag, set through setNeedIntercept, goes to the parent's
 * requestDisallowInterceptTouchEvent each time this view is asked whether to intercept a touch.
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.receiver.RegisterReceiverUtil;
import com.huawei.wallet.customview.receiver.ScrollToTopReceiver;

/**
 * customize recyclerview
 *
 */
public class ScrollToTopRecyclerView extends RecyclerView {
    public static final String TAG = "ScrollToTopRecyclerView";

    public ScrollToTopReceiver scrollReceiver;

    /**
     * False by default, so ancestors keep their ability to intercept until setNeedIntercept(true)
     * is called.
     */
    public boolean needIntercept;

    public Context context;

    public ScrollToTopRecyclerView(Context context) {
        super(context);
        // Each constructor turns over-scroll off, so no edge effect is drawn when the list hits
        // either end.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public ScrollToTopRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public ScrollToTopRecyclerView(Context context, AttributeSet attrs,
        int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * get intercept touch status
     *
     * @return boolean
     */
    public boolean getNeedIntercept() {
        return needIntercept;
    }

    /**
     * scroll to top
     */
    public void scrollToTop() {
        int ext = this.computeVerticalScrollExtent();
        int pgeOffset = this.computeVerticalScrollOffset();
        // Jump to within three extents of the top before scrolling smoothly
        if (pgeOffset > ext * 3) {
            // Example: with an extent of 600 and an offset of 2500, scrollBy(0, 1800 - 2500) moves
            // up 700, leaving 1800 for the smooth scroll to position 0.
            this.scrollBy(0, ext * 3 - pgeOffset);

        }
        this.smoothScrollToPosition(0);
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
        // Both the cached context and the receiver must be set, so a detach without a matching
        // registration does nothing.
        if (null != context && this.scrollReceiver != null) {
            context.unregisterReceiver(scrollReceiver);
            this.scrollReceiver = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Runs before RecyclerView's own decision. true asks every ancestor up the chain to leave
        // the gesture to this view; false lets them intercept again.
        getParent().requestDisallowInterceptTouchEvent(needIntercept);
        boolean superTouch = super.onInterceptTouchEvent(motionEvent);
        LogC.debug(TAG, "onInterceptTouchEvent, motion action is " + motionEvent.getAction());
        LogC.debug(TAG, "onInterceptTouchEvent, result = " + superTouch);
        // The result is RecyclerView's own answer unchanged; needIntercept only affects the
        // ancestors.
        return superTouch;
    }

    /**
     * set intercept status
     *
     * @param status status
     */
    public void setNeedIntercept(boolean status) {
        LogC.info(TAG, "intercept status is " + status);
        this.needIntercept = status;
    }
}
