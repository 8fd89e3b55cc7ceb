package com.caldenex.shexpress.ui.activity;

import android.view.View;

/** Shows the tab whose indicator was tapped (its index is the indicator's tag). */
final class DetailTabClickListener implements View.OnClickListener {
    private final ShDetailsActivity activity;

    DetailTabClickListener(ShDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            activity.setCurrentTab((Integer) v.getTag());
        }
    }
}
