/*
 * Honor implementation of RomAdapter2, picked by RomAdapterHolder, that sets a display side mode
 * on an activity's window attributes.
 */
package com.huawei.hms.aggrpay;

import android.app.Activity;
import android.view.WindowManager;

import com.hihonor.android.view.WindowManagerEx;
import com.huawei.hms.support.log.HMSLog;

public class HonorRomAdapter2 implements RomAdapter2 {
    @Override
    public void applyDisplaySideMode(Activity activity) {
        if (activity == null) {
            HMSLog.e("HonorRomAdapter", "activity is null");
            return;
        }
        // Wraps the window's current attributes in the Honor extension class before setting side
        // mode 1.
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        WindowManagerEx.LayoutParamsEx layoutEx = new WindowManagerEx.LayoutParamsEx(layoutParams);
        layoutEx.setDisplaySideMode(1);
    }
}
