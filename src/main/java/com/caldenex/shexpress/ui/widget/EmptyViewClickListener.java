package com.caldenex.shexpress.ui.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A tap on the empty view of a ShNetListView requests the current page again.
 */
class EmptyViewClickListener implements View.OnClickListener {
    private final ShNetListView<?, ?> view;
    private final View rootLayout;
    private final ImageView iconView;
    private final TextView tipsView;
    private final Button retryBtn;

    EmptyViewClickListener(ShNetListView<?, ?> view, View rootLayout, ImageView iconView, TextView tipsView,
                           Button retryBtn) {
        this.view = view;
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.tipsView = tipsView;
        this.retryBtn = retryBtn;
    }

    @Override
    public void onClick(View v) {
        view.requestPage(rootLayout, iconView, tipsView, retryBtn, true);
    }
}
