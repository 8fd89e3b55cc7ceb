package com.huawei.wallet.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lays out one time-axis row for TimeAxisView: the time on the left, the content on the right.
 */
public class TimeAxisDelegate {
    private final LinearLayout rootView;

    private final TextView timeView;

    private final FrameLayout contentContainer;

    public TimeAxisDelegate(Context context) {
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        timeView = new TextView(context);
        rootView.addView(timeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer = new FrameLayout(context);
        rootView.addView(contentContainer, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
    }

    public View getView() {
        return rootView;
    }

    public void setContentView(View view) {
        contentContainer.removeAllViews();
        if (view != null) {
            contentContainer.addView(view);
        }
    }

    public void setTime(String time) {
        timeView.setText(time);
    }
}
