/*
 * Adds pull-up-to-load-more to a list. While the last row is visible, an upward drag stretches a
 * footer's bottom margin, and releasing past 50 pixels starts a load. onTouchEvent turns raw Y
 * positions into deltas for onTouchMove and onTouchRelease, and onScroll records the item count
 * those checks compare against. The list is its own scroll listener and forwards callbacks to the
 * caller's listener. computeScroll animates the footer margin back to zero through the Scroller.
 * stopLoadMore or stopLoadMoreFailed must clear the loading flag before a release can start
 * another load.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.customview.widget.ScrollToTopListView;

public class XListView extends ScrollToTopListView implements AbsListView.OnScrollListener {
    public static final int PULL_THRESHOLD = 50;

    public static final float OFFSET_RATIO = 1.8f;

    public static final int SCROLL_DURATION = 100;

    public static final int STATE_NORMAL = 0;

    public static final int STATE_READY = 1;

    public Scroller mScroller;

    public OnScrollListener mScrollListener;

    public IXListViewListener mListViewListener;

    /**
     * -1 means no touch position is recorded, so onTouchEvent reseeds it from the next event's raw
     * Y.
     */
    public float mLastY = -1;

    public XListViewFooter mFooterView;

    public boolean mPullLoading;

    public boolean mPullLoadEnable;

    /**
     * The count includes the footer view added in setAdapter, so comparing the last visible
     * position with this count minus one checks that the footer row itself is on screen.
     */
    public int mTotalItemCount;

    /**
     * Keeps the footer from being added again when setAdapter is called more than once.
     */
    public boolean mFooterInited = false;

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context) {
        this.mScroller = new Scroller(context, new DecelerateInterpolator());
        // Calls super directly because the overridden setOnScrollListener only stores the caller's
        // listener, while the list must still receive onScroll to keep mTotalItemCount current.
        super.setOnScrollListener(this);
        this.mFooterView = new XListViewFooter(context);
    }

    public final void notifyXScrolling() {
        if ((this.mScrollListener instanceof OnXScrollListener)) {
            ((OnXScrollListener)this.mScrollListener).onXScrolling(this);
            return;
        }
    }

    /**
     * deltaY is negative when the finger moves up, which grows the margin. Dividing by 1.8 damps
     * the stretch: a 90 px upward drag adds 50 px. A downward move only changes the margin while
     * it is above zero.
     */
    public final void onTouchMove(float deltaY) {
        if ((getLastVisiblePosition() == this.mTotalItemCount - 1) && ((this.mFooterView.getBottomMargin() > 0) || (deltaY < 0.0F)))
            updateFooterHeight(-deltaY / 1.8F);
    }

    /**
     * Starts a load only if loading is enabled, the stretch exceeds 50 px and no load is running.
     * The margin is then animated back whether or not a load started.
     */
    public final void onTouchRelease() {
        if (getLastVisiblePosition() == this.mTotalItemCount - 1) {
            if ((this.mPullLoadEnable) && (this.mFooterView.getBottomMargin() > 50) && (!this.mPullLoading))
                startLoadMore();
            resetFooterHeight();
        }
    }

    /**
     * Scrolls from the current margin to 0 over 100 ms. invalidate leads to computeScroll, which
     * applies each step to the footer.
     */
    public final void resetFooterHeight() {
        int bottomMargin = this.mFooterView.getBottomMargin();
        if (bottomMargin > 0) {
            this.mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, 100);
            invalidate();
        }
    }

    /**
     * Lets the anonymous footer click listener start a load.
     */
    public static void triggerLoadMore(XListView view) {
        view.startLoadMore();
    }

    public final void startLoadMore() {
        // The flag is set first so that a pull release during the callback cannot start a second
        // load. State 2 shows the progress bar.
        this.mPullLoading = true;
        this.mFooterView.setState(2);
        if (this.mListViewListener != null)
            this.mListViewListener.onLoadMore();
    }

    public final void updateFooterHeight(float delta) {
        // The ready or normal hint is chosen from the new height. For example, margin 40 plus
        // delta 20 gives 60, which is over 50, so the ready hint shows. Hints are left alone while
        // a load runs, so the progress bar stays visible.
        int height = (int) delta + this.mFooterView.getBottomMargin();
        if ((this.mPullLoadEnable) && (!this.mPullLoading))
            if (height > 50)
                this.mFooterView.setState(1);
            else
                this.mFooterView.setState(0);
        this.mFooterView.setBottomMargin(height);
    }

    @Override
    public void computeScroll() {
        // While the animation runs, each frame copies the Scroller's Y into the margin and asks
        // for another frame, and an OnXScrollListener is told about each step.
        if (this.mScroller.computeScrollOffset()) {
            this.mFooterView.setBottomMargin(this.mScroller.getCurrY());
            postInvalidate();
            notifyXScrolling();
        }
        super.computeScroll();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.mTotalItemCount = totalItemCount;
        if (this.mScrollListener != null)
            this.mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.mScrollListener != null)
            this.mScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!this.mFooterInited) {
            this.mFooterInited = true;
            addFooterView(this.mFooterView);
        }
        super.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Seeds the position on the first event after a release, so the first move yields no jump.
        if (this.mLastY == -1.0F)
            this.mLastY = event.getRawY();
        switch (event.getAction()) {
        // 0 is ACTION_DOWN and 2 is ACTION_MOVE. Every other action, including up and cancel, is
        // treated as a release.
        case 0:
            this.mLastY = event.getRawY();
            break;
        case 2:
            float deltaY = event.getRawY() - this.mLastY;
            this.mLastY = event.getRawY();
            onTouchMove(deltaY);
            break;
        default:
            this.mLastY = -1.0F;
            onTouchRelease();
            break;
        }
        // Every event still reaches the base list, so normal scrolling keeps working alongside the
        // footer stretch.
        return super.onTouchEvent(event);
    }

    public void setFooterHintEnabled(boolean enabled) {
        this.mFooterView.setShowNormalHint(enabled);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Only stores the listener. The list stays registered with its parent, and onScroll and
        // onScrollStateChanged forward to this field.
        this.mScrollListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        this.mPullLoadEnable = enable;
        // Disabling collapses the footer content and removes its click handler. Enabling clears
        // any stuck loading flag, shows the normal hint and makes a footer tap start a load.
        if (!enable) {
            this.mFooterView.hideContent();
            this.mFooterView.setOnClickListener(null);
            setFooterDividersEnabled(false);
        } else {
            this.mPullLoading = false;
            this.mFooterView.showContent();
            this.mFooterView.setState(0);
            setFooterDividersEnabled(true);
            this.mFooterView.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    XListView.triggerLoadMore(XListView.this);
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.mListViewListener = listener;
    }

    public void stopLoadMore() {
        // Does nothing unless a load is running. Afterwards the footer returns to the normal hint.
        if (this.mPullLoading) {
            this.mPullLoading = false;
            this.mFooterView.setState(0);
        }
    }

    public void stopLoadMoreFailed() {
        if (this.mPullLoading) {
            this.mPullLoading = false;
            // State 3 shows the tap-to-retry text. The retry tap goes through the footer click
            // listener set in setPullLoadEnable.
            this.mFooterView.setState(3);
        }
    }

    public static abstract interface OnXScrollListener extends OnScrollListener {
        public abstract void onXScrolling(View view);
    }

    public static abstract interface IXListViewListener {
        public abstract void onLoadMore();
    }

    public void showMore(boolean enable) {
        setPullLoadEnable(enable);
    }

    public void stopLoadMoreAndShowRetry() {
        stopLoadMoreFailed();
    }
}
