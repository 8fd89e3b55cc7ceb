/*
 * Error tip text layout whose error text gets new padding after the parent builds it: top padding
 * from a library dimension, end padding equal to the edit text's right padding, and no start or
 * bottom padding.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwedittext.R;
import com.huawei.uikit.hwedittext.widget.HwErrorTipTextLayout;

public class TrafficHwErrorTipTextLayout extends HwErrorTipTextLayout {
    public TrafficHwErrorTipTextLayout(@NonNull Context context) {
        super(context);
    }

    public TrafficHwErrorTipTextLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrafficHwErrorTipTextLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initErrorView() {
        // The parent runs first, so the padding set below replaces whatever padding it applied.
        super.initErrorView();
        int spacingVertical = getResources().getDimensionPixelSize(R.dimen.hwedittext_dimens_text_margin_fifth);
        // Relative padding order is start, top, end, bottom; the end value copies the edit text's
        // right padding.
        this.mErrorView.setPaddingRelative(0, spacingVertical, this.mEditText.getPaddingRight(), 0);
    }
}
