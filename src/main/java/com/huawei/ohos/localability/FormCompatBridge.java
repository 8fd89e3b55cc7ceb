package com.huawei.ohos.localability;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * What the form host needs from the platform it runs on: package lookups, the keyguard, and how
 * a temporary form's RemoteViews are applied. Plain Android is not a compat version: RemoteViews
 * are applied by the framework itself.
 */
public final class FormCompatBridge {
    private static final String TAG = "FormCompatBridge";

    /**
     * Whether this platform applies temporary forms through the compat path.
     */
    public static final boolean isCompatVersion = false;

    private FormCompatBridge() {
    }

    /**
     * Applies the form's RemoteViews: "reapply" updates the given view in place, anything else
     * inflates a new view into the given parent.
     */
    public static View applyView(Context context, Form form, View view, String action) throws FormException {
        if ("reapply".equals(action)) {
            form.getRemoteViews().reapply(context, view);
            return view;
        }
        return form.getRemoteViews().apply(context, (ViewGroup) view);
    }

    public static boolean isInstalledBundle(String bundleName, Context context) {
        if (context == null || TextUtils.isEmpty(bundleName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(bundleName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether the form's bundle, or its related bundle, is installed on this device.
     */
    public static boolean isLocalBundle(Context context, String bundleName, String relatedBundleName) {
        return isInstalledBundle(bundleName, context) || isInstalledBundle(relatedBundleName, context);
    }

    public static boolean isDeviceUnlocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager == null || !keyguardManager.isKeyguardLocked();
    }

    /**
     * Asks the keyguard to be dismissed and starts the form's full page once it is. Only an
     * activity can ask; other contexts start nothing.
     */
    public static void startFullPageWithKeyguard(Context context, Form form, Intent intent, boolean isSilent,
        int flags) {
        if (!(context instanceof Activity)) {
            Log.e(TAG, "startFullPageWithKeyguard needs an activity");
            return;
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager == null) {
            return;
        }
        keyguardManager.requestDismissKeyguard((Activity) context, new KeyguardManager.KeyguardDismissCallback() {
            @Override
            public void onDismissSucceeded() {
                try {
                    AbilityFormProxy.getInstance().startFullPage(context, form);
                } catch (FormException e) {
                    Log.e(TAG, "start full page failed: " + e.getMessage());
                }
            }
        });
    }
}
