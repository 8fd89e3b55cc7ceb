package com.huawei.support.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support kit's name for com.huawei.uikit.phone.hwedittext.widget.HwIconTextLayout.
 */
public class HwIconTextLayout extends com.huawei.uikit.phone.hwedittext.widget.HwIconTextLayout {
    public HwIconTextLayout(Context context) {
        super(context);
    }

    public HwIconTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwIconTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
