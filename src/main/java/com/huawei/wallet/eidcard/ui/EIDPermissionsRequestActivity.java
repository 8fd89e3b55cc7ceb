/*
 * Asks for the storage write permission and reports the outcome as an event before finishing.
 * onResume starts the request once. requestPermission then chooses between an immediate answer,
 * the system permission prompt, or a dialog that sends the user to the app's settings page. A
 * SharedPreferences cache records which permissions have been asked for before, so a repeat
 * attempt that the system would not prompt for shows the settings dialog instead. Each result is
 * reported through finishWithResult.
 */
package com.huawei.wallet.eidcard.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.util.PermissionHelper;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 以讲解的方式去动态申请权限
 */
public class EIDPermissionsRequestActivity extends Activity {

    /**
     * 申请存储权限的requestCode
     */
    public static final int EID_PERMISSION_REQUEST_CODE_STORAGE = 1001;

    /**
     * 需要申请的存储权限
     */
    public static  final String PERMISSION_STORAGE=  "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * onResume 时是否需要发起权限申请
     */
    private boolean permissionRequested = true;

    /**
     * 存储权限申请的dialog
     */
    private HwDialogInterface permissionDialog;

    /**
     * 申请过的权限缓存
     */
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Cache of permissions asked for before, keyed by permission name. A missing key reads as
        // false.
        prefs = getApplicationContext().getSharedPreferences("permission_requested_cache",Context.MODE_PRIVATE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is true on the first resume and after the user picks settings in the dialog, so
        // coming back from settings re-checks the permission once. Other resumes do nothing.
        if (permissionRequested) {
            requestPermission(EID_PERMISSION_REQUEST_CODE_STORAGE,PERMISSION_STORAGE);
        }
        permissionRequested = false;

    }

    /**
     * 判断是否曾经申请过该权限
     */
    private boolean isPermissionCached2(String permission) {
        return prefs.getBoolean(permission, false);
    }

    /**
     * 判断不是曾经请求过的权限
     */
    private boolean hasUncachedPermission(String[] permissions){
        // Empty names are skipped, and the result is true as soon as one permission has no cached
        // entry.
        for (String permission:permissions){
            if (!TextUtils.isEmpty(permission) && !isPermissionCached2(permission)){
                LogC.i("EIDPermissionsRequestActivity",
                        "!isPermissionCached(permission)",false);
                return true;
            }
        }
        return false;
    }

    private void showRationaleDialog(){
        StringBuilder dialogMessage = new StringBuilder(getString(R.string.needed_permission_tips))
                .append("\n").append(getString(R.string.write_external_storage));
        // A dialog still on screen is dismissed first, so repeated denials do not stack dialogs.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        showPermissionDialog(dialogMessage.toString());
    }

    private void showPermissionDialog(String message) {
        permissionDialog = WidgetBuilder.createDialog(this);
        permissionDialog.setTitle(getString(R.string.huaweipay_note));
        permissionDialog.setMessage(message);
        permissionDialog.setPositiveButton(getString(R.string.go_settings),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogC.i("EIDPermissionsRequestActivity", "go to setting", false);
                        // Set before launching settings, so the next onResume asks again and
                        // reports the new state.
                        permissionRequested = true;
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
                            Uri packageUri = Uri.fromParts("package", getPackageName(),null);
                            intent.setData(packageUri);
                            SafeStartActivityUtil.startActivityForResult(EIDPermissionsRequestActivity.this,intent,EID_PERMISSION_REQUEST_CODE_STORAGE);
                        }catch (ActivityNotFoundException e) {
                            LogC.i("EIDPermissionsRequestActivity",
                                    "error: com.huawei.hwid.ACTION_MAIN_SETTINGS ActivityNotFoundException;",
                                    false);
                        }catch (SecurityException e) {
                            LogC.i("EIDPermissionsRequestActivity",
                                    "error: java.lang.SecurityException:",
                                    false);
                        }
                        permissionDialog.dismiss();
                    }
                });
        permissionDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogC.e("EIDPermissionsRequestActivity", "showPermissionGuideDialog setNegativeButton", false);
                permissionDialog.dismiss();
                finishWithResult(false);
            }
        });
        // The dialog is not cancelable, so the back key is handled here and reports false.
        // Returning false leaves the key event unconsumed.
        permissionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LogC.e("EIDPermissionsRequestActivity", "showPermissionGuideDialog KEYCODE_BACK", false);
                    dialog.dismiss();
                    finishWithResult(false);
                }
                return false;
            }
        });
        permissionDialog.setCancelable(false);
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.show();
    }

    /**
     * 对申请的权限进行缓存
     */
    private void cachePermissions(String[] permissions, Boolean isCached) {
        for (String permission : permissions) {
            // Each entry is committed synchronously, one write per permission.
            prefs.edit().putBoolean(permission, isCached).commit();
        }
    }

    /**
     * 去申请权限
     */
    private void requestPermission(int requestCode,String permission){
        // Before Android 6.0, permissions are granted at install time, so the result is true at
        // once.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M){


            if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED){
                finishWithResult(true);
            }else {
                // A permission never asked for, or one the system still wants explained, goes to
                // the system prompt. Once it has been asked and no rationale is due, as after the
                // user chose not to be asked again, the system would not prompt, so the settings
                // dialog is shown instead.
                if (hasUncachedPermission(new String[]{permission})
                        || shouldShowRequestPermissionRationale(permission)){
                    //第一次申请走权限管理器, 第二次就执行跳转到设置的逻辑
                    requestPermissions(new String[]{permission}, requestCode);
                } else {
                    showRationaleDialog();
                }
            }
        }else {
            finishWithResult(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Every permission in the result is marked as asked, whatever the answer and without
        // checking requestCode. This lets the next attempt tell a first request from a repeated
        // one.
        cachePermissions(permissions, true);

        if (permissionAllGranted(grantResults)){
            finishWithResult(true);
        } else {
            showRationaleDialog();
        }

    }

    public static boolean permissionAllGranted(int[] grantResults) {
        // An empty result, as delivered when the request is interrupted, counts as not granted.
        // For example, {0, -1} returns false because -1 is PERMISSION_DENIED.
        if (grantResults == null || grantResults.length <= 0) {
            return false;
        }

        for (int i = 0; i < grantResults.length; i++) {

            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports false before super handles the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            LogC.i("EIDPermissionsRequestActivity", "onKeyDown KEYCODE_BACK", false);
            finishWithResult(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult(boolean result){
        Intent intent = new Intent();
        // The result goes out as an event, not through setResult. Callers waiting for it must
        // listen for PERMISSION_EVENT_ID and read this extra.
        intent.putExtra("eid_has_permission",result);
        SafeIntent safeIntent= new SafeIntent(intent);
        EventDispatchManager.getInstance().notifyEventiListener(PermissionHelper.PERMISSION_EVENT_ID,
                IEventType.TYPE_THIRD_INVOKE_LICENSE,safeIntent);
        finish();
    }
}
