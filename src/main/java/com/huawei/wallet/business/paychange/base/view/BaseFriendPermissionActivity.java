/*
 * Activity base that requests runtime permissions and turns the system's answer into success,
 * failure or cancel callbacks for subclasses to override. requestSinglePermission or
 * requestMultiplePermissions asks the system, and onRequestPermissionsResult sorts the answer by
 * request code. A denial shows a dialog offering the app's settings page. Choosing settings opens
 * that page for a result, and onActivityResult rechecks the saved permission; choosing cancel
 * reports onPermissionGrantCancelled. Both dialogs share one dialog id, so the click handlers
 * treat them alike.
 */
package com.huawei.wallet.business.paychange.base.view;

import android.content.Intent;
import android.net.Uri;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Locale;

/**
 * 权限申请
 */
public class BaseFriendPermissionActivity extends CoinMultiCommonBaseActivity {
    /**
     * Request codes 10, 11 and 101 each select a branch in onRequestPermissionsResult; any other
     * code goes straight to the superclass.
     */
    public static final int REQUEST_CODE_MULTIPLE = 101;

    public static final int REQUEST_CODE_CAMERA = 10;

    public static final int REQUEST_CODE_STORAGE = 11;

    public static final String TAG = "BaseFriendPermissionActivity";

    public static final String CAMERA_PERMISSION = "android.permission.CAMERA";

    public static final String RECORD_AUDIO_PERMISSION = "android.permission.RECORD_AUDIO";

    public static final String READ_EXTERNAL_STORAGE_PERMISSION  = "android.permission.READ_EXTERNAL_STORAGE";

    public static final int DIALOG_ID_GO_SETTING = 10003;

    /**
     * Request code for the app-details settings screen, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_SELF_SETTING = 608;
    /**
     * Written only by requestSinglePermission, so after the settings round trip the recheck looks
     * at the last single permission requested, not at a multiple-permission batch.
     */
    public String requestedPermission;
    public int requestedCode;

    private void showGoToSettingDialog(String permissionTips) {
        // The permission name is embedded into a localized template, and Locale.ROOT keeps the
        // formatting step itself independent of the device locale.
        String goToSettingTips = String.format(Locale.ROOT, getString(R.string.paychange_hint_goto_setting_new), new Object[]{permissionTips});
        showDialogTip(DIALOG_ID_GO_SETTING, getString(R.string.paychange_tip_message), goToSettingTips, getString(R.string.common_btn_goto_setting), getString(R.string.hwpay_cancel), true);
    }

    private void showDeniedPermissionsDialog(String[] descriptions) {
        StringBuilder permissions = new StringBuilder();

        // Joins the descriptions with a newline between entries and none after the last, so two
        // names become two lines.
        for (int index = 0; index < descriptions.length; index++) {
            permissions.append(descriptions[index]);
            if (index != descriptions.length - 1) {
                permissions.append("\n");
            }
        }

        String goToSettingTips = String.format(Locale.ROOT, getString(R.string.paychange_hint_goto_setting_new),
                new Object[]{permissions.toString()});
        showDialogTip(DIALOG_ID_GO_SETTING, getString(R.string.paychange_tip_message), goToSettingTips, getString(R.string.common_btn_goto_setting), getString(R.string.hwpay_cancel), true);
    }

    private void jump2SelfSetting() {
        try {
            SafeIntent intent = new SafeIntent(new Intent());
            // Opens the system app-details page for this package. A RuntimeException is logged and
            // no permission callback follows.
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            SafeStartActivityUtil.safeStartActivityForResult(this, intent, REQUEST_CODE_SELF_SETTING);

        } catch (RuntimeException e) {
            LogPayChange.logWarn(TAG, "jump2SelfSetting RuntimeException", false);

        }
    }

    /**
     * hasPermission
     * @param permission permission
     * @return boolean
     */
    public boolean hasPermission(String permission) {
        return BaseLibUtil.isPermissionGranted(this, permission);
    }

    /**
     * onPermissionGrantCancelled
     */
    public void onPermissionGrantCancelled() {
        LogPayChange.logWarn(TAG, "callback permission granted cancel!", false);
    }

    /**
     * onPermissionGrantFailed
     * @param requestCode requestCode
     */
    public void onPermissionGrantFailed(int requestCode) {
        LogPayChange.logWarn(TAG, "callback permission granted failed!", false);
    }

