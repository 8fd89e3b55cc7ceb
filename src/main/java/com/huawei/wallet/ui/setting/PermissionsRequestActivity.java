/*
 * Runs a runtime-permission flow for the permissions in the static requiredPermissions array, then
 * hands control back to a caller. initPermissionFlow finds the ungranted permissions and either
 * requests them through PermissionsManager or, when the system would no longer prompt, shows a
 * dialog that opens the app's settings page. Results from the prompt, the settings page and a
 * phone-manager screen all lead back to the same grant check. Success calls the static callBack's
 * onReqPermissionSuccess or, when no callBack is set, opens MainActivity. Cancelling through the
 * dialog or the back key goes through exit, and each path that ends the flow finishes the
 * activity.
 */
package com.huawei.wallet.ui.setting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseReportActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ProcessKillUtil;
import com.huawei.wallet.utils.ReflectionUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PermissionsRequestActivity extends BaseReportActivity {
    public static final int REQUEST_CODE_PHONE_MANAGER = 30821;
    public static final String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String PERMISSION_READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    public static final String CLASS_NAME = "com.huawei.wallet.ui.setting.PermissionsRequestActivity";
    public static final String TAG = "PermissionsRequestActivity";
    public static final int REQUEST_CODE_PERMISSIONS = 39049;
    public static final int REQUEST_CODE_SETTINGS = 39305;
    public static final int PHONE_MANAGER_RESULT_SECOND = 101;
    public static final int PHONE_MANAGER_RESULT_FIRST = 100;
    /**
     * Static, so it is shared by every instance. onDestroy resets it to null, so a caller must set
     * it again before each launch.
     */
    public static IReqPermissionCallBack callBack;
    /**
     * Only READ_PHONE_STATE has a description string; any other permission adds just a blank line
     * to the guide dialog message.
     */
    public static final HashMap<String, Integer> PERMISSION_DESCRIPTIONS = new HashMap<String, Integer>() {
        private static final long serialVersionUID = 1;

        {
            put(PermissionsRequestActivity.PERMISSION_READ_PHONE_STATE, Integer.valueOf(R.string.wb_permission_phone_description));
        }
    };
    /**
     * Static and public; clearRequiredPermissions replaces it with an empty array.
     */
    public static String[] requiredPermissions = new String[]{PERMISSION_READ_PHONE_STATE, PERMISSION_WRITE_EXTERNAL_STORAGE, PERMISSION_READ_EXTERNAL_STORAGE};
    /**
     * Set to true by exit when PhoneDeviceUtil.isOtherPhone() holds; this class never resets it.
     */
    public static boolean isOtherPhone = false;
    /**
     * Records, per permission name, that the permission has been requested at least once; this
     * class only ever writes true into it.
     */
    public SharedPreferences permissionCache;
    public HwDialogInterface dialog;
    public View rootView;

    public interface IReqPermissionCallBack {
        void onReqPermissionSuccess();

        void onReqPermissionCancel();
    }

    public static void setCallBack(IReqPermissionCallBack iReqPermissionCallBack) {
        callBack = iReqPermissionCallBack;
    }

    /**
     * On an other-phone device, the cancel is treated like success and goes through
     * toMainActivity. Otherwise the activity finishes, and then either the registered callBack
     * gets onReqPermissionCancel or, with none registered, the wallet process is exited.
     */
    private void exit() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            isOtherPhone = true;
            toMainActivity();
            return;
        }
        BaseHianalyticsUtil.reportDescriptionWithLog("PermissionsRequestActivity", 2, "PermissionsRequestActivity  exit()");
        if (callBack == null) {
            LogC.infoWithFlag("com.huawei.wallet.ui.setting.PermissionsRequestActivity", "PermissionsRequestActivity iReqPermissionCallBack is null.", false);
            finish();
            ProcessKillUtil.exitWalletProcess("com.huawei.wallet.ui.setting.PermissionsRequestActivity");
            return;
        }
        LogC.infoWithFlag("com.huawei.wallet.ui.setting.PermissionsRequestActivity", "PermissionsRequestActivity iReqPermissionCallBack is not null.", false);
        finish();
        callBack.onReqPermissionCancel();
    }

    /**
     * Empty names are skipped, and an empty array returns false. Returns true as soon as one
     * permission has never been recorded in permissionCache.
     */
    private boolean hasUncachedPermission(String[] permissions) {
        for (String permission : permissions) {
            if (!TextUtils.isEmpty(permission) && !isPermissionCached(permission)) {
                LogC.infoWithFlag("com.huawei.wallet.ui.setting.PermissionsRequestActivity", "!isPermissionCached(permission)", false);
                return true;
            }
        }
        return false;
    }

    private boolean isPermissionCached(String str) {
        return this.permissionCache.getBoolean(str, false);
    }

    /**
     * Commits once per entry and writes synchronously, so the cache is stored before
     * onPermissionsResult does its grant check.
     */
    private void cachePermissions(String[] strArr, Boolean bool) {
        for (String str : strArr) {
            this.permissionCache.edit().putBoolean(str, bool.booleanValue()).commit();
        }
    }

    @Override
    public void finish() {
        LogC.infoWithFlag("com.huawei.wallet.ui.setting.PermissionsRequestActivity", "finish()", false);
        super.finish();
    }

    /**
     * Returns a new array and never null; a null or empty input gives an empty array. Order is
     * kept, so if only READ_PHONE_STATE of the three defaults is granted, the result holds the two
     * storage permissions in their original order.
     */
    public final String[] getUngrantedPermissions(String[] strArr) {
        ArrayList arrayList = null;
        if (!(strArr == null || strArr.length <= 0 || strArr == null)) {
            arrayList = new ArrayList();
            int i = 0;
            while (i < strArr.length) {
                if (!BaseLibUtil.isGranted(getApplicationContext(), strArr[i])) {
                    arrayList.add(strArr[i]);
                }
                i++;
            }
        }
        if (arrayList != null) {
            strArr = new String[arrayList.size()];
            arrayList.toArray(strArr);
        } else {
            strArr = new String[0];
        }
        return strArr;
    }

    /**
     * True only when the platform would show a rationale for every permission; null and an empty
     * array both give true. Android returns false both before the first request and after a denial
     * the user asked not to see again, which is why checkAndRequestPermissions also checks the
     * cache.
     */
    public boolean shouldShowRationale(String[] permissions) {
        if (permissions == null) {
            return true;
        }
        boolean should = true;
        for (String permission : permissions) {
            if (!shouldShowRequestPermissionRationale(permission)) {
                should = false;
            }
        }
        return should;
    }

    /**
     * grantResults is not read. Every requested permission is cached as requested, and the outcome
     * comes from checking the current grant state of requiredPermissions again. Any permission
     * still missing leads to the settings dialog, not a second prompt.
     */
    public final void onPermissionsResult(String[] permissions, int[] grantResults) {
        LogC.infoWithFlag("com.huawei.wallet.ui.setting.PermissionsRequestActivity", "PermissionsRequestActivity onRequestPermissionsResult requestCode is  39049", false);
        BaseHianalyticsUtil.reportDescriptionWithLog("PermissionsRequestActivity", 2, "PermissionsRequestActivity onRequestPermissionsResult requestCode is  39049");
        cachePermissions(permissions, Boolean.valueOf(true));
        String[] requestPermissions = getUngrantedPermissions(requiredPermissions);
        if (requestPermissions.length > 0) {
            showPermissionGuideDialog(requestPermissions);
        } else {
            toMainActivity();
        }
    }

    public final void requestPermissionsWithManager(String[] permissions) {
        // The lambda captures the same array it requests, so onPermissionsResult caches exactly
        // those names.
        PermissionsManager.getInstance().requestPermissions(grantResults -> onPermissionsResult(permissions, grantResults), permissions);
    }

    public final void checkAndRequestPermissions() {
        String[] ungranted = getUngrantedPermissions(requiredPermissions);
        // Example: with ungranted = {READ_PHONE_STATE}, already cached and with no rationale
        // offered, both tests hold and the settings dialog opens. If it was never cached, or a
        // rationale is offered, it is requested again. An empty ungranted array makes
        // shouldShowRationale return true, fails the length check and goes to toMainActivity.
        if (!shouldShowRationale(ungranted) && !hasUncachedPermission(ungranted)) {
            showPermissionGuideDialog(ungranted);
        } else if (ungranted.length > 0) {
            requestPermissionsWithManager(ungranted);
        } else {
            toMainActivity();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.infoWithFlag("com.huawei.wallet.ui.setting.PermissionsRequestActivity", "onActivityResult: RESULT_OK, requestCode is " + requestCode + ",resultCode is " + resultCode, false);
        BaseHianalyticsUtil.reportDescriptionWithLog("PermissionsRequestActivity", 2, "PermissionsRequestActivity  onActivityResult: RESULT_OK, requestCode is " + requestCode + ",resultCode is " + resultCode);
        String[] ungranted = getUngrantedPermissions(requiredPermissions);
        // 30821 is REQUEST_CODE_PHONE_MANAGER and 39305 is REQUEST_CODE_SETTINGS; any other
        // request code is ignored.
        switch (requestCode) {
            // From the phone-manager screen, RESULT_CANCELED and the two phone-manager results 100
            // and 101 all re-run checkAndRequestPermissions or go to main. 100 and 101 also store
            // is_requested_by_phone_manager = 1. Any other result code leaves the activity as it
            // is.
            case 30821:
                if (resultCode == RESULT_CANCELED) {
                    LogC.infoWithFlag("com.huawei.wallet.ui.setting.PermissionsRequestActivity", "onActivityResult: finshed without reason", false);
                    if (ungranted.length > 0 && ungranted != null) {
                        checkAndRequestPermissions();
                        return;
                    } else {
                        toMainActivity();
                        return;
                    }
                } else if (100 == resultCode) {
                    UserCenterPreferences.getInstance(getApplicationContext()).saveInt("is_requested_by_phone_manager", 1);
                    if (ungranted.length > 0 && ungranted != null) {
                        checkAndRequestPermissions();
                        return;
                    } else {
                        toMainActivity();
                        return;
                    }
                } else if (101 == resultCode) {
                    UserCenterPreferences.getInstance(getApplicationContext()).saveInt("is_requested_by_phone_manager", 1);
                    if (ungranted.length > 0 && ungranted != null) {
                        checkAndRequestPermissions();
                        return;
                    } else {
                        toMainActivity();
                        return;
                    }
                } else {
                    return;
                }
            case 39305:
                // Back from app settings, the prompt is not shown again: any permission still
                // missing reopens the guide dialog, otherwise the flow completes.
                if (ungranted.length > 0 && ungranted != null) {
                    showPermissionGuideDialog(ungranted);
                    return;
                } else {
                    toMainActivity();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.infoWithFlag("com.huawei.wallet.ui.setting.PermissionsRequestActivity", "onCreate", false);
        BaseHianalyticsUtil.reportDescriptionWithLog("PermissionsRequestActivity", 2, "PermissionsRequestActivity onCreate");
        // setTranslucentStatusBar runs before super.onCreate, and requestWindowFeature runs before
        // setContentView, as the platform requires for window features.
        setTranslucentStatusBar();
        super.onCreate(savedInstanceState);
        UIUtil.initOrientationSwitch(this);
        UiUtil.setThemeByGray(this, false);
        requestWindowFeature(1);
        this.rootView = LayoutInflater.from(this).inflate(R.layout.permission_bg, null);
        setContentView(this.rootView);
        UiUtil.setViewMargins(this.rootView, 0, 0, 0, 0);
        // permissionCache must be assigned before initPermissionFlow, since hasUncachedPermission
        // reads it.
        this.permissionCache = getApplicationContext().getSharedPreferences("permission_requested_cache", Context.MODE_PRIVATE);
        initPermissionFlow();
    }

    @Override
    public void onDestroy() {
        LogC.infoWithFlag("com.huawei.wallet.ui.setting.PermissionsRequestActivity", "onDestory()", false);
        super.onDestroy();
        // The dialog is dismissed so it is not left attached to the destroyed activity's window.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        setCallBack(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs exit, and the event is still passed on to super.onKeyDown.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            LogC.errorWithFlagRaw("com.huawei.wallet.ui.setting.PermissionsRequestActivity", "onKeyDown KEYCODE_BACK", false);
            BaseHianalyticsUtil.reportDescriptionWithLog("PermissionsRequestActivity", 2, "PermissionsRequestActivity  onKeyDown KEYCODE_BACK");
            exit();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initPermissionFlow() {
        // The static requiredPermissions is emptied before the check. With an empty array,
        // getUngrantedPermissions returns no entries, so this branch goes to toMainActivity.
        clearRequiredPermissions();
        if (getUngrantedPermissions(requiredPermissions).length > 0) {
            checkAndRequestPermissions();
        } else {
            toMainActivity();
        }
    }

    public final void showPermissionGuideDialog(String[] strArr) {
        String string;
        // The title names the permission group of the first entry only; an empty array gives an
        // empty title. Each entry then adds a newline and, if it has one, its description, so
        // {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE} gives "\n<phone description>\n".
        if (strArr.length > 0) {
            string = getString(R.string.wb_permission_rationale_tip_global, new Object[]{getString(PermissionsUtil.getPermissionTitleRes(PermissionsUtil.getPermissionGroup(strArr[0])).intValue())});
        } else {
            string = "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        while (i < strArr.length) {
            stringBuilder.append("\n");
            Integer num = PERMISSION_DESCRIPTIONS.get(strArr[i]);
            if (num != null) {
                stringBuilder.append(getString(num.intValue()));
            }
            i++;
        }
        // Any earlier dialog is dismissed so only one guide dialog is open at a time.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        this.dialog = WidgetBuilder.createDialog(this);
        this.dialog.setTitle(string);
        this.dialog.setMessage(stringBuilder.toString());
        this.dialog.setPositiveButton(getString(R.string.go_settings), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                LogC.infoWithFlag("com.huawei.wallet.ui.setting.PermissionsRequestActivity", "go to setting", false);
                BaseHianalyticsUtil.reportDescriptionWithLog("PermissionsRequestActivity", 2, "PermissionsRequestActivity  showPermissionGuideDialog go to setting");
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", PermissionsRequestActivity.this.getPackageName(), null));
                    // Opens this app's details page for result 39305, which onActivityResult
                    // handles. If the page cannot be started, the error is only logged and the
                    // dialog still closes.
                    SafeStartActivityUtil.startActivityForResultPlain(PermissionsRequestActivity.this, intent, 39305);
                } catch (ActivityNotFoundException e) {
                    LogC.infoWithFlag("com.huawei.wallet.ui.setting.PermissionsRequestActivity", "error: com.huawei.hwid.ACTION_MAIN_SETTINGS ActivityNotFoundException;", false);
                } catch (SecurityException e2) {
                    LogC.infoWithFlag("com.huawei.wallet.ui.setting.PermissionsRequestActivity", "error: java.lang.SecurityException:", false);
                }
                dialog.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        this.dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                LogC.errorWithFlagRaw("com.huawei.wallet.ui.setting.PermissionsRequestActivity", "showPermissionGuideDialog setNegativeButton", false);
                BaseHianalyticsUtil.reportDescriptionWithLog("PermissionsRequestActivity", 2, "PermissionsRequestActivity  showPermissionGuideDialog setNegativeButton");
                dialog.dismiss();
                PermissionsRequestActivity.this.exit();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        // Returning false leaves the key event unconsumed after exit has run.
        this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LogC.errorWithFlagRaw("com.huawei.wallet.ui.setting.PermissionsRequestActivity", "showPermissionGuideDialog KEYCODE_BACK", false);
                    BaseHianalyticsUtil.reportDescriptionWithLog("PermissionsRequestActivity", 2, "PermissionsRequestActivity  showPermissionGuideDialog KEYCODE_BACK");
                    dialog.dismiss();
                    PermissionsRequestActivity.this.exit();
                }
                return false;
            }
        });
        // The dialog cannot be cancelled and ignores outside touches, so it closes only through
        // its two buttons or the back key handler. Each of these ends in the settings page or in
        // exit.
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
    }

    public void setTranslucentStatusBar() {
        Window window = getWindow();
        if (window != null) {
            // The flag is looked up by reflection; if the field is not found, nothing is added.
            Object staticFieldValue = ReflectionUtils.getStaticFieldValue("android.view.WindowManager$LayoutParams", "FLAG_TRANSLUCENT_STATUS");
            if (staticFieldValue != null) {
                window.addFlags(((Integer) staticFieldValue).intValue());
            }
        }
    }

    /**
     * Each call finishes the activity. Without a callBack it starts MainActivity with
     * start_from_wallet = true; with one, it reports success to the caller instead.
     */
    public final void toMainActivity() {
        BaseHianalyticsUtil.reportDescriptionWithLog("PermissionsRequestActivity", 2, "PermissionsRequestActivity  toMainActivity");
        if (callBack == null) {
            LogC.infoWithFlag("com.huawei.wallet.ui.setting.PermissionsRequestActivity", "PermissionsRequestActivity to main.", false);
            Intent mainIntent = new Intent();
            mainIntent.setClassName(getPackageName(), "com.huawei.wallet.view.MainActivity");
            mainIntent.putExtra("start_from_wallet", true);
            SafeStartActivityUtil.startActivityPlain(this, mainIntent);
        } else {
            LogC.infoWithFlag("com.huawei.wallet.ui.setting.PermissionsRequestActivity", "PermissionsRequestActivity onReqPermissionSuccess.", false);
            callBack.onReqPermissionSuccess();
        }
        finish();
    }

    /**
     * Assigns a new empty array rather than emptying the old one, so a caller still holding the
     * old array keeps its contents.
     */
    public static void clearRequiredPermissions() {
        requiredPermissions = new String[0];
    }
}
