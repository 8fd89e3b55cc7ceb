// Stand-in for the UI kit's HwSeekBar: a SeekBar; device variants supply their own input detector (Q).
package com.huawei.uikit.hwseekbar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.huawei.uikit.hwunifiedinteract.widget.HwGenericEventDetector;

public class HwSeekBar extends SeekBar {
    protected final HwGenericEventDetector genericEventDetector;

    public HwSeekBar(Context context) {
        this(context, null);
    }

    public HwSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public HwSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        genericEventDetector = Q();
    }

    /** Builds the input detector. */
    public HwGenericEventDetector Q() {
        return new HwGenericEventDetector(getContext());
    }
}
