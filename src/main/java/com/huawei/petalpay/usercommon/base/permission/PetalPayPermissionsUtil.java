package com.huawei.petalpay.usercommon.base.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.util.SystemUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayBaseLibUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * util for request permission
 */
public class PetalPayPermissionsUtil {
    private static final String TAG = "PetalPayPermissionsUtil";
    /**
     * Both storage permissions map to the STORAGE group, so they share one group name and one tip.
     */
    private static final Map<String, String> PERMISSION_GROUP = Collections.unmodifiableMap(new HashMap<String, String>() {
        {
            put(Manifest.permission.READ_PHONE_STATE, Manifest.permission_group.PHONE);
            put(Manifest.permission.READ_SMS, Manifest.permission_group.SMS);
            put(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission_group.STORAGE);
            put(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission_group.STORAGE);
            put(Manifest.permission.CAMERA, Manifest.permission_group.CAMERA);
        }
    });

    /**
     * The storage entry is chosen once, when the class is first loaded, based on
     * SystemUtil.isLessThanHarmonyOS30(). It is not re-checked on later lookups.
     */
    private static final Map<String, Integer> PERMISSION_GROUP_NAME = Collections.unmodifiableMap(new HashMap<String, Integer>() {
        {
            put(Manifest.permission_group.PHONE, R.string.petalpay_permission_phone_full_global);
            put(Manifest.permission_group.SMS, R.string.petalpay_permission_message_global);
            put(Manifest.permission_group.STORAGE,
                SystemUtil.isLessThanHarmonyOS30() ? R.string.petalpay_permission_storage_global
                    : R.string.petalpay_permission_storage_media_file);
            put(Manifest.permission_group.CAMERA, R.string.petalpay_permission_camera);
        }
    });

    /**
     * The anonymous HashMap subclass is Serializable, hence the explicit serialVersionUID.
     */
    private static final Map<String, Integer> PERMISSION_TIPS = Collections.unmodifiableMap(new HashMap<String, Integer>() {
        private static final long serialVersionUID = -206366929538646075L;
        {
            put(Manifest.permission_group.PHONE, R.string.petalpay_permission_phone_description);
            put(Manifest.permission_group.SMS, R.string.petalpay_permission_messaging_description);
            put(Manifest.permission_group.STORAGE, R.string.petalpay_permission_storage_description);
            put(Manifest.permission_group.CAMERA, R.string.petalpay_permission_camera_description);
        }
    });

    /**
     * get the status of the given permissions
     *
     * @param context context
     * @param permissions permission list
     * @return Map save the permission status
     */
    public static Map<String, Integer> getStatusPermissions(Context context, String... permissions) {
        // A LinkedHashMap keeps the caller's order, so arrayDeniedPermissions and
        // arrayStatusPermissions return entries in request order. A permission passed twice
        // appears only once.
        Map<String, Integer> map = new LinkedHashMap<>();
        for (String permission : permissions) {
            map.put(permission, hasPermission(context, permission)
                    ? PackageManager.PERMISSION_GRANTED
                    : PackageManager.PERMISSION_DENIED);
        }

        return map;
    }

    /**
     * get the permission status
     *
     * @param context context
     * @param permissions Map used to save permission status
     */
    public static void getStatusPermissions(Context context, Map<String, Integer> permissions) {
        // Only values of existing keys are replaced, so the map's structure does not change during
        // iteration. Only keys already in the map are checked.
        for (String item : permissions.keySet()) {
            permissions.put(item, hasPermission(context, item) ? PackageManager.PERMISSION_GRANTED
                                                               : PackageManager.PERMISSION_DENIED);
        }
    }

    /**
     * Obtain the permission list that is denied in mapping
     *
     * @param permissions Map used to save permission status
     * @return Permission list in denied status
     */
    public static String[] arrayDeniedPermissions(Map<String, Integer> permissions) {
        List<String> denied = new ArrayList<>();
        for (Map.Entry<String, Integer> item : permissions.entrySet()) {
            // Values are unboxed for the comparison, so every entry must hold a non-null status.
            if (item.getValue() == PackageManager.PERMISSION_DENIED) {
                denied.add(item.getKey());
            }
        }

        return denied.toArray(new String[denied.size()]);
    }

