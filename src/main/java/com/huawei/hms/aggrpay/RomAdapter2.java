/*
 * Lets callers set a window's display side mode without knowing the device vendor.
 */
package com.huawei.hms.aggrpay;

import android.app.Activity;

public interface RomAdapter2 {
    public void applyDisplaySideMode(Activity activity);
}
