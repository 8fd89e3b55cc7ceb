package com.huawei.qrcode.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toolbar;

/** The scan screen's tool bar (declared in its layout, used as the action bar). */
public class HwToolbar extends Toolbar {
    public HwToolbar(Context context) {
        super(context);
    }

    public HwToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