    /**
     * Obtain the corresponding permission status array from the mapping
     *
     * @param permissions Map used to save permission status
     * @return the corresponding permission status array
     */
    public static int[] arrayStatusPermissions(Map<String, Integer> permissions) {
        // The array follows the map's iteration order and has one slot per entry. For example,
        // {CAMERA: granted, READ_SMS: denied} gives [PERMISSION_GRANTED, PERMISSION_DENIED]. A
        // null value cannot be unboxed into the array.
        int[] status = new int[permissions.size()];
        int index = 0;
        for (Map.Entry<String, Integer> item : permissions.entrySet()) {
            status[index] = item.getValue();
            index++;
        }

        return status;
    }

    /**
     * get the permission group
     *
     * @param permission permission
     * @return the permission group
     */
    public static String getPermissionGroup(String permission) {
        // Null, empty or unlisted permissions all yield null, so callers must handle a missing
        // group.
        if (TextUtils.isEmpty(permission)) {
            return null;
        }
        return PERMISSION_GROUP.get(permission);
    }

    /**
     * get the permission group name
     *
     * @param permissionGroup the permission group
     * @return the permission group name
     */
    public static Integer getPermissionGroupName(String permissionGroup) {
        if (TextUtils.isEmpty(permissionGroup)) {
            return null;
        }
        // Returns a string resource id, or null for a group without a name entry.
        return PERMISSION_GROUP_NAME.get(permissionGroup);
    }

    /**
     * get the permission tips
     *
     * @param permissionGroup the permission group
     * @return the permission tip
     */
    public static Integer getPermissionTips(String permissionGroup) {
        if (TextUtils.isEmpty(permissionGroup)) {
            return null;
        }
        return PERMISSION_TIPS.get(permissionGroup);
    }

    /**
     * Checks if the specified permission is granted
     *
     * @param context context
     * @param permission permission
     * @return true if the permission is authorized, false otherwise
     */
    @SuppressLint("NewApi")
    public static boolean hasPermission(Context context, String permission) {
        return PetalPayBaseLibUtil.isGrantedPermission(context, permission);
    }

    /**
     * is the permission requesting for the first time
     *
     * @param permissions permissions
     * @return true if the permission is the first time, false otherwise
     */
    public static boolean isHaveFirstRequestPermission(String[] permissions) {
        SharedPreferences sp = AppContextWrapper.getApplicationContext().getSharedPreferences(
                "permission_requested_cache", Context.MODE_PRIVATE);

        // With no preferences available, the request is treated as a first request.
        if (sp == null) {
            LogPetalPay.error(TAG, "isHaveFirstRequestPermission, sp is null");
            return true;
        }

        // Each permission's flag is stored under the permission name itself. A single unset flag
        // makes the whole request count as first. An empty array returns false.
        for (String permission : permissions) {
            // Return true when is the first request.
            if (!sp.getBoolean(permission, false)) {
                return true;
            }
        }
        return false;
    }

    /**
     * is the list of permissions contain has a tip box
     *
     * @param activity activity
     * @param permissions permission
     * @return true if the permission contain a tip box, false otherwise
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isShouldShowRequestPermissionRationale(Activity activity, String[] permissions) {
        // The result is true only if a rationale should be shown for every permission. A null or
        // empty array also yields true.
        boolean lastRequestPermission = true;
        if (permissions != null) {
            for (String permission : permissions) {
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    lastRequestPermission = false;
                }
            }
        }
        return lastRequestPermission;
    }

    /**
     * request the permission
     *
     * @param activity activity
     * @param requestCode request code
     * @param permissions permissions array
     */
    @TargetApi(23)
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        // A null array sends no request, so no result callback follows.
        if (permissions != null) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
