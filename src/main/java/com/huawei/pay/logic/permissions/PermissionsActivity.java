package com.huawei.pay.logic.permissions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * Window-less activity that asks the system for the permissions named in its intent and hands
 * the answer to {@link PermissionsManager}.
 */
public class PermissionsActivity extends Activity {
    static final String EXTRA_CODE = "request_permission_code";
    static final String EXTRA_PERMISSIONS = "request_permission";

    private int requestCode;

    /**
     * Opens this screen from the activity to ask for the given permissions; the answer reaches
     * PermissionsManager under the request code.
     */
    public static void run(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_CODE, requestCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SafeIntent intent = new SafeIntent(getIntent());
        this.requestCode = intent.getIntExtra(EXTRA_CODE, 0);
        String[] permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS);
        if (savedInstanceState == null) {
            if (permissions == null || permissions.length == 0) {
                onRequestPermissionsResult(this.requestCode, new String[0], new int[0]);
            } else {
                PermissionsUtil.requestPermissions(this, this.requestCode, permissions);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        PermissionsManager.getInstance().onPermissionsResult(code, permissions, grantResults);
        finish();
    }
}
