// Stand-in for com.caldenex.foundation.android.ui.ListRefreshListener (the partner's banking
// module): refreshes a list when it is pulled.
package com.caldenex.foundation.android.ui;

import android.widget.BaseAdapter;

public class ListRefreshListener {
    private final BaseAdapter adapter;
    private ScrollListener scrollListener;

    /** Told when the list is pulled, before the adapter redraws: it hands the adapter its rows. */
    public interface ScrollListener {
        void onRefresh(BaseAdapter adapter);
    }

    public ListRefreshListener(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void onRefresh() {
        if (scrollListener != null) {
            scrollListener.onRefresh(adapter);
        }
        adapter.notifyDataSetChanged();
    }
}
