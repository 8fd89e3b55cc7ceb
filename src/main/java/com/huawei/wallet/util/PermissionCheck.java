/*
 * A shared singleton requests a runtime permission for an activity when it is not yet granted, and
 * finishes that activity if the user denies it. Each check stores the activity in one
 * WeakReference field. The instance therefore tracks only the latest request, and a result that
 * arrives after a newer check finishes the newer activity.
 */
package com.huawei.wallet.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.BaseLibUtil;

import java.lang.ref.WeakReference;

/**
 * The class of permission check.
 *
 */
public class PermissionCheck implements PermissionsManager.PermissionsResultsCallback {
    public static final String LOG_TAG = PermissionCheck.class.getSimpleName();
    public WeakReference<Activity> activityRef;

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which happens on the first getInstance
         * call.
         */
        public static PermissionCheck INSTANCE = new PermissionCheck();

        public static PermissionCheck getInstance() {
            return INSTANCE;
        }
    }

    public static PermissionCheck getInstance() {
        return InstanceHolder.getInstance();
    }

    private PermissionCheck() {

    }

  /**
   * check permission of camera.
   *
   * @param context context
   */
    public void checkCameraPermission(Activity context) {
        // The reference is weak so the singleton does not keep a closed activity alive.
        activityRef = new WeakReference<>(context);
        // No request is made when the permission is already held, so no result callback follows
        // and nothing is finished.
        if (CommonUtil.isCameraPermissionDenied(activityRef.get())) {
            LogC.infoWithFlag(LOG_TAG, " check Camera go to get permission", false);
            PermissionsManager.getInstance().requestPermission(this, activityRef.get(),
                    Manifest.permission.CAMERA);
        }
    }

    /**
     * check Phone Permission.
     * @param context context
     * @param activity activity
     * @param permission permission
     * @return PermissionCheck
     */
    public PermissionCheck checkPhonePermission(Context context, Activity activity, String permission) {
        activityRef = new WeakReference<>(activity);
        if (!BaseLibUtil.hasPermission(activityRef.get(), permission)) {
            LogC.infoWithFlag(LOG_TAG, " permissionCheck READ_PHONE_STATE go to get permission", false);
            PermissionsManager.getInstance().requestPermission(this, activityRef.get(), permission);
        }
        return this;
    }

  /**
   * override of onRequestPermissionsResult.
   *
   * @param grantResults grantResults
   */
    @Override
    public void onRequestPermissionsResult(int[] grantResults) {
        // Only the first entry is checked. 0 is PackageManager.PERMISSION_GRANTED, so any other
        // value, or a null or empty array, counts as a denial.
        if (grantResults == null || grantResults.length <= 0 || grantResults[0] != 0) {
            LogC.infoWithFlag(LOG_TAG, "MineSecuritySettingActivity, apply READ_PHONE_STATE fail!", false);
            if (activityRef != null) {
                final Activity activity = activityRef.get();
                // An activity that has been collected or is already finishing is left alone.
                if (activity == null || activity.isFinishing()) {
                    LogC.errorDefault(LOG_TAG, "onRequestPermissionsResult activity is null");
                    return;
                }
                activity.finish();
            }
        }
    }

    /**
     * Both methods only delegate to checkPhonePermission with the same arguments.
     */
    public PermissionCheck checkPermission(Context context, Activity activity, String permission) { return checkPhonePermission(context, activity, permission); }
    public PermissionCheck permissionCheck(Context context, Activity activity, String permission) { return checkPhonePermission(context, activity, permission); }
}
