package com.huawei.uikit.phone.hwhorizontalscrollview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.huawei.uikit.phone.hwunifiedinteract.widget.HwGenericEventDetector;

/**
 * HwHorizontalScrollView
 */
public class HwHorizontalScrollView extends com.huawei.uikit.hwhorizontalscrollview.widget.HwHorizontalScrollView {
    /**
     * HwHorizontalScrollView
     *
     * @param context HwHorizontalScrollView's context
     */
    public HwHorizontalScrollView(@NonNull Context context) {
        // Delegates to the two-argument constructor, which calls the parent directly, so no
        // default style attribute is added here.
        this(context, null);
    }

    /**
     * HwHorizontalScrollView
     *
     * @param context HwHorizontalScrollView's context
     * @param attrs   The attrs of HwHorizontalScrollView
     */
    public HwHorizontalScrollView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * HwHorizontalScrollView
     *
     * @param context      HwHorizontalScrollView's context
     * @param attrs        The attrs of HwHorizontalScrollView
     * @param defStyleAttr the style for the current view
     */
    public HwHorizontalScrollView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public HwGenericEventDetector createGenericEventDetector() {
        // Supplies the phone-package detector in place of the parent's. A new instance, built with
        // this view's context, is returned on each call.
        return new HwGenericEventDetector(getContext());
    }
}
