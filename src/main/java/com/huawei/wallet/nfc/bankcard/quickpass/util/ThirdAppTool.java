package com.huawei.wallet.nfc.bankcard.quickpass.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * Opens a third-party quick pass app, or its download page (url, else the store page of the
 * package) when it is missing or too old.
 */
public class ThirdAppTool {
    private static final String TAG = "ThirdAppTool";

    private final String appName;
    private final String packageName;
    private final String url;

    public ThirdAppTool(String appName, String packageName, String url) {
        this.appName = appName;
        this.packageName = packageName;
        this.url = url;
    }

    public void startThirdApp(Activity activity) {
        Intent intent = activity == null || TextUtils.isEmpty(packageName) ? null
            : activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            LogC.info(TAG, "startThirdApp, no launch intent for " + appName, false);
            return;
        }
        open(activity, intent);
    }

    /** isUpgrade: the app is installed but older than needed. */
    public void promptInstall(Activity activity, boolean isUpgrade) {
        LogC.info(TAG, "promptInstall " + appName + ", upgrade: " + isUpgrade, false);
        if (activity == null) {
            return;
        }
        String page = TextUtils.isEmpty(url) ? "market://details?id=" + packageName : url;
        open(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
    }

    public void showDownloadDialog(Activity activity, boolean isUpgrade) {
        promptInstall(activity, isUpgrade);
    }

    private void open(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogC.info(TAG, "no activity for " + appName, false);
        }
    }
}
