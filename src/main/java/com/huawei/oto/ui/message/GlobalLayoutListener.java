package com.huawei.oto.ui.message;

import android.view.ViewTreeObserver;

/** Once the message has been laid out, starts it at the top; then stops listening. */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final OTOMessageDetailActivity activity;

    GlobalLayoutListener(OTOMessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.messageScrollView == null || activity.messageCount == 0) {
            return;
        }
        activity.messageScrollView.scrollTo(0, 0);
        activity.messageScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
