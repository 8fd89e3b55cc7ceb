// Stand-in for the UI kit's HwProgressBar: a ProgressBar whose spinning form is the kit's loading
// drawable.
package com.huawei.uikit.hwprogressbar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.huawei.uikit.animations.drawable.HwGravitationalLoadingDrawable;

public class HwProgressBar extends ProgressBar {
    public HwProgressBar(Context context) {
        this(context, null);
    }

    public HwProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public HwProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isIndeterminate() && getProgressDrawable() == null) {
            setIndeterminateDrawable(new HwGravitationalLoadingDrawable());
        }
    }
}
