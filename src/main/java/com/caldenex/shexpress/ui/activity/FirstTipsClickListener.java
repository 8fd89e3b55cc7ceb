package com.caldenex.shexpress.ui.activity;

import android.view.View;

/** Shows or hides the content under the first tips row of the card check page. */
final class FirstTipsClickListener implements View.OnClickListener {
    private final ShCardCheckActivity activity;

    FirstTipsClickListener(ShCardCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View content = activity.firstTipsText;
        content.setVisibility(content.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
