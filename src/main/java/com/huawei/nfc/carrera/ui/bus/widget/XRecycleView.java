/*
 * Adds a load-more footer to a scroll-to-top RecyclerView. setAdapter wraps the caller's adapter
 * in WrapperAdapter, which forwards its change events and appends one footer row while pull
 * loading is enabled. A long enough drag with the last row visible arms the footer, and the scroll
 * listener attached by setXRecyclerViewListener starts a load once scrolling goes idle at the end.
 * startLoadMore notifies the listener; the caller ends a load with stopLoading and finishLoadMore,
 * which clear separate flags.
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

import com.huawei.wallet.customview.widget.ScrollToTopRecyclerView;

public class XRecycleView extends ScrollToTopRecyclerView {
    private Context context;
    /**
     * Created in initView and used as the footer row's item view; it is put in state 1 when armed,
     * 2 while loading and 0 on reset.
     */
    private XListViewFooter footer;
    /**
     * Set by onTouchEvent when a drag passes the threshold; the idle-scroll check requires it.
     */
    private boolean footerTriggered = false;
    private float lastTouchY = -1.0f;
    /**
     * Set by startLoadMore and cleared by stopLoading or by enabling pull load; only stopLoading
     * reads it.
     */
    private boolean loading;
    /**
     * Stops the scroll listener from starting a second load; only finishLoadMore clears it, so
     * call it after each load.
     */
    private boolean loadingMore = false;
    /**
     * Attached only by setXRecyclerViewListener, so idle-scroll loading needs a listener set
     * first.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private boolean pullLoadEnabled;

    private IRecyclerViewListener xRecyclerViewListener;

    public XRecycleView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public XRecycleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    public void finishLoadMore() {
        this.loadingMore = false;
    }

    /**
     * Hides the view only; pullLoadEnabled is unchanged, so the adapter still counts a footer row.
     */
    public void hideFooter() {
        this.footer.hide();
    }

    private void initView() {
        this.footer = new XListViewFooter(this.context);
        this.scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // newState 0 is SCROLL_STATE_IDLE; a load starts only when scrolling stops with
                // pull load on, no load held in loadingMore, and the footer armed.
                if (XRecycleView.this.pullLoadEnabled && newState == 0 && !XRecycleView.this.loadingMore && XRecycleView.this.footerTriggered) {
                    RecyclerView.LayoutManager layoutManager = XRecycleView.this.getLayoutManager();
                    // The layout manager's count includes the footer, so with 10 inner items the
                    // last visible position must reach 10.
                    if (layoutManager.getChildCount() > 0 && XRecycleView.this.getLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                        XRecycleView.this.loadingMore = true;
                        XRecycleView.this.startLoadMore();
                    }
                }
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE; any other action clears lastTouchY to -1.
        if (action == 0) {
            this.lastTouchY = event.getRawY();
        } else if (action != 2) {
            this.lastTouchY = -1.0f;
        } else {
            // Positive when the finger has moved down since DOWN; after a reset lastTouchY is -1,
            // so x is rawY + 1.
            double x = (double) (event.getRawY() - this.lastTouchY);
            if (this.pullLoadEnabled && isAtBottom()) {
                View childView = getLastVisibleItem();
                // Arms when the drag exceeds a quarter of the last visible child's height: a 200px
                // child needs over 50, so moving from 300 to 360 gives 60 and arms.
                if (childView != null && childView.getHeight() > 0 && x > ((double) childView.getHeight()) / 4.0d) {
                    this.footerTriggered = true;
                    this.footer.setState(1);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean isAtBottom() {
        int position = getLastVisibleItemPosition();
        // Uses the wrapper's count, so with pull load on the footer must be the last visible row;
        // -1 means no position or an unsupported layout manager.
        if (position == -1 || position != getAdapter().getItemCount() - 1) {
            return false;
        }
        return true;
    }

    @Override
    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        // A null adapter is ignored and the current one stays; any other is wrapped and observed.
        if (adapter != null) {
            super.setAdapter(new WrapperAdapter(adapter));
        }
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnabled = enable;
        if (!this.pullLoadEnabled) {
            this.footer.hide();
            this.footer.setOnClickListener(null);
            return;
        }
        // Enabling clears a pending loading flag and resets the footer to state 0; a footer click
        // then loads directly, bypassing the loadingMore guard.
        this.loading = false;
        this.footer.show();
        this.footer.setState(0);
        this.footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XRecycleView.this.startLoadMore();
            }
        });
    }

    private View getLastVisibleItem() {
        int firstVisibleItem = getFirstVisibleItemPosition();
        int lastVisibleItemPosition = getLastVisibleItemPosition();
        if (firstVisibleItem == -1 || lastVisibleItemPosition == -1) {
            return null;
        }
        // Child indexes count from the first visible item, so first 5 and last 8 give child 3; -1
        // from either lookup returns null.
        return getLayoutManager().getChildAt(lastVisibleItemPosition - firstVisibleItem);
    }

    private int getFirstVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return -1;
    }

    private int getLastVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return -1;
    }

    /**
     * Marks loading, sets footer state 2 and notifies the listener if one is set; loadingMore is
     * left as is.
     */
    private void startLoadMore() {
        this.loading = true;
        this.footer.setState(2);
        IRecyclerViewListener iRecyclerViewListener = this.xRecyclerViewListener;
        if (iRecyclerViewListener != null) {
            iRecyclerViewListener.onLoadMore();
        }
    }

    private boolean isPullLoadEnabled() {
        return this.pullLoadEnabled;
    }

    public void setXRecyclerViewListener(IRecyclerViewListener listener) {
        this.xRecyclerViewListener = listener;
        addOnScrollListener(this.scrollListener);
    }

    /**
     * Resets the footer only if a load is marked; loadingMore stays set until finishLoadMore.
     */
    public void stopLoading() {
        if (this.loading) {
            this.loading = false;
            this.footer.setState(0);
        }
    }

    public interface IRecyclerViewListener {
        void onLoadMore();
    }

    /**
     * Puts the caller's items first and, while pull load is enabled, one footer row last, so inner
     * positions equal wrapper positions.
     */
    class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private RecyclerView.Adapter innerAdapter = null;

        /**
         * Re-posts each inner change on the wrapper at the same positions, valid since the footer
         * only follows inner items.
         */
        private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                WrapperAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                WrapperAdapter.this.notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                WrapperAdapter.this.notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                WrapperAdapter.this.notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                WrapperAdapter.this.notifyItemMoved(fromPosition, toPosition);
            }
        };

        private WrapperAdapter(@NonNull RecyclerView.Adapter adapter) {
            this.innerAdapter = adapter;
            this.innerAdapter.registerAdapterDataObserver(this.dataObserver);
            notifyItemRangeInserted(0, this.innerAdapter.getItemCount());
        }

        public boolean isFooterPosition(int position) {
            return XRecycleView.this.isPullLoadEnabled() && position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            RecyclerView.Adapter adapter = this.innerAdapter;
            if (adapter == null) {
                return 0;
            }
            int count = adapter.getItemCount();
            // Adds the footer row: 10 inner items give 11, with the footer at position 10.
            if (XRecycleView.this.isPullLoadEnabled()) {
                return count + 1;
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions past the inner items get the footer type Integer.MIN_VALUE + 1, so inner
            // adapters must not use that type.
            if (XRecycleView.this.isPullLoadEnabled()) {
                RecyclerView.Adapter adapter = this.innerAdapter;
                // view type of the footer item
                return (adapter == null || position >= adapter.getItemCount()) ? Integer.MIN_VALUE + 1 : this.innerAdapter.getItemViewType(position);
            }
            RecyclerView.Adapter adapter2 = this.innerAdapter;
            if (adapter2 != null) {
                return adapter2.getItemViewType(position);
            }
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            // Footer rows reuse the single footer view from initView; other types come from the
            // inner adapter.
            if (type == Integer.MIN_VALUE + 1) {
                return XRecycleView.this.new BottomRefreshViewHolder(XRecycleView.this.footer);
            }
            return this.innerAdapter.onCreateViewHolder(parent, type);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footer holders and positions past the inner count are not bound.
            if (!(holder instanceof BottomRefreshViewHolder)) {
                RecyclerView.Adapter adapter = this.innerAdapter;
                if (adapter != null && position < adapter.getItemCount()) {
                    this.innerAdapter.onBindViewHolder(holder, position);
                }
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // RecyclerView.setAdapter calls onAttachedToRecyclerView, so a grid layout manager
            // must be set before setAdapter for the footer to span the row.
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The footer row takes gridLayoutManager.getSpanCount() spans. Other rows keep the
                        // original lookup.
                        return WrapperAdapter.this.isFooterPosition(position) ? gridLayoutManager.getSpanCount() : originalLookup.getSpanSize(position);
                    }
                });
            }
        }
    }

    /**
     * Marker type that lets onBindViewHolder skip the footer; as an inner class it is created via
     * XRecycleView.this.new.
     */
    class BottomRefreshViewHolder extends RecyclerView.ViewHolder {
        BottomRefreshViewHolder(View itemView) {
            super(itemView);
        }
    }
}
