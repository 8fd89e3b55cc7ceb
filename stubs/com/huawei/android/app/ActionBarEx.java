// Stand-in for the system's ActionBarEx: on a plain device a custom title goes in the action bar's
// custom view and a start icon is the home-as-up indicator; there is no end-icon slot.
package com.huawei.android.app;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class ActionBarEx {
    private ActionBarEx() {
    }

    public static void setCustomTitle(ActionBar actionBar, View view) {
        if (actionBar != null) {
            actionBar.setCustomView(view);
            actionBar.setDisplayShowCustomEnabled(view != null);
            actionBar.setDisplayShowTitleEnabled(view == null);
        }
    }

    public static void setStartIcon(ActionBar actionBar, boolean show, Drawable icon, View.OnClickListener listener) {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(show);
            actionBar.setHomeAsUpIndicator(icon);
        }
    }

    public static void setEndIcon(ActionBar actionBar, boolean show, Drawable icon, View.OnClickListener listener) {
    }
}
