package com.caldenex.shexpress.ui.widget;

import android.view.View;

/**
 * The retry button of a ShNetListView does what a tap on its empty view does.
 */
class RetryClickListener implements View.OnClickListener {
    private final ShNetListView<?, ?> view;

    RetryClickListener(ShNetListView<?, ?> view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        View emptyView = view.getEmptyView();
        if (emptyView != null) {
            emptyView.performClick();
        }
    }
}
