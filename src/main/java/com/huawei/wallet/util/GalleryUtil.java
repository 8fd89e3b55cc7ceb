/*
 * Opens the system picker for an image, checking storage permission first.
 * choosePicByGalleryWithPermissionCheck either opens the picker at once or asks PermissionsManager
 * for both storage permissions. That request's callback goes to onPermissionResult, which opens
 * the picker only when every permission was granted. openGallery targets the first installed
 * gallery app it finds and returns the chosen image to the activity's result callback under
 * requestCode.
 */
package com.huawei.wallet.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class GalleryUtil {
    public static final String IMAGE_TYPE = "image/*";
    public static final String logTag = GalleryUtil.class.getSimpleName();
    public static String getGalleryPackageName(Context context) {
        // Packages are tried in a fixed order and the first installed one is returned; an empty
        // string means none of the three is present.
        if (PackageUtil.isPackageInstalled(context, "com.android.gallery3d")) {
            LogC.info(logTag, "gallery3d installed.");
            return "com.android.gallery3d";
        } else if (PackageUtil.isPackageInstalled(context, "com.huawei.photos")) {
            LogC.info(logTag, "huawei photos installed.");
            return "com.huawei.photos";
        } else if (!PackageUtil.isPackageInstalled(context, "com.hihonor.photos")) {
            LogC.info(logTag, "getGalleryPackName fail");
            return "";
        } else {
            LogC.info(logTag, "honor photos installed.");
            return "com.hihonor.photos";
        }
    }
    public static boolean isAllPermissionGranted(int[] grantResults) {
        // A null or empty array counts as not granted, and any value other than 0
        // (PERMISSION_GRANTED) fails the whole set.
        if (!(grantResults != null && grantResults.length != 0)) {
            return false;
        }
        for (int result : grantResults) {
            if (result != 0) {
                return false;
            }
        }
        return true;
    }
    public static boolean isAllGranted(int[] grantResults) {
        return isAllPermissionGranted(grantResults);
    }
    public static void onPermissionResult(Activity activity, int requestCode, String from, int[] grantResults) {
        if (isAllPermissionGranted(grantResults)) {
            LogC.debug(logTag, "choosePicByGalleryWithPermissionCheck request permission successfully.", false);
            openGallery(activity, requestCode, from);
            return;
        }
        // A denial only logs; the picker is not opened and the activity receives no result for
        // requestCode.
        LogC.debug(logTag, "choosePicByGalleryWithPermissionCheck request permission failed.", false);
    }
    public static void openGallery(Activity activity, int requestCode, String rechargePayType) {
        Intent intent = new SafeIntent(new Intent());
        intent.setAction("android.intent.action.PICK");
        // A lookup failure is logged and the intent is still sent without a package, leaving
        // Android to resolve the pick action to any app that handles it.
        try {
            String packageName = getGalleryPackageName(activity);
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
        } catch (IllegalArgumentException e) {
            LogC.error(logTag, "openGallery with IllegalArgumentException");
        }
        intent.setDataAndType(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, IMAGE_TYPE);
        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);
    }
    public static void openGallery(Activity activity, int requestCode) {
        openGallery(activity, requestCode, "");
    }
    public static void choosePicByGallery(Activity activity, int requestCode) {
        choosePicByGalleryWithPermissionCheck(activity, requestCode, "");
    }
    public static void choosePicByGalleryWithPermissionCheck(Activity activity, int requestCode, @Nullable String rechargePayType) {
        // The picker opens directly when both storage permissions are held or when
        // RomVersionUtil.isRomBelowApi21 is false; only a ROM reported below API 21 that lacks a
        // permission goes on to the request.
        if ((BaseLibUtil.hasPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") && BaseLibUtil.hasPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) || !RomVersionUtil.isRomBelowApi21()) {
            LogC.info(logTag, "choosePicByGalleryWithPermissionCheck has permission or no need permission");
            openGallery(activity, requestCode, rechargePayType);
            return;
        }
        // The lambda captures activity, requestCode and rechargePayType so the picker can be
        // opened with them after the user answers.
        PermissionsManager.getInstance().requestPermissions((grantResults) -> onPermissionResult(activity, requestCode, rechargePayType, grantResults), activity, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }
}
