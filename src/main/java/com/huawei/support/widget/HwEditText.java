package com.huawei.support.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support kit's name for com.huawei.uikit.phone.hwedittext.widget.HwEditText.
 */
public class HwEditText extends com.huawei.uikit.phone.hwedittext.widget.HwEditText {
    public HwEditText(Context context) {
        super(context);
    }

    public HwEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
