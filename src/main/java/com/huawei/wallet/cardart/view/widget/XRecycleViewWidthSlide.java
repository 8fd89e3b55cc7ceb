/*
 * Adds pull-up loading to a sliding cover RecyclerView by wrapping the caller's adapter so that
 * one footer row follows its items whenever pull-load is enabled. A downward drag while the last
 * row is visible arms a load. When scrolling then settles at the end, the scroll listener calls
 * loadMore, which sets loadingMore, puts the footer in its loading state and notifies the
 * listener. The host ends the cycle with onAdapterDataChanged, or with finishLoadMore and
 * clearAutoLoadPending. The touch handler, scroll listener and wrapper adapter share the four
 * boolean flags, and the scroll listener is registered only by setXRecyclerViewListener.
 */
package com.huawei.wallet.cardart.view.widget;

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

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;

public class XRecycleViewWidthSlide extends CoverSlideRecyclerView {

    /**
     * Kept so that init2 builds the footer view with the same context the view was created with.
     */
    public Context context;

    public IRecyclerViewListener listener;

    public RecyclerView.OnScrollListener scrollListener;

    public XListViewFooter footer;

    /**
     * Raw screen Y of the last ACTION_DOWN, or -1 when no gesture is being tracked.
     */
    public float lastRawY = -1;

    public boolean pullLoadEnable;

    public boolean supportSlide;

    /**
     * Set by onTouchEvent when a drag passes its threshold, and the scroll listener loads only
     * once this is true; this class never sets it back to false.
     */
    public boolean pullLoadTriggered = false;

    /**
     * True from loadMore until finishLoadMore, which resets the footer only while this is set.
     */
    public boolean loadingMore;

    /**
     * Guards only the scroll listener; footer clicks call loadMore without reading or setting it.
     */
    public boolean autoLoadPending = false;

    public XRecycleViewWidthSlide(@NonNull Context context) {
        super(context);
        this.context = context;
        // Both constructors end here, so the footer and scroll listener exist before any setter
        // that uses them runs.
        init2();
    }

