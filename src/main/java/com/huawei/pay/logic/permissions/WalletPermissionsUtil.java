/*
 * Singleton implementation of the permission contract, plus static helpers for storage, media and
 * nearby-device (Bluetooth) access. Three static tables drive the user-facing text:
 * permissionGroupMap takes a permission to a group key, and the title and description maps take
 * that key to string resources. Status maps built here use 0 for granted and -1 for denied, and
 * getDeniedPermissions and getPermissionStates read them back. buildPresetPermissionMap keeps the
 * requested permissions flagged as granted by default and writes their titles into the shared
 * static presetPermissionTitles list. getPresetPermissionDescription and getPresetPermissionTitles
 * read that list, so it must be built first.
 */
package com.huawei.pay.logic.permissions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.UserHandle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.content.pm.PackageManagerEx;
import com.huawei.base.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.HarmonyOSBuildUtil;
import com.huawei.wallet.utils.ReflectionUtils;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WalletPermissionsUtil implements PermissionsUtilApi {
    public static final int ANDROID_10_SDK_VERSION = 29;
    public static final int ANDROID_13_SDK_VERSION = 33;
    public static final String ACCESS_SHORTCUTS_PERMISSION = "android.permission.ACCESS_SHORTCUTS";
    public static final String BLUETOOTH_ADVERTISE_PERMISSION = "android.permission.BLUETOOTH_ADVERTISE";
    public static final String BLUETOOTH_CONNECT_PERMISSION = "android.permission.BLUETOOTH_CONNECT";
    public static final String BLUETOOTH_SCAN_PERMISSION = "android.permission.BLUETOOTH_SCAN";
    public static final String TAG = "WalletPermissionsUtil";
    /**
     * Fallback for the revoke-on-upgrade flag bit, used by checkScanPermission when reading the
     * platform constant by reflection does not yield an Integer.
     */
    public static final int FLAG_PERMISSION_REVOKE_ON_UPGRADE_DEFAULT = 8;
    /**
     * Fixed-size list from Arrays.asList; hasMediaPermission accepts only these two names.
     */
    public static final List<String> mediaPermissions = Arrays.asList("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    /**
     * Volatile so that the instance published by the double-checked locking in getInstance is
     * fully visible to other threads.
     */
    public static volatile WalletPermissionsUtil instance;
    /**
     * Keys are permission names and values are group keys. The last four entries map a permission
     * to itself because the title and description maps key those by permission name. Every value
     * here is a key in both of those maps, which buildPresetPermissionMap relies on when it
     * unboxes the resource id, so a new entry needs matching title and description entries.
     * Permissions sharing a group, such as READ_CALENDAR and WRITE_CALENDAR, end up with one
     * shared title.
     */
    public static final HashMap<String, String> permissionGroupMap = new HashMap<String, String>() {
        {
            put("android.permission.READ_PHONE_STATE", "android.permission-group.PHONE");
            put("android.permission.READ_SMS", "android.permission-group.SMS");
            put("android.permission.READ_CALENDAR", "android.permission-group.CALENDAR");
            put("android.permission.WRITE_CALENDAR", "android.permission-group.CALENDAR");
            put("android.permission.READ_EXTERNAL_STORAGE", "android.permission-group.STORAGE");
            put("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission-group.STORAGE");
            put("android.permission.ACCESS_FINE_LOCATION", "android.permission-group.LOCATION");
            put("android.permission.ACCESS_COARSE_LOCATION", "android.permission-group.LOCATION");
            put("android.permission.CAMERA", "android.permission-group.CAMERA");
            put("android.permission.READ_CONTACTS", "android.permission-group.CONTACTS");
            put("android.permission.WRITE_CONTACTS", "android.permission-group.CONTACTS");
            put("android.permission.RECORD_AUDIO", "android.permission-group.MICROPHONE");
            put("android.permission.GET_ACCOUNTS", "android.permission.GET_ACCOUNTS");
            put("android.permission.ACCESS_BACKGROUND_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION");
            put("android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.MANAGE_EXTERNAL_STORAGE");
            put("android.permission.ACCESS_SHORTCUTS", "android.permission.ACCESS_SHORTCUTS");
        }
    };
    /**
     * Group key to description resource. MANAGE_EXTERNAL_STORAGE reuses the storage text and
     * ACCESS_BACKGROUND_LOCATION reuses the location text.
     */
    public static final HashMap<String, Integer> permissionGroupDescriptionMap = new HashMap<String, Integer>() {
        private static final long serialVersionUID = -206366929538646075L;

        {
            put("android.permission-group.PHONE", R.string.wb_permission_phone_description);
            put("android.permission-group.SMS", R.string.wb_permission_messaging_description);
            put("android.permission-group.STORAGE", R.string.wb_permission_storage_description);
            put("android.permission.MANAGE_EXTERNAL_STORAGE", R.string.wb_permission_storage_description);
            put("android.permission-group.LOCATION", R.string.wb_permission_location_description);
            put("android.permission-group.CAMERA", R.string.wb_permission_camera_description);
            put("android.permission-group.CONTACTS", R.string.wb_permission_contacts_description_new);
            put("android.permission-group.CALENDAR", R.string.wb_permission_calendar_description);
            put("android.permission-group.MICROPHONE", R.string.wb_permission_microphone_description);
            put("android.permission.GET_ACCOUNTS", R.string.get_accounts);
            put("android.permission.ACCESS_BACKGROUND_LOCATION", R.string.wb_permission_location_description);
            put("android.permission.ACCESS_SHORTCUTS", R.string.wb_permission_shortcuts_description);
        }
    };
    /**
     * Group key to title resource. MANAGE_EXTERNAL_STORAGE shares the storage title, while
     * background location has its own title.
     */
    public static final HashMap<String, Integer> permissionGroupTitleMap = new HashMap<String, Integer>() {
        {
            put("android.permission-group.PHONE", R.string.wb_permission_phone_full_global);
            put("android.permission-group.SMS", R.string.wb_permission_messaging);
            put("android.permission-group.STORAGE", R.string.wb_permission_storage_global_new);
            put("android.permission.MANAGE_EXTERNAL_STORAGE", R.string.wb_permission_storage_global_new);
            put("android.permission-group.LOCATION", R.string.wb_permission_locatoin_info_global);
            put("android.permission-group.CAMERA", R.string.wb_permission_camera);
            put("android.permission-group.CONTACTS", R.string.wb_permission_contacts_global);
            put("android.permission-group.CALENDAR", R.string.wb_permission_calendar_global);
            put("android.permission-group.MICROPHONE", R.string.wb_permission_microphone_global);
            put("android.permission.GET_ACCOUNTS", R.string.get_accounts);
            put("android.permission.ACCESS_BACKGROUND_LOCATION", R.string.wb_permission_location_background_info_global);
            put("android.permission.ACCESS_SHORTCUTS", R.string.wb_permission_shortcuts_global);
        }
    };
    /**
     * Zero-length array used only as the monitor in getInstance.
     */
    public static final byte[] lock = new byte[0];
    /**
     * Static, so one list is shared by every caller. Each buildPresetPermissionMap call clears and
     * refills it, and readers see whatever the latest build left.
     */
    public static ArrayList<String> presetPermissionTitles = new ArrayList<>();

    /**
     * From Android 11 (API 30, R) only all-files access is asked for; earlier versions get the
     * read and write pair.
     */
    public static String[] getStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            LogC.debug("WalletPermissionsUtil", "getAllFilesAccessPermissionDesc, MANAGE_EXTERNAL_STORAGE");
            return new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"};
        }
        return new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    /**
     * The unlocked null check skips locking once the instance exists. The second check under the
     * lock makes sure two threads racing on the first call create only one instance.
     */
    public static WalletPermissionsUtil getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new WalletPermissionsUtil();
                }
            }
        }
        return instance;
    }

    public static boolean hasPermission(Context context, String permission) {
        return PermissionsUtil.isPermissionGranted(context, permission);
    }

    /**
     * From API 30 only all-files access (Environment.isExternalStorageManager) counts, and the
     * read and write grants are not consulted. Below API 30 both grants are needed, checked
     * against the BaseCommonContext context.
     */
    public static boolean hasStoragePermission() {
        int sdkInt = Build.VERSION.SDK_INT;
        LogC.debug("WalletPermissionsUtil", "hasAllFilesAccessPermission, SDK VERSION: " + sdkInt);
        if (sdkInt >= 30) {
            LogC.debug("WalletPermissionsUtil", "hasAllFilesAccessPermission, check MANAGE_EXTERNAL_STORAGE");
            return Environment.isExternalStorageManager();
        }
        Context context = BaseCommonContext.getInstance();
        return BaseLibUtil.checkPermission(context, "android.permission.READ_EXTERNAL_STORAGE") && BaseLibUtil.checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Takes only READ_EXTERNAL_STORAGE or WRITE_EXTERNAL_STORAGE. A null, empty or other name is
     * logged and gives false. A denied name still passes on API 30 and later if all-files access
     * is granted, so a denied READ_EXTERNAL_STORAGE with isExternalStorageManager true gives true.
     */
    public static boolean hasMediaPermission(String desc) {
        if (!TextUtils.isEmpty(desc) && mediaPermissions.contains(desc)) {
            boolean granted = BaseLibUtil.checkPermission(BaseCommonContext.getInstance(), desc);
            if (!granted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                LogC.info("WalletPermissionsUtil", "hasMediaPermission, check isExternalStorageManager");
                granted = Environment.isExternalStorageManager();
            }
            return granted;
        }
        LogC.error("WalletPermissionsUtil", "hasMediaPermission, permissionDesc invalid");
        return false;
    }

    /**
     * Reports whether BLUETOOTH_SCAN is granted and not marked for revocation on upgrade. Every
     * early exit gives true: unsupported device, API 30 or lower, missing package manager, package
     * info or permission list, a non-Integer flag result, or any exception.
     */
    public static boolean checkScanPermission(@NonNull Context context) {
        boolean result = true;
        if (!CommonUtil.isScanPermissionCheckSupported() || Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            return true;
        }
        String packageName = context.getPackageName();
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return true;
            }
            // 4096 is PackageManager.GET_PERMISSIONS, which fills the requestedPermissions and
            // requestedPermissionsFlags arrays read below.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 4096);
            if (packageInfo == null) {
                return true;
            }
            // The flag constant is read from the PackageManager by reflection; anything other than
            // an Integer falls back to 8.
            Object fieldValue = ReflectionUtils.getFieldValue(packageManager, "FLAG_PERMISSION_REVOKE_ON_UPGRADE");
            int intValue = fieldValue instanceof Integer ? ((Integer) fieldValue).intValue() : FLAG_PERMISSION_REVOKE_ON_UPGRADE_DEFAULT;
            String[] requestedPermissions = packageInfo.requestedPermissions;
            if (requestedPermissions == null) {
                return true;
            }
            // Finds the index of BLUETOOTH_SCAN in the requested list, so [CAMERA, BLUETOOTH_SCAN]
            // stops at i = 1. If the name is absent, i is reset to 0 and the flags at index 0 are
            // read instead.
            int length = requestedPermissions.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    i = 0;
                    break;
                } else if (TextUtils.equals(requestedPermissions[i], BLUETOOTH_SCAN_PERMISSION)) {
                    break;
                } else {
                    i++;
                }
            }
            // Flags are read for the user this process runs as.
            UserHandle newInstance = android.os.Process.myUserHandle();
            // getPermissionFlags is called reflectively with the permission, the package name and
            // the user handle, in that order.
            Object flagsResult = ReflectionUtils.invokeMethod(packageManager, packageManager.getClass().getName(), "getPermissionFlags", BLUETOOTH_SCAN_PERMISSION, packageName, newInstance);
            if (flagsResult instanceof Integer) {
                int intValue2 = ((Integer) flagsResult).intValue();
                // 2: requested permission is granted
                if ((2 & packageInfo.requestedPermissionsFlags[i]) == 0 || (intValue2 & intValue) != 0) {
                    result = false;
                }
                return result;
            }
            return true;
        } catch (Exception e) {
            LogC.error("WalletPermissionsUtil", "checkScanPermission exception " + e.getClass().getSimpleName());
            return true;
        }
    }

    /**
     * Nearby-device access: Bluetooth scan and connect, where the system asks for them (see
     * needsNearbyDevicePermission); elsewhere it counts as granted.
     */
    public static boolean hasNearbyPermission(Context context) {
        if (!needsNearbyDevicePermission()) {
            return true;
        }
        // Both must pass isPermissionGranted; CONNECT is not checked once SCAN fails.
        return hasPermission(context, BLUETOOTH_SCAN_PERMISSION) && hasPermission(context, BLUETOOTH_CONNECT_PERMISSION);
    }

    /**
     * True on HarmonyOS when RomVersionUtil reports version 3.0, or on Android 13 (API 33,
     * TIRAMISU) and later whatever the OS.
     */
    public static boolean needsNearbyDevicePermission() {
        return (HarmonyOSBuildUtil.isHarmonyOS() && RomVersionUtil.isHarmonyOs30()) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    @Override
    public int[] getPermissionStates(Map<String, Integer> permissionStatusMap) {
        int[] arr = new int[permissionStatusMap.size()];
        int i = 0;
        for (Map.Entry<String, Integer> entry : permissionStatusMap.entrySet()) {
            arr[i] = entry.getValue().intValue();
            i++;
        }
        return arr;
    }

    @Override
    @SuppressLint({"NewApi"})
    public boolean checkPermissionGranted(Context context, String permission) {
        return BaseLibUtil.checkPermission(context, permission);
    }

    @Override
    public String getPermissionGroup(String permission) {
        if (TextUtils.isEmpty(permission)) {
            return null;
        }
        return permissionGroupMap.get(permission);
    }

    @Override
    public String[] getDeniedPermissions(Map<String, Integer> permissionStatusMap) {
        List<String> deniedPermissionNameList = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : permissionStatusMap.entrySet()) {
            if (entry.getValue().intValue() == -1) {
                deniedPermissionNameList.add(entry.getKey());
            }
        }
        return deniedPermissionNameList.toArray(new String[deniedPermissionNameList.size()]);
    }

    @Override
    public Integer getPermissionTitleRes(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return permissionGroupTitleMap.get(str);
    }

    @Override
    public Integer getPermissionDescriptionRes(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return permissionGroupDescriptionMap.get(str);
    }

    @Override
    public Map<String, Integer> updatePermissionStatus(Context context, Map<String, Integer> permissionStatusMap) {
        for (String desc : permissionStatusMap.keySet()) {
            if (checkPermissionGranted(context, desc)) {
                permissionStatusMap.put(desc, 0);
            } else {
                permissionStatusMap.put(desc, -1);
            }
        }
        return permissionStatusMap;
    }

    @Override
    public Map<String, Integer> getPermissionStatus(Context context, String... permissions) {
        Map<String, Integer> permissionStatusMap = new LinkedHashMap<>();
        for (String desc : permissions) {
            if (checkPermissionGranted(context, desc)) {
                permissionStatusMap.put(desc, 0);
            } else {
                permissionStatusMap.put(desc, -1);
            }
        }
        return permissionStatusMap;
    }

    @Override
    public boolean shouldShowRequestRationale(Activity activity, String[] permissions) {
        if (activity != null && permissions != null) {
            for (String permission : permissions) {
                if ("android.permission.MANAGE_EXTERNAL_STORAGE".equals(permission) || !activity.shouldShowRequestPermissionRationale(permission)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        if (permissions != null) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Checks each key of permissionGroupMap through PermissionsManager. The result lists what is
     * granted now, not what was granted by default, and its order follows HashMap iteration, which
     * is unspecified.
     */
    public ArrayList<String> getGrantedPermissions(Context context) {
        Set<String> permissions = permissionGroupMap.keySet();
        ArrayList<String> presetPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (PermissionsManager.getInstance().isPermissionGranted(context, permission)) {
                presetPermissions.add(permission);
            }
        }
        return presetPermissions;
    }

    /**
     * Returns null only for a null context. Otherwise it lists the requested permissions whose
     * system flags mark them as granted by default, in the order the package requested them.
     */
    public final ArrayList<String> getPresetPermissions(Context context) {
        if (context == null) {
            LogC.info("WalletPermissionsUtil", "context is null");
            return null;
        }
        ArrayList<String> presetPermissions = new ArrayList<>();
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // Reads the permission list of this fixed package name, not necessarily the
                // caller's own; 4096 is GET_PERMISSIONS.
                PackageInfo packageInfo = packageManager.getPackageInfo("com.huawei.wallet", 4096);
                int size = packageInfo.requestedPermissions.length;
                LogC.info("WalletPermissionsUtil", " permissionCount is " + size);
                for (int i = 0; i < size; i++) {
                    String permission = packageInfo.requestedPermissions[i];
                    // 32: permission is granted by default
                    if ((PackageManagerEx.getPermissionFlags(packageManager, permission, packageInfo.packageName, android.os.Process.myUserHandle()) & 32) != 0) {
                        LogC.info("WalletPermissionsUtil", "permission is " + permission);
                        presetPermissions.add(permission);
                    }
                }
            }
            return presetPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            LogC.errorWithFlagRaw("WalletPermissionsUtil", "getPresetPermission name not found exception", false);
            return presetPermissions;
        } catch (RuntimeException e2) {
            LogC.errorWithFlagRaw("WalletPermissionsUtil", "getPresetPermission RuntimeException", false);
            return presetPermissions;
        } catch (Throwable e3) {
            LogC.errorWithFlagRaw("WalletPermissionsUtil", "getPresetPermission failed, by get granted permission", false);
            return getGrantedPermissions(context);
        }
    }

    /**
     * Returns null for a null context and an empty string when there are no titles. Otherwise the
     * map size picks a format resource that takes that many titles, and the titles are filled in
     * from presetPermissionTitles, which buildPresetPermissionMap has just rebuilt.
     */
    public String getPresetPermissionDescription(Context context) {
        String permissionDescription;
        if (context == null) {
            LogC.info("WalletPermissionsUtil", "context is null");
            return null;
        }
        Map permissionMap = buildPresetPermissionMap(context);
        if (permissionMap == null || permissionMap.size() == 0) {
            return "";
        }
        // The map's keys are the same titles the list was filled with. For example, titles [A, B,
        // C] give size 3, which selects the resource named
        // transportation_ride_code_agreement_three with A, B and C.
        int size = permissionMap.size();
        switch (size) {
            case 1:
                permissionDescription = presetPermissionTitles.get(0);
                break;
            case 2:
                permissionDescription = context.getResources().getString(R.string.wb_usergreement_and_privacy_tips_child_account, presetPermissionTitles.get(0), presetPermissionTitles.get(1));
                break;
            case 3:
                permissionDescription = ResourceUtil.getStringByName("transportation_ride_code_agreement_three", "", presetPermissionTitles.get(0), presetPermissionTitles.get(1), presetPermissionTitles.get(2));
                break;
            case 4:
                permissionDescription = context.getResources().getString(R.string.wb_usergreement_and_privacy_tips_new2, presetPermissionTitles.get(0), presetPermissionTitles.get(1), presetPermissionTitles.get(2), presetPermissionTitles.get(3));
                break;
            case 5:
                permissionDescription = ResourceUtil.getStringByName("transportation_ride_code_agreement_five", "", presetPermissionTitles.get(0), presetPermissionTitles.get(1), presetPermissionTitles.get(2), presetPermissionTitles.get(3), presetPermissionTitles.get(4));
                break;
            case 6:
                permissionDescription = context.getResources().getString(R.string.wb_usergreement_and_privacy_tips_new3, presetPermissionTitles.get(0), presetPermissionTitles.get(1), presetPermissionTitles.get(2), presetPermissionTitles.get(3), presetPermissionTitles.get(4), presetPermissionTitles.get(5));
                break;
            case 7:
                permissionDescription = context.getResources().getString(R.string.wb_usergreement_and_privacy_tips_new7, presetPermissionTitles.get(0), presetPermissionTitles.get(1), presetPermissionTitles.get(2), presetPermissionTitles.get(3), presetPermissionTitles.get(4), presetPermissionTitles.get(5), presetPermissionTitles.get(6));
                break;
            case 8:
                permissionDescription = context.getResources().getString(R.string.wb_usergreement_and_privacy_tips_new5, presetPermissionTitles.get(0), presetPermissionTitles.get(1), presetPermissionTitles.get(2), presetPermissionTitles.get(3), presetPermissionTitles.get(4), presetPermissionTitles.get(5), presetPermissionTitles.get(6), presetPermissionTitles.get(7));
                break;
            case 9:
                permissionDescription = context.getResources().getString(R.string.wb_usergreement_and_privacy_tips_new8, presetPermissionTitles.get(0), presetPermissionTitles.get(1), presetPermissionTitles.get(2), presetPermissionTitles.get(3), presetPermissionTitles.get(4), presetPermissionTitles.get(5), presetPermissionTitles.get(6), presetPermissionTitles.get(7), presetPermissionTitles.get(8));
                break;
            // More than nine titles reuse the nine-argument format, and only the first nine titles
            // appear.
            default:
                LogC.info("WalletPermissionsUtil", "preset permission size is " + size);
                permissionDescription = context.getResources().getString(R.string.wb_usergreement_and_privacy_tips_new8, presetPermissionTitles.get(0), presetPermissionTitles.get(1), presetPermissionTitles.get(2), presetPermissionTitles.get(3), presetPermissionTitles.get(4), presetPermissionTitles.get(5), presetPermissionTitles.get(6), presetPermissionTitles.get(7), presetPermissionTitles.get(8));
                break;
        }
        return permissionDescription;
    }

    /**
     * Builds a map from title to description for the preset permissions and rebuilds
     * presetPermissionTitles as a side effect. Returns null for a null context. Permissions
     * missing from permissionGroupMap are logged and skipped.
     */
    public HashMap buildPresetPermissionMap(Context context) {
        if (context == null) {
            LogC.info("WalletPermissionsUtil", "context is null");
            return null;
        }
        HashMap permissionMap = new HashMap();
        ArrayList<String> presetPermissionsGrantedByDefault = getPresetPermissions(context);
        if (presetPermissionsGrantedByDefault == null) {
            LogC.info("WalletPermissionsUtil", "granted by default permission is null");
            return null;
        }
        // Cleared first so that titles from an earlier call do not carry over.
        presetPermissionTitles.clear();
        for (String presetPermission : presetPermissionsGrantedByDefault) {
            if (permissionGroupMap.containsKey(presetPermission)) {
                String presetPermissionGroup = permissionGroupMap.get(presetPermission);
                // Unboxing is safe only because every value of permissionGroupMap has entries in
                // both the title and description maps.
                String permissionTitle = context.getResources().getString(permissionGroupTitleMap.get(presetPermissionGroup).intValue());
                String descInfo = context.getResources().getString(permissionGroupDescriptionMap.get(presetPermissionGroup).intValue());
                // A title already present is not added again. If READ_CALENDAR and WRITE_CALENDAR
                // are both preset, the list and the map each get one calendar entry.
                if (!presetPermissionTitles.contains(permissionTitle)) {
                    presetPermissionTitles.add(permissionTitle);
                }
                permissionMap.put(permissionTitle, descInfo);
            } else {
                LogC.info("WalletPermissionsUtil", "permission group not contains " + presetPermission);
            }
        }
        // When the EMUI SDK level is 29 or higher, the nearby-device entry is appended last,
        // whatever the presets were and without the duplicate check.
        if (RomVersionUtil.getEmuiSdkInt() >= 29) {
            String desc = context.getResources().getString(R.string.wb_permission_nearby_device);
            String descInfo2 = context.getResources().getString(R.string.wb_permission_nearby_device_description);
            presetPermissionTitles.add(desc);
            permissionMap.put(desc, descInfo2);
        }
        return permissionMap;
    }

    /**
     * Returns the live shared list rather than a copy, as left by the latest
     * buildPresetPermissionMap call.
     */
    public ArrayList<String> getPresetPermissionTitles() {
        return presetPermissionTitles;
    }

    /**
     * Same answer as hasStoragePermission.
     */
    public static boolean hasStoragePermissions() {
        return hasStoragePermission();
    }

    /**
     * Also just hasStoragePermission: all-files access on API 30 and later, the read/write pair
     * before that.
     */
    public static boolean hasGrantedPermissions() {
        return hasStoragePermission();
    }
}
