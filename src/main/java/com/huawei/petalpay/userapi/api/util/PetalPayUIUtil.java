package com.huawei.petalpay.userapi.api.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;

import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.romadapter.RomAdapter;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

/**
 * This class provides common UI methods.
 */
public class PetalPayUIUtil {
    /**
     * Log tag
     */
    private static final String TAG = "PetalPayUIUtil";

    /**
     * EMUI 10.0 and later version display and cutout solution;
     * applies the display side mode to the activity and the content view of the given window.
     */
    public static void initDisplaySideMode(Activity activity, Window window) {
        if (window == null) {
            LogPetalPay.error(TAG, "initDisplaySideMode, window is null");
            return;
        }
        if (activity == null) {
            LogPetalPay.error(TAG, "initDisplaySideMode, activity is null");
            return;
        }
        // The content frame holds the activity's layout. If findViewById returns null, the
        // overload below skips the insets step because null is not a ViewGroup.
        View rootView = window.findViewById(android.R.id.content);
        initDisplaySideMode(activity, rootView);
    }

    /**
     * EMUI 10.0 and later version display and cutout solution;
     * applies the display side mode to the activity and, if the root view is a ViewGroup,
     * updates its display padding whenever window insets are applied.
     */
    public static void initDisplaySideMode(Activity activity, View rootView) {
        if (activity == null) {
            LogPetalPay.error(TAG, "initDisplaySideMode activity is null");
            return;
        }
        // Display side mode is applied only on EMUI 10.0 or later. Older devices return before
        // RomAdapter is touched.
        if (!PetalPayPhoneDeviceUtil.isAboveEMUI100()) {
            LogPetalPay.info(TAG, "current device is earlier than emui 10.0");
            return;
        }
        try {
            // A ROM without this method only logs the error, and execution still continues to the
            // insets listener.
            RomAdapter.getRomAdapterImpl().setDisplaySideMode(activity);
        } catch (NoSuchMethodError e) {
            LogPetalPay.error(TAG, "setDisplaySideMode NoSuchMethodError");
        }
        // A null root view also fails this check and ends the method here.
        if (!(rootView instanceof ViewGroup)) {
            LogPetalPay.info(TAG, "current view is not instanceof ViewGroup");
            return;
        }
        // A view holds a single insets listener, so this replaces any listener set on rootView
        // earlier.
        rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                try {
                    // This runs on every insets dispatch, so the padding is recomputed each time
                    // the insets change.
                    RomAdapter.getRomAdapterImpl().setDisplayPadding((ViewGroup) rootView, insets);
                } catch (NoSuchMethodError e) {
                    LogPetalPay.error(TAG, "setDisplayPadding NoSuchMethodError");
                }
                // Falling back to the view's default handling keeps normal inset consumption after
                // the padding is set.
                return view.onApplyWindowInsets(insets);
            }
        });
    }
}
