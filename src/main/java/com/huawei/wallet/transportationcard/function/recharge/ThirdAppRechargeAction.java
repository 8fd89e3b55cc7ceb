/*
 * Opens or downloads an issuer's third-party app on behalf of an Activity that is held only
 * weakly. startOpenOrDownload takes the issuer's first AppInfo and, only for flag "2" with a
 * non-empty app id, runs openOrInstallApp on a thread pool. That worker either downloads the app
 * or posts a launch to the UI thread, and in both cases then posts finishing the activity. Each
 * step re-reads the weak reference and gives up once the activity is gone or finishing.
 */
package com.huawei.wallet.transportationcard.function.recharge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class ThirdAppRechargeAction {
    public static final String TAG = "ThirdAppRechargeAction";
    /**
     * Weak so that a queued pool or UI task does not keep a closed activity alive; every method
     * must re-read it and tolerate null.
     */
    public WeakReference<Activity> activityRef;

    public ThirdAppRechargeAction(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * True when the reference is missing, the activity has been collected, or it is already
     * finishing.
     */
    public final boolean isActivityFinishing() {
        if (this.activityRef == null) {
            return true;
        }
        Activity tmpActivity = this.activityRef.get();
        if (tmpActivity == null) {
            return true;
        }
        if (tmpActivity.isFinishing()) {
            return true;
        }
        return false;
    }


    /**
     * Returns true only when the background task was queued, not when the app was actually opened;
     * appInfos beyond the first are ignored.
     */
    public boolean startOpenOrDownload(IssuerInfoItem issuerInfoItem, String countDownFlag) {
        if (issuerInfoItem == null) {
            return false;
        }
        AppInfo appInfo = null;
        List<AppInfo> appInfos = issuerInfoItem.getAppInfos();
        if (!ListUtils.isEmpty(appInfos) && appInfos.get(0) != null) {
            appInfo = appInfos.get(0);
        }
        if ("2".equals(countDownFlag) && appInfo != null && !StringUtil.isEmpty(appInfo.getAppId(), true)) {
            final AppInfo finalAppInfo = appInfo;
            ThreadPoolFactory.execute(10010, TAG, "OpenOrDownload", new WalletRunnable() {
                public void run() {
                    openOrInstallApp(finalAppInfo);
                }
            });
            return true;
        }
        return false;
    }

    public final void launchAppOnUiThread(final String packageName) {
        if (isActivityFinishing()) {
            return;
        }
        UIUtil.runOnUiThread(new WalletRunnable() {
            public void run() {
                launchPackage(packageName);
            }
        });
    }

    public final void finishActivity() {
        Activity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }
        activity.finish();
    }


    /**
     * Runs on the pool thread; the finish is posted whichever branch is taken, so the activity
     * closes after both a launch and a download.
     */
    public final void openOrInstallApp(AppInfo appInfo) {
        if (isActivityFinishing()) {
            return;
        }
        if (!PackageUtil.isPackageInstalled(this.activityRef.get(), appInfo.getPackageName())) {
            downloadApp(appInfo);
        } else {
            launchAppOnUiThread(appInfo.getPackageName());
        }
        UIUtil.runOnUiThread(new WalletRunnable() {
            public void run() {
                finishActivity();
            }
        });
    }

    /**
     * The activity is read twice, so the one passed to startActivity may already be null if it is
     * collected in between.
     */
    public final void launchPackage(String paramString) {
        Activity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }
        Intent localIntent = activity.getPackageManager().getLaunchIntentForPackage(paramString);
        SafeStartTransActivityUtil.startActivity(this.activityRef.get(), new SafeIntent(localIntent), "starting 3rdApp occurs ActivityNotFoundException.");
    }

    /**
     * The package name is passed to the helper as the app id; a missing package name or app name
     * means nothing is downloaded.
     */
    public final void downloadApp(AppInfo appInfo) {
        if (appInfo == null) {
            return;
        }

        String appId = appInfo.getPackageName();
        String appName = appInfo.getAppName();

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appName)) {
            return;
        }
        new AppOpenOrDownHelper(this.activityRef.get(), appId, appName).openOrDownload();
    }
}
