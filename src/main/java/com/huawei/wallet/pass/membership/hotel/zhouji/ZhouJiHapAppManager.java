/*
 * Launches the ZhouJi fast app by deeplink after checking that the user is the device owner and
 * that the fast app engine is ready and recent enough. launchZhouJiHapApp runs these checks and
 * shows UpdateAppDialog when they fail. Otherwise it calls jumpToZhouJiHapApp, which asks for
 * third-party jump confirmation and passes the result to launchFastApp.
 */
package com.huawei.wallet.pass.membership.hotel.zhouji;

import android.app.Activity;
import android.app.Application;

import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.base.module.webview.util.CheckOwnerUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.utils.FastSDKUtils;

public class ZhouJiHapAppManager {

    public static final String TAG = "ZhouJiHapAppManager";

    public Activity activity;

    public ZhouJiHapAppManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The fast app starts only from the callback, so the launch waits for the jump notification
     * result.
     */
    public final void jumpToZhouJiHapApp(final String deeplink) {
        LogC.infoWithFlag(TAG, "jumpToZhouJiHapApp", false);
        ActivityUtil.notifyThirdAppJump(this.activity, "com.huawei.fastapp",
                new SafeStartActivityUtil.JumpThirdAppNotifyCallback() {

                    @Override
                    public void onResult(boolean success) {
                        launchFastApp(deeplink, success);
                    }
                });
    }

    /**
     * Does nothing when the jump was not allowed. Otherwise it starts the fast app by deeplink
     * with shortcut strategy 0 and without requiring the latest version.
     */
    public final void launchFastApp(String deeplink, boolean canJump) {
        if (!canJump) {
            return;
        }
        FastSDKEngine.LaunchOption launchOption = new FastSDKEngine.LaunchOption();
        launchOption.setShortCutStrategy(0);
        launchOption.setLatestNeed(false);
        FastSDKEngine.launchFastAppByDeeplink(this.activity, deeplink, launchOption);
    }

    public void launchZhouJiHapApp(final String deeplink) {
        Application application;

        if (CheckOwnerUtil.showToastIfNotOwner(this.activity)) {
            LogC.infoWithFlag(TAG, "current mode is not owner", false);
            return;
        }
        // Minimum fast app version saved by ZhouJiQueryFastappVersion, with a built-in fallback
        // used when none has been saved yet.
        final int minVersionCode = UserCenterPreferences.getInstance(this.activity)
                .getInt(ZhouJiConstant.MIN_VERSION_SP_KEY, 20201303);
        int versionCode = PackageUtil.getVersionCode(this.activity, FastSDKUtils.getFastAppPackageName());

        application = this.activity.getApplication();
        FastSDKUtils.initEngine3(application);
        boolean ifReady = FastSDKUtils.isEngineReady();
        // A failed engine init is only logged; the engine state check below decides whether to go
        // on.
        if (!ifReady) {
            LogC.infoWithFlag(TAG, "setFastCardEngine Fast SDK isInitialize fail", false);
        }
        int engineState = FastSDKUtils.getEngineState(this.activity);
        // engine states 0 and 1 or an outdated fast app engine need an update first
        if (1 == engineState || engineState == 0 || versionCode < minVersionCode) {
            LogC.infoWithFlag(TAG, "setFastCardEngine fail engineState = " + engineState, false);
            // Dialog work is posted to the UI thread, so the dialog is built and shown there
            // whichever thread called this method. The update target is the stored minimum
            // version.
            this.activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    new UpdateAppDialog(ZhouJiHapAppManager.this.activity, FastSDKUtils.getFastAppPackageName(),
                            minVersionCode).showIfUpdateNeeded();
                }
            });
            return;
        }
        LogC.infoWithFlag(TAG, "setFastCardEngine success engineState = " + engineState, false);
        jumpToZhouJiHapApp(deeplink);
    }
}
