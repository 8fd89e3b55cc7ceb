/*
 * Holds a TimeAxisDelegate built from the view's own context and passes the content view and time
 * text to it unchanged.
 */
package com.huawei.oto.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.wallet.ui.widget.TimeAxisDelegate;

public class TimeAxisView extends LinearLayout {
    public TimeAxisDelegate delegate;

    public TimeAxisView(Context context) {
        super(context);
        this.delegate = new TimeAxisDelegate(context);
    }

    public void setContentView(View contentView) {
        this.delegate.setContentView(contentView);
    }

    public void setTime(String time) {
        this.delegate.setTime(time);
    }
}
