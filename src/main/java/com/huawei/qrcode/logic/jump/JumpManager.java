package com.huawei.qrcode.logic.jump;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.qrcode.util.LogX;

/**
 * Opens the app a scanned code belongs to: at the code's operation address when it has one,
 * otherwise at the app's start screen.
 */
public final class JumpManager {
    private static final JumpManager INSTANCE = new JumpManager();

    private JumpManager() {
    }

    public static JumpManager getInstance() {
        return INSTANCE;
    }

    public void jumpToActivity(Context context, String packageName, String operationInfo) {
        Intent intent;
        if (!TextUtils.isEmpty(operationInfo)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(operationInfo));
            intent.setPackage(packageName);
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        }
        if (intent == null) {
            LogX.e("JumpManager no screen to open in " + packageName, false);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogX.e("JumpManager cannot open " + packageName, false);
        }
    }
}
