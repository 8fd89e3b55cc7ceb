// Stand-in for the UI kit's HwHorizontalScrollView: a HorizontalScrollView; device variants supply
// their own input detector.
package com.huawei.uikit.hwhorizontalscrollview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.huawei.uikit.hwunifiedinteract.widget.HwGenericEventDetector;

public class HwHorizontalScrollView extends HorizontalScrollView {
    protected final HwGenericEventDetector genericEventDetector;

    public HwHorizontalScrollView(Context context) {
        this(context, null);
    }

    public HwHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.horizontalScrollViewStyle);
    }

    public HwHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        genericEventDetector = createGenericEventDetector();
    }

    public HwGenericEventDetector createGenericEventDetector() {
        return new HwGenericEventDetector(getContext());
    }
}
