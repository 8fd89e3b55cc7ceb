/*
 * Static entry point for runtime-permission checks and requests. Most methods forward unchanged to
 * the PermissionsUtilApi held in impl, which the static initializer sets to the
 * WalletPermissionsUtil singleton. A few decisions are worked out here instead: the grant check
 * with a READ_PHONE_STATE fallback, the "already requested" lookup in the
 * permission_requested_cache preferences, and shouldStartRequestPermission. That last method
 * combines the forwarded rationale check with the local request-cache check and a stored
 * preference flag.
 */
package com.huawei.pay.logic.permissions;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;

import java.util.Map;

public class PermissionsUtil {
    /**
     * Public and non-final, so reassigning it redirects every forwarding method below. isGranted
     * is the only method that returns false while it is null.
     */
    public static PermissionsUtilApi impl;

    static {
        // Runs when the class is first used, so impl is set before any static method here can run.
        impl = WalletPermissionsUtil.getInstance();
    }

    public static String[] getDeniedPermissions(Map<String, Integer> permissionStatusMap) {
        return impl.getDeniedPermissions(permissionStatusMap);
    }

    public static int[] getPermissionStates(Map<String, Integer> permissionStatusMap) {
        return impl.getPermissionStates(permissionStatusMap);
    }

    public static String getPermissionGroup(String permission) {
        return impl.getPermissionGroup(permission);
    }

    /**
     * The title and description maps behind this method and the next are keyed by group name, so
     * pass the result of getPermissionGroup. A plain permission such as READ_PHONE_STATE gives
     * null.
     */
    public static Integer getPermissionTitleRes(String permission) {
        return impl.getPermissionTitleRes(permission);
    }

    public static Integer getPermissionDescriptionRes(String str) {
        return impl.getPermissionDescriptionRes(str);
    }

    public static Map<String, Integer> updatePermissionStatus(Context context, Map<String, Integer> permissionStatusMap) {
        return impl.updatePermissionStatus(context, permissionStatusMap);
    }

    public static Map<String, Integer> getPermissionStatus(Context context, String... permissions) {
        return impl.getPermissionStatus(context, permissions);
    }

    /**
     * Goes through impl.checkPermissionGranted, so unlike isPermissionGranted it has no
     * READ_PHONE_STATE fallback.
     */
    @SuppressLint({"NewApi"})
    public static boolean isGranted(Context context, String permission) {
        if (impl == null) {
            return false;
        }
        return impl.checkPermissionGranted(context, permission);
    }

    /**
     * A null context counts as not granted. A direct grant always wins; only a denied
     * READ_PHONE_STATE gets a second check through BaseLibUtil, and every other denied permission
     * returns false.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        if (context == null) {
            return false;
        }
        // 0 is PackageManager.PERMISSION_GRANTED.
        boolean isGranted = context.checkSelfPermission(permission) == 0;
        if (isGranted) {
            return true;
        } else if (!"android.permission.READ_PHONE_STATE".equals(permission)) {
            return isGranted;
        } else {
            // From EMUI API level 25 the phone-state fallback also needs isReadPhoneStateAllowed.
            // For example, at level 25 with hasReadPhoneStatePermission true and
            // isReadPhoneStateAllowed false, the result is false; at level 24 the same device
            // gives true.
            if (EMUIBuildUtil.VERSION.EMUI_API_LEVEL >= 25) {
                return BaseLibUtil.hasReadPhoneStatePermission(context) && BaseLibUtil.isReadPhoneStateAllowed();
            } else {
                return BaseLibUtil.hasReadPhoneStatePermission(context);
            }
        }
    }

    /**
     * True as soon as one permission has no true entry under its own name in the
     * permission_requested_cache preferences, where a missing key reads as false.
     * MANAGE_EXTERNAL_STORAGE and ACCESS_SHORTCUTS never count, and an empty array gives false.
     */
    public static boolean hasUnrequestedPermission(String[] permissions) {
        for (String permission : permissions) {
            if (!"android.permission.MANAGE_EXTERNAL_STORAGE".equals(permission) && !"android.permission.ACCESS_SHORTCUTS".equals(permission) && !BaseCommonContext.getInstance().getSharedPreferences("permission_requested_cache", Context.MODE_PRIVATE).getBoolean(permission, false)) {
                return true;
            }
        }
        return false;
    }

    @TargetApi(23)
    public static boolean shouldShowRequestRationale(Activity activity, String[] permissions) {
        return impl.shouldShowRequestRationale(activity, permissions);
    }

    @TargetApi(23)
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        impl.requestPermissions(activity, requestCode, permissions);
    }

    /**
     * True only when all three hold: no permission wants a rationale, every permission is marked
     * as already requested, and should_show_request_permission is true (it reads true when never
     * written). For example, a rationale of false, all names cached, and no stored flag gives
     * true; any one name missing from the cache gives false.
     */
    public static boolean shouldStartRequestPermission(Activity activity, String[] permissions) {
        boolean shouldShowRequestRationale = shouldShowRequestRationale(activity, permissions);
        boolean hasUnrequestedPermission = hasUnrequestedPermission(permissions);
        boolean shouldShowRequest = NFCPreferences.getInstance(BaseCommonContext.getInstance()).getBoolean("should_show_request_permission", true);
        LogC.info("PermissionsUtil", "startRequestPermission flags " + shouldShowRequestRationale + " " + hasUnrequestedPermission + " " + shouldShowRequest);
        return !shouldShowRequestRationale && !hasUnrequestedPermission && shouldShowRequest;
    }

    /**
     * Same answer as isPermissionGranted, including the READ_PHONE_STATE fallback.
     */
    public static boolean hasPermission(Context context, String permission) {
        return isPermissionGranted(context, permission);
    }
}
