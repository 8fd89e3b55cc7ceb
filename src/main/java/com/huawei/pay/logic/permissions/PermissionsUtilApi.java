/*
 * Contract that PermissionsUtil forwards to and WalletPermissionsUtil implements. It covers single
 * grant checks, status maps from permission name to a status code, a permission's group and that
 * group's title and description resources, and the rationale and request calls that need an
 * Activity. WalletPermissionsUtil writes 0 for granted and -1 for denied.
 */
package com.huawei.pay.logic.permissions;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;

import java.util.Map;

public interface PermissionsUtilApi {
    @SuppressLint("NewApi")
    boolean checkPermissionGranted(Context context, String permission);

    String[] getDeniedPermissions(Map<String, Integer> permissionStatusMap);

    Integer getPermissionDescriptionRes(String str);

    String getPermissionGroup(String permission);

    Integer getPermissionTitleRes(String permission);

    int[] getPermissionStates(Map<String, Integer> permissionStatusMap);

    Map<String, Integer> getPermissionStatus(Context context, String... permissions);

    @TargetApi(23)
    boolean shouldShowRequestRationale(Activity activity, String[] permissions);

    @TargetApi(23)
    void requestPermissions(Activity activity, int requestCode, String[] permissions);

    Map<String, Integer> updatePermissionStatus(Context context, Map<String, Integer> permissionStatusMap);
}
