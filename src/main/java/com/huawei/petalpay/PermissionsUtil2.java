/*
 * Static helpers for runtime permissions: checkPermissions builds a permission-to-result map,
 * toIntArray flattens its values into an int array, and requestPermissions and shouldShowRationale
 * wrap the API 23 Activity calls, returning early on null or empty input.
 */
package com.huawei.petalpay;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.PermissionChecker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 权限操作工具类
 */
public final class PermissionsUtil2 {
    /**
     * 校验权限
     *
     * @param context     上下文
     * @param permissions 权限集合
     * @return 权限结果
     */
    public static Map<String, Integer> checkPermissions(Context context, List<String> permissions) {
        // Duplicate names collapse into one key, an empty list yields an empty map, and HashMap
        // iteration order need not match the input order.
        Map<String, Integer> resultMap = new HashMap<>();
        for (String permission : permissions) {
            // PermissionChecker can also return codes such as PERMISSION_DENIED_APP_OP; every
            // result other than granted becomes PERMISSION_DENIED, so the stored values are only 0
            // or -1.
            int checkPermission =
                PermissionChecker.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED
                    ? PackageManager.PERMISSION_GRANTED
                    : PackageManager.PERMISSION_DENIED;
            resultMap.put(permission, checkPermission);
        }
        return resultMap;
    }

    /**
     * Map转换int数组
     *
     * @param collection collection
     * @return int[]
     */
    public static int[] toIntArray(Map<String, Integer> collection) {
        int size = collection.size();
        // The array length is the map size but at most 1000; values are copied in the map's own
        // iteration order, not in the order the permissions were checked.
        int length = size > 1000 ? 1000 : size;
        int[] ints = new int[length];
        int index = 0;
        for (Map.Entry<String, Integer> entry : collection.entrySet()) {
            int intValue = entry.getValue();
            ints[index] = intValue;
            index++;
        }
        return ints;
    }

    /**
     * 申请权限
     *
     * @param activity    如题
     * @param requestCode 申请code
     * @param permissions 申请权限集合
     */
    @TargetApi(23)
    public static void requestPermissions(
            Activity activity, int requestCode, String[] permissions) {
        if (activity == null || requestCode < 0) {
            String tag = "PermissionsUtil";
            LogUtil3.logError(
                tag, "requestPermissions, but activity is null or requestCode is illegal", false);
            return;
        }

        if (permissions == null || permissions.length == 0) {
            String tag = "PermissionsUtil";
            LogUtil3.logError(tag, "requestPermissions, but permission is null or size is 0", false);
            return;
        }
        // The outcome arrives later, through the activity's permission result callback, tagged
        // with this requestCode.
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * 校验权限配置
     *
     * @param activity    如题
     * @param permissions 手机权限集合
     * @return 如题
     */
    @TargetApi(23)
    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        if (activity == null || permissions == null || permissions.length == 0) {
            return false;
        }
        // Starts true and turns false as soon as any permission reports no rationale; for example
        // flags true and false give false, and a null or empty array already returned false above.
        boolean hasPermission = true;
        for (String permission : permissions) {
            boolean isGranted = activity.shouldShowRequestPermissionRationale(permission);
            if (!isGranted) {
                hasPermission = false;
            }
        }
        return hasPermission;
    }
}
