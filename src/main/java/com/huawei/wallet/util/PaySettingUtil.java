/*
 * Keeps process-wide pay-settings UI state in static fields. One Toast is created lazily under
 * LOCK and then reused by showToast. A permission result is computed once, and isFirstPaySetting
 * combines it with fingerprint support and a stored preference.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.walletmain.R;

/**
 * The utility class used for pay setting.
 *
 */
public class PaySettingUtil {
    public static final byte[] LOCK = {};
    public static boolean isEmui30 = WidgetBuilder.isEmui30();
    public static Toast toast = null;
    public static TextView toastText = null;
    public static boolean quickPayPermissionChecked = false;
    public static boolean hasQuickPayPermission = false;

    public static Toast getToast(Context context) {
        synchronized (LOCK) {
            if (toast == null) {
                toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                // Outside EMUI 3.0 the toast gets a custom layout, and its TextView is kept in
                // toastText so showToast can change the text.
                if (!isEmui30) {
                    View customToastRoot = LayoutInflater.from(context).inflate(R.layout.hwpay_toast, null);
                    toastText = customToastRoot.findViewById(R.id.hb_toast);
                    toast.setView(customToastRoot);
                }
            }
            return toast;
        }
    }

    public static boolean isFirstPaySetting(Context context) {
        // The permission check runs only once per process. Later calls reuse hasQuickPayPermission
        // even if the permission has changed since.
        if (!quickPayPermissionChecked) {
            hasQuickPayPermission = PackageUtil.hasPermission(context, "com.android.systemui",
                    "com.huawei.wallet.permission.QUICK_PAY");
            quickPayPermissionChecked = true;
        }
        boolean isFirst = false;
        // Without fingerprint support or the permission, the result is false whatever the stored
        // flag holds.
        if (FingerPrintManager.isFingerprintSupported() && hasQuickPayPermission) {
            isFirst = PaySettingPreferences.getInstance(context).getBoolean(
                    "isFirstPaySetting", false);
        }
        return isFirst;
    }

    /**
     * getToast must have run first, because toast is used here without a null check.
     */
    public static void showToast(String text) {
        if (isEmui30) {
            toast.setText(text);
        } else {
            if (toastText != null) {
                toastText.setText(text);
            }
        }
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
