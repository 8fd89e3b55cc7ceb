package com.huawei.cp3.widget.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An edit text whose error (setError/getError) is shown as the platform's error tip.
 */
public class HwErrorEditText extends EditText {
    public HwErrorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
