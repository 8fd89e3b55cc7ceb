/*
 * Decides whether to ask for location permission before the bind-card switch screen continues, and
 * reports outcomes to a BindBusCardSwitchViewInteraction through handleResult codes. startLocation
 * calls dealWithPermissions, which either requests both location permissions or reports code 10 at
 * once. The permission callback reaches handlePermissionResult, which on grant starts a location
 * request whose success and failure both report code 10 on the UI thread. The stored flag
 * should_show_gps_permission limits how often code 9 is reported when permission is granted but
 * the location service is off.
 */
package com.huawei.nfc.carrera.ui.bus.opencard;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.opencard.BindBusCardSwitchViewInteraction;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.UIUtil;

public class BindBusCardSwitchLocationOperator {
    public static final String TAG = "BindBusCardSwitchLocationOperator";

    public void dealWithPermissions(boolean shouldLocation, BindBusCardSwitchViewInteraction bindBusCardSwitchViewInteraction) {
        Context application = BaseCommonContext.getContext();
        // Permission is requested only when a location permission is missing or the cached
        // latitude or longitude is exactly 0.0, and only if the caller asks for location and
        // WalletLocationUtil allows a request. In every other case, code 10 is reported at once.
        if ((!PermissionsUtil.hasPermission(application, "android.permission.ACCESS_FINE_LOCATION") || !PermissionsUtil.hasPermission(
                application, "android.permission.ACCESS_COARSE_LOCATION") ||
                WalletHmsLocationManager.getInstance().getLatitude() == 0.0d ||
                WalletHmsLocationManager.getInstance().getLongitude() == 0.0d) && shouldLocation && WalletLocationUtil.canRequestLocation(
                application)) {
            LogC.i(TAG, "dealWithPermissions need permission.");
            PermissionsManager.getInstance().requestPermissions(grantResults -> onPermissionResult(bindBusCardSwitchViewInteraction, grantResults), "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        } else {
            LogC.i(TAG, "dealWithPermissions not need permission.");
            if (bindBusCardSwitchViewInteraction != null) {
                bindBusCardSwitchViewInteraction.handleResult(10);
            }
        }
    }

    public final void onPermissionResult(BindBusCardSwitchViewInteraction bindBusCardSwitchViewInteraction, int[] grantResults) {
        handlePermissionResult(grantResults, bindBusCardSwitchViewInteraction);
    }

    public final void handlePermissionResult(int[] grantResults, BindBusCardSwitchViewInteraction bindBusCardSwitchViewInteraction) {
        Context application = BaseCommonContext.getContext();
        // Only the first result is checked, which belongs to ACCESS_FINE_LOCATION as the first
        // permission requested; 0 is the granted value. On denial the flag is set back to true and
        // the view is not notified.
        if (grantResults == null || grantResults.length == 0 || grantResults[0] != 0) {
            NFCPreferences.getInstance(application).putBoolean("should_show_gps_permission", true);
            WalletLocationUtil.onPermissionDenied(application);

        } else {
            if (WalletLocationUtil.isLocationServiceEnabled()) {
                NFCPreferences.getInstance(application).putBoolean("should_show_gps_permission", false);
                requestLocation(bindBusCardSwitchViewInteraction);
                LogC.i(TAG, "start get gps in requestPermission.");
                return;
            }
            // Code 9 is reported once: after that the flag is false, and it returns to true only
            // after a later denial.
            if (!NFCPreferences.getInstance(application).getBoolean("should_show_gps_permission", true)) {
                return;
            }
            if (bindBusCardSwitchViewInteraction != null) {
                bindBusCardSwitchViewInteraction.handleResult(9);
            }
            NFCPreferences.getInstance(application).putBoolean("should_show_gps_permission", false);
        }
    }

    public static String getTag() {
        return TAG;
    }

    public void requestLocation(BindBusCardSwitchViewInteraction viewInteraction) {
        // Success and failure both report code 10 on the UI thread, so the screen continues
        // whether or not a location fix is obtained.
        WalletHmsLocationManager.getInstance().requestLocation(BaseCommonContext.getContext(), TAG, true, new WalletLocationCallBack() {
            @Override
            public void onSuccess() {
                LogC.i(BindBusCardSwitchLocationOperator.getTag(), "requestLocation success");
                if (viewInteraction != null) {
                    UIUtil.runOnUiThread(() -> notifySuccess(viewInteraction));
                }
            }

            @Override
            public void onFail(int i) {
                LogC.e(BindBusCardSwitchLocationOperator.getTag(), "requestLocation fail code = " + i);
                if (viewInteraction != null) {
                    UIUtil.runOnUiThread(() -> notifyFail(viewInteraction));
                }
            }

            public static void notifySuccess(BindBusCardSwitchViewInteraction viewInteraction) {
                viewInteraction.handleResult(10);
            }
            public static void notifyFail(BindBusCardSwitchViewInteraction viewInteraction) {
                viewInteraction.handleResult(10);
            }
        });
    }

    public void startLocation(boolean shouldLocation, BindBusCardSwitchViewInteraction viewInteraction) {
        dealWithPermissions(shouldLocation, viewInteraction);
    }
}
