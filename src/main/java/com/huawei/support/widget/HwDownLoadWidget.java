package com.huawei.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The support kit's download button: a progress button whose bar shows the download.
 */
public class HwDownLoadWidget extends com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton {
    public HwDownLoadWidget(Context context) {
        super(context);
    }

    public HwDownLoadWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwDownLoadWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProgressBar getDownLoadProgress() {
        return getProgressBar();
    }
}
