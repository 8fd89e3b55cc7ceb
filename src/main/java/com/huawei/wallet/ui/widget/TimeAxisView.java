/*
 * A LinearLayout that adds the view built by a TimeAxisDelegate as its child in the constructor.
 * It then forwards content and time updates to that same delegate.
 */
package com.huawei.wallet.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class TimeAxisView extends LinearLayout {
    public TimeAxisDelegate delegate;

    public TimeAxisView(Context context) {
        super(context);
        this.delegate = new TimeAxisDelegate(context);
        addView(this.delegate.getView());
    }

    public void setContentView(View view) {
        this.delegate.setContentView(view);
    }

    public void setTime(String time) {
        this.delegate.setTime(time);
    }
}
