/*
 * An expandable list with a pull-down refresh header and a status footer row. onTouchEvent grows
 * the LoadingLayout header by finger travel divided by PULL_RESISTANCE while the first row is
 * showing. Releasing calls releaseHeader, which fires pullListener.onRefresh once the header
 * passes refreshHeight and then animates it back through the Scroller; computeScroll applies each
 * step of that animation. refreshHeight is read from the header content's height on its first
 * global layout. finishRefresh shows the completion state for 500 ms before retracting, while
 * stopRefresh retracts at once. Scroll callbacks report group changes or header visibility to
 * pullListener.
 */
package com.huawei.wallet.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Scroller;
import android.widget.TextView;
import android.view.Gravity;

import com.huawei.oto.R;
import com.huawei.oto.ui.widget.LoadingLayout;
import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.pay.ui.widget.PullExpandableListView;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.ref.WeakReference;

public class BillListView extends PullExpandableListView {
    public static final String TAG = "BillListView";

    public static final int REFRESH_COMPLETE_DELAY = 500;

    public static final int SCROLL_DURATION = 400;

    /**
     * A finger move of 35 px grows the header by 10 px.
     */
    public static final float PULL_RESISTANCE = 3.5f;

    public LoadingLayout headerLayout;

    public View headerContent;

    public LoadingLayout activeLayout;

    // for scrolling the content view
    public Scroller scroller;

    /**
     * Pull distance beyond which a release starts a refresh and where a refreshing header settles;
     * it stays 0 until the header content is first laid out.
     */
    public int refreshHeight;

    // true：支持下拉刷新
    public boolean fromStartEnabled = false;

    /**
     * -1 means no previous touch position; it is reset on every action other than down and move.
     */
    public float lastY = -1;

    /**
     * Group shown at the top on the previous check, starting at -1 so the first real group counts
     * as a change.
     */
    public int lastGroupPosition = -1;

    /**
     * The bottom row: shows "loading" while more bills load, or the last load error.
     */
    public TextView footerView;

    /**
     * Set by startLoadMore and cleared by stopLoadMore and resetLoadState.
     */
    public boolean loadingMore = false;

