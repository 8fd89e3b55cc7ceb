package com.huawei.oto.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The wallet's horizontal list under the name the OTO layouts use.
 */
public class HorizontalListView extends com.huawei.wallet.ui.widget.HorizontalListView {
    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTranspaentBg() {
        setBackgroundColor(Color.TRANSPARENT);
    }
}
