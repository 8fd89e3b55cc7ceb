// Stand-in for the UI kit's HwCheckedTextView: a CheckedTextView.
package com.huawei.uikit.hwspinner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class HwCheckedTextView extends CheckedTextView {
    public HwCheckedTextView(Context context) {
        super(context);
    }

    public HwCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
