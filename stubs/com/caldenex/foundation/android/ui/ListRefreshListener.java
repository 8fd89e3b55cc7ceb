// Stand-in for com.caldenex.foundation.android.ui.ListRefreshListener (the partner's banking
// module): refreshes a list when it is pulled.
package com.caldenex.foundation.android.ui;

import android.widget.BaseAdapter;

public class ListRefreshListener {
    private final BaseAdapter adapter;

    public ListRefreshListener(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public void onRefresh() {
        adapter.notifyDataSetChanged();
    }
}