    public BillListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context, attrs);
    }

    public BillListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader(context, attrs);
    }

    public BillListView(Context context) {
        super(context);
        initHeader(context, null);
    }

    public void finishRefresh() {
        // Has an effect only while the header is REFRESHING.
        scheduleRefreshComplete(headerLayout);
    }

    @Override
    public void computeScroll() {
        // While an animation started by animateHeaderBack is running, each frame sets the header
        // to the scroller's current y, and postInvalidate requests the next frame.
        if (scroller.computeScrollOffset()) {
            if (activeLayout != null && activeLayout == headerLayout) {
                headerLayout.setVisiableHeight(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        updateHeaderState();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        updateHeaderState();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A float comparison against the -1 sentinel: a move with no preceding down seeds lastY,
        // so its delta is 0 instead of the whole raw y.
        if (Math.abs(lastY + 1.0f) < 1e-6f) {
            lastY = event.getRawY();
        }
        // pullListener comes from the superclass; without it no pulling or release handling takes
        // place.
        if (pullListener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    float deltaY = event.getRawY() - lastY;
                    lastY = event.getRawY();
                    // Pulling needs the feature enabled and the first row showing; a header that
                    // is already visible also shrinks when the finger moves up.
                    if (fromStartEnabled && getFirstVisiblePosition() == 0
                            && (headerLayout.getVisiableHeight() > 0 || deltaY > 0)) {
                        pullHeader(headerLayout, deltaY / PULL_RESISTANCE);
                    }
                    break;

                // Up, cancel and any other action release the header.
                default:
                    lastY = -1.0f;
                    releaseHeader();
                    break;
            }
        } else {
            LogC.w(TAG, "billListView is null", false);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Lets the delayed Runnable in scheduleRefreshComplete call back into the list.
     */
    public static void callAnimateHeaderBack(BillListView view,
                                             LoadingLayout layout) {
        view.animateHeaderBack(layout);
    }

    public final void initHeader(Context context, AttributeSet attrs) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // The header is added before the footer, and the footer is added as non-selectable with no
        // data.
        headerLayout = new LoadingLayout(context, PullToRefreshListView.Mode.PULL_FROM_START, attrs);

        headerContent = headerLayout.findViewById(R.id.loading_content_layout);
        addHeaderView(headerLayout);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        // 16 dip in pixels, e.g. 48 px at density 3.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setVisibility(View.GONE);
        addFooterView(footerView, null, false);

        // The header content has no height until it is laid out, so refreshHeight is taken from
        // the first global layout pass.
        headerContent
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new AddOnGlobalLayout(this, headerContent, headerLayout));

        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Maps the first visible flat row to its group; a negative result, such as for a header row,
     * is ignored in updateHeaderState.
     */
    private int getCurrentGroupPosition() {
        return ExpandableListView
                .getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
    }

    public final void pullHeader(LoadingLayout layout, float delta) {
        // The delta is truncated to int, so 9.7 adds 9 px and a negative delta shrinks the header.
        layout.setVisiableHeight((int) delta + layout.getVisiableHeight());
        // While refreshing the state is kept; otherwise it reflects whether releasing now would
        // refresh.
        if (layout.getState() != LoadingLayout.State.REFRESHING) {
            if (layout.getVisiableHeight() > refreshHeight) {
                layout.setState(LoadingLayout.State.RELEASE_TO_REFRESH);
            } else {
                layout.setState(LoadingLayout.State.PULL_TO_REFRESH);
            }
        }
    }

    public final void updateHeaderState() {
        // Calls from scroll callbacks can arrive before the listener is attached.
        if (headerLayout == null || pullListener == null) {
            return;
        }
        int currentGrounpPos = getCurrentGroupPosition();
        // A hidden header reports only real group changes; a visible header reports
        // onHeaderVisible on every call, and lastGroupPosition is updated either way.
        if (headerLayout.getVisiableHeight() <= 0) {
            if (currentGrounpPos != lastGroupPosition && currentGrounpPos >= 0) {
                pullListener.onGroupPositionChanged();
            }
        } else {
            pullListener.onHeaderVisible();
        }
        lastGroupPosition = currentGrounpPos;

    }

    public final void scheduleRefreshComplete(final LoadingLayout layout) {
        // Only a refreshing header moves to REFRESH_COMPLETE; the Runnable checks the state again,
        // so a stopRefresh or new pull within the 500 ms cancels the retraction.
        if (layout.getState() == LoadingLayout.State.REFRESHING) {
            layout.setState(LoadingLayout.State.REFRESH_COMPLETE);
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (layout.getState() == LoadingLayout.State.REFRESH_COMPLETE) {
                        BillListView.callAnimateHeaderBack(BillListView.this,
                                layout);
                    }
                }
            }, REFRESH_COMPLETE_DELAY);
        }
    }

    public final void releaseHeader() {
        // Reached only from onTouchEvent after its pullListener check; a header past refreshHeight
        // starts at most one refresh, because an already REFRESHING header is skipped.
        if (headerLayout.getVisiableHeight() > refreshHeight) {
            if (headerLayout.getState() != LoadingLayout.State.REFRESHING) {
                pullListener.onRefresh();
                headerLayout.setState(LoadingLayout.State.REFRESHING);
            }
        }
        // A header that just entered REFRESHING settles at refreshHeight; otherwise it retracts to
        // 0.
        animateHeaderBack(headerLayout);
    }

    public final void animateHeaderBack(LoadingLayout layout) {
        // Examples with refreshHeight 200: a refreshing header at 300 scrolls to 200 (dy -100), a
        // refreshing header at 150 stays put, and a non-refreshing header at 150 scrolls to 0.
        int height = layout.getVisiableHeight();
        if (height == 0) {
            return;
        }
        // 刷新中且未超过刷新高度时保持不动
        if (layout.getState() == LoadingLayout.State.REFRESHING
                && height <= refreshHeight) {
            return;
        }
        int finalHeight = 0;
        if (layout.getState() == LoadingLayout.State.REFRESHING
                && height > refreshHeight) {
            finalHeight = refreshHeight;
        }
        activeLayout = layout;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        // Keeps the list at its first row so the header stays in view while it animates.
        setSelection(0);
        invalidate();
    }

    /**
     * true：支持下拉刷新
     */
    public void setIsFromStartEnable(boolean fromStartEnabled) {
        this.fromStartEnabled = fromStartEnabled;
    }

    public void setLoadingLayoutInitialHeight(int initialHeight) {
        LogC.i(TAG, "loadingLayoutInitialHeight is " + initialHeight, false);
        this.refreshHeight = initialHeight;
    }

    /**
     * Number of bill rows (children of all groups); headers and the footer do not count.
     */
    public int getChildCounts() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (adapter == null) {
            return 0;
        }
        int count = 0;
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            count += adapter.getChildrenCount(group);
        }
        return count;
    }

    public void setBottomText(int resId) {
        footerView.setText(resId);
    }

    public void showFooterView() {
        footerView.setVisibility(View.VISIBLE);
    }

    public void hideFooterView() {
        footerView.setVisibility(View.GONE);
    }

    public void startLoadMore() {
        loadingMore = true;
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    /**
     * Restores the loading text but leaves the footer's visibility unchanged.
     */
    public void resetLoadState() {
        loadingMore = false;
        footerView.setText(R.string.wallet_main_loading);
    }

    /**
     * Ends a refresh at once: the header goes back to its hidden height without the completion
     * delay of finishRefresh.
     */
    public void stopRefresh() {
        if (headerLayout.getState() != LoadingLayout.State.PULL_TO_REFRESH) {
            headerLayout.setState(LoadingLayout.State.PULL_TO_REFRESH);
        }
        animateHeaderBack(headerLayout);
    }

    public void showServerError() {
        footerView.setText(R.string.unconnect_server);
        showFooterView();
    }

    public void showNetworkError() {
        footerView.setText(R.string.error_network_error);
        showFooterView();
    }

    public void restorePosition(int position) {
        // Negative positions are ignored.
        if (position >= 0) {
            setSelection(position);
        }
    }

    /**
     * Holds the list only weakly so this listener does not keep it alive; after one call it
     * reports the header content height as refreshHeight and then removes itself through
     * headerLayout's observer.
     */
    public static class AddOnGlobalLayout
            implements ViewTreeObserver.OnGlobalLayoutListener {
        public WeakReference<BillListView> viewRef;

        public View headerContent;

        public LoadingLayout headerLayout;

        public AddOnGlobalLayout(BillListView view, View headerContentView,
                                 LoadingLayout layout) {
            viewRef = new WeakReference<>(view);
            this.headerContent = headerContentView;
            this.headerLayout = layout;
        }

        public BillListView getView() {
            return viewRef.get();
        }

        @Override
        public void onGlobalLayout() {
            BillListView view = getView();
            if (view != null && headerContent != null) {
                view.setLoadingLayoutInitialHeight(headerContent.getHeight());
            }

            if (headerLayout != null && headerLayout.getViewTreeObserver() != null) {
                headerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }
}