    public XRecycleViewWidthSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init2();
    }

    private boolean isPullLoadEnable() {
        return pullLoadEnable;
    }

    /**
     * Compares against the wrapper adapter's count, so with pull-load on the footer row is the
     * last item: 10 data items give a count of 11, and only a last visible position of 10 passes.
     */
    public final boolean isLastItemVisible() {
        int lastVisiblePosition = getLastVisibleItemPosition();
        if (lastVisiblePosition == -1) {
            return false;
        }
        int itemCount = getAdapter().getItemCount();
        if (lastVisiblePosition == itemCount - 1) {
            return true;
        }
        return false;
    }

    /**
     * Shared by the scroll listener and the footer click; the footer keeps state 2 until
     * finishLoadMore sets it to 0.
     */
    private void loadMore() {
        loadingMore = true;
        footer.setState(2);
        if (null != listener) {
            listener.onLoadMore();
        }
    }

    /**
     * GridLayoutManager is a LinearLayoutManager subclass, so both branches make the same call;
     * any other layout manager yields NO_POSITION (-1), which callers treat as nothing visible.
     */
    private int getFirstVisibleItemPosition() {
        int position = RecyclerView.NO_POSITION;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return position;
    }

    private View getLastVisibleItem() {
        int firstVisiblePosition = getFirstVisibleItemPosition();
        int lastVisiblePosition = getLastVisibleItemPosition();
        if (firstVisiblePosition == RecyclerView.NO_POSITION || lastVisiblePosition == RecyclerView.NO_POSITION) {
            return null;
        }
        // Layout manager children are indexed from the first visible item, so the offset finds the
        // last one: first 3 and last 7 give child index 4.
        return getLayoutManager().getChildAt(lastVisiblePosition - firstVisiblePosition);
    }

    private int getLastVisibleItemPosition() {
        int position = RecyclerView.NO_POSITION;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return position;
    }

    /**
     * Only hides the footer and leaves the loading flags and footer state as they are.
     */
    public void resetFooter() {
        footer.hide();
    }

    public void init2() {
        footer = new XListViewFooter(context);
        // Built once here, but registered only by setXRecyclerViewListener.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Loads only when all four hold: pull-load is on, scrolling has just stopped, no
                // auto load is pending, and a drag has armed it.
                if (!pullLoadEnable
                        || newState != RecyclerView.SCROLL_STATE_IDLE
                        || autoLoadPending
                        || !pullLoadTriggered) {
                    return;
                }

                RecyclerView.LayoutManager m = getLayoutManager();
                // With no laid-out children there is no last position to compare, so nothing
                // loads.
                if (m.getChildCount() <= 0) {
                    return;
                }
                // The layout manager's count includes the footer row, so the end is reached when
                // the footer position is visible: 10 data items give 11, and a last visible
                // position of 10 passes.
                int itemCount = m.getItemCount();
                int lastVisiblePosition = getLastVisibleItemPosition();
                if (lastVisiblePosition < itemCount - 1) {
                    return;
                }
                // stays set until clearAutoLoadPending() so the idle state does not load again
                autoLoadPending = true;
                loadMore();
            }
        };
    }

    public boolean isSupportSlide() {
        return supportSlide;
    }

    /**
     * Without this call, or onAdapterDataChanged, the scroll listener never loads again after its
     * first auto load.
     */
    public void clearAutoLoadPending() {
        autoLoadPending = false;
    }

    /**
     * The host's adapter data changed: a pending load has delivered, so the footer leaves its
     * loading state and the next scroll to the end may load again.
     */
    public void onAdapterDataChanged() {
        finishLoadMore();
        clearAutoLoadPending();
    }

    /**
     * Passes hasMore to the footer's hint only; it changes neither pullLoadEnable nor whether the
     * footer row exists.
     */
    public void setFooterHasMore(boolean hasMore) {
        footer.setShowNormalHint(hasMore);
    }

    /**
     * Does nothing unless a load is in progress, so a second call leaves the footer untouched.
     */
    public void finishLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            footer.setState(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With sliding on, every event also reaches the parent's velocity tracker before pull
        // detection.
        if (supportSlide) {
            super.addVelocityTracker(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger has moved down the screen since ACTION_DOWN.
                final double diff = ev.getRawY() - lastRawY;
                if (pullLoadEnable && isLastItemVisible()) {
                    View lastView = getLastVisibleItem();
                    if (null == lastView || lastView.getHeight() <= 0) {
                        break;
                    }
                    // The threshold is a quarter of the last visible row's height, so a 200 px row
                    // needs more than 50 px of movement.
                    if (diff > (lastView.getHeight() / 4.0)) {
                        pullLoadTriggered = true;
                        footer.setState(1);
                    }
                }
                break;
            // Up, cancel and every other action end the gesture, so the next move is measured from
            // a fresh ACTION_DOWN.
            default:
                lastRawY = -1; // reset
                break;
        }
        // The parent handles every event as well, so pull detection never consumes the scroll.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // A null adapter is ignored and the current wrapper stays attached.
        if (adapter != null) {
            WrapperAdapter wrapperAdapter = new WrapperAdapter(adapter);
            super.setAdapter(wrapperAdapter);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // The wrapper reads this flag on every count and view-type call, so turning it off drops
        // the footer row from the item count.
        if (!pullLoadEnable) {
            footer.hide();
            footer.setOnClickListener(null);
        } else {
            // Enabling clears loadingMore, so a later finishLoadMore ignores any load already
            // under way.
            loadingMore = false;
            footer.show();
            footer.setState(0);
            // Tapping the footer starts a load directly, skipping the drag and autoLoadPending
            // checks.
            footer.setOnClickListener(new OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(View v) {
                    loadMore();
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        }
    }

    public void setSupportSlide(boolean slideable) {
        this.supportSlide = slideable;
    }

    public void setXRecyclerViewListener(IRecyclerViewListener listener) {
        this.listener = listener;
        // The auto-load scroll listener is registered only here.
        this.addOnScrollListener(scrollListener);
    }

    public interface IRecyclerViewListener {
        void onLoadMore();
    }


    public class BottomRefreshViewHolder extends RecyclerView.ViewHolder {
        public BottomRefreshViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class WrapperAdapter extends Adapter<RecyclerView.ViewHolder> {

        /**
         * Marks the footer row only; if a wrapped adapter returned this value for its own items,
         * they would get the footer holder.
         */
        public final static int BOTTOM_VIEW_TYPE = Integer.MIN_VALUE + 1;

        public Adapter wrappedAdapter = null;

        /**
         * Field initializers run before this body, so dataObserver already exists when it is
         * registered; the insert notice announces every existing item.
         */
        private WrapperAdapter(@NonNull Adapter adapter) {
            wrappedAdapter = adapter;
            wrappedAdapter.registerAdapterDataObserver(dataObserver);
            notifyItemRangeInserted(0, wrappedAdapter.getItemCount());
        }

        /**
         * The footer comes after all data rows, so data positions are the same in the wrapper and
         * each change is forwarded unchanged; a range move is forwarded as a single
         * notifyItemMoved.
         */
        public AdapterDataObserver dataObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                notifyItemRangeRemoved(positionStart, itemCount);
            }
        };

        /**
         * The last wrapper position is the footer only while pull-load is on.
         */
        public boolean isFooterPosition(int position) {
            return isPullLoadEnable() && (position == this.getItemCount() - 1);
        }

        @Override
        public int getItemCount() {
            // Zero with no wrapped adapter; otherwise the wrapped count plus one footer row when
            // pull-load is on, so 10 becomes 11.
            int count = 0;
            if (wrappedAdapter != null) {
                count += wrappedAdapter.getItemCount();
                if (isPullLoadEnable()) {
                    count += 1;
                }
            }

            return count;
        }

        @Override
        public int getItemViewType(int position) {
            int viewType = 0;
            if (isPullLoadEnable()) {
                // 有上拉加载的时候，XFooterView占用一个单独的ItemType
                if (wrappedAdapter != null && position < wrappedAdapter.getItemCount()) {
                    viewType = wrappedAdapter.getItemViewType(position);
                } else {
                    viewType = BOTTOM_VIEW_TYPE;
                }
            } else {
                if (wrappedAdapter != null) {
                    viewType = wrappedAdapter.getItemViewType(position);
                } else {
                    return super.getItemViewType(position);
                }
            }

            return viewType;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            // The layout manager is read at attach time, so it must be set before setAdapter for
            // the footer to fill a whole row.
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The footer takes every span, for example all 3 in a 3-column grid; other
                        // positions keep the lookup installed before.
                        return isFooterPosition(position)
                                ? gridLayoutManager.getSpanCount()
                                : spanSizeLookup.getSpanSize(position);
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof BottomRefreshViewHolder) {
                // bottom view do not bind data
                return;
            }

            // positions past the wrapped adapter's items are not bound
            if ((this.wrappedAdapter != null) && (position < this.wrappedAdapter.getItemCount())) {
                this.wrappedAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every footer holder wraps the single footer view created in init2.
            if (viewType == BOTTOM_VIEW_TYPE) {
                // 底部加载提示
                return new BottomRefreshViewHolder(footer);
            }
            return this.wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }
}
