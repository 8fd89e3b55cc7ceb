package com.huawei.pay.logic.permissions;

import android.app.Activity;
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
