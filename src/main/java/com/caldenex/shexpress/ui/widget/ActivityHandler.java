package com.caldenex.shexpress.ui.widget;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldenex.shexpress.ui.view.adapter.BaseListAdapter;

/**
 * Scroll listener of a ShNetListView: when the list stops at its last row and another page
 * exists, the next page is loaded.
 */
class ActivityHandler implements AbsListView.OnScrollListener {
    private final ShNetListView<?, ?> view;
    private final BaseListAdapter<?> adapter;
    private final View rootLayout;
    private final ImageView iconView;
    private final TextView tipsView;

    ActivityHandler(ShNetListView<?, ?> view, BaseListAdapter<?> adapter, View rootLayout, ImageView iconView,
                    TextView tipsView) {
        this.view = view;
        this.adapter = adapter;
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.tipsView = tipsView;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.hasMore && adapter.getCount() > 0
                && absListView.getLastVisiblePosition() >= absListView.getCount() - 1) {
            view.loadNextPage(rootLayout, iconView, tipsView);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
