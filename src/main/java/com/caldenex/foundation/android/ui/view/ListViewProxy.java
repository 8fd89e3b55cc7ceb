package com.caldenex.foundation.android.ui.view;

import android.widget.ListView;

/** Holds a FoundationListView both as a plain ListView and as itself. */
public class ListViewProxy {
    public final ListView listView;
    public final FoundationListView foundationListView;

    public ListViewProxy(FoundationListView listView) {
        this.listView = listView;
        this.foundationListView = listView;
    }
}
