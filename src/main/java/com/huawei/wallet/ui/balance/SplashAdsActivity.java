package com.huawei.wallet.ui.balance;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.listeners.AdListener;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.huawei.pay.ui.baseactivity.BaseReportActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.balance.util.SplashAdsActivityUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

/**
 * Shows a splash ad in a PPSSplashView and closes when the ad is dismissed, fails to load, or goes
 * multi-window, on restart, or on a 7 s timeout. While the ad shows, SafeStartActivityUtil holds
 * back activity starts other than white-listed classes, and every close path resumes them.
 * SplashAdsActivityUtil.adShown is set right after loadAd and cleared in finish and onBackPressed.
 * The finishing flag keeps dismissSplash from calling finish more than once until onRestart resets
 * it.
 */
public class SplashAdsActivity extends BaseReportActivity {
    public static final String TAG = "SplashAdsActivity";

    /**
     * Splash ads load report ID.
     */
    public static final String SPLASH_LOAD_REPORT_ID = "wallet_splash_load";

    /**
     * Splash white list config name.
     */
    public static final String SPLASH_WHITE_LIST_CONFIG = "splash_ad_jump_activity_white_list";

    /**
     * "Activity name list" key.
     */
    public static final String WHITE_LIST_KEY = "activity_name_list";

    /**
     * Duration for splash timeout check (ms).
     */
    public static final int SPLASH_TIMEOUT_MS = 7000;

    /**
     * Message ID for splash timeout check.
     */
    public static final int MSG_SPLASH_TIMEOUT = 1001;

    /**
     * Flag indicating whether this activity is finishing.
     */
    public boolean finishing;

    /**
     * Timeout callback handler.
     * Used to dismiss splash ads if something wrong and the ads page
     * doesn't load and dismiss automatically.
     */
    public Handler timeoutHandler = new Handler(msg -> handleTimeoutMessage(msg));

    public SplashAdsActivity() {
        this.finishing = false;
    }

    public static String getLogTag() {
        return TAG;
    }

    @Override
    public void finish() {
        // Clears adShown and resumes held starts before the activity finishes, so every close path
        // releases them.
        resetSplashState();
        super.finish();
    }

    /**
     * Handles the timeout message in case the ads page neither loads nor dismisses.
     *
     * @param msg Message
     * @return always return false
     */
    private boolean handleTimeoutMessage(Message msg) {
        // Dismisses only while the window has focus; otherwise it only resumes held starts and
        // leaves the activity open.
        if (hasWindowFocus()) {
            dismissSplash();
        }
        SafeStartActivityUtil.resumePendingStarts();
        // Returning false lets the message fall through to the Handler's own handleMessage.
        return false;
    }

    private void resetSplashState() {
        // A static flag shared through SplashAdsActivityUtil, not per activity.
        SplashAdsActivityUtil.adShown = false;

        // resume pending start even it's not for splash exemption.
        SafeStartActivityUtil.resumePendingStarts();
    }

    public final void buildSplashAds() {
        LogC.info(TAG, "buildSplashAds START");
        HiAdSplash.getInstance(this).setSloganDefTime(0);

        PPSSplashView splashView = findViewById(R.id.pps_splash_view);

        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                LogC.info(getLogTag(), "showSplashAds.onAdLoaded");
                ReportUtil.newBuilder(SPLASH_LOAD_REPORT_ID).put("result", "success").report();
                // Order on load: the white list is read first, then starts are marked as held. The
                // queued runnables then run once on the listener's thread, and the list is cleared
                // so they do not run again.
                loadStartActivityWhiteList();
                SafeStartActivityUtil.markSplashAdsShowing();
                SplashAdsActivityUtil.getPendingRunnables().forEach(task -> task.run());
                SplashAdsActivityUtil.getPendingRunnables().clear();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogC.info(getLogTag(), "showSplashAds.onAdFailedToLoad: " + errorCode);
                ReportUtil.newBuilder(SPLASH_LOAD_REPORT_ID).setDescription("errorCode " + errorCode)
                        .put("result", "failed")
                        .put("errorCode ", String.valueOf(errorCode)).report();
                // Failure goes through finish, which resets adShown and resumes held starts.
                finish();
            }

            @Override
            public void onAdDismissed() {
                LogC.info(getLogTag(), "showSplashAds.onAdDismissed");
                dismissSplash();
            }
        };

        splashView.setAdSlotParam(SplashAdsActivityUtil.buildAdSlotParam());
        splashView.setLogoResId(R.drawable.huaweipay_apk_icon);
        splashView.setMediaNameResId(R.string.app_name);
        splashView.setAdListener(adListener);
        splashView.loadAd();
        // Set as soon as the load is requested, before the listener reports success or failure.
        SplashAdsActivityUtil.adShown = true;
    }

    public void dismissSplash() {
        // Calls finish only once per show, while resumePendingStarts runs on every call.
        if (!finishing) {
            finishing = true;
            finish();
        }
        SafeStartActivityUtil.resumePendingStarts();
    }

    /**
     * Get starting white list from dic.
     * <p>
     * It's used to filter pending starts when showing splash ads page,
     * the list name is SPLASH_WHITE_LIST_CONFIG, activity name key is WHITE_LIST_KEY,
     * activity name is separated by |.
     */
    public void loadStartActivityWhiteList() {
        String dic = GetDicUtil.getDicFromLocal(SPLASH_WHITE_LIST_CONFIG, WHITE_LIST_KEY, "");
        // A missing or blank config adds no exemptions.
        if (StringUtil.isEmpty(dic, true)) {
            LogC.info(TAG, "loadStartActivityWhiteList return");
            return;
        }
        // For example, "A|B" adds exemptions "A" and "B".
        String[] names = dic.split("\\|");
        for (String cls : names) {
            SafeStartActivityUtil.addSplashExemption(cls);
        }
    }

    @Override
    public void onBackPressed() {
        LogC.log(TAG, "onBackPressed", false);
        resetSplashState();

        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Multi-window mode closes the splash instead of resizing it.
        if (isInMultiWindowMode()) {
            dismissSplash();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.setThemeByGray(this, true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_ads);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        buildSplashAds();

        // The old message is removed before sending, so only one timeout is pending; it fires 7000
        // ms after onCreate.
        timeoutHandler.removeMessages(MSG_SPLASH_TIMEOUT);
        timeoutHandler.sendEmptyMessageDelayed(MSG_SPLASH_TIMEOUT, SPLASH_TIMEOUT_MS);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onStop set finishing to true, so it is reset here so that dismissSplash actually
        // finishes when the user returns.
        finishing = false;
        dismissSplash();
    }

    @Override
    public void onStop() {
        // Stopping cancels the timeout and marks the activity as finishing, so later dismissSplash
        // calls only resume starts until onRestart.
        timeoutHandler.removeMessages(MSG_SPLASH_TIMEOUT);
        finishing = true;
        super.onStop();
    }


}
