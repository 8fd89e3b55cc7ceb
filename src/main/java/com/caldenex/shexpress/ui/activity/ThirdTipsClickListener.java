package com.caldenex.shexpress.ui.activity;

import android.view.View;

/** Shows or hides the content under the third tips row of the card check page. */
final class ThirdTipsClickListener implements View.OnClickListener {
    private final ShCardCheckActivity activity;

    ThirdTipsClickListener(ShCardCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View content = activity.thirdTipsText;
        content.setVisibility(content.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
