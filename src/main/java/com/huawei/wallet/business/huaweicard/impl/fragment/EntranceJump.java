/*
 * Static helpers for the card entrance flow, plus the event-type strings that EntrancePageUtil
 * attaches to each EntranceEvent. The navigation helpers pass an Activity to
 * HuaweiCardPageJumpUtil. clearPagesAndJumpHome first closes the web view and third-invoke
 * activities by class name, then jumps home. Login is asynchronous: loginAndRefresh only starts
 * it, and a successful login is reported only through a local broadcast that asks the home page to
 * reload its data. getForegroundState is independent of the rest and reports whether this app owns
 * the top task.
 */
package com.huawei.wallet.business.huaweicard.impl.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.List;

public class EntranceJump {
    /**
     * Event types passed to the EntranceEvent constructor by EntrancePageUtil; TYPE_DEFAULT is the
     * one used for failed queries, and there it is paired with an error code.
     */
    public static final String TYPE_DEFAULT = "DEFAULT";

    public static final String TYPE_OPEN_CARD_NAVI = "OPENCARD_NAVI";

    public static final String TYPE_OPEN_SUB_CARD_NAVI = "OPENSUBCARD_NAVI";

    public static final String TYPE_OPEN_LITE_CARD_NAVI = "OPENLITECARD_NAVI";

    public static final String TYPE_MAIN_NEW = "HUAWEICARD_MAIN_NEW";

    public static final String TYPE_MAIN_LITE = "HUAWEICARD_MAIN_LITE";

    public static final String TYPE_EQUITY_SWITCH = "HUAWEICARD_EQUITY_SWITCH";

    public static final String TYPE_IDENTIFY = "HUAWEICARD_IDENTIFY";

    public static final String TYPE_BIND_CARD = "HUAWEICARD_BINDCARD";

    public static final int CODE_ONE = 1;

    public static final int CODE_TWO = 2;

    public static final int CODE_THREE = 3;

    public static final int CODE_FOUR = 4;

    public static final String REFRESH_LOGIN_KEY = "refresh_login";

    /**
     * Returns 0 if the base activity of the top task belongs to this app, 1 if it belongs to another app,
     * -1 if it cannot be determined.
     */
    public static int getForegroundState(Context context) {
        if (context == null) {
            return -1;
        }
        // "activity" is the value of Context.ACTIVITY_SERVICE; the instanceof test also covers a
        // null service.
        Object object = context.getSystemService("activity");
        if (object instanceof ActivityManager) {
            ActivityManager activityManager = (ActivityManager) object;
            List<ActivityManager.RunningTaskInfo> rt;
            try {
                // Only the single top task is requested; a RuntimeException from the system
                // service is logged and handled like an empty result, giving -1.
                rt = activityManager.getRunningTasks(1);
            } catch (RuntimeException ex) {
                LogHuaweiCard.info("EntranceJump", "system happens died", false);
                rt = null;
            }
            if ((rt != null) && (!rt.isEmpty())) {
                Object objectRt = rt.get(0);
                if (objectRt instanceof ActivityManager.RunningTaskInfo) {
                    // The decision uses the task's base (root) activity rather than its top one,
                    // so a task started by this app yields 0 even while an activity of another app
                    // is shown inside it.
                    ComponentName componentName = ((ActivityManager.RunningTaskInfo) objectRt).baseActivity;
                    if (context.getPackageName().equals(componentName.getPackageName())) {
                        return 0;
                    }
                    return 1;
                }
            }
        }
        return -1;
    }

    public static void jumpToHome(Activity mActivity) {
        LogHuaweiCard.info("EntranceJump", "jumpBackToHome", false);
        HuaweiCardPageJumpUtil.getInstance().jumpToHuaweiCardHome(mActivity);
    }

    public static void jumpToHomeWithIntent(Activity mActivity, SafeIntent intent) {
        // A null intent is ignored without logging, so no navigation happens.
        if (intent == null) {
            return;
        }
        LogHuaweiCard.info("EntranceJump", "jumpBackToHome with intent", false);
        HuaweiCardPageJumpUtil.getInstance().jumpToHuaweiCardTab(mActivity, intent);
    }

    public static void clearPagesAndJumpHome(Activity mActivity) {
        // Closes wallet web views and the third-invoke screen before the home jump; the latter is
        // referenced only by its fully qualified name string.
        WalletActivityManager.finishActivitiesByClassName(WalletWebViewActivity.class.getName());
        WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.ui.balance.ThirdInvokeActivity");
        jumpToHome(mActivity);
    }

    /**
     * Starts the account login; on success a local broadcast asks the home page to refresh its data.
     *
     * @param context context
     * @return false if the context is null, true otherwise
     */
    public static boolean loginAndRefresh(final Context context) {
        if (context == null) {
            LogHuaweiCard.info("EntranceJump", "context is null", false);
            return false;
        }
        // The return value below does not depend on the outcome of this callback, and login errors
        // are only logged.
        AccountManager.getInstance().loginHWAccountNeedPage(context, false, new AccountLoginCallback() {
            @Override
            public void onLoginError(int i) {
                LogHuaweiCard.info("EntranceJump", "login error, errorCode = " + i, false);
            }

            @Override
            public void onLoginSuccess(AccountInfo paramAccountInfo) {
                if (context == null) {
                    LogHuaweiCard.info("EntranceJump", "login success,context is null", false);
                    return;
                }
                LogHuaweiCard.info("EntranceJump", "login success, and send broadcast to refresh homepage data.",
                        false);
                try {
                    Intent intent = new Intent();
                    // Package and action must both match a receiver registered with
                    // LocalBroadcastManager for the home page to reload; the broadcast stays
                    // inside this process.
                    intent.setPackage(context.getPackageName());
                    intent.setAction("com.wallet.tourst.refresh_mainpage_data");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } catch (IllegalArgumentException e) {
                    LogHuaweiCard.error("EntranceJump", "error: jump IllegalArgumentException", false);
                }
            }
        });
        // True means only that a login was started for a non-null context, not that it succeeded.
        return true;
    }

    /**
     * @param context context
     * @return false if the account is already logged in, otherwise the result of {@link #loginAndRefresh}
     */
    public static boolean loginIfNeeded(final Context context) {
        // A false return means no login was started: either the account is already logged in, or
        // loginAndRefresh got a null context.
        if (AccountManager.getInstance().isAccountLogin(context)) {
            LogHuaweiCard.info("EntranceJump", "is logined", false);
            return false;
        }
        return loginAndRefresh(context);
    }
}
