/*
 * Handles the tourist main-page refresh broadcast. It first checks that the intent and context are
 * non-null and that the action equals ACTION_REFRESH_MAINPAGE_DATA, then calls the callback given
 * to the constructor. After that, it starts MainActivity only if the EXTRA_JUMP_TO_MAIN boolean
 * extra is true. The callback may be null, in which case only the log line and the optional jump
 * happen.
 */
package com.huawei.wallet.usercenter.tourist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class TouristRefreshMainPageReceiver extends BroadcastReceiver {
    /**
     * logTag
     */
    public static final String TAG = "TouristRefreshMainPageReceiver";

    /**
     * 刷新主页Action
     */
    public static final String ACTION_REFRESH_MAINPAGE_DATA = "com.wallet.tourst.refresh_mainpage_data";

    /**
     * Intent传递跳转首页标志
     */
    public static final String JUMP_TO_MAIN_EXTRA = "EXTRA_JUMP_TO_MAIN";

    /**
     * Activity 地址
     */
    public static final String MAIN_ACTIVITY_CLASS_NAME = "com.huawei.wallet.view.MainActivity";

    /**
     * touristRefreshCallback
     */
    public TouristRefreshCallback touristRefreshCallback;

    /**
     * constructor
     *
     * @param callback callback
     */
    public TouristRefreshMainPageReceiver(TouristRefreshCallback callback) {
        touristRefreshCallback = callback;
    }

    /**
     * Builds an explicit intent by pairing the caller's own package name with the fixed class
     * name, and starts it through SafeStartActivityUtil.
     */
    public final void jumpToMainActivity(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), MAIN_ACTIVITY_CLASS_NAME);
        // CLEAR_TOP brings an existing MainActivity forward by finishing activities above it in
        // its task. NEW_TASK is needed because a receiver's context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startContextActivity(context, intent);
        LogC.infoWithFlag(TAG, "jump to main activity", false);
    }

    @Override
    @HAInstrumented
    public void onReceive(Context context, Intent intent) {
        // Runs before the null checks, so the instrumentation sees every delivery, including ones
        // rejected below.
        NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
        if (intent == null) {
            LogC.errorWithFlagRaw(TAG, "TouristRefreshMainPageReceiver onReceive, intent is null", false);
            return;
        }
        if (context == null) {
            LogC.errorWithFlagRaw(TAG, "TouristRefreshMainPageReceiver onReceive, context is null", false);
            return;
        }

        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        LogC.info(TAG, "TouristRefreshMainPageReceiver onReceive, action = " + action);
        // Any other action returns here, so neither the callback nor the jump runs.
        if (!ACTION_REFRESH_MAINPAGE_DATA.equals(action)) {
            LogC.error(TAG, "TouristRefreshMainPageReceiver onReceive: action is illegal, ignore it.");
            return;
        }

        if (touristRefreshCallback != null) {
            touristRefreshCallback.onRefresh();
        } else {
            LogC.info(TAG, "TouristRefreshMainPageReceiver onReceive: mTouristRefreshCallback is null, return");
        }

        // The refresh callback has already run by this point, so an exception while reading the
        // extra only skips the jump. A missing extra defaults to false.
        try {
            boolean jumpToMain = safeIntent.getBooleanExtra(JUMP_TO_MAIN_EXTRA, false);
            if (!jumpToMain) {
                return;
            }
        } catch (Exception e) {
            LogC.info(TAG, "onReceive, getBooleanExtra exception");
            return;
        }
        // 携带跳转标志时跳转到主界面
        jumpToMainActivity(context);
    }
}
