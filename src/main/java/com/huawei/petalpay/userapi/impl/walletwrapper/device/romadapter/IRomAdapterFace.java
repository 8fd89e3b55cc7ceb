/*
 * Declares the two window-layout operations that RomAdapter selects a device-specific
 * implementation for.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.device.romadapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.WindowInsets;

public interface IRomAdapterFace {
    void setDisplayPadding(ViewGroup view, WindowInsets insets);

    void setDisplaySideMode(Activity activity);
}
