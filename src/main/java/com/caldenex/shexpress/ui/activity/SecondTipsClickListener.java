package com.caldenex.shexpress.ui.activity;

import android.view.View;

/** Shows or hides the content under the second tips row of the card check page. */
final class SecondTipsClickListener implements View.OnClickListener {
    private final ShCardCheckActivity activity;

    SecondTipsClickListener(ShCardCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View content = activity.secondTipsLayout;
        content.setVisibility(content.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
