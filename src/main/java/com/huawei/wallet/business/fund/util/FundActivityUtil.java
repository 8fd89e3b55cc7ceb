/*
 * Switches fund screens without transition animations, sets the window's status bar and fullscreen
 * state, and shows the third-party notice toast. finishAndCopyIntent and
 * startActivityWithoutAnimation form the relaunch path: the current activity's intent is copied,
 * the activity is finished, and the copy is started with transitions suppressed. recreateActivity
 * and openFundMainActivity both build on that pair. Callers on any thread can ask for the toast
 * through showThirdPartyTipsDelayed, which posts it to the UI thread.
 */
package com.huawei.wallet.business.fund.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import android.view.WindowManager;
import androidx.annotation.NonNull;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.business.financialcommon.api.util.StatusBarUtil;
import com.huawei.wallet.business.fund.bi.BusinessBiUtil;
import com.huawei.wallet.business.fund.ui.FundWebViewActivity;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

/**
 * 页面切换、toast封装
 *
 */
public class FundActivityUtil {
    public static final String TAG = "FundActivityUtil";
    /**
     * A resource name, not a resource id: the text is looked up by name at runtime through
     * ResourceUtil.getStringByName.
     */
    public static final String THIRD_PARTY_TIPS_KEY = "hw_life_third_party_tips";


    /**
     * 退出全屏
     *
     * @param activity     Activity
     * @param uiVisibility int
     */
    public static void exitFullScreen(Activity activity, int uiVisibility) {
        // Translucency is switched on first; then the caller's system UI visibility flags are
        // restored and FLAG_FULLSCREEN is cleared. updateStatusBar makes the opposite call.
        StatusBarUtil.setTranslucentStatusBar(activity, true);
        LogFund.info(TAG, "exitWebviewFullScreen current version is larger than 21", false);
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(uiVisibility);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 显示第三方提示语
     *
     * @param context Context
     */
    public static void showThirdPartyTips(Context context) {
        // In elder mode both the string lookup and the toast use the caller's context. Otherwise
        // both use the application context from BaseCommonContext, so the caller's context is not
        // used at all.
        if (ElderModeUtil.isElderMode()) {
            ToastManager.showToastText(context,
                    ResourceUtil.getStringByName(THIRD_PARTY_TIPS_KEY, context));
        } else {
            Context applicationContext = BaseCommonContext.getInstance().getContext();
            ToastManager.showToastText(applicationContext,
                    ResourceUtil.getStringByName(THIRD_PARTY_TIPS_KEY, applicationContext));
        }
    }

    /**
     * 打开基金首页面
     *
     * @param from Activity
     */
    public static void openFundMainActivity(Activity from) {
        LogFund.info(TAG, "openFundMainActivity", false);
        // The caller is already finished at this point. Its original extras carry over to
        // FundWebViewActivity, because only the target class of the copied intent is changed.
        SafeIntent newIntent = finishAndCopyIntent(from);
        newIntent.setClass(from, FundWebViewActivity.class);
        startActivityWithoutAnimation(from, newIntent);
        // The BI report uses a fixed source label and a null organ id, so these opens are reported
        // apart from organ-specific opens in FundJumpUtil.openWebView.
        BusinessBiUtil.reportOpenFundFrom(from.getApplicationContext(),
                TAG, "jsBridge_openFundMainView", null);
    }

    /**
     * 重新创建Activity
     *
     * @param activity Activity
     */
    public static void recreateActivity(Activity activity) {
        LogFund.info(TAG, "recreateActivity", false);
        // Relaunches the same activity class with a copy of its own intent. Because
        // finishAndCopyIntent finishes first, the old and new instances do not show an animated
        // transition.
        startActivityWithoutAnimation(activity, finishAndCopyIntent(activity));
    }

    /**
     * 刷新状态栏
     *
     * @param activity Activity
     */
    public static void updateStatusBar(Activity activity) {
        // Turns translucency off and paints the status bar in the action bar colour of the
        // application context.
        StatusBarUtil.setTranslucentStatusBar(activity, false);
        StatusBarUtil.setStatusBarColor(activity,
                BaseActionBarUtil.getActionBarColor(activity.getApplicationContext()));
    }

    /**
     * 提示第三方跳转toast
     *
     * @param context Context
     */
    public static void showThirdPartyTipsDelayed(Context context) {
        // The toast is always posted through UIUtil.runOnUiThread, so callers may be on a
        // background thread. No fixed delay is added in this code.
        UIUtil.runOnUiThread(() -> FundActivityUtil.showThirdPartyTips(context));
    }

    /**
     * Passing 0 for both enter and exit resources disables the pending transition for this start.
     */
    public static void startActivityWithoutAnimation(Activity activity,
                                                     SafeIntent intent) {
        SafeStartActivityUtil.startActivity(activity, intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * The order matters. The intent is copied before finish so it is the activity's own intent.
     * FLAG_ACTIVITY_NO_ANIMATION covers the start of the new activity, and
     * overridePendingTransition(0, 0) covers the finish. The method never returns null.
     */
    @NonNull
    public static SafeIntent finishAndCopyIntent(Activity activity) {
        SafeIntent newIntent = new SafeIntent(activity.getIntent());
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.finish();
        activity.overridePendingTransition(0, 0);
        return newIntent;
    }
}
