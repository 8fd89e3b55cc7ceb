/*
 * Runs a runtime permission request as its own activity. onCreate reads a request code and
 * permission names from the launching intent, then either asks the system directly or, when every
 * permission was already recorded, shows a dialog whose positive button leads to settings. Any
 * result, from the system prompt or from a returning activity, records the permissions in a
 * private SharedPreferences file, finishes this activity and passes the request code to
 * PermissionsManager2. permissionCache and requestCode are set in onCreate, so the other methods
 * rely on it having run first.
 */
package com.huawei.petalpay.checkout.utils.permissions;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.petalpay.PermissionsDialogClickListener;
import com.huawei.petalpay.PermissionsKeyListener;
import com.huawei.petalpay.PermissionsManager2;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.PermissionsUtil2;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.PermissionSettingsClickListener;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.HashMap;

public class PermissionsActivity extends FragmentActivity {
    private static final String TAG = "PermissionsActivity";

    /**
     * Maps a permission name to two string resource ids, title first and message second, read by
     * showPermissionDialog; only camera and SMS reading have entries, so a request for other
     * permissions produces a dialog with empty title and message.
     */
    public static final HashMap<String, Integer[]> permissionTipMap = new HashMap<String, Integer[]>() {
        {
            put(Manifest.permission.CAMERA, new Integer[] {
                    R.string.petalpay_notice_user_camera, R.string.petalpay_notice_user_camera_tip});
            put(Manifest.permission.READ_SMS, new Integer[] {
                    R.string.petalpay_notice_use_sms, R.string.petalpay_notice_use_read_sms_tip});
        }
    };

    /**
     * Request code taken from the intent; 0 when the extra is absent, and onDestroy sets it back
     * to 0.
     */
    public int requestCode = 0;

    /**
     * One boolean per permission name, true once that permission has gone through a request
     * result; null until onCreate runs.
     */
    public SharedPreferences permissionCache;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PetalPayLogger.logWithTag(TAG, "onActivityResult", false);
        // Treats any returning activity as the end of the flow, routing through
        // onRequestPermissionsResult with empty arrays, so nothing is newly cached, the activity
        // finishes and the manager gets the returning activity's request code rather than the
        // field.
        onRequestPermissionsResult(requestCode, new String[0], new int[0]);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        PetalPayLogger.logWithTag(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);

        // 获取授权结果数据缓存实例
        permissionCache = getApplicationContext()
                .getSharedPreferences("petal_permission_sp", Context.MODE_PRIVATE);

        // 从Intent获取请求码和权限列表
        SafeIntent intent = new SafeIntent(getIntent());
        // Falls back to 0 when the intent has no request code.
        requestCode = intent.getIntExtra("request_permission_code", 0);
        // May be null when the extra is missing; isPermissionCached counts null or empty as
        // cached.
        String[] requestPermissions = intent.getStringArrayExtra("request_permission");

        // When shouldShowRationale is true the system request is made straight away and the cache
        // is not consulted.
        if (PermissionsUtil2.shouldShowRationale(this, requestPermissions)) {
            PermissionsUtil2.requestPermissions(this, requestCode, requestPermissions);
            return;
        }

        // Only when every requested name is already recorded does the dialog replace a new system
        // request; one unrecorded name is enough to ask the system again.
        if (isPermissionCached(requestPermissions)) {
            showPermissionDialog(requestCode, requestPermissions);
        } else {
            PermissionsUtil2.requestPermissions(this, requestCode, requestPermissions);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Resets the field on teardown; the check only skips the write when it is already 0.
        if (requestCode != 0) {
            requestCode = 0;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PetalPayLogger.logWithTag(TAG, "onRequestPermissionsResult", false);

        // Every name in the result is marked true whether granted or denied, because grantResults
        // is never read here.
        setPermissionCached(permissions);

        // Finishes before notifying PermissionsManager2, which receives only the request code and
        // no grant details.
        finish();
        PermissionsManager2.InstanceHolder.INSTANCE.onRequestPermissionsResult(requestCode);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * 判断是否是之前已经请求过的权限校验
     *
     * @param requestPermissions string list of permissions
     * @return 全部权限都已缓存时为true
     */
    private boolean isPermissionCached(String[] requestPermissions) {
        // Null or empty input returns true, which sends onCreate down the dialog path, where
        // showPermissionDialog returns early for the same input.
        if (requestPermissions == null || requestPermissions.length == 0) {
            return true;
        }

        // Stops at the first name not recorded; for example CAMERA stored true but READ_SMS absent
        // gives false.
        for (String permission : requestPermissions) {
            if (permissionCache == null) {
                LogUtil3.logError(TAG, "isPermissionCached, but permission is null", false);
                return false;
            }
            if (!permissionCache.getBoolean(permission, false)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 将请求过的权限缓存，后续不再请求
     *
     * @param requestPermissions string list of permissions
     */
    private void setPermissionCached(String[] requestPermissions) {
        if (permissionCache == null) {
            LogUtil3.logError(TAG, "setPermissionCached, but permission is null", false);
            return;
        }
        // Each name gets its own editor and apply call; apply writes asynchronously, and an empty
        // array from onActivityResult writes nothing.
        for (String permission : requestPermissions) {
            permissionCache.edit().putBoolean(permission, true).apply();
        }
    }

    /**
     * 当权限已经授权过，但未查询到权限时，显示弹窗
     *
     * @param requestCode 请求码
     * @param requestPermissions 请求的权限列表
     */
    private void showPermissionDialog(int requestCode, String[] requestPermissions) {
        if (requestPermissions == null || requestPermissions.length == 0) {
            LogUtil3.logError(TAG, "showPermissionDialog, but requestPermissions is null", false);
            return;
        }

        StringBuilder permissionTitle = new StringBuilder();
        StringBuilder permissionTip = new StringBuilder();
        // Only the first permission with a map entry supplies text: unmatched names hit continue,
        // and the break after a match ends the loop.
        for (int i = 0; i < requestPermissions.length; i++) {
            Integer[] tips = permissionTipMap.get(requestPermissions[i]);
            // Skips entries that lack exactly a title and a message id, so the getString calls
            // below get both indexes.
            if (tips == null || tips.length != 2) {
                continue;
            } else {
                permissionTitle.append(getResources().getString(tips[0]));
                permissionTip.append(getResources().getString(tips[1]));
            }
            break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(permissionTitle.toString());
        builder.setMessage(permissionTip.toString());
        // The positive button gets a listener holding this activity and the request code; the
        // negative button and key presses are handled by the other listener classes.
        builder.setPositiveButton(getResources().getString(R.string.petalpay_go_settings),
                new PermissionSettingsClickListener(this, this, requestCode));
        builder.setNegativeButton(getResources().getString(R.string.petalpay_cancel),
                new PermissionsDialogClickListener(this));
        builder.setOnKeyListener(new PermissionsKeyListener());
        builder.show();
    }
}
