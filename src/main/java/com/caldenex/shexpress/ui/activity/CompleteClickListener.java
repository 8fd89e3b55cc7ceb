package com.caldenex.shexpress.ui.activity;

import android.view.View;

/** Closes the result page; its finish goes back to the main page. */
final class CompleteClickListener implements View.OnClickListener {
    private final PayResultActivity activity;

    CompleteClickListener(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
