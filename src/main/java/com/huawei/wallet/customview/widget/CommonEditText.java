/*
 * Extends HwEditText only to give input boxes a shared type; each constructor hands its arguments
 * straight to the matching HwEditText constructor and adds no behavior.
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.huawei.uikit.phone.hwedittext.widget.HwEditText;

/**
 * Input box for interface unified style
 */
public class CommonEditText extends HwEditText {
    public CommonEditText(@NonNull Context context) {
        super(context);
    }

    public CommonEditText(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonEditText(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
