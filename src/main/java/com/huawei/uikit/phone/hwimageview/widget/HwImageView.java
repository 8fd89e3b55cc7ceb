package com.huawei.uikit.phone.hwimageview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.huawei.uikit.phone.hwunifiedinteract.widget.HwCompoundEventDetector;

/**
 * HwImageView
 */
public class HwImageView extends com.huawei.uikit.hwimageview.widget.HwImageView {
    /**
     * The constructor for HwImageView
     *
     * @param context the context
     */
    public HwImageView(@NonNull Context context) {
        // Goes through the two-argument constructor, which adds no default style attribute.
        this(context, null);
    }

    /**
     * The constructor for HwImageView
     *
     * @param context the context
     * @param attrs the attrs
     */
    public HwImageView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The constructor for HwImageView
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyleAttr the defStyleAttr
     */
    public HwImageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public HwCompoundEventDetector createCompoundEventDetector() {
        // Returns the phone-package detector, freshly built with this view's context on every
        // call.
        return new HwCompoundEventDetector(getContext());
    }
}
