/*
 * Shows a full-screen splash ad and then opens the wallet's main screen. onCreate picks the phone
 * or pad layout and the ad parameters. It skips straight to the main screen in multi-window mode
 * or when the ad SDK reports no ad available; otherwise it loads the ad into the splash view and
 * arms a 10-second timeout message. jumpNext opens the main screen and is reached from the ad
 * listener's dismiss callback, the timeout handler, configuration changes and onRestart, with the
 * hasJumpedNext flag guarding against a double launch. The handler and the listener hold the
 * activity through weak references, so pending callbacks do not keep it alive.
 */
package com.huawei.wallet.ui.splash;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.IHiAd;
import com.huawei.openalliance.ad.inter.listeners.AdListener;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseReportActivity;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.ad.view.AdConsts;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseReportActivity {
    private static final String TAG = "SplashActivity";

    // 过渡页广告是否开关,开关打开,才允许显示
    private static boolean needShowSplash = true;

    /**
     * Device type sent with the ad slot request: 4 by default, switched to 5 in onCreate when the
     * pad resource flag is set.
     */
    private int deviceType = 4;

    /**
     * Orientation sent with the ad request: 1 for portrait, 0 when the configuration is landscape.
     */
    private int orientation = 1;

    private int sloganResId = R.drawable.splash_slogan;

    /**
     * Guards jumpNext so the main screen is started at most once per visit; onStop sets it and
     * onRestart clears it before jumping again.
     */
    private boolean hasJumpedNext = false;

    /**
     * Carries the 1001 timeout message armed at the end of onCreate.
     */
    private LocalHandler handler = new LocalHandler(this);

    /**
     * Splash is allowed only when the static switch is on and the stored service-country flag says
     * Chinese; a missing flag reads as false, so with the switch on and no stored flag the result
     * is still false.
     */
    public static boolean isNeedShowSplash(Context context) {
        boolean isChinese = UserCenterPreferences.getInstance(context)
                .getValue("account_servicecountry_ischinese", false);
        LogC.i(TAG, "isNeedShowSplash isChinese: " + isChinese + ",bNeedShowSplash is "
                + needShowSplash, false);
        BaseHianalyticsUtil.reportLog(TAG, 2,
                "isNeedShowSplash isChinese: " + isChinese + ",bNeedShowSplash is " + needShowSplash);
        return needShowSplash && isChinese;
    }

    /**
     * The switch is static, so it applies to every later check in the same process.
     */
    public static void setNeedShowSplash(boolean needShowSplash) {
        SplashActivity.needShowSplash = needShowSplash;
    }

    /**
     * Only message code 1001, the splash timeout, is acted on; if the window lacks focus the
     * timeout is only logged and the jump is left to other paths such as onRestart.
     */
    private void handleTimeoutMessage(Message msg) {
        if (msg.what == 1001) {
            LogC.i(TAG, "timeout", false);
            BaseHianalyticsUtil.reportLog(TAG, 2, "timeout");
            if (hasWindowFocus()) {
                jumpNext();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogC.i(TAG, "onCreate start", false);
        BaseHianalyticsUtil.reportLog(TAG, 2, "SplashActivity onCreate");
        // Keeps the current orientation fixed while the ad is on screen, so the orientation sent
        // with the request keeps matching the display.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The translucent navigation flag is applied only from API 19 on.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        int layoutResId = R.layout.splash_activity;
        // The IsSupportOrientation resource flag marks a pad; the pad layout, the pad slogan and
        // device type 5 are then used together.
        boolean mIsPad = this.getResources().getBoolean(R.bool.IsSupportOrientation);
        if (mIsPad) {
            layoutResId = R.layout.splash_activity_pad;
            sloganResId = R.drawable.splash_slogan_pad;
            deviceType = 5;
        }

        setContentView(layoutResId);

        // In multi-window mode the splash is skipped and the main screen opens at once, before any
        // ad work starts.
        if (isNotProvisioned()) {
            LogC.i(TAG, "jumpNext isMultiWin true", false);
            BaseHianalyticsUtil.reportLog(TAG, 2, "SplashActivity jumpNext isMultiWin true");
            jumpNext();
            return;
        }

        // Reset to portrait and changed only for landscape, so a tablet held sideways sends
        // orientation 0.
        orientation = 1;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = 0;
        }

        // Prepares the ad SDK with debug logging, user info and the config for the splash slot
        // before the slot is queried.
        IHiAd hiAd = HiAd.getInstance(this);
        hiAd.initLog(true, Log.DEBUG);
        hiAd.enableUserInfo(true);
        hiAd.requestConfig(AdConsts.getSplashAdId());

        // The slot request carries just the one splash ad ID plus the device type and orientation
        // chosen above; it is built twice, once for the availability check and once for the view.
        AdSlotParam.Builder paramBuilder = new AdSlotParam.Builder();
        List<String> adIds = new ArrayList<>(1);
        adIds.add(AdConsts.getSplashAdId());
        paramBuilder.setAdIds(adIds).setDeviceType(deviceType).setOrientation(orientation)
                .setTest(false);

        HiAdSplash.getInstance(this).setSloganDefTime(2000);
        // When the SDK reports no splash ad for these parameters, the view is never loaded and the
        // user goes straight on.
        if (!HiAdSplash.getInstance(this).isAvailable(paramBuilder.build())) {
            LogC.i(TAG, "jumpNext isAvailable unavailabel", false);
            BaseHianalyticsUtil.reportLog(TAG, 2, "SplashActivity HiAdSplash unavailabel");
            jumpNext();
            return;
        }

        // The splash view gets the same slot, the slogan chosen for the device and the logo view;
        // its listener moves on only when the ad is dismissed.
        PPSSplashView splashView = (PPSSplashView) findViewById(R.id.splash_ad_view);
        splashView.setAdSlotParam(paramBuilder.build());
        splashView.setSloganResId(sloganResId);
        splashView.setLogo(findViewById(R.id.logo));
        splashView.setAdListener(new SplashAdListener(this));
        splashView.loadAd();

        // Removing first leaves a single timeout pending; after 10000 ms the handler moves on if
        // nothing else has.
        handler.removeMessages(1001);
        handler.sendEmptyMessageDelayed(1001, 10000L);
    }

    /**
     * Starts MainActivity by class name within this package and finishes the splash, so Back does
     * not return here; further calls do nothing while the flag is set.
     */
    private void jumpNext() {
        if (!hasJumpedNext) {
            LogC.i(TAG, "jumpNext into application", false);
            hasJumpedNext = true;

            Intent intent = new Intent();
            intent.setClassName(this.getPackageName(), "com.huawei.wallet.view.MainActivity");
            SafeStartActivityUtil.startActivity(this, intent);
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 配置变化后进入多窗口模式时直接跳转
        if (isNotProvisioned()) {
            jumpNext();
        }
    }

    @Override
    protected void onStop() {
        LogC.i(TAG, "onStop", false);
        BaseHianalyticsUtil.reportLog(TAG, 2, "SplashActivity onStop");
        // Cancels the pending timeout and sets the flag, so neither the timeout nor a late ad
        // dismiss launches the main screen while the activity is stopped.
        handler.removeMessages(1001);
        hasJumpedNext = true;
        super.onStop();
    }

    @Override
    protected void onRestart() {
        LogC.i(TAG, "onRestart", false);
        BaseHianalyticsUtil.reportLog(TAG, 2, "SplashActivity onRestart");
        super.onRestart();
        // Returning to a stopped splash clears the flag and goes straight to the main screen
        // instead of resuming the ad.
        hasJumpedNext = false;
        jumpNext();
    }

    @TargetApi(24)
    private boolean isNotProvisioned() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode();
    }

    /**
     * Forwards each message to handleTimeoutMessage and drops it if the activity has already been
     * collected.
     */
    static class LocalHandler extends Handler {
        private WeakReference<SplashActivity> activityRef;

        public LocalHandler(SplashActivity activity) {
            activityRef = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SplashActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            activity.handleTimeoutMessage(msg);
        }
    }

    /**
     * Load success and failure are only logged; dismissal is the one ad event that moves the user
     * on, through jumpNext.
     */
    static class SplashAdListener implements AdListener {
        private WeakReference<SplashActivity> activityRef;

        public SplashAdListener(SplashActivity activity) {
            activityRef = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            LogC.i(TAG, "onAdFailedToLoad: " + errorCode, false);
            BaseHianalyticsUtil.reportLog(TAG, 2, "SplashActivity onAdFailedToLoad: " + errorCode);
        }

        @Override
        public void onAdLoaded() {
            LogC.i(TAG, "onAdLoaded", false);
            BaseHianalyticsUtil.reportLog(TAG, 2, "SplashActivity onAdLoaded");
        }

        @Override
        public void onAdDismissed() {
            LogC.i(TAG, "onAdDismissed", false);
            BaseHianalyticsUtil.reportLog(TAG, 2, "SplashActivity onAdDismissed");
            SplashActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }

            activity.jumpNext();
        }
    }
}
