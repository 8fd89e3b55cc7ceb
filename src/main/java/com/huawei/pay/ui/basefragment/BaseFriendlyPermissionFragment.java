/*
 * Asks for runtime permissions, reports the outcome through overridable callbacks, and after a
 * denial offers a dialog that opens this app's system settings page. requestPermissionArray stores
 * the request code and permissions. onRequestPermissionsResult routes codes 10 and 101 to success,
 * failure or the settings dialog. That dialog's positive button launches the settings screen for
 * result 608, and onActivityResult rechecks the stored permissions on return. Dialog fragments are
 * added and removed by tag through the activity's fragment manager with state-loss-tolerant
 * commits; an IllegalStateException is routed to empty hooks.
 */
package com.huawei.pay.ui.basefragment;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.base.R;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bi.BaseAnalysisFragment;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Locale;

public class BaseFriendlyPermissionFragment extends BaseAnalysisFragment {
    private static final String TAG = "BaseFriendPermissionActivity";
    protected static final int REQUEST_CAMERA = 10;
    protected static final int REQUEST_DUPLICATE = 101;
    protected static final int REQUEST_PERMISSION_SETTING = 608;
    private static final int DIALOG_WHAT_OPEN_SELF_SETTING = 10003;
    private CommonBaseDialogFragment baseAlertDialog;
    private int curRequestCode;
    private String[] curPermission = new String[0];
    private String[] permissionStrArr = new String[0];

    public void showDialogFragment(DialogFragment dialogFragment) {
        showDialogFragment(dialogFragment, "alertdialog");
    }

