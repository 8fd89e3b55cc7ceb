// Stand-in for com.garrador.utils.CheckPermissionsActivity (the partner's face-liveness SDK): the
// base of the SDK's screens, which asks on resume for the permissions the screen needs.
package com.garrador.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class CheckPermissionsActivity extends Activity {
    private static final int REQUEST_CODE = 0x6172;
    protected String[] requiredPermissions = new String[0];

    @Override
    protected void onResume() {
        super.onResume();
        List<String> missing = new ArrayList<>();
        for (String p : requiredPermissions) {
            if (checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (!missing.isEmpty()) {
            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
