/*
 * Stand-in for the customer service SDK's action bar helpers, on the platform ActionBar.
 */
package com.huawei.phoneservice.faq.base.widget;

import android.app.ActionBar;
import android.view.View;
import android.widget.TextView;

public final class ActionBarExCompat {
    private ActionBarExCompat() {
    }

    /** Shows the home arrow; the ROM's custom click listener has no platform equivalent here. */
    public static void setDisplayHomeAsUpEnabled(ActionBar actionBar, boolean enabled, View.OnClickListener listener) {
        actionBar.setDisplayHomeAsUpEnabled(enabled);
    }

    public static void setHomeButtonEnabled(ActionBar actionBar, boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
    }

    public static void initTitleStyle(ActionBar actionBar, TextView titleView) {
    }

    public static void setTitle(ActionBar actionBar, CharSequence title) {
        actionBar.setTitle(title);
    }
}
