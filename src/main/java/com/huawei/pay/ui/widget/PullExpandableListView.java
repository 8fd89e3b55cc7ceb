package com.huawei.pay.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * Expandable list that watches its own scrolling and reports pull gestures to an OnListener.
 * Subclasses add the pull header and call pullListener; scroll callbacks reach them through
 * onScroll and onScrollStateChanged, and then any listener set with setOnScrollListener.
 */
public class PullExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * Receives the pull-list events.
     */
    public interface OnListener {
        /**
         * The header was pulled past its height and released.
         */
        void onRefresh();

        /**
         * The group at the top of the list changed while the header is hidden.
         */
        void onGroupPositionChanged();

        /**
         * The list scrolled while the header is showing.
         */
        void onHeaderVisible();
    }

    public OnListener pullListener;

    public AbsListView.OnScrollListener outerScrollListener;

    public PullExpandableListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public PullExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PullExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void setListener(OnListener listener) {
        this.pullListener = listener;
    }

    /**
     * The list keeps itself as its scroll listener; the given one is called after it.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.outerScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