    /**
     * onPermissionGrantSuccess
     * @param requestCode requestCode
     */
    public void onPermissionGrantSuccess(int requestCode) {
        LogPayChange.logWarn(TAG, "callback permission granted success!", false);
    }

    /**
     * requestSinglePermission
     * @param permission permission
     * @param requestCode requestCode
     * @return boolean
     */
    public boolean requestSinglePermission(String permission, int requestCode) {
        this.requestedPermission = permission;
        this.requestedCode = requestCode;
        // Saves the permission and code before the check so a later settings round trip can
        // recheck them. Returns true only when the permission is already granted; false means the
        // answer arrives later in onRequestPermissionsResult.
        if (hasPermission(permission)) {
            return true;
        }
        requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    public boolean requestMultiplePermissions(String[] permissions, int requestCode) {
        // On the first missing permission the whole array is requested, already granted entries
        // included, and false is returned. True means every entry is granted, which also holds for
        // an empty array.
        for (int index = 0; index < permissions.length; index++) {
            if (!hasPermission(permissions[index])) {
                requestPermissions(permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SELF_SETTING) {
            // The settings page returns no permission result, so the grant is checked directly; if
            // it is still missing, no callback fires.
            if (hasPermission(this.requestedPermission)) {
                onPermissionGrantSuccess(this.requestedCode);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        super.onAlertDialogNegativeClick(dialogId);
        // The superclass handles the click first; only the settings dialog id triggers the cancel
        // callback.
        if (dialogId == DIALOG_ID_GO_SETTING) {
            onPermissionGrantCancelled();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        super.onAlertDialogPositiveClick(dialogId);
        if (dialogId == DIALOG_ID_GO_SETTING) {
            jump2SelfSetting();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        if (requestCode == REQUEST_CODE_CAMERA) {
            // Only grantResult[0] is read because this code asks for one permission; 0 is
            // PackageManager.PERMISSION_GRANTED. A denial opens the settings dialog rather than
            // calling onPermissionGrantFailed.
            if (grantResult == null || grantResult.length <= 0) {
                LogPayChange.logWarn(TAG, "camera permission grant result is null or length == 0", false);
                onPermissionGrantFailed(requestCode);

            } else if (grantResult[0] == 0) {
                LogPayChange.logWarn(TAG, "camera permission has granted!", false);
                onPermissionGrantSuccess(requestCode);

            } else {
                showGoToSettingDialog(getString(R.string.wb_permission_camera));
            }
            // Camera and storage results return here, so only the multiple-permission code and
            // unknown codes reach the superclass call at the end.
            return;

        } else if (requestCode == REQUEST_CODE_STORAGE) {
            // A denial opens the settings dialog only when
            // RomVersionUtil.needStoragePermissionTip() returns true. Otherwise a denied result,
            // like a granted one, reaches the success callback.
            if (grantResult == null || grantResult.length <= 0) {
                LogPayChange.logWarn(TAG, "storage permission grant result is null or length == 0", false);
                onPermissionGrantFailed(requestCode);

            } else if (grantResult[0] != 0 && RomVersionUtil.needStoragePermissionTip()) {
                showGoToSettingDialog(getString(R.string.wb_permission_storage_global_new));

            } else {
                LogPayChange.logWarn(TAG, "storage permission has granted!", false);
                onPermissionGrantSuccess(requestCode);
            }
            return;

        } else if (requestCode == REQUEST_CODE_MULTIPLE) {
            // Stops at the first denial, and the dialog always names camera and microphone
            // whichever was denied. An empty result array, as when the request is cancelled,
            // counts as failed.
            boolean allGranted = grantResult.length > 0;
            for (int result : grantResult) {
                // -1 is PackageManager.PERMISSION_DENIED.
                if (result == -1) {
                    LogPayChange.logWarn(TAG, "permission has denied!", false);
                    showDeniedPermissionsDialog(new String[]{getString(R.string.wb_permission_camera), getString(R.string.wb_permission_microphone_global)});
                    onPermissionGrantFailed(requestCode);
                    allGranted = false;
                    break;
                }
            }
            // The else branch catches the empty array, which the loop never visits. A denial has
            // already reported failure inside the loop, so it is not reported twice.
            if (allGranted) {
                onPermissionGrantSuccess(requestCode);
            } else if (grantResult.length == 0) {
                onPermissionGrantFailed(requestCode);
            }
        }
        super.onRequestPermissionsResult(requestCode, permission, grantResult);
    }
}
