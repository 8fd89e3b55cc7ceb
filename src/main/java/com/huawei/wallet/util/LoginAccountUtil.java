/*
 * Starts an account login from a tourist entry point and, on success, tells the home page to
 * refresh through a local broadcast; it also wipes the app's data. Both login paths first report
 * the click through TouristBiReportUtil with the entry string and then call
 * loginHWAccountNeedPage. touristLoginWithRefresh handles the result itself, while
 * loginWithCallback hands it to the caller.
 */
package com.huawei.wallet.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.usercenter.walletcard.accesscard.AddKeyActivity;
import com.huawei.wallet.utils.ProcessKillUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.WalletDataCleanManager;

public class LoginAccountUtil {
    public static final String TAG = "com.huawei.wallet.util.LoginAccountUtil";

    public static String getTag() {
        return TAG;
    }

    /**
     * When an ActivityManager is available, the system clears the user data and the method returns
     * after logging the result. Otherwise the data is cleaned by hand and then every activity is
     * finished. The process is killed last, since nothing after that call would run.
     */
    public static void clearAppData(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        if (activityManager != null) {
            boolean clearApplicationUserData = activityManager.clearApplicationUserData();
            LogC.i(TAG, "clear app data is " + clearApplicationUserData, false);
            return;
        }
        WalletDataCleanManager.cleanAllData(context.getApplicationContext());
        WalletActivityManager.finishAllActivities();
        ProcessKillUtil.killWalletProcess(TAG);
        LogC.info(TAG, "clear app data");
    }

    public static void touristLogin(Context context, String str) {
        touristLoginWithRefresh(context, str, false);
    }

    /**
     * The plain forms run the tourist login without the jump flag,
     * loginAccountAndJumpToMainActivity sets the flag, and the callback form delegates to
     * loginWithCallback.
     */
    public static void login(Context context, String str) { touristLogin(context, str); }
    public static void startLogin(Context context, String str) { touristLogin(context, str); }
    public static void login(Context context, String str, AccountLoginCallback callback) { loginWithCallback(context, str, callback); }
    public static void loginAccountAndJumpToMainActivity(Context context, String str) { touristLoginWithRefresh(context, str, true); }

    /**
     * str is used only for the click report, and login errors are only logged. On success, an
     * AddKeyActivity context is refreshed directly, and a broadcast limited to this package is
     * sent through LocalBroadcastManager. With z true, the broadcast carries EXTRA_JUMP_TO_MAIN
     * set to true.
     */
    public static void touristLoginWithRefresh(final Context context, String str, final boolean z) {
        TouristBiReportUtil.getInstance().reportTouristClick(context, str);
        AccountManager.getInstance().loginHWAccountNeedPage(context, false, new AccountLoginCallback() {
            @Override
            public void onLoginError(int i) {
                LogC.i(LoginAccountUtil.getTag(), "tourst mode login error, errorCode = " + i, false);
            }

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.i(LoginAccountUtil.getTag(), "tourst mode login success, and send broadcast to refresh homepage data.", false);
                if (context instanceof AddKeyActivity) {
                    ((AddKeyActivity) context).onRefreshData();
                }
                Intent intent = new Intent();
                intent.setPackage(context.getPackageName());
                intent.setAction("com.wallet.tourst.refresh_mainpage_data");
                if (z) {
                    intent.putExtra("EXTRA_JUMP_TO_MAIN", true);
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }

    /**
     * Sends the same report and makes the same login call, but does no refresh or broadcast; the
     * caller's callback receives the result.
     */
    public static void loginWithCallback(Context context, String str, AccountLoginCallback accountLoginCallback) {
        TouristBiReportUtil.getInstance().reportTouristClick(context, str);
        AccountManager.getInstance().loginHWAccountNeedPage(context, false, accountLoginCallback);
    }
}
