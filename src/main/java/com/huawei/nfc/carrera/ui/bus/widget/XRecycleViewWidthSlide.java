/*
 * Extends a cover-slide RecyclerView with a load-more footer and an optional velocity tracker for
 * sliding row menus. setAdapter wraps the caller's adapter in WrapperAdapter, which forwards its
 * data changes and appends one footer row while pull-load is enabled. A load starts when the
 * footer is tapped, or when a touch drag beyond a threshold on the last item sets pullUpTriggered
 * and scrolling then settles at the bottom. The scroll path only works after
 * setXRecyclerViewListener has registered the scroll listener. The caller then calls
 * onBottomRefreshComplete and stopLoadMore, since bottomRefreshing blocks further scroll-triggered
 * loads until cleared.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.cardart.view.widget.CoverSlideRecyclerView;

public class XRecycleViewWidthSlide extends CoverSlideRecyclerView {
    private Context context;
    private XListViewFooter footerView;
    /**
     * -1 means no ACTION_DOWN is recorded. It is reset by any action other than down or move.
     */
    private float lastTouchY = -1.0f;
    /**
     * Set by loadMore and setPullLoadEnable, and read only by stopLoadMore to decide whether the
     * footer needs resetting.
     */
    private boolean loadingMore;
    private boolean pullLoadEnabled;
    /**
     * Set by onTouchEvent and read by the scroll listener. In the code here it is never cleared
     * once set.
     */
    private boolean pullUpTriggered = false;
    private RecyclerView.OnScrollListener scrollListener;
    private boolean supportSlide;
    /**
     * True from a scroll-triggered loadMore until onBottomRefreshComplete, and blocks further
     * scroll-triggered loads meanwhile. Footer taps do not check it.
     */
    private boolean bottomRefreshing = false;
    private IRecyclerViewListener xRecyclerViewListener;

    public interface IRecyclerViewListener {
        void onLoadMore();
    }

    class BottomRefreshViewHolder extends ViewHolder {
        BottomRefreshViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Positions below the inner count map one to one onto the wrapped adapter, because the footer
     * is always appended after the last inner item.
     */
    class WrapperAdapter extends Adapter<ViewHolder> {
        /**
         * Re-emits each change from the wrapped adapter on the wrapper, so the RecyclerView, which
         * only observes the wrapper, sees inner updates.
         */
        private AdapterDataObserver dataObserver = new AdapterDataObserver() {
            public void onChanged() {
                super.onChanged();
                WrapperAdapter.this.notifyDataSetChanged();
            }

            public void onItemRangeChanged(int i, int i2) {
                super.onItemRangeChanged(i, i2);
                WrapperAdapter.this.notifyItemRangeChanged(i, i2);
            }

            public void onItemRangeInserted(int i, int i2) {
                super.onItemRangeInserted(i, i2);
                WrapperAdapter.this.notifyItemRangeInserted(i, i2);
            }

            public void onItemRangeRemoved(int i, int i2) {
                super.onItemRangeRemoved(i, i2);
                WrapperAdapter.this.notifyItemRangeRemoved(i, i2);
            }

            public void onItemRangeMoved(int i, int i2, int i3) {
                super.onItemRangeMoved(i, i2, i3);
                WrapperAdapter.this.notifyItemMoved(i, i2);
            }
        };
        private Adapter wrappedAdapter = null;

        private WrapperAdapter(@NonNull Adapter adapter) {
            this.wrappedAdapter = adapter;
            this.wrappedAdapter.registerAdapterDataObserver(this.dataObserver);
            notifyItemRangeInserted(0, this.wrappedAdapter.getItemCount());
        }

        /**
         * The footer exists only while pull-load is enabled and is the last position. Example: 10
         * inner items give a count of 11 and a footer at position 10.
         */
        public boolean isFooterPosition(int i) {
            return XRecycleViewWidthSlide.this.isPullLoadEnabled() && i == getItemCount() - 1;
        }

        public int getItemCount() {
            Adapter adapter = this.wrappedAdapter;
            if (adapter == null) {
                return 0;
            }
            int itemCount = adapter.getItemCount();
            return XRecycleViewWidthSlide.this.isPullLoadEnabled() ? itemCount + 1 : itemCount;
        }

        /**
         * With pull-load enabled, any position at or past the inner count, or any position when
         * there is no inner adapter, reports the footer type.
         */
        public int getItemViewType(int i) {
            Adapter adapter;
            if (XRecycleViewWidthSlide.this.isPullLoadEnabled()) {
                adapter = this.wrappedAdapter;
                if (adapter == null || i >= adapter.getItemCount()) {
                    // view type of the load-more footer
                    return -2147483647;
                }
                return this.wrappedAdapter.getItemViewType(i);
            }
            adapter = this.wrappedAdapter;
            if (adapter != null) {
                return adapter.getItemViewType(i);
            }
            return super.getItemViewType(i);
        }

        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            if (i == -2147483647) {
                // Every footer holder wraps the same footerView instance created in
                // initFooterView.
                return new BottomRefreshViewHolder(XRecycleViewWidthSlide.this.footerView);
            }
            return this.wrappedAdapter.onCreateViewHolder(viewGroup, i);
        }

        /**
         * Footer holders get no binding. Inner holders are only bound for positions inside the
         * inner count.
         */
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            if (!(viewHolder instanceof BottomRefreshViewHolder)) {
                Adapter adapter = this.wrappedAdapter;
                if (adapter != null && i < adapter.getItemCount()) {
                    this.wrappedAdapter.onBindViewHolder(viewHolder, i);
                }
            }
        }

        /**
         * Under a GridLayoutManager, the footer spans the whole row while other positions keep the
         * previous span lookup. Example: spanCount 3 gives the footer a span of 3.
         */
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    public int getSpanSize(int i) {
                        if (WrapperAdapter.this.isFooterPosition(i)) {
                            return gridLayoutManager.getSpanCount();
                        }
                        return spanSizeLookup.getSpanSize(i);
                    }
                });
            }
        }
    }

    public boolean isSupportSlide() {
        return this.supportSlide;
    }

    public void setSupportSlide(boolean supportSlide) {
        this.supportSlide = supportSlide;
    }

    /** Slides an open row's menu shut. */
    public void closeMenu() {
        smoothScrollBack();
    }

    public void hideFootView() {
        this.footerView.hide();
    }

    public XRecycleViewWidthSlide(@NonNull Context context) {
        super(context);
        this.context = context;
        initFooterView();
    }

    public XRecycleViewWidthSlide(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initFooterView();
    }

    public void onBottomRefreshComplete() {
        this.bottomRefreshing = false;
    }

    /**
     * Creates the footer and the scroll listener. The listener is not added here, only in
     * setXRecyclerViewListener.
     */
    protected void initFooterView() {
        this.footerView = new XListViewFooter(this.context);
        this.scrollListener = new OnScrollListener() {
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int i) {
                // State 0 is SCROLL_STATE_IDLE, so a load starts only after the scroll settles,
                // with pull-load on, no load in progress and a prior drag trigger.
                if (XRecycleViewWidthSlide.this.pullLoadEnabled && i == 0 && !XRecycleViewWidthSlide.this.bottomRefreshing &&
                        XRecycleViewWidthSlide.this.pullUpTriggered) {
                    LayoutManager layoutManager = XRecycleViewWidthSlide.this.getLayoutManager();
                    // The item count here includes the footer, so the last visible position must
                    // reach the footer row.
                    if (layoutManager.getChildCount() > 0 &&
                            XRecycleViewWidthSlide.this.getLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                        XRecycleViewWidthSlide.this.bottomRefreshing = true;
                        XRecycleViewWidthSlide.this.loadMore();
                    }
                }
            }
        };
    }

    /**
     * Always hands the event to super, so normal scrolling and sliding keep working. The velocity
     * tracker is fed only when slide support is on.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.supportSlide) {
            addVelocityTracker(motionEvent);
        }
        View lastVisibleItem;
        int action = motionEvent.getAction();
        // Action 0 is ACTION_DOWN and records the start Y; action 2 is ACTION_MOVE; every other
        // action clears the start.
        if (action != 0) {
            if (action != 2) {
                this.lastTouchY = -1.0f;
            } else {
                double rawY = (double) (motionEvent.getRawY() - this.lastTouchY);
                if (this.pullLoadEnabled && isLastItemVisible()) {
                    lastVisibleItem = getLastVisibleItem();
                    // The trigger needs a positive Y movement since the down event of more than a
                    // quarter of the last visible item's height. Example: a 200px item needs more
                    // than 50px. Footer state 1 is set each time a move passes the threshold.
                    if (lastVisibleItem != null && lastVisibleItem.getHeight() > 0 && rawY > ((double) lastVisibleItem.getHeight()) / 4.0d) {
                        this.pullUpTriggered = true;
                        this.footerView.setState(1);
                    }
                }
            }
        } else {
            this.lastTouchY = motionEvent.getRawY();
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Compares against the wrapper's count, which includes the footer, so this is true when the
     * footer row is the last visible item.
     */
    private boolean isLastItemVisible() {
        int lastVisibleItemPosition = getLastVisibleItemPosition();
        return lastVisibleItemPosition != -1 && lastVisibleItemPosition == getAdapter().getItemCount() - 1;
    }

    /**
     * A null adapter is ignored and the current adapter stays attached. Any other adapter is
     * wrapped.
     */
    public void setAdapter(@Nullable Adapter adapter) {
        if (adapter != null) {
            super.setAdapter(new WrapperAdapter(adapter));
        }
    }

    /**
     * Enabling resets loadingMore and the footer to state 0, and makes a footer tap call loadMore
     * directly. Disabling hides the footer and removes the click listener.
     */
    public void setPullLoadEnable(boolean z) {
        this.pullLoadEnabled = z;
        if (!this.pullLoadEnabled) {
            this.footerView.hide();
            this.footerView.setOnClickListener(null);
        } else {
            this.loadingMore = false;
            this.footerView.show();
            this.footerView.setState(0);
            this.footerView.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    XRecycleViewWidthSlide.this.loadMore();
                }
            });
        }
    }

    /**
     * Layout manager children are indexed from the first visible position. Example: first 5 and
     * last 8 give child index 3. Returns null when either position is unknown.
     */
    private View getLastVisibleItem() {
        int firstVisibleItemPosition = getFirstVisibleItemPosition();
        int lastVisibleItemPosition = getLastVisibleItemPosition();
        if (firstVisibleItemPosition == -1 || lastVisibleItemPosition == -1) {
            return null;
        }
        return getLayoutManager().getChildAt(lastVisibleItemPosition - firstVisibleItemPosition);
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so both checks use the same lookup. Any other
     * layout manager yields -1.
     */
    private int getFirstVisibleItemPosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return -1;
    }

    private int getLastVisibleItemPosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return -1;
    }

    /**
     * Puts the footer in state 2 and notifies the listener if one is set. Nothing here guards
     * against a load already in progress.
     */
    private void loadMore() {
        this.loadingMore = true;
        this.footerView.setState(2);
        IRecyclerViewListener iRecyclerViewListener = this.xRecyclerViewListener;
        if (iRecyclerViewListener != null) {
            iRecyclerViewListener.onLoadMore();
        }
    }

    public void showMore(boolean z) {
        this.footerView.showMore(z);
    }

    private boolean isPullLoadEnabled() {
        return this.pullLoadEnabled;
    }

    /**
     * Besides storing the listener, this is the only place the scroll listener is added, so
     * scroll-triggered loads start working only after this call.
     */
    public void setXRecyclerViewListener(IRecyclerViewListener iRecyclerViewListener) {
        this.xRecyclerViewListener = iRecyclerViewListener;
        addOnScrollListener(this.scrollListener);
    }

    /**
     * Resets the footer to state 0 only if a load was started by loadMore or is still marked as
     * running.
     */
    public void stopLoadMore() {
        if (this.loadingMore) {
            this.loadingMore = false;
            this.footerView.setState(0);
        }
    }
}
