package com.huawei.pay.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pay screens' name for the list that lays out all rows and leaves scrolling to its parent.
 */
public class NoSrollListView extends com.huawei.nfc.carrera.ui.bus.widget.NoSrollListView {
    public NoSrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoSrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoSrollListView(Context context) {
        super(context);
    }
}
