/*
 * Stand-in for the support number picker's timing constants.
 */
package com.huawei.support.widget.hwadvancednumberpicker;

import android.view.ViewConfiguration;

public final class Constants {
    /** Delay before the input controls show after a scroll stops. */
    public static final int SHOW_INPUT_CONTROLS_DELAY_MILLIS = ViewConfiguration.getDoubleTapTimeout();

    private Constants() {
    }
}
