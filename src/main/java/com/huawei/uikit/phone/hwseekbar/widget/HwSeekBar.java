package com.huawei.uikit.phone.hwseekbar.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.huawei.uikit.phone.hwunifiedinteract.widget.HwGenericEventDetector;

/**
 * Phone variant of HwSeekBar that uses the phone generic event detector.
 */
public class HwSeekBar extends com.huawei.uikit.hwseekbar.widget.HwSeekBar {
    /**
     * The constructor of HwSeekBar.
     *
     * @param context the context of application
     */
    public HwSeekBar(@NonNull Context context) {
        super(context);
    }

    /**
     * The constructor of HwSeekBar.
     *
     * @param context the context of application
     * @param attrs the attribute of HwSeekBar
     */
    public HwSeekBar(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The constructor of HwSeekBar.
     *
     * @param context the context of application
     * @param attrs the attribute of HwSeekBar
     * @param defStyleAttr the attribute in themes of HwSeekBar
     */
    public HwSeekBar(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates the generic event detector used by this seek bar.
     */
    @Override
    public HwGenericEventDetector Q() {
        // A new detector bound to this view's context is built on every call, so each caller gets
        // its own instance.
        return new HwGenericEventDetector(getContext());
    }
}