    /**
     * Removing any fragment with the same tag in the same transaction as the add keeps at most one
     * dialog under that tag. commitAllowingStateLoss lets the commit go through even after the
     * activity has saved its state.
     */
    public void showDialogFragment(DialogFragment dialogFragment, String tag) {
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (fragment != null) {
                    transaction.remove(fragment);
                }
                transaction.add(dialogFragment, tag);
                transaction.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            LogC.info(TAG, "IllegalStateException", false);
            onShowFragmentError();
        }
    }

    /**
     * Empty hook that subclasses can override to react when showing a dialog throws
     * IllegalStateException.
     */
    public void onShowFragmentError() {
    }

    public void hideDialogFragment() {
        hideDialogFragment("alertdialog");
    }

    /**
     * Does nothing when no fragment carries the tag; the one-argument form uses the same
     * "alertdialog" tag as showDialogFragment, so the pair closes what it opened.
     */
    public void hideDialogFragment(String tag) {
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment != null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(fragment);
                    transaction.commitAllowingStateLoss();
                }
            }
        } catch (IllegalStateException e) {
            LogC.info(TAG, "IllegalStateException", false);
            onHideFragmentError();
        }
    }

    public void onHideFragmentError() {
    }

    public boolean requestPermission(String permission, int requestCode) {
        return requestPermissionArray(new String[]{permission}, requestCode);
    }

    /**
     * Returns true at once when every permission is already held. Otherwise it stores the code and
     * permissions for the settings round trip, starts the system request and returns false; the
     * answer arrives in onRequestPermissionsResult.
     */
    public boolean requestPermissionArray(String[] permissions, int requestCode) {
        if (!isGranted(permissions)) {
            this.curRequestCode = requestCode;
            this.curPermission = permissions;
            requestPermissions(permissions, requestCode);
            return false;
        } else {
            return true;
        }
    }

    public boolean isGranted(String permission) {
        return isGranted(new String[]{permission});
    }

    /**
     * Needs every listed permission granted; returns false without an activity and true for an
     * empty array.
     */
    public boolean isGranted(String[] permissions) {
        if (getActivity() == null) {
            return false;
        }
        for (String permission : permissions) {
            if (!BaseLibUtil.isPermissionGranted(getActivity(), permission)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean needOpenWindowObserver() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 0 and -1 are PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED. For code 10 only
        // the first result is read, and every branch returns before the superclass call. A denial
        // shows the settings dialog without calling onPermissionGrantedFailed.
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == 0) {
                    LogC.info(TAG, "camera permission has granted!", false);
                    onPermissionGrantedSuccess(requestCode);
                    return;
                } else {
                    String permissionTip = getString(R.string.wb_permission_camera);
                    showOpenSettingDialog(new String[]{permissionTip});
                    return;
                }
            } else {
                LogC.info(TAG, "camera permission grant result is null or length == 0", false);
                onPermissionGrantedFailed(requestCode);
                return;
            }
        }
        if (requestCode == REQUEST_DUPLICATE) {
            // Falls back to the camera and microphone labels when setPermissionStrArr never
            // supplied a non-empty list.
            if (permissionStrArr == null || permissionStrArr.length == 0) {
                permissionStrArr = new String[]{
                        getString(R.string.wb_permission_camera),
                        getString(R.string.wb_permission_microphone_global)
                };
            }
            boolean isDenied = false;
            // The first denied entry stops the loop; an empty grantResults array leaves isDenied
            // false and so reports success.
            for (int grantResult : grantResults) {
                if (grantResult == -1) {
                    LogC.info(TAG, "permission has denied!", false);
                    showOpenSettingDialog(permissionStrArr);
                    onPermissionGrantedFailed(requestCode);
                    isDenied = true;
                    break;
                }
            }
            if (!isDenied) {
                onPermissionGrantedSuccess(requestCode);
            }
        } else {
            // Any code other than 10 and 101 ends up here, since code 10 has already returned.
            LogC.info(TAG, "requestCode missing", false);
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Cancel on the settings dialog reports onPermissionGrantedCancel; other codes are ignored.
     */
    public void onAlertDialogNegativeClick(int requestCode) {
        if (requestCode == DIALOG_WHAT_OPEN_SELF_SETTING) {
            onPermissionGrantedCancel();
        }
    }

    public void onAlertDialogKeyBack(int requestCode) {

    }

    /**
     * The positive button on the settings dialog opens the app details page.
     */
    public void onAlertDialogPositiveClick(int requestCode) {
        if (requestCode == DIALOG_WHAT_OPEN_SELF_SETTING) {
            jump2SelfSetting();
        }
    }

    public void onPermissionGrantedSuccess(int requestCode) {
        LogC.info(TAG, "callback permission granted success!", false);
    }

    public void onPermissionGrantedFailed(int requestCode) {
        LogC.info(TAG, "callback permission granted failed!", false);
    }

    public void onPermissionGrantedCancel() {
        LogC.info(TAG, "callback permission granted cancel!", false);
    }

    @Override
    public ViewGroup updateParentTheRootView() {
        return null;
    }

    /**
     * Null or empty arrays are ignored, so the default labels still apply.
     */
    public void setPermissionStrArr(String[] permissionStrArr) {
        if (permissionStrArr != null && permissionStrArr.length > 0) {
            this.permissionStrArr = permissionStrArr;
        }
    }

    /**
     * Builds an app-details settings intent with a "package:<package name>" URI and starts it for
     * result 608, so onActivityResult can recheck access. A RuntimeException, such as no activity
     * handling the intent, is only logged.
     */
    private void jump2SelfSetting() {
        try {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            if (getActivity() != null) {
                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                SafeStartActivityUtil.startActivityForResult(getActivity(), intent, REQUEST_PERMISSION_SETTING);
            }
        } catch (RuntimeException e) {
            LogC.info(TAG, "jump2SelfSetting RuntimeException", false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a grant is reported after returning from settings; access that is still denied
        // triggers no callback. If no request was ever stored, curPermission is empty, isGranted
        // returns true, and success is reported with request code 0.
        if (requestCode == REQUEST_PERMISSION_SETTING && isGranted(curPermission)) {
            onPermissionGrantedSuccess(curRequestCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each button or back-key lambda dismisses the dialog before calling the matching overridable
     * hook with requestCode. The dialog is kept in baseAlertDialog and shown under the default
     * tag, replacing any earlier one.
     */
    public void showDialogTip(final int requestCode, String title, Object content,
                              String btnConfirmText, String btnCancelText, boolean canceledOnTouchOutside) {
        if (getActivity() == null) {
            LogC.e(TAG, "getActivity is null");
            return;
        }
        baseAlertDialog = new CommonBaseDialogFragment(title, content, btnConfirmText, view -> {
            view.dismissAllowingStateLoss();
            onAlertDialogPositiveClick(requestCode);
        }, btnCancelText, view -> {
            view.dismissAllowingStateLoss();
            onAlertDialogNegativeClick(requestCode);
        }, view -> {
            view.dismissAllowingStateLoss();
            onAlertDialogKeyBack(requestCode);
        }, canceledOnTouchOutside);
        showDialogFragment(baseAlertDialog);
    }

    public void showOpenSettingDialog(String[] permissionArr) {
        // Joins the labels one per line, so {"Camera", "Microphone"} becomes two lines, and
        // inserts them into the rationale text. Locale.ROOT keeps the formatting independent of
        // the device locale.
        Object[] formatArgs = new Object[]{String.join(System.lineSeparator(), permissionArr)};
        String content = String.format(Locale.ROOT, getString(R.string.wb_permission_rationale_tip_global), formatArgs);
        // The fixed dialog code ties the buttons to jump2SelfSetting and
        // onPermissionGrantedCancel; the last argument passes true for canceledOnTouchOutside.
        showDialogTip(DIALOG_WHAT_OPEN_SELF_SETTING, getString(R.string.nfc_warn_title), content,
                getString(R.string.common_btn_goto_setting), getString(R.string.hwpay_cancel), true);
    }
}
