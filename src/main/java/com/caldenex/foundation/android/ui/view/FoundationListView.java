/*
 * A ListView that holds one optional refresh callback, which outside code reads or replaces
 * through the static accessors. refresh() forwards to that callback. The setter returns the
 * listener it was given, so the call can be used in an assignment.
 */
package com.caldenex.foundation.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.caldenex.foundation.android.ui.ListRefreshListener;

public class FoundationListView extends ListView {
    private ListRefreshListener refreshListener;

    public FoundationListView(Context context) {
        super(context);
    }

    public FoundationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoundationListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public static ListRefreshListener getRefreshListener(FoundationListView view) {
        return view.refreshListener;
    }

    public static ListRefreshListener setRefreshListener(FoundationListView view, ListRefreshListener listener) {
        view.refreshListener = listener;
        return listener;
    }

    /**
     * This does nothing while no listener is set, so calling it before setRefreshListener, or
     * after setting null, has no effect.
     */
    public final void refresh() {
        if (this.refreshListener != null) {
            this.refreshListener.onRefresh();
        }
    }
}
