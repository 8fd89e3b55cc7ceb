package com.caldenex.shexpress.ui.view;

import android.widget.BaseAdapter;

import com.caldenex.foundation.android.ui.ListRefreshListener;
import com.caldenex.shexpress.ui.view.adapter.AcctListAdapter;

import java.util.ArrayList;

/**
 * Feeds the selector's popup list: each refresh (showPopWindow refreshes before showing) hands the
 * adapter the cards the selector can offer, which AcctItemClickListener then reads back as PayCards.
 */
final class AcctListScrollListener implements ListRefreshListener.ScrollListener {
    private final AccountsSelector selector;

    AcctListScrollListener(AccountsSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onRefresh(BaseAdapter adapter) {
        ((AcctListAdapter) adapter).setData(selector.acctsList == null ? null : new ArrayList<Object>(selector.acctsList));
    }
}
