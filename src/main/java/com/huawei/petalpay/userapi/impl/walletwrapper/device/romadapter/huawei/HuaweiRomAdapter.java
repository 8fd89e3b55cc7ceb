/*
 * Does the same work as HonorRomAdapter through the com.huawei window extension classes. It pads a
 * view by the side safe insets read from its window insets, and sets a display side mode on the
 * layout-params extension built from an activity's window attributes.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.device.romadapter.huawei;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.huawei.android.view.DisplaySideRegionEx;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.romadapter.IRomAdapterFace;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

public class HuaweiRomAdapter implements IRomAdapterFace {
    private static final String TAG = "HuaweiRomAdapter";

    @Override
    public void setDisplayPadding(ViewGroup view, WindowInsets insets) {
        // When the insets carry no side region, getDisplaySideRegion returns null and the view's
        // padding stays as it was.
        DisplaySideRegionEx displaySideRegionEx = WindowManagerEx.LayoutParamsEx.getDisplaySideRegion(insets);
        if (displaySideRegionEx != null) {
            Rect leftSafeInset = displaySideRegionEx.getSafeInsets();
            LogPetalPay.info(TAG, "set padding: left:" + leftSafeInset.left +
                    "  right:" + leftSafeInset.right);
            // leftSafeInset holds the whole safe-inset Rect; only left and right are used and top
            // and bottom become 0. For example, left 24 and right 0 give padding (24, 0, 0, 0).
            view.setPadding(leftSafeInset.left, 0, leftSafeInset.right, 0);
        }
    }

    @Override
    public void setDisplaySideMode(Activity activity) {
        // A null activity is logged and ignored rather than thrown.
        if (activity == null) {
            LogPetalPay.error(TAG, "activity is null");
            return;
        }
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(attrs);
        layoutParamsEx.setDisplaySideMode(1);
    }
}
