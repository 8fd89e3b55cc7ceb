package com.caldenex.foundation.android.ui.view;

import android.view.View;

/** A list row that is its own view and looks up its child views once they are inflated. */
public interface ListItemView {
    View getView();

    void findViews();
}
