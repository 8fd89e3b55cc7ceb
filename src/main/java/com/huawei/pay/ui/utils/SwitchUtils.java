package com.huawei.pay.ui.utils;

import android.widget.Switch;

/**
 * The look of the pay settings screens' switches: the state shows by the thumb alone, with no
 * on/off text.
 */
public final class SwitchUtils {
    private SwitchUtils() {
    }

    public static void setSwitchStyle(Switch view) {
        if (view == null) {
            return;
        }
        view.setShowText(false);
        view.setTextOn("");
        view.setTextOff("");
    }
}
