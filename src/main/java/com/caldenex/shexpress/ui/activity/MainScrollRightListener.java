package com.caldenex.shexpress.ui.activity;

import com.caldenex.shexpress.ui.view.ScrollRightListener;

/** A swipe past the middle page asks for the assets tab (2), which checks access first. */
final class MainScrollRightListener implements ScrollRightListener {
    private final ShMainActivity activity;

    MainScrollRightListener(ShMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollRight() {
        activity.switchToTab(2);
    }
}
