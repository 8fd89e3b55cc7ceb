package com.huawei.oto.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** The shop's product grid (declared in the product list layouts). */
public class HeaderGridView extends GridView {
    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
