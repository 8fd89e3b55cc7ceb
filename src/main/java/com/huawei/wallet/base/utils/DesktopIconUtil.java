/*
 * Checks and restores the app's desktop icon through the launcher's removable-icon content
 * provider. Support is read once from the launcher's metadata into IS_LAUNCHER_SUPPORTED, and both
 * the query and recover paths check it first. Each then sends the app's package name through
 * callProvider. Recovery reports its outcome to the user with a toast, shown differently for
 * Activity and non-Activity contexts.
 */
package com.huawei.wallet.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.base.R;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;

public class DesktopIconUtil {
    public static final String TAG = "DesktopIconUtil";

    public static final String QUERY_APP_ICON_STATE_METHOD = "queryAppIconState";

    public static final String RECOVER_APP_ICON_METHOD = "recoverAppIcon";

    public static final String LAUNCHER_PACKAGE = "com.huawei.android.launcher";

    public static final String SETTINGS_PACKAGE = "com.android.settings";

    public static final Uri LAUNCHER_REMOVABLE_ICON_URI = Uri.parse("content://com.huawei.android.launcher.removable_icon");

    public static final int DEFAULT_RESULT_CODE = 0;

    /**
     * Evaluated once when the class is initialised. If the shared context is not yet set at that
     * moment, this stays false for the life of the process.
     */
    public static final boolean IS_LAUNCHER_SUPPORTED = isLauncherSupport();

    public static Bundle callProvider(String method, Bundle arg) {
        Bundle ret = null;
        Context context = BaseCommonContext.getInstance().getContext();
        // Returns null when there is no context, no resolver, or the provider call throws. Callers
        // treat a null bundle as "no answer".
        if (context == null) {
            return null;
        } else {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver == null) {
                LogC.error(TAG, "callProvider Content Resolver is null");
                return null;
            } else {
                try {
                    ret = contentResolver.call(LAUNCHER_REMOVABLE_ICON_URI, method, null, arg);
                } catch (Exception e) {
                    LogC.error(TAG, "callProvider exception");
                }

                return ret;
            }
        }
    }

    public static boolean isAppIconExist() {
        if (!IS_LAUNCHER_SUPPORTED) {
            // When support is absent, the context is missing or the provider gives no answer, the
            // method assumes the icon exists and returns true.
            return true;
        } else {
            Context context = BaseCommonContext.getInstance().getContext();
            if (context == null) {
                return true;
            } else {
                String pkg = context.getPackageName();
                Bundle requestBundle = new Bundle();
                requestBundle.putString("package", pkg);
                Bundle responseBundle = callProvider("queryAppIconState", requestBundle);
                if (responseBundle == null) {
                    LogC.warn(TAG, "responseBundle is null");
                    return true;
                } else {
                    // The result is the inverse of the provider's "icon_state" flag. A missing key
                    // reads as false, so the method returns true.
                    boolean isShow = responseBundle.getBoolean("icon_state", false);
                    LogC.info(TAG, "isIconExist: " + !isShow);
                    return !isShow;
                }
            }
        }
    }

    public static boolean isInSettingStack(Context context) {
        if (context == null) {
            LogC.info(TAG, "isInSettingStack.context is null");
            return false;
        } else {
            // "activity" is the ActivityManager service name. Only the top task from
            // getRunningTasks(1) is examined.
            ActivityManager mActivityManager = (ActivityManager)context.getSystemService("activity");
            if (mActivityManager == null) {
                LogC.info(TAG, "isInSettingStack.mActivityManager is null");
                return false;
            } else {
                List<ActivityManager.RunningTaskInfo> data = mActivityManager.getRunningTasks(1);
                if (!data.isEmpty() && data.get(0).baseActivity != null) {
                    // True only when the top task's base activity belongs to the system settings
                    // package.
                    return "com.android.settings".equals(data.get(0).baseActivity.getPackageName());
                } else {
                    LogC.info(TAG, "isInSettingStack.data is null");
                    return false;
                }
            }
        }
    }

    /**
     * True when the activity is still alive and was opened from the desktop icon (a MAIN intent
     * in the LAUNCHER category).
     */
    public static boolean isDesktopIconActivity(Activity activity) {
        Intent intent = activity.getIntent();
        // The activity must be non-null; its intent may be null, which gives false.
        return !activity.isFinishing() && intent != null && Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER);
    }

    public static boolean isLauncherSupport() {
        LogC.info(TAG, "enter isSupport");
        Context context = BaseCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.error(TAG, "isSupport,context is null");
            return false;
        } else {
            try {
                PackageManager packageManager = context.getPackageManager();
                // Any failure, including the launcher package not being installed, lands in the
                // catch block and reports no support.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.huawei.android.launcher", PackageManager.GET_META_DATA);
                if (null == applicationInfo.metaData) {
                    LogC.error(TAG, "isSupport,applicationInfo metaData is null");
                    return false;
                }

                SafeBundle safeBundle = new SafeBundle(applicationInfo.metaData);
                boolean ret = safeBundle.e("support_appicon_removable");
                LogC.info(TAG, "isSupport: " + ret);
                return ret;
            } catch (Exception e) {
                LogC.error(TAG, "isSupport: getApplicationInfo failed " + e.getClass().getSimpleName());
                return false;
            }
        }
    }

    public static boolean recoverCurrentAppIcon() {
        Context context = BaseCommonContext.getInstance().getContext();
        // Uses the shared application context. That is not an Activity, so showToast takes the
        // ToastManager path.
        return recoverAppIcon(context);
    }

    public static boolean recoverAppIcon(Context context) {
        if (context == null) {
            LogC.error(TAG, "isSupport,context is null");
            return false;
        } else if (!IS_LAUNCHER_SUPPORTED) {
            LogC.warn(TAG, "launcher not support");
            showToast(context, R.string.nfc_huaweicard_add_fail);
            return false;
        } else {
            String pkg = context.getPackageName();
            Bundle requestBundle = new Bundle();
            requestBundle.putString("package", pkg);
            Bundle responseBundle = callProvider("recoverAppIcon", requestBundle);
            if (responseBundle == null) {
                LogC.warn(TAG, "responseBundle is null");
                showToast(context, R.string.nfc_huaweicard_add_fail);
                return false;
            } else {
                // A result code of 0 means success. If the response lacks "result_code", the
                // default 0 also counts as success.
                int resultCode = responseBundle.getInt("result_code", DEFAULT_RESULT_CODE);
                if (resultCode != DEFAULT_RESULT_CODE) {
                    LogC.warn(TAG, "add icon failed, current package name is not in the removeable list");
                    showToast(context, R.string.nfc_huaweicard_add_fail);
                    return false;
                } else {
                    showToast(context, R.string.add_success);
                    LogC.info(TAG, "recover icon succeed");
                    return true;
                }
            }
        }
    }

    public static void showToast(Context context, int msgId) {
        // Activities get the helper's in-window toast with duration 2000. Other contexts fall back
        // to ToastManager.
        if (context instanceof Activity) {
            FakeToastHelper faketToastHelper = new FakeToastHelper((Activity)context);
            faketToastHelper.show(context.getString(msgId), 2000);
        } else {
            ToastManager.show(context, msgId);
        }

    }
}
