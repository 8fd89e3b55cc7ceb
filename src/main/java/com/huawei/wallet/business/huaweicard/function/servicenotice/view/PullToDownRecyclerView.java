/*
 * Turns a RecyclerView into an endless-scroll list that asks its listener for more data when the
 * user scrolls near the end. After setPullToRefreshListener attaches a scroll listener, each
 * scroll event checks the enabled flag, the refreshMode state and the layout. It calls loadMore
 * once preloadCount or fewer items remain past the last visible one. loadMore switches the state
 * to REFRESH_ING, and the caller must then call markRefreshFinished or markRefreshFailed when its
 * load ends, or scrolling never triggers another load. Only a LinearLayoutManager (or a subclass)
 * enables the trigger.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

/**
 * 上拉加载view
 */
public class PullToDownRecyclerView extends HwRecyclerView {
    public static final String TAG = "PullToDownRecyclerView";

    /**
     * default preload threshold
     */
    public static final int DEFAULT_PRELOAD_THRESHOLD = 3;

    /**
     * 预加载阈值
     */
    public int preloadCount = DEFAULT_PRELOAD_THRESHOLD;

    /**
     * pull refresh listener
     */
    public PullToRefreshListener refreshListener;

    /**
     * is pull refresh enable
     */
    public boolean pullRefreshEnabled = true;

    /**
     * refresh mode
     */
    public RefreshMode refreshMode = RefreshMode.REFRESH_FINISH;

    /**
     * recyclerview pull refresh callback
     */
    public interface PullToRefreshListener {
        /**
         * pull refresh callback
         */
        void onLoadMore();
    }

    /**
     * 刷新状态的枚举定义
     */
    public enum RefreshMode {
        /**
         * 加载中
         */
        REFRESH_ING(0),

        /**
         * 加载失败
         */
        REFRESH_FAILED(1),

        /**
         * 加载完成
         */
        REFRESH_FINISH(2);

        private int intValue;

        RefreshMode(int intValue) {
            this.intValue = intValue;
        }
    }

    public PullToDownRecyclerView(@NonNull Context context) {
        super(context);
        // Overscroll effects are turned off in each of the three constructors, so the list stops
        // flat at its ends.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public PullToDownRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public PullToDownRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * the listener for pull refresh
     *
     * @param pullToRefreshListener pulltoRefreshListener
     */
    public void setPullToRefreshListener(PullToRefreshListener pullToRefreshListener) {
        refreshListener = pullToRefreshListener;
        // A null listener only clears refreshListener and adds no scroll listener, so scrolling
        // never starts a load.
        if (pullToRefreshListener != null) {
            addOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (!pullRefreshEnabled) {
                        return;
                    }
                    // While a load is in progress, scroll events are ignored, so onLoadMore is not
                    // called again before the caller reports the result.
                    if (refreshMode == RefreshMode.REFRESH_ING) {
                        return;
                    }
                    if (getAdapter() == null) {
                        return;
                    }
                    LinearLayoutManager layoutManager;
                    // With a layout manager that is not a LinearLayoutManager, the variable stays
                    // null and the handler returns below, leaving the trigger inactive.
                    if (getLayoutManager() instanceof LinearLayoutManager) {
                        layoutManager = (LinearLayoutManager) getLayoutManager();
                    } else {
                        layoutManager = null;
                    }
                    if (layoutManager == null) {
                        return;
                    }
                    // If the first and last items are both fully visible, the whole list fits on
                    // one screen and no load is started.
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0
                            && layoutManager.findLastCompletelyVisibleItemPosition() == getAdapter().getItemCount() - 1) {
                        LogHuaweiCard.info(TAG, "recycle list not displayed on one screen", false);
                        return;
                    }
                    // Despite its name, this is the count of items from the last visible one to
                    // the end: with 20 items and last visible position 17 it is 20 - 17 = 3.
                    int lastVisibleItemPosition = getAdapter().getItemCount() - layoutManager.findLastVisibleItemPosition();
                    // After a failure, a retry waits until at least preloadCount items remain
                    // below the last visible one. The state then resets to REFRESH_FINISH, and the
                    // check below fires at once only if the count equals preloadCount exactly.
                    if (refreshMode == RefreshMode.REFRESH_FAILED) {
                        if (lastVisibleItemPosition < preloadCount) {
                            return;
                        } else {
                            refreshMode = RefreshMode.REFRESH_FINISH;
                        }
                    }
                    // With the default threshold of 3, the example above (20 - 17 = 3) calls
                    // loadMore, while 20 - 16 = 4 does not.
                    if (lastVisibleItemPosition <= preloadCount ) {
                        loadMore();
                    }
                }
            });
        }
    }

    /**
     * load more list data or load data when refresh failed
     */
    public void loadMore() {
        // Without a listener this does nothing and the state is left unchanged.
        if (refreshListener != null) {
            LogHuaweiCard.info(TAG, "recycle loadMore", false);
            // The state is set before the callback, so the scroll handler stops triggering until
            // markRefreshFinished or markRefreshFailed is called.
            refreshMode = RefreshMode.REFRESH_ING;
            refreshListener.onLoadMore();
        }
    }

    /**
     * Mark loading failure status
     */
    public void markRefreshFailed() {
        // The scroll handler then holds back the retry until the user scrolls away from the end,
        // instead of reloading on the next scroll event.
        refreshMode = RefreshMode.REFRESH_FAILED;
    }

    /**
     * Mark loading completed
     */
    public void markRefreshFinished() {
        refreshMode = RefreshMode.REFRESH_FINISH;
    }

    /**
     * Mark loading progress
     */
    public void markRefreshing() {
        refreshMode = RefreshMode.REFRESH_ING;
    }

    /**
     * Get the current loading status
     * @return RefreshMode refresh mode
     */
    public RefreshMode getMode() {
        return refreshMode;
    }

    /**
     * set refresh mode enable, default is true
     *
     * @param enable is pull refresh enable
     */
    public void setEnablePullRefresh(boolean enable) {
        // When false, the scroll handler returns before any other check, and refreshMode is left
        // as it is.
        pullRefreshEnabled = enable;
    }
}
