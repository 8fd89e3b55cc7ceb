package com.caldenex.shexpress.ui.activity;

import com.caldenex.shexpress.ui.widget.LoadMoreAbleListener;
import com.caldenex.shexpress.ui.widget.ShNetListView;

import java.util.Collection;

/** The trade detail list asks for another page as long as the last one brought any trade. */
final class LoadMoreListener implements LoadMoreAbleListener {
    private final AccountTradeDetailListActivity activity;
    private final ShNetListView listView;

    LoadMoreListener(AccountTradeDetailListActivity activity, ShNetListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public boolean canLoadMore(Collection collection) {
        return collection != null && !collection.isEmpty();
    }
}
