package com.huawei.openalliance.ad.ppskit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The horizontal progress bar a landing page shows while it loads.
 */
public class HiProgressBar extends ProgressBar {
    public HiProgressBar(Context context) {
        this(context, null);
    }

    public HiProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    /** Back to no progress. */
    public void reset() {
        setProgress(0);
    }
}
